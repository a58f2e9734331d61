/*
 * Two no-argument hooks, start and finsh, around a piece of work.
 */
package com.dalrarix.jjxc.utils.callback;

public interface DelayThreadCallBack {

	/**
	 * 开始
	 */
	void start();



	/**
	 * 结束
	 */
	void finsh();
}
