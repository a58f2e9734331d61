/*
 * Formats a transfer rate from a byte count and the elapsed milliseconds.
 */
package com.dalrarix.jjxc.utils;

/**
 * 其他工具
 */
public class Tools {

	/**
	 * 传输速度，例如"1.50KB/s"
	 */
	public static String formatSpeed(long deltaBytes, long deltaMillis) {
		// Bytes per second is bytes * 1000 / ms, with ms floored at 1: 1536 bytes over 1000 ms
		// gives 1.50KB/s.
		return StringUtil.formatSize(String.valueOf(deltaBytes * 1000 / Math.max(deltaMillis, 1))) + "/s";
	}
}
