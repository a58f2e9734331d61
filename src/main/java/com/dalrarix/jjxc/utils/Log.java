/*
 * Thin wrappers over android.util.Log for the info and error levels.
 */
package com.dalrarix.jjxc.utils;

/**
 * 日志（android.util.Log的封装，消息为null时输出"null"）
 */
public class Log {

	public static void i(String tag, String msg) {
		android.util.Log.i(tag, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		android.util.Log.e(tag, String.valueOf(msg));
	}
}
