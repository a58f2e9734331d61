/*
 * Single-method listener that receives a file size as a String.
 */
package com.dalrarix.jjxc.utils.callback;

/**
 * 用于接口回调的监听器
 */
public interface FileSizeCallBack {
	void onFileSize(String fileSize);
}
