/*
 * Hands out Handlers: one lazily made main-thread Handler, and one Handler per name, each on its
 * own HandlerThread, created on the first request and reused afterwards. workHandlers maps each
 * name to its Handler and handlerThreads maps each Handler to its thread, so quitThread can stop a
 * named thread's looper. A later request for the same name then starts a new thread. The creating
 * and quitting methods are synchronized on the class, so concurrent first requests for one name
 * share a single thread.
 */
package com.xiaomi.router.common.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.xiaomi.router.common.log.MyLog;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 给需要后台异步操作的类提供线程支持
 */
public class HandlerManager {
    private static Handler mainHandler;
    private static ConcurrentHashMap<String, Handler> workHandlers = new ConcurrentHashMap<String, Handler>();
    private static ConcurrentHashMap<Handler, HandlerThread> handlerThreads = new ConcurrentHashMap<Handler, HandlerThread>();

    public static synchronized Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
            MyLog.logFormat("main handler %s", mainHandler);
        }
        return mainHandler;
    }

    public static synchronized Handler getThreadHandler(String name) {
        // A null name shares the thread named "Work".
        if (name == null) {
            return getThreadHandler("Work");
        }
        Handler handler = workHandlers.get(name);
        if (handler == null) {
            HandlerThread thread = new HandlerThread(name);
            // The thread must be started before getLooper, which waits until the looper exists.
            thread.start();
            handler = new Handler(thread.getLooper());
            workHandlers.put(name, handler);
            handlerThreads.put(handler, thread);
            MyLog.logFormat("getThreadHandler %s, %s", name, handler);
        }
        return handler;
    }

    public synchronized static void quitThread(String name) {
        if (name != null) {
            Handler handler = workHandlers.get(name);
            if (handler != null) {
                // Both map entries are removed before quitting, so getThreadHandler never returns
                // a Handler whose looper is stopping.
                workHandlers.remove(name);
                HandlerThread t = handlerThreads.remove(handler);
                if (t != null) {
                    t.quit();
                }
            }
        }
    }

    /** The main thread's handler. */
    public static Handler getHandler() {
        return getMainHandler();
    }

    /**
     * The remaining accessors only delegate to the methods above.
     */
    public static Handler getHandler(String name) {
        return getThreadHandler(name);
    }

    public static Handler getUploadHandler(String name) {
        return getThreadHandler(name);
    }

    public static void quitThreadHandler(String name) {
        quitThread(name);
    }
}
