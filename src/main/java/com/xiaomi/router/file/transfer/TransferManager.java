/*
 * Process-wide front end to a bound TransferService. It binds the service once, forwards start,
 * stop and cancel requests to it, and answers queries by filtering the service's running list or
 * its waiting list. init must come first: it stores the context used for binding and routes the
 * config's callbacks into a hub that reposts them on the main thread to weakly held listeners.
 * Most request and query methods first call ensureServiceBound, and while the connection is
 * pending they do nothing or return empty lists. A task belongs to a router when its inner task's
 * status text equals that router's private id.
 */
package com.xiaomi.router.file.transfer;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.file.transfer.core.TransferConfig;
import com.xiaomi.router.file.transfer.core.TransferService;
import com.xiaomi.router.file.transfer.core.TransferTask;
import com.xiaomi.router.file.transfer.core.TransferTask2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class TransferManager {
    public static final String TAG = "TransferManager";

    /**
     * Created lazily by the synchronized getInstance, so every caller shares one manager.
     */
    private static TransferManager instance;
    private Context context;
    /**
     * volatile because the ServiceConnection callbacks set it on the main thread, while the
     * request and query methods read it from the calling thread.
     */
    private volatile TransferService service;
    private TransferConfig config;
    /**
     * Set to true once bindService accepts the request, and never cleared, so a disconnect does
     * not cause a second bind.
     */
    private boolean bindRequested;
    private final TransferListenerHub listenerHub = new TransferListenerHub();
    /**
     * Static and copied from config.enabled in init; it gates the bind-success log line.
     */
    public static boolean logEnabled = true;

    /**
     * Throws IllegalArgumentException when the context or the config is null. It must run before
     * anything that binds, because bindTransferService uses the stored context.
     */
    public void init(Context context, TransferConfig configuration) {
        if (context == null || configuration == null) {
            throw new IllegalArgumentException("TransferManager configuration can not be initialized with null");
        }
        this.context = context;
        this.config = configuration;
        // With the hub as the config's callback, events reported through the config reach every
        // listener added through addListener.
        this.config.setCallback(listenerHub);
        logEnabled = config.enabled;
        ensureServiceBound();
    }

    public static synchronized TransferManager getInstance() {
        if (instance == null) {
            instance = new TransferManager();
        }
        return instance;
    }

    private TransferManager() {
    }

    /**
     * Returns true only when the service is already connected. Otherwise it starts a bind if none
     * was made yet and returns false, and the calling operation does nothing; binding completes later in
     * onServiceConnected.
     */
    private synchronized boolean ensureServiceBound() {
        if (service == null) {
            if (!bindRequested) {
                bindTransferService();
            }
            return false;
        }
        return true;
    }

    /**
     * bindRequested takes the result of bindService, so a refused bind leaves it false and the
     * next ensureServiceBound tries again.
     */
    private void bindTransferService() {
        bindRequested = context.bindService(new Intent(context, TransferService.class), new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // The binder is cast to TransferService.LocalBinder, so this only works for an
                // in-process binding.
                TransferManager.this.service = ((TransferService.LocalBinder) service).getService();
                if (logEnabled) {
                    RouterLog.info("{} bind transfer service success", TAG);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                RouterLog.info("{} transfer service unbinded", TAG);
                // The existing binding reconnects when the service restarts.
                TransferManager.this.service = null;
            }
        }, Context.BIND_AUTO_CREATE);
    }

    public TransferConfig getConfig() {
        return config;
    }

    public void cancelCurrentRouterTasks() {
        if (ensureServiceBound()) {
            // Needs router info to be present. It reads the running list, keeps the current
            // router's tasks whose state is running or waiting, and asks the service to cancel
            // them.
            List<TransferTask> tasks = queryTasksByRouter(RouterBridge.getInstance().getRouterInfo().routerPrivateId);
            service.requestCancel(tasks);
        }
    }

    // cancels the running or waiting tasks of all other routers
    public void cancelAllRouterTasks() {
        if (ensureServiceBound()) {
            // The router check is negated. For example, with router A current, a task tagged for
            // router B fails super.accept, so !false passes it on to the state check; A's own
            // tasks are never cancelled here.
            List<TransferTask> tasks = queryDownloadTasks(new RouterIdFilter(RouterBridge.getInstance().getRouterInfo().routerPrivateId) {
                @Override
                public boolean accept(TransferTask task) {
                    int state = task.getTask().getState();
                    return !super.accept(task) &&
                            (TransferStatus.isRunning(state)
                                    || TransferStatus.isWaiting(state));
                }
            });
            service.requestCancel(tasks);
        }
    }

    public void retryFailedTasks() {
        if (ensureServiceBound()) {
            // Candidates are the current router's tasks in the running list. Of those, tasks in
            // an error state are restarted.
            List<TransferTask> activeTasks = queryTasksByRouterOnly(RouterBridge.getInstance().getRouterInfo().routerPrivateId);
            List<TransferTask> tasks = new ArrayList<>();
            for (TransferTask task : activeTasks) {
                int state = task.getTask().getState();
                if (TransferStatus.isError(state)) {
                    tasks.add(task);
                }
            }
            // startTasks checks the binding again before calling requestStart.
            startTasks(tasks);
        }
    }

    /**
     * The add methods stamp the current router's private id on the task and pass it straight to
     * service.createTask without ensureServiceBound, so the service must already be connected.
     * Each result is cast to the class named in the return type.
     */
    public CopyTaskItem addDownloadTask(CopyTask copyTask) {
        copyTask.setRouterPrivateId(RouterBridge.getInstance().getRouterInfo().routerPrivateId);
        return (CopyTaskItem) service.createTask(copyTask);
    }

    public DeleteFileTask addFileTask(FileTask childTask) {
        childTask.setRouterPrivateId(RouterBridge.getInstance().getRouterInfo().routerPrivateId);
        return (DeleteFileTask) service.createTask(childTask);
    }

    public UploadTask addUploadTask(UploadItem uploadTask) {
        uploadTask.setRouterPrivateId(RouterBridge.getInstance().getRouterInfo().routerPrivateId);
        return (UploadTask) service.createTask(uploadTask);
    }

    public void deleteTasks(List<TransferTask2> tasks) {
        for (TransferTask2 task : tasks) {
            // The status text is set to the current router's private id, the value RouterIdFilter
            // compares against. The list then goes to service.addTasks, again without a binding
            // check.
            task.setStatusText(RouterBridge.getInstance().getRouterInfo().routerPrivateId);
        }
        service.addTasks(tasks);
    }

    public void startTasks(List<TransferTask> tasks) {
        if (ensureServiceBound()) {
            service.requestStart(tasks);
        }
    }

    public void pauseTasks(List<TransferTask> tasks) {
        // Pausing uses the same requestCancel call as the cancel methods.
        if (ensureServiceBound()) {
            service.requestCancel(tasks);
        }
    }

    public void setTasksState(List<TransferTask> tasks, boolean stop) {
        if (ensureServiceBound()) {
            // The stop flag is passed unchanged to requestStop.
            service.requestStop(tasks, stop);
        }
    }

    public void resumeTasks(List<TransferTask> tasks) {
        // Makes the same service call as startTasks.
        if (ensureServiceBound()) {
            service.requestStart(tasks);
        }
    }

    public int countAllTasks() {
        // Counts the current router's running-list tasks in a running or waiting state. It gives 0
        // while the service is unbound, because the query then sees an empty list.
        return countTasks(RouterBridge.getInstance().getRouterInfo().routerPrivateId);
    }

    public int countTasks(String routerId) {
        // A null routerId counts across every router, since RouterIdFilter accepts all tasks for a
        // null id.
        return queryTasksByRouter(routerId).size();
    }

    public List<TransferTask> queryTasksByRouter(String routerId) {
        return queryDownloadTasks(new RouterIdFilter(routerId) {
            @Override
            public boolean accept(TransferTask task) {
                int state = task.getTask().getState();
                return super.accept(task)
                        && (TransferStatus.isRunning(state) || TransferStatus.isWaiting(state));
            }
        });
    }

    /**
     * Running-list tasks of the current router whose state is paused or success.
     */
    public List<TransferTask> getAllTasks() {
        final String routerId = RouterBridge.getInstance().getRouterInfo().routerPrivateId;
        return queryDownloadTasks(new RouterIdFilter(routerId) {
            @Override
            public boolean accept(TransferTask task) {
                int state = task.getTask().getState();
                return super.accept(task)
                        && (TransferStatus.isPaused(state) || TransferStatus.isSuccess(state));
            }
        });
    }

    /**
     * Running-list tasks of the current router whose state is paused.
     */
    public List<TransferTask> getActiveTasks() {
        final String routerId = RouterBridge.getInstance().getRouterInfo().routerPrivateId;
        return queryDownloadTasks(new RouterIdFilter(routerId) {
            @Override
            public boolean accept(TransferTask task) {
                int state = task.getTask().getState();
                return super.accept(task) && TransferStatus.isPaused(state);
            }
        });
    }


    /**
     * Counts the current router's running-list tasks that are in an error state and not hidden.
     */
    public int countActiveTasks() {
        String routerId = RouterBridge.getInstance().getRouterInfo().routerPrivateId;
        List<TransferTask> taskList = queryDownloadTasks(new RouterIdFilter(routerId) {
            @Override
            public boolean accept(TransferTask task) {
                int state = task.getTask().getState();
                return super.accept(task) && !task.getTask().isHidden() && TransferStatus.isError(state);
            }
        });
        return taskList.size();
    }

    /**
     * Matches the exact state on the running list; getTasksByStateAll does the same on the waiting
     * list.
     */
    public List<TransferTask> getTasksByState(final int state) {
        String routerId = RouterBridge.getInstance().getRouterInfo().routerPrivateId;
        List<TransferTask> tasks = queryDownloadTasks(new RouterIdFilter(routerId) {
            @Override
            public boolean accept(TransferTask task) {
                return super.accept(task) && state == task.getTask().getState();
            }
        });
        return tasks;
    }

    public List<TransferTask> getTasksByStateAll(final int state) {
        final String routerId = RouterBridge.getInstance().getRouterInfo().routerPrivateId;
        List<TransferTask> tasks = queryTasks(new RouterIdFilter(routerId) {
            @Override
            public boolean accept(TransferTask task) {
                return super.accept(task) && state == task.getTask().getState();
            }
        });
        return tasks;
    }

    /**
     * Every running-list task of the current router, whatever its state.
     */
    public List<TransferTask> getCompletedTasks() {
        String routerId = RouterBridge.getInstance().getRouterInfo().routerPrivateId;
        return queryTasksByRouterOnly(routerId);
    }

    /**
     * Every waiting-list task of the current router, whatever its state.
     */
    public List<TransferTask> getDownloadTasks() {
        String routerId = RouterBridge.getInstance().getRouterInfo().routerPrivateId;
        return queryTasks(new RouterIdFilter(routerId));
    }

    /**
     * Waiting-list tasks of the current router that are DeleteFileTask or UploadTask instances.
     */
    public List<TransferTask> getRunnableTasks() {
        String routerId = RouterBridge.getInstance().getRouterInfo().routerPrivateId;
        return queryTasks(new RouterIdFilter(routerId) {
            @Override
            public boolean accept(TransferTask task) {
                boolean isD = task instanceof DeleteFileTask;
                boolean isU = task instanceof UploadTask;
                return super.accept(task) && (isD || isU);
            }
        });
    }

    /**
     * The current router's tasks in the running list, one kind at a time (copies, uploads,
     * downloads), as the older transfer list screen shows them grouped.
     */
    public List<TransferTask> getCopies() {
        return queryDownloadTasks(new TypeFilter(CopyTaskItem.class, null));
    }

    public List<TransferTask> getUploads() {
        return queryDownloadTasks(new TypeFilter(UploadTask.class, null));
    }

    public List<TransferTask> getDownloads() {
        return queryDownloadTasks(new TypeFilter(DeleteFileTask.class, null));
    }

    /**
     * The current router's finished tasks of the waiting list (the list getRunnableTasks reads):
     * single-file downloads, single-file uploads, then folder transfers of either direction.
     */
    public List<TransferTask> getCompletedDownloads() {
        // Each completed query keeps tasks of the first class and drops those that are also
        // instances of the second.
        return queryTasks(new TypeFilter(DeleteFileTask.class, FolderDownloadTask.class));
    }

    public List<TransferTask> getCompletedUploads() {
        return queryTasks(new TypeFilter(UploadTask.class, FolderUploadTask.class));
    }

    public List<TransferTask> getCompletedFolderTransfers() {
        // Two separate scans, so folder downloads come first and folder uploads are appended after
        // them.
        List<TransferTask> tasks = queryTasks(new TypeFilter(FolderDownloadTask.class, null));
        tasks.addAll(queryTasks(new TypeFilter(FolderUploadTask.class, null)));
        return tasks;
    }

    /**
     * Router match only, with no state check.
     */
    private List<TransferTask> queryTasksByRouterOnly(String routerId) {
        return queryDownloadTasks(new RouterIdFilter(routerId));
    }

    /**
     * Reads the waiting list. An unbound service gives an empty result, and a null filter accepts
     * every task. Matches go into a new list, which callers may change;
     * getCompletedFolderTransfers appends to one.
     */
    private List<TransferTask> queryTasks(TaskFilter filter) {
        List<TransferTask> resultList = new ArrayList<>();
        List<TransferTask> tasks = ensureServiceBound() ? service.getWaitingTasks() : new ArrayList<TransferTask>();
        for (TransferTask task : tasks) {
            if (null == filter || filter.accept(task)) {
                resultList.add(task);
            }
        }
        return resultList;
    }

    /**
     * Same as queryTasks but reads the running list.
     */
    private List<TransferTask> queryDownloadTasks(TaskFilter filter) {
        List<TransferTask> resultList = new ArrayList<>();
        List<TransferTask> tasks = ensureServiceBound() ? service.getRunningTasks() : new ArrayList<TransferTask>();
        for (TransferTask task : tasks) {
            if (null == filter || filter.accept(task)) {
                resultList.add(task);
            }
        }
        return resultList;
    }

    /**
     * Running-list matches come first, then waiting-list matches. The binding is checked
     * separately for each list, so a connection that lands between the two checks leaves the first
     * list empty and the second one filled.
     */
    private List<TransferTask> queryAllTasks(TaskFilter filter) {
        List<TransferTask> resultList = new ArrayList<>();
        List<TransferTask> downloadTasks = ensureServiceBound() ? service.getRunningTasks() : new ArrayList<TransferTask>();
        List<TransferTask> runnableTasks = ensureServiceBound() ? service.getWaitingTasks() : new ArrayList<TransferTask>();
        for (TransferTask task1 : downloadTasks) {
            if (null == filter || filter.accept(task1)) {
                resultList.add(task1);
            }
        }

        for (TransferTask task1 : runnableTasks) {
            if (null == filter || filter.accept(task1)) {
                resultList.add(task1);
            }
        }
        return resultList;
    }

    public void addListener(TransferListener callback) {
        // The hub keeps only a weak reference, so the caller must hold the listener strongly, or
        // it stops receiving events once it is garbage-collected.
        listenerHub.register(callback);
    }

    public void removeListener(TransferListener callback) {
        // Removes every registration of this same instance, compared by identity.
        listenerHub.unregister(callback);
    }

    interface TaskFilter {
        boolean accept(TransferTask task);
    }

    /**
     * Relays each event to the registered listeners on the main thread. Listeners are held as
     * WeakReference, and references that have been cleared are pruned during dispatch.
     */
    protected static class TransferListenerHub implements TransferListener {
        private List<WeakReference<TransferListener>> listeners = new ArrayList<>(2);
        private Handler mainHandler = new Handler(Looper.getMainLooper());

        protected boolean isEmpty() {
            return listeners.isEmpty();
        }

        protected void register(TransferListener listener) {
            synchronized (listeners) {
                // There is no duplicate check: registering a listener twice delivers each event to
                // it twice.
                listeners.add(new WeakReference<>(listener));
            }
        }

        protected void unregister(TransferListener listener) {
            synchronized (listeners) {
                for (int i = listeners.size() - 1; i >= 0; i--) {
                    TransferListener reference = listeners.get(i).get();
                    if (reference == listener) {
                        listeners.remove(i);
                    }
                }
            }
        }

        @Override
        public void onAdded(final TransferTask... tasks) {
            // A null or empty task array is dropped without posting anything.
            if (null == tasks || 0 == tasks.length) {
                return;
            }
            synchronized (listeners) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Iterating backwards lets a cleared reference at i be removed without
                        // skipping the entry before it.
                        for (int i = listeners.size() - 1; i >= 0; i--) {
                            TransferListener reference = listeners.get(i).get();
                            if (null != reference) {
                                reference.onAdded(tasks);
                            } else {
                                listeners.remove(i);
                            }
                        }
                    }
                });
            }
        }

        @Override
        public void onEmpty() {
            // Unlike the array events, onEmpty always posts.
            synchronized (listeners) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = listeners.size() - 1; i >= 0; i--) {
                            TransferListener reference = listeners.get(i).get();
                            if (null != reference) {
                                reference.onEmpty();
                            } else {
                                listeners.remove(i);
                            }
                        }
                    }
                });
            }
        }

        @Override
        public void onRemoved(final TransferTask... tasks) {
            if (null == tasks || 0 == tasks.length) {
                return;
            }

            synchronized (listeners) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = listeners.size() - 1; i >= 0; i--) {
                            TransferListener reference = listeners.get(i).get();
                            if (null != reference) {
                                reference.onRemoved(tasks);
                            } else {
                                listeners.remove(i);
                            }
                        }
                    }
                });
            }
        }

        @Override
        public void onChanged(final TransferTask... changedTasks) {
            if (null == changedTasks || 0 == changedTasks.length) {
                return;
            }

            synchronized (listeners) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = listeners.size() - 1; i >= 0; i--) {
                            TransferListener reference = listeners.get(i).get();
                            if (null != reference) {
                                reference.onChanged(changedTasks);
                            } else {
                                listeners.remove(i);
                            }
                        }
                    }
                });
            }
        }

        @Override
        public void onProgress(final TransferTask task, final long current, final long total) {
            synchronized (listeners) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = listeners.size() - 1; i >= 0; i--) {
                            TransferListener reference = listeners.get(i).get();
                            if (null != reference) {
                                // current is clamped to total. For example, current 120 and total
                                // 100 reach listeners as 100 of 100.
                                reference.onProgress(task, Math.min(current, total), total);
                            } else {
                                listeners.remove(i);
                            }
                        }
                    }
                });
            }
        }
    }

    public static interface TransferListener {
        void onEmpty();

        void onAdded(TransferTask... task);

        void onRemoved(TransferTask... task);

        void onChanged(TransferTask... task);

        void onProgress(TransferTask task, long current, long total);
    }

    /**
     * Matches a task whose inner task's status text equals the router id; a null id matches every
     * task.
     */
    class RouterIdFilter implements TaskFilter {
        private String routerPrivateId;

        public RouterIdFilter(String routerId) {
            routerPrivateId = routerId;
        }

        @Override
        public boolean accept(TransferTask task) {
            // A null status text fails, because String.equals(null) returns false.
            return routerPrivateId == null
                    || routerPrivateId.equals(task.getTask().getStatusText());
        }
    }

    /**
     * Tasks of the current router that are of the given class and not of the excluded one (null
     * excludes nothing).
     */
    class TypeFilter extends RouterIdFilter {
        private final Class<?> type;
        private final Class<?> excluded;

        TypeFilter(Class<?> type, Class<?> excluded) {
            // The router id is read from the current router info when the filter is created, so
            // router info must be present.
            super(RouterBridge.getInstance().getRouterInfo().routerPrivateId);
            this.type = type;
            this.excluded = excluded;
        }

        @Override
        public boolean accept(TransferTask task) {
            return super.accept(task) && type.isInstance(task)
                    && (excluded == null || !excluded.isInstance(task));
        }
    }
}
