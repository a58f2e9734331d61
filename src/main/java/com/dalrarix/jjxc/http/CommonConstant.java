/*
 * Holds shared string keys for four kinds of communication failure: timeout, no network, server
 * error and refused connection.
 */
package com.dalrarix.jjxc.http;

public class CommonConstant {

	/**
	 * 通信协议相关
	 */
	 
	public static final String TIME_OUT = "timeOut";
	public static final String NOT_WITH_NET_WORK = "NotWithNetwork";
	public static final String SERVER_ERRPR = "serverError";
	public static final String CONNECTION_REFUSED = "ConnectionRefused";

	public CommonConstant() {
		super();
	}

}
