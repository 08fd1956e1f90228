/*
 * Holds transfer tasks in three deques (pending, active and finished) and starts pending tasks
 * while limiting how many tasks with the same status text run at once. Callers add tasks with
 * enqueue or enqueueAll, and complete, remove or markFinished later move them out, each of which
 * can trigger schedule. Every method that touches the deques is synchronized except schedule and
 * its helper; the synchronized methods call schedule while holding the queue's lock. Started tasks
 * are added to active but are not taken out of pending.
 */
package com.xiaomi.router.file.transfer.core;

import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.util.NetworkUtils;
import com.xiaomi.router.file.transfer.TransferStatus;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class TaskQueue {
    private Deque<TransferTask> active = new ArrayDeque();
    private Deque<TransferTask> finished = new ArrayDeque();
    public Deque<TransferTask> pending = new ArrayDeque();
    private int maxConcurrent = 1;

    /**
     * Returns a snapshot copy, so callers can iterate it without holding the queue's lock.
     */
    public synchronized List<TransferTask> getPendingTasks() {
        return new ArrayList(this.pending);
    }

    public synchronized List<TransferTask> getFinishedTasks() {
        return new ArrayList(this.finished);
    }

    /**
     * Not synchronized. The new cap applies from the next schedule pass and does not stop tasks
     * that are already running.
     */
    public void setMaxConcurrent(int count) {
        this.maxConcurrent = count;
    }

    /**
     * A task already in a success state goes straight to finished and never to pending. Any other
     * task goes to the front of pending, so schedule tries the newest single task first;
     * enqueueAll appends instead.
     */
    synchronized void enqueue(TransferTask transferTask, boolean scheduleNow) {
        if (TransferStatus.isSuccess(transferTask.getTask().getState())) {
            this.finished.add(transferTask);
            return;
        }

        if (!this.pending.contains(transferTask)) {
            this.pending.addFirst(transferTask);
        }

        if (scheduleNow) {
            schedule();
        }
    }

    /**
     * Appends tasks not already present to the back, in list order, and then runs one schedule for
     * the whole batch. Unlike enqueue, it does not send already successful tasks to finished.
     */
    void enqueueAll(List<TransferTask> list) {
        synchronized (this) {
            for (TransferTask transferTask : list) {
                if (!this.pending.contains(transferTask)) {
                    this.pending.add(transferTask);
                }
            }
            schedule();
        }
    }

    /**
     * Deletes the task from all three deques; the task's own worker is not touched here.
     */
    synchronized void remove(TransferTask transferTask, boolean scheduleNow) {
        this.active.remove(transferTask);
        this.pending.remove(transferTask);
        this.finished.remove(transferTask);
        if (scheduleNow) {
            schedule();
        }
    }

    /**
     * Takes the task only out of active and leaves it in pending, so a later schedule can restart
     * it. Rescheduling is skipped while no network is connected.
     */
    synchronized void complete(TransferTask transferTask, boolean scheduleNow) {
        this.active.remove(transferTask);

        if (scheduleNow && NetworkUtils.isNetworkConnected(XMRouterApplication.sContext)) {
            schedule();
        }

    }

    /**
     * Schedules only the first time a given task finishes, so a repeated call starts nothing new.
     */
    synchronized void markFinished(TransferTask transferTask) {
        this.active.remove(transferTask);
        this.pending.remove(transferTask);
        if (!this.finished.contains(transferTask)) {
            this.finished.add(transferTask);
            schedule();
        }
    }

    /**
     * Walks pending in order and starts each task only while countActiveWithKey, the number of
     * active tasks with the same status text, is below maxConcurrent. Example: with maxConcurrent
     * 1 and one active task with text X, another X task waits, while a task with text Y can still
     * start. tryStart is reached only when the count check passes.
     */
    protected void schedule() {
        if (!this.pending.isEmpty()) {
            HashMap<String, Integer> hashMap = new HashMap<>();
            Iterator<TransferTask> it = this.pending.iterator();
            while (it.hasNext()) {
                TransferTask transferTask = it.next();
                String statusText = transferTask.getTask().getStatusText();
                int i;
                if (hashMap.containsKey(statusText)) {
                    i = hashMap.get(statusText);
                    if (i < this.maxConcurrent && transferTask.tryStart(System.currentTimeMillis())) {
                        this.active.add(transferTask);
                        hashMap.put(statusText, i + 1);
                    }
                } else if (countActiveWithKey(transferTask) < this.maxConcurrent && transferTask.tryStart(System.currentTimeMillis())) {
                    this.active.add(transferTask);
                }
            }
        }
    }

    /**
     * Linear scan of active that counts tasks whose status text equals this task's; this text is
     * the grouping key schedule uses for the cap.
     */
    private int countActiveWithKey(TransferTask transferTask) {
        Iterator<TransferTask> it = this.active.iterator();
        int i = 0;
        while (it.hasNext()) {
            if (it.next().getTask().getStatusText().equals(transferTask.getTask().getStatusText())) {
                i++;
            }
        }
        return i;
    }
}
