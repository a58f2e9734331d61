/*
 * Serializable holder for an app update: version number, download path, version description and
 * file size, all kept as Strings with plain accessors and no parsing, so size or version
 * comparisons must convert the text first.
 */
package com.dalrarix.jjxc.enty;

import java.io.Serializable;

public class UpdateInfoEntity implements Serializable 
{
	
	private static final long serialVersionUID = 1L;
	
	// 版本号
	private String version_no;

	// 下载路径
	private String version_path;

	// 服务器版本说明
	private String version_desc;

	private String file_size;
	
	
	
	public String getVersion_desc() {
		return version_desc;
	}

	public void setVersion_desc(String version_desc) {
		this.version_desc = version_desc;
	}

	public String getFile_size() {
		return file_size;
	}

	public void setFile_size(String file_size) {
		this.file_size = file_size;
	}

	public String getVersion_no() {
		return version_no;
	}

	public void setVersion_no(String version_no) {
		this.version_no = version_no;
	}

	public String getVersion_path() {
		return version_path;
	}

	public void setVersion_path(String version_path) {
		this.version_path = version_path;
	}

}
