/*
 * Queues thumbnail tasks keyed by "account@remotePath" and runs at most three at once on a cached
 * thread pool. enqueue merges a request into the task already queued for its key where it can,
 * otherwise replaces it. It orders pendingKeys and caps them at 20. Each message 1 starts one
 * pending task while fewer than three run, and enqueue and onTaskFinished both send that message.
 * tasks and pendingKeys are accessed only under the tasks lock.
 */
package cn.sybedor.android.service.impl;

import android.os.Message;
import android.text.TextUtils;


import java.util.HashMap;
import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import cn.sybedor.android.service.KscService;

public class ThumbTaskHandler extends KscService.CommonHandler {

	final KscThumbService thumbService;
	private final AtomicInteger runningCount;
	private final ExecutorService executor;

	private final LinkedList<String> pendingKeys;
	private final HashMap<String, ThumbTaskHandler$ThumbTask> tasks;

	public ThumbTaskHandler(KscThumbService service) {
		super("ThumbTask Handler");

		this.thumbService = service;
		this.runningCount = new AtomicInteger(0);
		this.executor = Executors.newCachedThreadPool();

		this.pendingKeys = new LinkedList<String>();
		this.tasks = new HashMap<String, ThumbTaskHandler$ThumbTask>();
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// One message starts at most one task. handleMessage runs on a single thread, so the
			// check and the increment cannot interleave with each other.
			if (runningCount.get() < 3) {
				ThumbTaskHandler$ThumbTask task = pollNext();
				if (task != null) {
					executor.submit(task);
					runningCount.incrementAndGet();
				}
			}
			break;
		default:
			super.handleMessage(msg);
		}
	}

	@Override
	protected KscService getService() {
		return thumbService.mService;
	}

	final void onTaskFinished() {
		runningCount.decrementAndGet();
		sendEmptyMessage(1);
	}

	void enqueue(ThumbTaskHandler$ThumbTask task, boolean front) {
		boolean isNewTask = false;
		boolean downgrade = false;
		String key = new StringBuilder(String.valueOf(task.account)).append("@")
				.append(task.remotePath).toString();
		synchronized (tasks) {
			ThumbTaskHandler$ThumbTask oldTask = tasks.get(key);
			if (oldTask == null) {
				tasks.put(key, task);
				isNewTask = true;
			} else if (!oldTask.merge(task)) {
				tasks.put(key, task);
				downgrade = true;
			}

			if (isNewTask) {
				if (front)
					pendingKeys.add(0, key);
				else
					pendingKeys.add(key);
			} else if (front && pendingKeys.remove(key)) {
				pendingKeys.add(0, key);
			} else if (downgrade && !pendingKeys.contains(key))
				pendingKeys.add(key);

			// Drop the oldest pending requests beyond 20.
			while (pendingKeys.size() > 20) {
				// Requests are dropped from the end, which holds the lowest-priority keys.
				String removeKey = pendingKeys.removeLast();
				tasks.remove(removeKey);
			}
		}
		sendEmptyMessage(1);
	}

	private ThumbTaskHandler$ThumbTask pollNext() {
		synchronized (tasks) {
			if (pendingKeys.isEmpty())
				return null;
			String key = pendingKeys.remove(0);
			if (TextUtils.isEmpty(key))
				return null;
			// The task stays in tasks until it finishes, so requests for the same key can still
			// merge into it.
			return tasks.get(key);
		}
	}
	
	final void removeTask(ThumbTaskHandler$ThumbTask task) {
		if (task == null)
			return;
		String key = new StringBuilder(String.valueOf(task.account)).append("@")
				.append(task.remotePath).toString();
		synchronized (tasks) {
			// Only the task currently mapped to this key removes the entry.
			if (tasks.get(key) == task)
				tasks.remove(key);
		}
	}
}
