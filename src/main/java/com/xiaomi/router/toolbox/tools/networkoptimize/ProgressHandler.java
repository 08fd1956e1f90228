/*
 * Runs a list of items one after another on the handler's thread, polling the current item every
 * 500 ms via message 0 and reporting a combined fraction to the listener. start() resets
 * everything and queues the first poll, advance() moves on or finishes, and stop() drops pending
 * messages.
 */
package com.xiaomi.router.toolbox.tools.networkoptimize;

import android.os.Handler;
import android.os.Message;

import java.util.List;

public class ProgressHandler<T extends ProgressItem> extends Handler {
	private final List<T> items;
	private final ProgressListener<T> listener;

	private int index;
	private T current;
	private float totalWeight;
	private float doneWeight;

	public ProgressHandler(List<T> items, ProgressListener<T> listener) {
		this.items = items;
		this.listener = listener;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			// With no current item the run has just begun, so the first item is started instead of
			// polled.
			case 0:
				if (current != null) {
					updateProgress();
					if (current.isDone()) {
						doneWeight += current.getProgress();
						advance();
					} else {
						sendEmptyMessageDelayed(0, 500);
					}
				} else {
					advance();
				}
				break;

			default:
				break;
		}
	}

	private void updateProgress() {
		// Adds the current item's weighted progress to the finished amount, then divides by the
		// total summed in start().
		float progress = (doneWeight + current.getWeight() * current.getProgress()) / totalWeight;
		listener.onProgress(current, progress);
	}

	public void start() {
		if (listener == null) {
			return;
		}
		for (T item : items) {
			item.reset();
		}
		current = null;
		doneWeight = 0;
		totalWeight = 0;
		for (T item : items) {
			totalWeight += item.getProgress();
		}
		if (items != null && items.size() > 0) {
			// Starting at -1 makes the first advance() select index 0.
			index = -1;
			sendEmptyMessage(0);
		} else {
			listener.onFinished();
		}
	}

	public void stop() {
		removeCallbacksAndMessages(null);
	}

	private void advance() {
		index++;
		if (index < items.size()) {
			current = items.get(index);
			listener.onItemStarted(index, current);
			current.start();
			updateProgress();
			// Avoids queuing a second poll when one is already pending.
			if (!hasMessages(0)) {
				sendEmptyMessageDelayed(0, 500);
			}
		} else {
			if (listener != null) {
				// Clears leftover polls before reporting completion.
				removeCallbacksAndMessages(null);
				listener.onFinished();
			}
		}
	}

	public interface ProgressListener<T extends ProgressItem> {
		void onProgress(T item, float progress);

		void onItemStarted(int index, T item);

		void onFinished();
	}
}
