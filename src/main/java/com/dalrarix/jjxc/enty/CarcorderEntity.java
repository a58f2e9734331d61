/*
 * Holds one HUD recording as strings: name, time, size and download address. Callers must parse
 * fTime and fSize to use them as numbers.
 */
package com.dalrarix.jjxc.enty;

import java.io.Serializable;

/**
 * HUD行车记录视频（8999端口hudimmoment/.json的一项）：文件名、时间（毫秒）、大小（字节）；hud_url为下载地址
 */
public class CarcorderEntity implements Serializable {

	private static final long serialVersionUID = 1L;
	private String fName;
	private String fTime;
	private String fSize;
	/**
	 * Set separately from fName, so the download address is not built from the name here.
	 */
	private String hud_url;

	public String getfName() {
		return fName;
	}
	public void setfName(String fName) {
		this.fName = fName;
	}
	public String getfTime() {
		return fTime;
	}
	public void setfTime(String fTime) {
		this.fTime = fTime;
	}
	public String getfSize() {
		return fSize;
	}
	public void setfSize(String fSize) {
		this.fSize = fSize;
	}
	public String getHud_url() {
		return hud_url;
	}
	public void setHud_url(String hud_url) {
		this.hud_url = hud_url;
	}
}
