/*
 * Describes one local video file. The url field holds the file path, and size, time and date are
 * preformatted strings, so sorting by them compares text, not values.
 */
package com.dalrarix.jjxc.enty;

import java.io.Serializable;

/**
 * 本地视频：文件名、路径、大小、修改时间与日期
 */
public class LocalVideoEntity implements Serializable {

	private static final long serialVersionUID = 1L;
	private String name;
	private String url;
	private String fSize;
	private String crtTime;
	private String crtDate;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getfSize() {
		return fSize;
	}
	public void setfSize(String fSize) {
		this.fSize = fSize;
	}
	public String getCrtTime() {
		return crtTime;
	}
	public void setCrtTime(String crtTime) {
		this.crtTime = crtTime;
	}
	public String getCrtDate() {
		return crtDate;
	}
	public void setCrtDate(String crtDate) {
		this.crtDate = crtDate;
	}
}
