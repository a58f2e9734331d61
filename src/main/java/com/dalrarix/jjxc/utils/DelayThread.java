/*
 * Calls callBack.start, then spins on the current time until delayTime milliseconds have passed,
 * then calls callBack.finsh, all on this thread.
 */
package com.dalrarix.jjxc.utils;

import com.dalrarix.jjxc.utils.callback.DelayThreadCallBack;

public class DelayThread extends Thread {
	private DelayThreadCallBack callBack = null;
	private long delayTime;
	
	public DelayThread(DelayThreadCallBack callBack, int Time){
		this.callBack=callBack;
		// Time is in milliseconds; zero or a negative value skips the wait.
		this.delayTime=Time;
	}
	
	@Override
	public void run() {
		super.run();
		callBack.start();
		long currTime = System.currentTimeMillis();
		long endTime = System.currentTimeMillis();
		// 忙等待直到延时结束
		while(endTime-currTime<delayTime){
			  	endTime = System.currentTimeMillis();
	    }
		callBack.finsh();
	}
}
