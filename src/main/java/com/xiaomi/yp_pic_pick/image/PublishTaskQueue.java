/*
 * Runs submitted tasks one at a time, in order, on a single background-priority thread owned by
 * one shared instance. getInstance starts the worker lazily, enqueue adds to an unbounded blocking
 * queue, and cancelAll drops pending tasks and interrupts the worker. The next getInstance call
 * then starts a fresh worker.
 */
package com.xiaomi.yp_pic_pick.image;

import android.os.Process;

import java.util.concurrent.LinkedBlockingQueue;

public class PublishTaskQueue {

	private static final PublishTaskQueue INSTANCE = new PublishTaskQueue();

	public static interface Task {

		void execute();
	}

	private Thread worker = null;

	private LinkedBlockingQueue<Task> tasks = new LinkedBlockingQueue<>();

	private PublishTaskQueue() {

	}

	/**
	 * Call this before enqueue after any cancelAll, because enqueue alone starts no thread and
	 * queued tasks would wait.
	 */
	public static PublishTaskQueue getInstance() {
		synchronized (INSTANCE) {
			if (INSTANCE.worker == null) {
				INSTANCE.worker = new Thread(new Runnable() {
					@Override
					public void run() {
						Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
						// The loop stops as soon as cancelAll or a newer worker replaces this
						// thread in the field, so a replaced thread exits after its current task.
						while (INSTANCE.worker == Thread.currentThread() && !Thread.currentThread().isInterrupted()) {
							try {
								Task task = INSTANCE.tasks.take();
								if (task != null) {
									task.execute();
								}
							} catch (InterruptedException e) {
								com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
								break;
							}
						}
						// The field is cleared only if it still points at this thread, so a newer
						// worker started meanwhile is kept.
						synchronized (INSTANCE) {
							if (INSTANCE.worker == Thread.currentThread()) {
								INSTANCE.worker = null;
							}
						}
					}
				}, "publish image task");
				INSTANCE.worker.start();
			}
		}
		return INSTANCE;
	}

	public void enqueue(Task task) {
		tasks.offer(task);
	}

	/**
	 * A task that is already running finishes unless its own code reacts to the interrupt. Only
	 * tasks still waiting in the queue are dropped.
	 */
	public static void cancelAll() {
		synchronized (INSTANCE) {
			INSTANCE.tasks.clear();
			if (INSTANCE.worker != null) {
				Thread dying = INSTANCE.worker;
				INSTANCE.worker = null;
				dying.interrupt();
			}
		}
	}
}
