/*
 * Single-threaded, first-in first-out task runner. The first add creates one daemon worker that
 * blocks on the queue and runs each task whose isRunning() is still true. cancleAll drains the
 * pending tasks and cancels each one.
 */
package com.dalrarix.jjxc.utils;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * 任务队列：一个后台线程按加入顺序执行任务。任务的isRunning()为true表示仍有效，取消后不再执行。
 */
public class Consumer {

	private static final String TAG = "Consumer";
	private static Consumer instance;
	private final LinkedBlockingQueue<Task> queue = new LinkedBlockingQueue<Task>();
	private Thread worker;

	public static synchronized Consumer getInstance() {
		if (instance == null) {
			instance = new Consumer();
		}
		return instance;
	}

	public synchronized void add(Task task) {
		queue.add(task);
		// The check runs under the instance lock, so only one worker thread is ever created for
		// the instance.
		if (worker == null) {
			worker = new Thread(new Runnable() {
				@Override
				public void run() {
					while (true) {
						Task next;
						try {
							next = queue.take();
						} catch (InterruptedException e) {
							return;
						}
						if (next.isRunning()) {
							try {
								next.runTask();
							} catch (RuntimeException e) {
								Log.e(TAG, e.toString());
							}
						}
					}
				}
			}, TAG);
			worker.setDaemon(true);
			worker.start();
		}
	}

	/**
	 * 取消并移除所有未执行的任务
	 */
	public void cancleAll() {
		Task task;
		while ((task = queue.poll()) != null) {
			// A task the worker has already taken from the queue is not reached by this loop.
			task.cacelTask();
		}
	}
}
