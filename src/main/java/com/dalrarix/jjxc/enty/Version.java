/*
 * Plain holder for a software version number, a level code and an update URL, each a String with
 * getter and setter; unlike its neighbours it is not Serializable.
 */
package com.dalrarix.jjxc.enty;

public class Version
{
	// 软件的版本号
	private String ver_num;
	// 对于mobi用户分为高中低三档 1->低 2 ->中 3->高
	private String soft_level;

	// 软件的URL更新地址
	private String soft_url;

	public String getVer_num()
	{
		return ver_num;
	}

	public void setVer_num(String ver_num)
	{
		this.ver_num = ver_num;
	}

	public String getSoft_level()
	{
		return soft_level;
	}

	public void setSoft_level(String soft_level)
	{
		this.soft_level = soft_level;
	}

	public String getSoft_url()
	{
		return soft_url;
	}

	public void setSoft_url(String soft_url)
	{
		this.soft_url = soft_url;
	}

}
