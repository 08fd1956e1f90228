/*
 * Schedules file-info sync tasks on one looper thread and runs up to five of them at a time on a
 * cached thread pool. Callers post messages through enqueue, onTaskComplete and cancelAll.
 * handleMessage changes runningTasks, waitingTasks and tasksByKey under the handler's monitor, and
 * hasPendingWork reads them under the same lock. A new task is merged into an existing task with
 * the same key when possible; otherwise it is queued, with forced tasks placed at the front. Adds,
 * completions and failures post MSG_START_NEXT_TASK, which moves the head of the queue to the
 * executor after checking the account and the network.
 */
package cn.sybedor.android.service.impl.fileinfo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import cn.sybedor.android.log.Log;
import cn.sybedor.android.utils.NetworkHelpers;
import cn.sybedor.android.utils.SystemProperties;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

class SyncTaskHandler extends Handler {
    /**
     * Read once at class load from a system property; it gates only extra logging.
     */
    private static final boolean debugEnabled = SystemProperties.getBoolean(
            "ksc.mid.debug.syncfile", false);

    private static final int MSG_CANCEL_ALL = 0;
    private static final int MSG_ADD_TASK = 1;
    private static final int MSG_START_NEXT_TASK = 2;
    private static final int MSG_TASK_ERROR = 3;
    private static final int MSG_TASK_COMPLETED = 4;

    private final Context context;
    /**
     * Tasks handed to the executor; MSG_START_NEXT_TASK keeps this at five or fewer.
     */
    private final ArrayList<AbsKscSyncTask> runningTasks;
    /**
     * Index 0 is taken next, and forced tasks are inserted there.
     */
    private final ArrayList<AbsKscSyncTask> waitingTasks;
    /**
     * Every registered task grouped by getKey(), running or waiting; an entry is dropped when its
     * list empties, so an empty map means no task is registered.
     */
    private final HashMap<String, ArrayList<AbsKscSyncTask>> tasksByKey;

    /**
     * Created lazily in startTask and dropped on cancel-all, so tasks started after a cancel get a
     * new pool.
     */
    private ExecutorService executor = null;
    /**
     * Compared with each task's key just before it starts; a task for another account gets an
     * error instead of running.
     */
    private String accountName;

    public SyncTaskHandler(Looper looper, Context context) {
        super(looper);
        this.context = context;

        waitingTasks = new ArrayList<AbsKscSyncTask>();
        runningTasks = new ArrayList<AbsKscSyncTask>();
        tasksByKey = new HashMap<String, ArrayList<AbsKscSyncTask>>();
    }

    public synchronized void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void enqueue(AbsKscSyncTask task) {
        obtainMessage(MSG_ADD_TASK, task).sendToTarget();
    }

