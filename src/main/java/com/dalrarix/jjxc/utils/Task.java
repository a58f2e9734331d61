package com.dalrarix.jjxc.utils;

/**
 * Cancellation is cooperative: the interface only offers cacelTask and the isRunning flag.
 */
public interface Task 
{
	public void runTask();
	public void cacelTask();
	public boolean isRunning();
}
