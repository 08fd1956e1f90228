/*
 * Android service that runs all transfer work on one background HandlerThread. Public methods and
 * static helpers only post messages, and the handler then registers, loads, starts, pauses, stops,
 * deletes and updates tasks in order on that thread. Before handling a message it initialises if
 * it has not yet done so: it takes the config from TransferManager, initialises the store and
 * rebuilds a task for every stored record. Each handler step changes the task's state, adjusts its
 * queue, writes the store and then notifies the config's listener. Static helpers post directly
 * when an instance exists; otherwise they start the service with an intent that carries only the
 * task id.
 */
package com.xiaomi.router.file.transfer.core;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import androidx.annotation.Nullable;

import com.xiaomi.router.file.transfer.TransferManager;
import com.xiaomi.router.file.transfer.TransferStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class TransferService extends Service {
    /**
     * Holds only the queues of retry-enabled tasks, gathered during registration and loading.
     * resumeQueued and the two task listings iterate this set, so tasks from queues added only by
     * retry-disabled records do not appear there.
     */
    private volatile HashSet<TaskQueue> queues;
    private TransferConfig config;
    /**
     * Maps task id to task for every registered or loaded task. onStartCommand resolves intent ids
     * through it, and it stays null until initialisation succeeds.
     */
    private volatile HashMap<Long, TransferTask> tasks;
    /**
     * Set only after a config was found and the stored tasks were loaded; the two task listings
     * return empty lists until then.
     */
    private volatile boolean initialized = false;
    private Handler handler;
    private Looper looper;
    /**
     * Set at the end of onCreate and cleared in onDestroy. Static helpers check it to decide
     * between posting directly and sending an intent.
     */
    private static TransferService sInstance;

    private static final int MSG_INIT = 1010;
    private static final int MSG_START_TASK_BATCH = 1011;
    private static final int MSG_ADD_TASKS = 1012;

    private static final int MSG_START_TASKS = 1021;
    private static final int MSG_PAUSE_TASKS = 1022;
    private static final int MSG_CANCEL_TASKS = 1023;
    private static final int MSG_DELETE_TASKS = 1024;

    private static final int MSG_RESUME_QUEUED = 1041;

    private static final int MSG_START_TASK = 2011;
    private static final int MSG_STOP_TASK = 2012;
    private static final int MSG_PAUSE_TASK = 2013;
    private static final int MSG_DELETE_TASK = 2014;
    private static final int MSG_CANCEL_TASK = 2015;
    private static final int MSG_STATUS_CHANGE = 2016;
    private static final int MSG_PROGRESS_UPDATE = 2017;

    /**
     * Intent actions used only when no instance exists; onStartCommand maps each one back to the
     * matching single-task message.
     */
    private static final String ACTION_START = "start_transfer";
    private static final String ACTION_STOP = "stop_transfer";
    private static final String ACTION_PAUSE = "pause_transfer";
    private static final String ACTION_DELETE = "delete_transfer";
    private static final String ACTION_CANCEL = "cancel_transfer";
    private static final String ACTION_PROGRESS = "progress_update";
    private static final String ACTION_STATUS = "status_change";

    private static final String EXTRA_TRANSFER_ID = "transfer_id";
    private static final String EXTRA_STATUS = "status";

    /**
     * With a live instance the task object itself is posted. Otherwise only its id travels in the
     * intent, and onStartCommand acts on it only if that id is already in tasks; if not, the
     * request does nothing.
     */
    public static final void startTransfer(Context context, TransferTask task) {
        TransferService service = sInstance;
        if (service != null) {
            service.sendMessage(MSG_START_TASK, task);
        } else {
            Intent intent = new Intent(context, TransferService.class);
            intent.setAction(ACTION_START);
            intent.putExtra(EXTRA_TRANSFER_ID, task.getTask().getTaskId());
            context.startService(intent);
        }
    }

    public static final void stopTransfer(Context context, TransferTask task) {
        TransferService service = sInstance;
        if (service != null) {
            service.sendMessage(MSG_STOP_TASK, task);
        } else {
            Intent intent = new Intent(context, TransferService.class);
            intent.setAction(ACTION_STOP);
            intent.putExtra(EXTRA_TRANSFER_ID, task.getTask().getTaskId());
            context.startService(intent);
        }
    }

    public static final void pauseTransfer(Context context, TransferTask task) {
        TransferService service = sInstance;
        if (service != null) {
            service.sendMessage(MSG_PAUSE_TASK, task);
        } else {
            Intent intent = new Intent(context, TransferService.class);
            intent.setAction(ACTION_PAUSE);
            intent.putExtra(EXTRA_TRANSFER_ID, task.getTask().getTaskId());
            context.startService(intent);
        }
    }

    public static final void deleteTransfer(Context context, TransferTask task) {
        TransferService service = sInstance;
        if (service != null) {
            service.sendMessage(MSG_DELETE_TASK, task);
        } else {
            Intent intent = new Intent(context, TransferService.class);
            intent.setAction(ACTION_DELETE);
            intent.putExtra(EXTRA_TRANSFER_ID, task.getTask().getTaskId());
            context.startService(intent);
        }
    }

    public static final void cancelTransfer(Context context, TransferTask task) {
        TransferService service = sInstance;
        if (service != null) {
            service.sendMessage(MSG_CANCEL_TASK, task);
        } else {
            Intent intent = new Intent(context, TransferService.class);
            intent.setAction(ACTION_CANCEL);
            intent.putExtra(EXTRA_TRANSFER_ID, task.getTask().getTaskId());
            context.startService(intent);
        }
    }

    public static final void notifyProgress(Context context, TransferTask task) {
        TransferService service = sInstance;
        if (service != null) {
            service.sendMessage(MSG_PROGRESS_UPDATE, task);
        } else {
            Intent intent = new Intent(context, TransferService.class);
            intent.setAction(ACTION_PROGRESS);
            intent.putExtra(EXTRA_TRANSFER_ID, task.getTask().getTaskId());
            context.startService(intent);
        }
    }

    /**
     * On the direct path the status travels in arg1. The intent path carries only the id, so
     * onStartCommand falls back to the task's current state.
     */
    public static final void notifyStatus(Context context, TransferTask task, int status) {
        TransferService service = sInstance;
        if (service != null) {
            service.sendMessageWithArg(MSG_STATUS_CHANGE, task, status);
        } else {
            Intent intent = new Intent(context, TransferService.class);
            intent.setAction(ACTION_STATUS);
            intent.putExtra(EXTRA_TRANSFER_ID, task.getTask().getTaskId());
            context.startService(intent);
        }
    }

    /**
     * Creates the worker thread and handler, queues MSG_INIT as the first message and then
     * publishes the instance. Any message posted afterwards runs behind initialisation on the same
     * thread.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        HandlerThread handlerThread = new HandlerThread("transfer-service");
        handlerThread.start();
        this.looper = handlerThread.getLooper();
        this.handler = new Handler(this.looper) {
            @Override
            public void handleMessage(Message msg) {
                // Every message retries initialisation until it succeeds, because initialize does
                // nothing while TransferManager has no config.
                if (!initialized)initialize();
                switch (msg.what) {
                    // Falls through to default, which only breaks.
                    case MSG_INIT:
                        initialize();
                    default:
                        break;
                    // Carries the single task posted by createTask; registerTask persists it,
                    // queues it and reports it.
                    case MSG_START_TASK_BATCH: {
                        TransferTask task = (TransferTask) msg.obj;
                        registerTask(task);
                    }
                    break;
                    // Records from addTasks are built into tasks and queued, then inserted into
                    // the store and reported, because alreadySet is false.
                    case MSG_ADD_TASKS: {
                        List<TransferTask2> list = (List<TransferTask2>) msg.obj;
                        loadTasks(list, false);
                    }
                    break;

                    case MSG_START_TASKS: {
                        List<TransferTask> list = (List<TransferTask>) msg.obj;
                        startTasks(list);
                    }
                    break;
                    // Calls cancelTasks, which puts the tasks in state 6 and frees their active
                    // slots while leaving them in pending.
                    case MSG_PAUSE_TASKS: {
                        List<TransferTask> list = (List<TransferTask>) msg.obj;
                        cancelTasks(list);
                    }
                    break;
                    // arg1 of 1 means stopped, as encoded by requestStop; stopTasks removes the
                    // tasks and deletes their records.
                    case MSG_CANCEL_TASKS: {
                        List<TransferTask> list = (List<TransferTask>) msg.obj;
                        boolean stopped = ((msg.arg1 == 1));
                        stopTasks(list, stopped);
                    }
                    break;
                    case MSG_DELETE_TASKS: {
                        List<TransferTask> list = (List<TransferTask>) msg.obj;
                        deleteTasks(list);
                    }
                    break;
                    case MSG_RESUME_QUEUED: {
                        resumeQueued();
                    }
                    break;

                    case MSG_START_TASK: {
                        TransferTask task = (TransferTask) msg.obj;
                        startTask(task);
                    }
                    break;
                    case MSG_STOP_TASK: {
                        TransferTask task = (TransferTask) msg.obj;
                        stopTask(task);
                    }
                    break;
                    case MSG_PAUSE_TASK: {
                        TransferTask task = (TransferTask) msg.obj;
                        pauseTask(task);
                    }
                    break;
                    case MSG_DELETE_TASK: {
                        TransferTask task = (TransferTask) msg.obj;
                        deleteTask(task);
                    }
                    break;
                    case MSG_CANCEL_TASK: {
                        TransferTask task = (TransferTask) msg.obj;
                        cancelTask(task);
                    }
                    break;
                    // arg1 holds the new status set by sendMessageWithArg.
                    case MSG_STATUS_CHANGE: {
                        TransferTask task = (TransferTask) msg.obj;
                        updateTaskStatus(task, msg.arg1);
                    }
                    break;
                    case MSG_PROGRESS_UPDATE: {
                        TransferTask task = (TransferTask) msg.obj;
                        updateProgress(task);
                    }
                    break;
                }

            }
        };
        Handler handler = this.handler;
        handler.sendMessage(handler.obtainMessage(MSG_INIT));
        sInstance = this;
    }

    /**
     * Looks up the intent's task id in tasks. An unknown id, a map that is still null before
     * initialisation, or an unknown action does nothing.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int i = super.onStartCommand(intent, flags, startId);

        String action = intent.getAction();
        long taskId = intent.getLongExtra(EXTRA_TRANSFER_ID, -1);
        TransferTask task = tasks == null ? null : tasks.get(taskId);
        if (ACTION_START.equals(action) && task != null) {
            sendMessage(MSG_START_TASK, task);
        } else if (ACTION_STOP.equals(action) && task != null) {
            sendMessage(MSG_STOP_TASK, task);
        } else if (ACTION_PAUSE.equals(action) && task != null) {
            sendMessage(MSG_PAUSE_TASK, task);
        } else if (ACTION_DELETE.equals(action) && task != null) {
            sendMessage(MSG_DELETE_TASK, task);
        } else if (ACTION_CANCEL.equals(action) && task != null) {
            sendMessage(MSG_CANCEL_TASK, task);
        } else if (ACTION_PROGRESS.equals(action) && task != null) {
            sendMessage(MSG_PROGRESS_UPDATE, task);
        } else if (ACTION_STATUS.equals(action) && task != null) {
            sendMessageWithArg(MSG_STATUS_CHANGE, task, intent.getIntExtra(EXTRA_STATUS, task.getTask().getState()));
        }
        return i;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Each bind returns a new LocalBinder, and every one of them resolves to this same
        // service.
        return new LocalBinder();
    }

    /**
     * Quitting the looper discards any messages that have not been handled yet.
     */
    @Override
    public void onDestroy() {
        this.initialized = false;
        sInstance = null;
        looper.quit();
    }

    protected void sendMessage(int what, TransferTask obj) {
        Handler handler = this.handler;
        handler.sendMessage(handler.obtainMessage(what, obj));
    }

    /**
     * The status goes in arg1 and -1 in arg2, which no handler reads.
     */
    protected void sendMessageWithArg(int what, TransferTask obj, int status) {
        Handler handler = this.handler;
        handler.sendMessage(handler.obtainMessage(what, status, -1, obj));
    }

    /**
     * Puts each task in state 22 and stops its worker, then removes it from its queue without
     * scheduling. Each distinct queue is then scheduled once, so a batch does not cause repeated
     * passes. Finally the records are deleted from the store and the removal is reported.
     */
    private void stopTasks(List<TransferTask> list, boolean stopped) {
        HashSet<TaskQueue> queues = new HashSet<>();
        ArrayList<TransferTask2> tasks = new ArrayList();
        for (TransferTask task : list) {
            task.markStopped(stopped);
            task.queue.remove(task, false);
            queues.add(task.queue);
            tasks.add(task.getTask());
        }
        for (TaskQueue queue : queues) {
            queue.schedule();
        }
        this.config.getStore().deleteAll(tasks);
        this.config.getCallback().onRemoved((TransferTask[]) list.toArray(new TransferTask[list.size()]));
    }

    /**
     * Only marks the records hidden and saves them. It does not touch queues or workers and makes
     * no listener call.
     */
    private void deleteTasks(List<TransferTask> list) {
        ArrayList<TransferTask2> arrayList = new ArrayList();
        for (TransferTask task : list) {
            TransferTask2 task2 = task.getTask();
            task.getTask().setHidden(true);
            arrayList.add(task2);
        }
        this.config.getStore().updateAll(arrayList);
    }

    /**
     * markCancelled sets state 6 and stops the worker, and complete removes the task only from
     * active. The task stays in pending, but canStart refuses state 6, so schedule skips it until
     * it is marked waiting again.
     */
    private void cancelTasks(List<TransferTask> list) {
        HashSet<TaskQueue> queues = new HashSet<>();
        ArrayList<TransferTask2> tasks = new ArrayList();
        for (TransferTask task : list) {
            task.markCancelled();
            task.queue.complete(task, false);
            queues.add(task.queue);
            tasks.add(task.getTask());
        }
        for (TaskQueue queue : queues) {
            queue.schedule();
        }
        this.config.getStore().updateAll(tasks);
        this.config.getCallback().onAdded((TransferTask[]) list.toArray(new TransferTask[list.size()]));
    }

    /**
     * markWaiting sets state 1 only for tasks that are neither running nor successful. Nothing
     * here enqueues, so a task starts only if it is already in its queue's pending deque.
     */
    private void startTasks(List<TransferTask> list) {
        HashSet<TaskQueue> queues = new HashSet<>();
        ArrayList<TransferTask2> tasks = new ArrayList();
        for (TransferTask task : list) {
            task.markWaiting();
            queues.add(task.queue);
            tasks.add(task.getTask());
        }
        for (TaskQueue queue : queues) {
            queue.schedule();
        }
        this.config.getStore().updateAll(tasks);
        this.config.getCallback().onAdded((TransferTask[]) list.toArray(new TransferTask[list.size()]));
    }

    /**
     * Single-task form of startTasks: the task's queue is scheduled at once.
     */
    private void startTask(TransferTask task) {
        task.markWaiting();
        task.queue.schedule();
        this.config.getStore().update(task.getTask());
        this.config.getCallback().onAdded(task);
    }

    /**
     * Stops the worker without changing the task's state, then frees the active slot and
     * reschedules.
     */
    private void stopTask(TransferTask task) {
        task.stopWorker();
        task.queue.complete(task, true);
        this.config.getStore().update(task.getTask());
        this.config.getCallback().onAdded(task);
    }

    /**
     * markCancelled sets state 6, and the task stays in pending, where canStart refuses it.
     */
    private void pauseTask(TransferTask task) {
        task.markCancelled();
        task.queue.complete(task, true);
        this.config.getStore().update(task.getTask());
        this.config.getCallback().onAdded(task);
    }

    /**
     * Sets state 22, removes the task from all of its queue's deques and deletes its record from
     * the store.
     */
    private void deleteTask(TransferTask task) {
        task.markStopped(false);
        task.queue.remove(task, true);
        this.config.getStore().delete(task.getTask());
        this.config.getCallback().onRemoved(task);
    }

    /**
     * markPaused sets state 23, which canStart always refuses, and resets the downloaded byte
     * count to 0.
     */
    private void cancelTask(TransferTask task) {
        task.markPaused();
        task.queue.complete(task, true);
        this.config.getStore().update(task.getTask());
        this.config.getCallback().onAdded(task);
    }

    /**
     * Reads the values the worker callback just stored in the record, saves the record and
     * forwards the values to the listener.
     */
    private void updateProgress(TransferTask task) {
        long downloadedBytes = task.getTask().getDownloadedBytes();
        long fileSize = task.getTask().getFileSize();
        this.config.getStore().update(task.getTask());
        this.config.getCallback().onProgress(task, downloadedBytes, fileSize);
    }

    /**
     * setStatus also persists the record and moves the task within its queue; this method adds the
     * listener notice.
     */
    private void updateTaskStatus(TransferTask task, int status) {
        task.setStatus(status);
        this.config.getCallback().onAdded(task);
    }

    /**
     * Does nothing until TransferManager has a config. On success it creates fresh collections,
     * initialises the store and reloads every stored record with alreadySet true, so those records
     * are neither inserted again nor reported.
     */
    private void initialize() {
        if (!this.initialized && (this.config = TransferManager.getInstance().getConfig()) != null) {
            this.queues = new HashSet();
            this.tasks = new HashMap();
            this.config.getStore().init(getApplicationContext());
            loadTasks(this.config.getStore().getAll(), true);
            this.initialized = true;
        }
    }

    /**
     * Only a retry-enabled task gets the configured store and an inserted record, and only its
     * queue is tracked. Every task is then enqueued with scheduling, mapped by id and reported
     * through onChanged.
     */
    private void registerTask(TransferTask task) {
        TransferTask2 task2 = task.getTask();
        if (task2.isRetryEnabled()) {
            task.setStore(this.config.getStore());
            this.config.getStore().insert(task2);
            this.queues.add(task2.options);
        }

        task2.options.enqueue(task, true);
        this.tasks.put(task2.getTaskId(), task);
        this.config.getCallback().onChanged(task);
    }

    /**
     * A retry-enabled record is enqueued with scheduling only when it is the list's last item; for
     * example, with three records only index 2 triggers schedule. Retry-disabled records always
     * schedule at once. When alreadySet is false, insertAll receives the whole list, but onChanged
     * receives only the retry-enabled tasks.
     */
    private void loadTasks(List<TransferTask2> list, boolean alreadySet) {
        ArrayList arrayList = new ArrayList();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            TransferTask2 task2 = list.get(i);
            TransferTask task = this.config.getFactory().createTask(task2);
            if (task2.isRetryEnabled()) {
                task.setStore(this.config.getStore());
                this.queues.add(task2.options);
                TaskQueue queue = task2.options;
                // only schedule once the last task has been queued
                boolean scheduleNow = true;
                if (i != size - 1) {
                    scheduleNow = false;
                }
                queue.enqueue(task, scheduleNow);
                arrayList.add(task);
            } else {
                task2.options.enqueue(task, true);
            }
            this.tasks.put(task2.getTaskId(), task);
        }
        if (!alreadySet) {
            this.config.getStore().insertAll(list);
            this.config.getCallback().onChanged((TransferTask[]) arrayList.toArray(new TransferTask[arrayList.size()]));
        }
    }

    /**
     * For each tracked queue that has pending tasks, calls requestStop on each task, which posts a
     * stop to this same handler unless the task is in state 6 or 20. The tasks are then reported
     * and the queue is scheduled, so the posted stops run after this schedule pass.
     */
    private void resumeQueued() {
        Iterator<TaskQueue> it = this.queues.iterator();
        while (it.hasNext()) {
            TaskQueue next = it.next();
            List<TransferTask> pendingTasks = next.getPendingTasks();
            if (!pendingTasks.isEmpty()) {
                for (TransferTask apkTransferTask : pendingTasks) {
                    apkTransferTask.requestStop();
                }
                this.config.getCallback().onAdded((TransferTask[]) pendingTasks.toArray(new TransferTask[pendingTasks.size()]));
                next.schedule();
            }
        }
    }

    public void resume() {
        Handler handler = this.handler;
        handler.sendMessage(handler.obtainMessage(MSG_RESUME_QUEUED));
    }

    /**
     * Builds the task straight away so the caller gets it immediately, while registration happens
     * later on the handler thread. Needs initialisation to have run, because the factory comes
     * from the config set there.
     */
    public <T extends TransferTask> T createTask(TransferTask2 task2) {
        TransferTask task = this.config.getFactory().createTask(task2);
        Handler handler = this.handler;
        handler.sendMessage(handler.obtainMessage(MSG_START_TASK_BATCH, task));
        return (T) task;
    }

    /**
     * A null or empty list posts nothing.
     */
    public void addTasks(List<TransferTask2> tasks) {
        if (tasks != null && !tasks.isEmpty()) {
            Handler handler = this.handler;
            handler.sendMessage(handler.obtainMessage(MSG_ADD_TASKS, tasks));
        }
    }

    /**
     * Posts only when at least one task in the list is neither running nor waiting according to
     * TransferStatus.
     */
    public void requestStart(List<TransferTask> list) {
        if (list != null && !list.isEmpty()) {
            List<TransferTask> arrayList = new ArrayList<>();
            for (TransferTask task : list) {
                int state = task.getTask().getState();
                if (!TransferStatus.isRunning(state) && !TransferStatus.isWaiting(state)) {
                    arrayList.add(task);
                }
            }

            if (!arrayList.isEmpty()) {
                Handler handler = this.handler;
                handler.sendMessage(handler.obtainMessage(MSG_START_TASKS, list));
            }
        }
    }

    /**
     * Keeps only running or waiting tasks and posts that filtered list for cancelTasks.
     */
    public void requestCancel(List<TransferTask> list) {
        if (list != null && !list.isEmpty()) {
            List<TransferTask> arrayList = new ArrayList<>();
            for (TransferTask task : list) {
                int state = task.getTask().getState();
                if (TransferStatus.isRunning(state) || TransferStatus.isWaiting(state)) {
                    arrayList.add(task);
                }

            }

            if (!arrayList.isEmpty()) {
                Handler handler = this.handler;
                handler.sendMessage(handler.obtainMessage(MSG_PAUSE_TASKS, arrayList));
            }
        }
    }

    /**
     * stopped is encoded in arg1 as 1 or 0 and decoded by the handler.
     */
    public void requestStop(List<TransferTask> list, boolean stopped) {
        if (list != null && !list.isEmpty()) {
            Handler handler = this.handler;
            handler.sendMessage(handler.obtainMessage(MSG_CANCEL_TASKS, stopped ? 1 : 0, -1, list));
        }
    }

    public void requestDelete(List<TransferTask> list) {
        if (list != null && !list.isEmpty()) {
            Handler handler = this.handler;
            handler.sendMessage(handler.obtainMessage(MSG_DELETE_TASKS, list));
        }
    }

    /**
     * Collects the pending deques of the tracked queues, which also hold started tasks because
     * schedule leaves them in pending. This runs on the calling thread, not the handler thread.
     */
    public List<TransferTask> getRunningTasks() {
        ArrayList arrayList = new ArrayList();
        if (this.initialized) {
            for (TaskQueue next : this.queues) {
                arrayList.addAll(next.getPendingTasks());
            }
        }
        return arrayList;
    }

    /**
     * Collects the finished deques of the tracked queues.
     */
    public List<TransferTask> getWaitingTasks() {
        ArrayList arrayList = new ArrayList();
        if (this.initialized) {
            for (TaskQueue next : this.queues) {
                arrayList.addAll(next.getFinishedTasks());
            }
        }
        return arrayList;
    }

    /**
     * Gives in-process clients bound to the service a direct reference to it.
     */
    public class LocalBinder extends Binder {
        public TransferService getService() {
            return TransferService.this;
        }
    }
}
