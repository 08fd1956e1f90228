/*
 * Runs submitted tasks one at a time, in submission order, on one worker thread that is created on
 * the first execute. For each task, the worker posts onPreExecute to the main looper, runs
 * doInBackground itself, then posts onPostExecute. The hooks are posted, not awaited, so
 * onPreExecute may still be running while doInBackground runs. The worker waits at most a second
 * per poll, so it rechecks stopped at least that often.
 */
package com.xiaomi.router.common.log;

import android.os.Handler;
import android.os.Message;

import com.xiaomi.router.common.util.HandlerManager;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class SerializedAsyncTaskProcessor {

    Handler handler = null;

    public SerializedAsyncTaskProcessor() {
        this(false);
    }

    public SerializedAsyncTaskProcessor(boolean daemon) {
        // Bound to the main looper, so both hooks run on the main thread, whichever thread sent
        // the message.
        handler = new Handler(HandlerManager.getMainHandler().getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // what 0: before the background work, what 1: after it
                SerializedAsyncTask task = (SerializedAsyncTask) msg.obj;
                if (msg.what == 0) {
                    task.onPreExecute();
                } else if (msg.what == 1) {
                    task.onPostExecute();
                }
                super.handleMessage(msg);
            }
        };
        this.daemon = daemon;
    }

    public abstract static class SerializedAsyncTask {
        public abstract void doInBackground();

        public void onPreExecute() {
        }

        public void onPostExecute() {
        }
    }

    private final boolean daemon;
    private ProcessPackageThread thread;
    volatile boolean stopped = false;

    /**
     * Later calls reuse the worker that was started first.
     */
    public void execute(SerializedAsyncTask task) {
        if (thread == null) {
            thread = new ProcessPackageThread(this);
            thread.setDaemon(daemon);
            thread.start();
        }
        thread.enqueue(task);
    }

    static class ProcessPackageThread extends Thread {
        final SerializedAsyncTaskProcessor processor;
        private final LinkedBlockingQueue<SerializedAsyncTask> taskQueue = new LinkedBlockingQueue<SerializedAsyncTask>();

        public ProcessPackageThread(SerializedAsyncTaskProcessor processor) {
            super("PackageProcessor");
            this.processor = processor;
        }

        public void enqueue(SerializedAsyncTask cmd) {
            taskQueue.add(cmd);
        }

        @Override
        public void run() {

            while (!processor.stopped) {
                SerializedAsyncTask task = null;
                try {
                    // The one-second timeout lets the loop see stopped even when no task arrives.
                    // A null result just loops again.
                    task = taskQueue.poll(1, TimeUnit.SECONDS);
                    if (task != null) {
                        Message preExecuteRunnable = processor.handler.obtainMessage(0, task);
                        processor.handler.sendMessage(preExecuteRunnable);

                        task.doInBackground();

                        Message postExecuteRunnable = processor.handler.obtainMessage(1, task);
                        processor.handler.sendMessage(postExecuteRunnable);
                    }
                } catch (InterruptedException ex) {
                    // An interrupt is logged and the loop continues, so interrupting does not end
                    // the worker.
                    MyLog.logThrowable(ex);
                }
            }
        }
    }
}
