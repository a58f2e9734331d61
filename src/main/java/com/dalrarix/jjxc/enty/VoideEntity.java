/*
 * Holds a network video entry with only a time and a size, both as strings.
 */
package com.dalrarix.jjxc.enty;

import java.io.Serializable;

/**
 * 网络视频列表的一条
 */
public class VoideEntity implements Serializable {

	private static final long serialVersionUID = 1L;
	private String fTime;
	private String fSize;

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
}
