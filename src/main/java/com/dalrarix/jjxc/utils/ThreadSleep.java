/*
 * Thread that sleeps for the given milliseconds, then calls the callback's beginStart on this same
 * background thread.
 */
package com.dalrarix.jjxc.utils;

import com.dalrarix.jjxc.utils.callback.ThreadNotifally;

/**
 * 延时后在本线程回调beginStart
 */
public class ThreadSleep extends Thread {

	private long millis;
	private ThreadNotifally callBack;

	public ThreadSleep(long millis, ThreadNotifally callBack) {
		this.millis = millis;
		this.callBack = callBack;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			// Interrupting the thread during the sleep skips the callback.
			return;
		}
		// The callback runs off the main thread, so any UI work in it must be posted to the main
		// thread.
		callBack.beginStart();
	}
}
