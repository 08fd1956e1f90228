/*
 * Runs queued jobs one at a time on a lazily started background looper thread, while immediate
 * jobs start at once on the caller's thread. addJob registers each job under an increasing id and,
 * for queued jobs, calls schedule, which makes sure a poll message is pending every 200 ms. Each
 * poll starts the next queued job once the current one stops running; when the queue is empty and
 * no registered job runs, polling stops and a quit is posted after 60 seconds. A later schedule
 * cancels that quit, and release tears down the thread only if no poll is pending.
 */
package com.xiaomi.router.common.util.jobqueue;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import java.util.HashMap;
import java.util.concurrent.ArrayBlockingQueue;

/**
 * Manage job distribution and ensure only 1 queued job is running at a time.
 * The runloop thread quits after an idle timeout.
 */
public class JobManager {

    public static final int MSG_POLL = 1;
    public static final long POLL_DELAY_MS = 200;
    public static final int MSG_QUIT = 2;
    public static final long IDLE_TIMEOUT_MS = 60 * 1000;

    private static JobManager instance;

    public synchronized static JobManager getInstance() {
        if (instance == null) {
            instance = new JobManager();
        }
        return instance;
    }

    /**
     * Holds at most 30 waiting jobs; when all slots are taken, offer in addJob leaves the job out
     * of the queue, though it still gets onAdd and an id.
     */
    ArrayBlockingQueue<Job> pendingJobs = new ArrayBlockingQueue<Job>(30);
    protected Job currentJob;
    /**
     * Every added job, immediate or queued, keyed by its id; entries are not removed here, so the
     * idle check scans all jobs added so far.
     */
    HashMap<Long, Job> jobsById = new HashMap<>(30);

    /**
     * Runs on the looper thread for MSG_QUIT. If schedule posted a new poll in the meantime, the
     * thread is kept; otherwise both fields are nulled so the next schedule builds a fresh thread
     * and handler.
     */
    private synchronized void release() {
        if (handler.hasMessages(MSG_POLL)) {
            return;
        }
        handler.removeCallbacksAndMessages(null);
        handler = null;
        thread.quit();
        thread = null;
    }

    /**
     * add a job to job manager.
     *
     * @return jobId
     */
    public synchronized long addJob(Job job) {
        // Ids come from a static counter, so the first job gets 1 and the second gets 2.
        jobIdCounter++;
        if (job.isImmediate()) {
            job.onAdd();
            job.start();
        } else {
            pendingJobs.offer(job);
            job.onAdd();
            schedule();
        }
        jobsById.put(jobIdCounter, job);
        return jobIdCounter;
    }

    static long jobIdCounter = 0;

    protected HandlerThread thread;

    protected Handler handler;

    public synchronized void schedule() {
        if (thread == null) {
            thread = new HandlerThread("JobManager");
            thread.start();
            // 初始化消息循环
            handler = new Handler(thread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case MSG_POLL:
                            // schedule next job if previous job is not running.
                            if (currentJob == null || !currentJob.isRunning()) {
                                currentJob = pendingJobs.poll();
                                if (currentJob != null) {
                                    currentJob.start();
                                    handler.sendEmptyMessageDelayed(MSG_POLL, POLL_DELAY_MS);
                                } else {
                                    // pause poller
                                    boolean findRunningJob = false;
                                    synchronized (JobManager.this) {
                                        for (Job tempJob : jobsById.values()) {
                                            if (tempJob.isRunning()) {
                                                findRunningJob = true;
                                                break;
                                            }
                                        }
                                    }
                                    if (findRunningJob) {
                                        handler.sendEmptyMessageDelayed(MSG_POLL, POLL_DELAY_MS);
                                    } else {
                                        // no running job.
                                        handler.removeMessages(MSG_POLL);
                                        handler.sendEmptyMessageDelayed(MSG_QUIT, IDLE_TIMEOUT_MS);
                                    }
                                }
                            } else {
                                // current job is running, wait for it finishes.
                                handler.sendEmptyMessageDelayed(MSG_POLL, POLL_DELAY_MS);
                            }
                            break;
                        case MSG_QUIT:
                            release();
                            break;
                    }
                }
            };
        }

        // restart runloop
        if (!handler.hasMessages(MSG_POLL)) {
            handler.sendEmptyMessageDelayed(MSG_POLL, POLL_DELAY_MS);
        }

        handler.removeMessages(MSG_QUIT);
    }

    /**
     * handler is set only between schedule and release, so this needs the looper thread to exist.
     */
    public void cancelPolling() {
        handler.removeMessages(MSG_POLL);
    }
}
