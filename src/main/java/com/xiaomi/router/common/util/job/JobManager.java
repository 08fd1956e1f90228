/*
 * Runs jobs either at once on the caller's thread or through a bounded queue drained on a lazily
 * started HandlerThread. Message 1 is a poll every 200 ms: it waits while the current job is busy,
 * executes the next queued job, and once the queue is empty keeps polling while any recorded job
 * is busy. When nothing is busy it schedules message 2 a minute later, which stops the thread
 * unless polling has resumed. A new queued submission cancels that pending stop.
 */
package com.xiaomi.router.common.util.job;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.util.HashMap;
import java.util.concurrent.ArrayBlockingQueue;

public class JobManager {

    private static JobManager instance;

    protected HandlerThread thread;
    protected Handler handler;
    /**
     * Job last taken from the queue; the next one is not executed until this stops being busy.
     */
    protected Job current;
    ArrayBlockingQueue<Job> queue;
    /**
     * Every accepted job by id; entries stay after execution, and the empty-queue check asks each
     * of them isBusy.
     */
    HashMap<Long, Job> jobs;

    /**
     * Last id handed out; static, so it is shared across instances.
     */
    static long nextId = 0;

    public JobManager() {
        // The queue capacity of 30 bounds waiting jobs; the map's 30 is only an initial size.
        queue = new ArrayBlockingQueue<Job>(30);
        jobs = new HashMap<Long, Job>(30);
    }

    public synchronized static JobManager getInstance() {
        if (instance == null) {
            instance = new JobManager();
        }
        return instance;
    }

    /**
     * Ids start at 1 and count every submission, immediate or queued. Queued jobs are prepared on
     * the caller's thread but executed later on the handler thread. While 30 jobs wait, a queued
     * job is refused: it is neither prepared nor recorded, and -1 is returned.
     */
    public synchronized long submit(Job job) {
        // Counted before the capacity check, so a refused job still uses an id: if id 3 is
        // refused, the next accepted job gets 4.
        nextId++;
        if (job.isImmediate()) {
            job.prepare();
            job.execute();
        } else {
            // Checked before prepare so a refused job is never prepared.
            if (queue.remainingCapacity() == 0) {
                return -1;
            }
            // prepare 操作放在外面执行，确保他位于当前线程
            job.prepare();
            queue.offer(job);
            // Starts or revives the handler thread and cancels any pending idle stop.
            ensureHandler();
        }
        // Immediate jobs are recorded too, so their isBusy can also keep polling alive.
        jobs.put(nextId, job);
        return nextId;
    }

    public long addJob(Job job) {
        return submit(job);
    }

    public void ensureHandler() {
        if (thread == null) {
            thread = new HandlerThread("JobManager");
            thread.start();
            handler = new Handler(thread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 1:
                            // While the current job is busy, check again in 200 ms without taking
                            // the next one.
                            if (current != null && current.isBusy()) {
                                handler.sendEmptyMessageDelayed(1, 200);
                            } else {
                                // poll returns null on an empty queue instead of blocking the
                                // handler thread.
                                current = queue.poll();
                                if (current != null) {
                                    current.execute();
                                    handler.sendEmptyMessageDelayed(1, 200);
                                } else {
                                    boolean busy = false;
                                    // Locked because submit changes the map from other threads.
                                    synchronized (JobManager.this) {
                                        for (Job job : jobs.values()) {
                                            if (job.isBusy()) {
                                                busy = true;
                                                break;
                                            }
                                        }
                                    }
                                    if (busy) {
                                        handler.sendEmptyMessageDelayed(1, 200);
                                    } else {
                                        // Drops any leftover poll before arming the one-minute
                                        // idle stop.
                                        handler.removeMessages(1);
                                        handler.sendEmptyMessageDelayed(2, 1000 * 60);
                                    }
                                }
                            }
                            break;
                        case 2:
                            shutdown();
                            break;
                    }
                }
            };
        }
        // Avoids piling up duplicate polls when jobs arrive quickly.
        if (!handler.hasMessages(1)) {
            handler.sendEmptyMessageDelayed(1, 200);
        }
        handler.removeMessages(2);
    }

    private synchronized void shutdown() {
        // A pending poll means work arrived after the stop was scheduled, so the thread is kept.
        if (handler.hasMessages(1)) {
            return;
        }
        handler.removeCallbacksAndMessages(null);
        // Clearing both fields makes the next ensureHandler build a new thread and handler.
        handler = null;
        thread.quit();
        thread = null;
    }

}