    public void cancelAll() {
        // Runs ahead of all queued messages, queues the cancel message at the end, then removes
        // the other pending scheduling messages, so none of the earlier adds, starts or results
        // are processed.
        postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                sendEmptyMessage(MSG_CANCEL_ALL);
                removeMessages(MSG_ADD_TASK);
                removeMessages(MSG_START_NEXT_TASK);
                removeMessages(MSG_TASK_COMPLETED);
                removeMessages(MSG_TASK_ERROR);
            }
        });
    }

    public void onTaskComplete(AbsKscSyncTask task, boolean success) {
        if (debugEnabled) {
            Log.debug(SyncTaskHandler.class.getSimpleName(),
                    "Complete task:" + task + success);
        }
        sendMessage(obtainMessage(success ? MSG_TASK_COMPLETED : MSG_TASK_ERROR,
                task));
    }

    public synchronized boolean hasPendingWork() {
        // True while any task is registered or any scheduling message is still queued, including a
        // pending cancel.
        return !tasksByKey.isEmpty() || hasMessages(MSG_ADD_TASK)
                || hasMessages(MSG_START_NEXT_TASK) || hasMessages(MSG_TASK_ERROR)
                || hasMessages(MSG_TASK_COMPLETED) || hasMessages(MSG_CANCEL_ALL);
    }

    @Override
    public void handleMessage(Message msg) {
        synchronized (this) {
            switch (msg.what) {
                case MSG_CANCEL_ALL:
                    for (AbsKscSyncTask running : runningTasks) {
                        running.cancel();
                    }
                    if (executor != null) {
                        // shutdownNow interrupts the workers, and the looper thread then blocks
                        // for up to 5 seconds waiting for them before it drops the pool and all
                        // task lists.
                        executor.shutdownNow();
                        try {
                            long start = System.currentTimeMillis();
                            boolean doEnd = executor
                                    .awaitTermination(5, TimeUnit.SECONDS);
                            if (debugEnabled) {
                                Log.info(SyncTaskHandler.class.getSimpleName(),
                                        String.format(
                                                "Waited for stop sync duration:%d, status:%s",
                                                System.currentTimeMillis() - start,
                                                String.valueOf(doEnd)));
                            }
                        } catch (InterruptedException e) {
                            Log.warn(SyncTaskHandler.class.getSimpleName(),
                                    "Interrupted when wait stop sync", e);
                        }
                        executor = null;
                    }
                    runningTasks.clear();
                    waitingTasks.clear();
                    tasksByKey.clear();
                    break;

                case MSG_ADD_TASK:
                    if (msg.obj != null && msg.obj instanceof AbsKscSyncTask) {
                        addTask((AbsKscSyncTask) msg.obj);
                    }
                    break;

                case MSG_START_NEXT_TASK:
                    // When 5 tasks are running the message is dropped. Only a later add or error
                    // message, or a completion, tries again.
                    if (runningTasks.size() < 5) {
                        AbsKscSyncTask task = pollNextTask();
                        if (task != null) {
                            synchronized (this) {
                                // task.key must equal the account set by setAccountName, and
                                // TextUtils.equals treats two nulls as equal. On a mismatch the
                                // task gets an error and is not run, and this message ends without
                                // starting another task.
                                if (!TextUtils.equals(accountName, task.key)) {
                                    task.setError(new Exception(
                                            "Current account is changed."));
                                    break;
                                }
                            }

                            // Without a usable network the task is given an error; it is not put
                            // back into the waiting list.
                            if (isNetworkAvailable()) {
                                runningTasks.add(task);
                                startTask(task);
                            } else {
                                task.setError(new Exception(
                                        "Can't sync FileInfo on current network."));
                            }
                        }
                    }
                    break;

                case MSG_TASK_ERROR:
                    if (msg.obj != null && msg.obj instanceof AbsKscSyncTask) {
                        AbsKscSyncTask task = (AbsKscSyncTask) msg.obj;
                        int index = -1;
                        // Identity search, so only this exact task object leaves the running list.
                        for (int i = 0, j = runningTasks.size(); i < j; i++) {
                            if (runningTasks.get(i) == task) {
                                index = i;
                                break;
                            }
                        }
                        if (index >= 0) {
                            runningTasks.remove(index);
                        }

                        // A failed task may still yield follow-up work. With no sub-tasks and not
                        // deferred, it is unregistered and failed. Otherwise any sub-tasks are
                        // added, each add posting a start message, and the failed task itself
                        // stays in tasksByKey.
                        Collection<AbsKscSyncTask> sub = task.collectSubTasks();
                        if (!task.isDeferred()
                                && (sub == null || sub.isEmpty())) {
                            removeTask(task);
                            task.fail();
                            sendEmptyMessage(MSG_START_NEXT_TASK);
                        } else if (sub != null) {
                            for (AbsKscSyncTask subTask : sub) {
                                addTask(subTask);
                            }
                        }
                    }
                    break;

                case MSG_TASK_COMPLETED:
                    if (msg.obj != null && msg.obj instanceof AbsKscSyncTask) {
                        AbsKscSyncTask task = (AbsKscSyncTask) msg.obj;
                        // Searches from the end and removes at most one entry.
                        for (int i = runningTasks.size() - 1; i >= 0; i--) {
                            if (runningTasks.get(i) == task) {
                                runningTasks.remove(i);
                                break;
                            }
                        }
                        removeTask(task);
                        // The finished task frees a running slot, so the next waiting task can
                        // start.
                        sendEmptyMessage(MSG_START_NEXT_TASK);
                    }
                    break;

                default:
                    super.handleMessage(msg);
                    break;

            }
        }
    }

    private void addTask(final AbsKscSyncTask task) {
        ArrayList<AbsKscSyncTask> list = null;
        String key = task.getKey();
        list = tasksByKey.get(key);

        boolean merged = false;
        AbsKscSyncTask whom = null;
        if (list != null) {
            // The first existing task with the same key that accepts the merge absorbs the new
            // one, and the new task is then not queued itself.
            for (AbsKscSyncTask old : list) {
                if (old.tryMerge(task)) {
                    merged = true;
                    whom = old;
                    if (debugEnabled) {
                        Log.debug(SyncTaskHandler.class.getSimpleName(), "mTasks:"
                                + tasksByKey.size() + ", mRunning:"
                                + runningTasks.size() + ", waitting:"
                                + waitingTasks.size());
                    }
                    break;
                }
            }
        } else {
            list = new ArrayList<AbsKscSyncTask>();
            tasksByKey.put(key, list);
        }
        // Bit 1 of the merged sync mode marks a forced sync, which jumps the queue. Example: mode
        // 3 has the bit set and goes to index 0; mode 2 does not and goes to the end.
        final boolean force = (task.getMergedSyncMode() & 1) != 0;
        if (!merged) {
            list.add(task);
            if (force) {
                waitingTasks.add(0, task);
            } else {
                waitingTasks.add(task);
            }
        } else {
            // After a merge, the absorbing task moves to the front only if it is still waiting; a
            // running task is left alone.
            if (force && whom != null) {
                if (waitingTasks.remove(whom)) {
                    waitingTasks.add(0, whom);
                }
            }
        }
        // Posted after a merge too, so a free slot is filled either way.
        sendEmptyMessage(MSG_START_NEXT_TASK);
    }

    private AbsKscSyncTask pollNextTask() {
        AbsKscSyncTask next = null;
        if (!waitingTasks.isEmpty()) {
            // First in, first out apart from forced insertions at index 0; returns null when
            // nothing waits.
            next = waitingTasks.remove(0);
        }
        return next;
    }

    private void removeTask(AbsKscSyncTask task) {
        String key = task.getKey();
        ArrayList<AbsKscSyncTask> list = tasksByKey.get(key);
        if (list != null) {
            int index = -1;
            // Identity match, so a different task object under the same key is never removed here.
            for (int i = 0, j = list.size(); i < j; i++) {
                if (list.get(i) == task) {
                    index = i;
                    break;
                }
            }
            if (index >= 0) {
                list.remove(index);
            }

            // Dropping empty lists lets hasPendingWork turn false once every task is gone.
            if (list.isEmpty()) {
                tasksByKey.remove(key);
            }
        }
    }

    private void startTask(AbsKscSyncTask task) {
        if (executor == null) {
            // A cached pool adds threads as needed; the limit of five concurrent tasks comes from
            // MSG_START_NEXT_TASK, not from the pool.
            executor = Executors.newCachedThreadPool();
        }
        Future<?> future = executor.submit(task.getRunnable());
        // The task keeps this future until it finishes; KscFileInfoSyncTask clears it with
        // setFuture(null) when it applies state 7.
        task.setFuture(future);
    }

    private boolean isNetworkAvailable() {
        return NetworkHelpers.isNetworkUsable(context);
    }
}
