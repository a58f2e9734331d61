/*
 * Single-method hook, beginStart, holding the work to run.
 */
package com.dalrarix.jjxc.utils.callback;

public interface ThreadNotifally {

	/**
	 * 开启线程执行什么
	 */
	void beginStart();

}
