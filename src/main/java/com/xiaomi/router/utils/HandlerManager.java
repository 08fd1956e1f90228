/*
 * Hands out Handlers: one created lazily for the main looper, and one per thread name, each backed
 * by its own started HandlerThread that later calls with that name reuse. Two maps link name to
 * handler and handler to thread, so quitThreadHandler can stop the right thread; all three methods
 * are synchronized on the class, which keeps the two maps consistent with each other.
 */
package com.xiaomi.router.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.xiaomi.router.common.log.MyLog;

import java.util.concurrent.ConcurrentHashMap;

public class HandlerManager {
	private static Handler mainHandler;

	private static ConcurrentHashMap<String, Handler> threadHandlers = new ConcurrentHashMap<String, Handler>();
	private static ConcurrentHashMap<Handler, HandlerThread> handlerThreads = new ConcurrentHashMap<Handler, HandlerThread>();

	public static synchronized Handler getMainHandler() {
		if (mainHandler == null) {
			mainHandler = new Handler(Looper.getMainLooper());
            MyLog.info("main handler %s", mainHandler);
		}
		return mainHandler;
	}

	// 获取一个handler，标记为threadspec的handler只允许对同一个线程操作，标记不同的handler对不同线程操作
	public static synchronized Handler getThreadHandler(String threadSpec) {
		if (threadSpec == null) {
			// A null name maps to the shared "Work" thread.
			return getThreadHandler("Work");
		} else {
			Handler handler = threadHandlers.get(threadSpec);
			if (handler == null) {
				HandlerThread thread = new HandlerThread(threadSpec);
				thread.start();

				// getLooper blocks until the started thread has prepared its looper, which is why
				// start must come first.
				handler = new Handler(thread.getLooper());
				threadHandlers.put(threadSpec, handler);

				handlerThreads.put(handler, thread);
                MyLog.info("getThreadHandler %s, %s", threadSpec, handler);
			}
			return handler;
		}
	}

	public static synchronized void quitThreadHandler(String threadSpec) {
		if (threadSpec == null) {
			return;
		}

		Handler handler = threadHandlers.get(threadSpec);
		if (handler != null) {
			// After quitting, the next getThreadHandler with this name starts a new thread;
			// handlers obtained earlier stay bound to the quit looper.
			threadHandlers.remove(threadSpec);

			HandlerThread thread = handlerThreads.remove(handler);
			if (thread != null) {
				thread.quit();
			}
		}

	}
}
