/*
 * Holds two distinct integer message codes, 1001 and 1002, so that the code sending a message and
 * the code handling it use the same values.
 */
package com.dalrarix.jjxc.utils;

/**
 * 消息处理码
 * 
 */
public class MessageCode {

	public static final int	MessageCode_RefreshControl = 1001;
	public static final int	MessageCode_ShowToast = 1002;
}
