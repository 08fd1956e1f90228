/*
 * Keeps the app's view of the router's download tasks and sends task commands through DownloadApi.
 * Two stores exist side by side. The first is this object's own ongoingList and completeList,
 * filled by the load methods and edited by addManualDownload and the callback-style delete
 * methods. The second is the DownloadCache lists, which getOngoingList, getCompleteList, polling,
 * switchAllTasks and the Observable deleteTasks read and write. Results come back through
 * ResultCallback or as RxJava 1 Observables, and cache changes are announced by posting a
 * ValueHolder on the default EventBus. The lastSyncTime field links commands to polling: a fetch
 * that started before the last pause, resume or Observable delete does not overwrite the cache.
 */
package com.xiaomi.router.download.task;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.xiaomi.router.R;
import com.xiaomi.router.common.DownloadCache;
import com.xiaomi.router.common.RouterErrorThrowable;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.model.download.CompleteDownloadFileInfo;
import com.xiaomi.router.common.api.model.download.DownloadAddManualDownloadResult;
import com.xiaomi.router.common.api.model.download.DownloadDeleteTasksResult;
import com.xiaomi.router.common.api.model.download.DownloadFileInfo;
import com.xiaomi.router.common.api.model.download.DownloadFileInfoResult;
import com.xiaomi.router.common.api.model.download.DownloadPauseTasksResult;
import com.xiaomi.router.common.api.model.download.DownloadResumeTasksResult;
import com.xiaomi.router.common.api.model.download.OngoingDownloadFileInfo;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.request.TypedCallback;
import com.xiaomi.router.common.api.util.api.DownloadApi;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.download.ValueHolder;

import org.greenrobot.eventbus.EventBus;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;

/**
 * All state lives on the single instance handed out by getInstance, so every caller sees the same
 * lists, flags and polling subscription.
 */
public class DownloadManager2 {

    /**
     * Created lazily by getInstance on the first call and kept in this static field from then on.
     */
    private static DownloadManager2 instance;
    // polling
    private long pollIntervalSeconds=5; //5s
    /**
     * Holds the running poll loop so startPolling can cancel the previous one and stopPolling can
     * end it; null when no loop runs.
     */
    private Subscription pollSubscription;

    /**
     * Returns the shared instance, constructing it on the first call while the field is still
     * null.
     */
    public static DownloadManager2 getInstance() {
        if (instance == null) {
            instance = new DownloadManager2();
        }
        return instance;
    }

    /**
     * Set to true only after a successful loadOngoingList, so a failed load leaves it false and
     * the next ensureOngoingLoaded tries again; reset clears it.
     */
    boolean ongoingLoaded = false;
    /**
     * Same rule for loadCompleteList and ensureCompleteLoaded.
     */
    boolean completeLoaded = false;
    /**
     * Local copy of ongoing tasks used by hasDownloading, getStatusByUrl, addManualDownload and
     * the callback-style delete methods; it is separate from the DownloadCache list that
     * getOngoingList returns.
     */
    private List<OngoingDownloadFileInfo> ongoingList = new LinkedList<>();
    /**
     * Local copy of finished tasks, filled by loadCompleteList and searched by getStatusByUrl and
     * the delete methods; getCompleteList does not read it.
     */
    private List<CompleteDownloadFileInfo> completeList = new LinkedList<>();

    /**
     * Orders ongoing tasks with status 32 ahead of all others, and the rest by rising status
     * value.
     */
    private Comparator<OngoingDownloadFileInfo> ongoingComparator =
             new Comparator<OngoingDownloadFileInfo>() {
                 @Override
                 public int compare(OngoingDownloadFileInfo lhs, OngoingDownloadFileInfo rhs) {
                     return compareStatus(lhs, rhs);
                 }

                 public int compareStatus(OngoingDownloadFileInfo lhs, OngoingDownloadFileInfo rhs) {
                     // Example: lhs status 1 and rhs status 32 give 1, so rhs comes first.
                     if (rhs.downloadStatus() == 32 && lhs.downloadStatus() != 32) {
                         return 1;
                     }
                     if (lhs.downloadStatus() == 32 && rhs.downloadStatus() != 32) {
                         return -1;
                     }
                     // Reached when neither status is 32 or both are; e.g. lhs 2 and rhs 1 give r
                     // = 1 and return 1, placing rhs first. A zero difference falls through to -1.
                     int r = lhs.downloadStatus() - rhs.downloadStatus();
                     if (r > 0) {
                         return 1;
                     }
                     return -1;
                 }
             };

    /**
     * Orders finished tasks newest first by finishedTime, with a Chinese-locale collation of names
     * as the tie-breaker.
     */
    private Comparator<CompleteDownloadFileInfo> completeComparator =
            new Comparator<CompleteDownloadFileInfo>() {
                @Override
                public int compare(CompleteDownloadFileInfo lhs, CompleteDownloadFileInfo rhs) {
                    return compareFinished(lhs, rhs);
                }

                public int compareFinished(CompleteDownloadFileInfo lhs, CompleteDownloadFileInfo rhs) {
                    int fc;
                    long lf = lhs.finishedTime();
                    long rf = rhs.finishedTime();
                    // Example: lf 200 and rf 100 give r = 100, so fc = -1 and the later-finished
                    // lhs sorts first.
                    long r = lf - rf;
                    if (r > 0) {
                        fc = -1;
                    } else if (r < 0) {
                        fc = 1;
                    } else {
                        fc = 0;
                    }

                    if (fc == 0) {
                        // equal finish times are compared by file name
                        return Collator.getInstance(Locale.CHINESE)
                                .compare(lhs.name(), rhs.name());
                    }

                    return fc;
                }
            };

    /**
     * Time in milliseconds of the last pause, resume or Observable delete; fetchDownloadInfo
     * compares it with its own request start to decide whether the fetched lists may replace the
     * cache.
     */
    private long lastSyncTime;

    /**
     * Reports only whether loadOngoingList has succeeded since the last reset, not whether the
     * DownloadCache lists hold data.
     */
    public boolean isOngoingLoaded() {
        return ongoingLoaded;
    }

    public boolean isCompleteLoaded() {
        return completeLoaded;
    }

    /**
     * Loads the ongoing list unless it is loaded already, then answers the callback.
     */
    public void ensureOngoingLoaded(ResultCallback<Void> callback) {
        // When not loaded, the callback is answered by loadOngoingList, with onError if that
        // request fails.
        if (!ongoingLoaded) {
            loadOngoingList(callback);
        } else if (callback != null) {
            // When already loaded the callback succeeds at once, on the caller's thread, without
            // any request.
            callback.onSuccess(null);
        }
    }

    /**
     * Loads the complete list unless it is loaded already, then answers the callback.
     */
    public void ensureCompleteLoaded(ResultCallback<Void> callback) {
        if (!completeLoaded) {
            loadCompleteList(callback);
        } else if (callback != null) {
            // Same immediate answer as for the ongoing list, with no request sent.
            callback.onSuccess(null);
        }
    }

    /**
     * Clears the flags and the local lists so the next ensure call reloads; the DownloadCache
     * lists and lastSyncTime are left as they are.
     */
    public void reset() {
        ongoingLoaded = false;
        completeLoaded = false;
        ongoingList.clear();
        completeList.clear();
    }

    /**
     * Returns the DownloadCache list, the one polling refreshes, not the local ongoingList.
     */
    public List<OngoingDownloadFileInfo> getOngoingList() {
        return DownloadCache.getInstance().getOngoingDownloads();
    }

    /**
     * Returns the DownloadCache complete list, not the local completeList.
     */
    public List<CompleteDownloadFileInfo> getCompleteList() {
        return DownloadCache.getInstance().getCompleteDownloads();
    }

    /**
     * True when any task in the local ongoingList has status 1; an empty or unloaded list gives
     * false.
     */
    public boolean hasDownloading() {
        for (OngoingDownloadFileInfo t : ongoingList) {
            if (t.downloadStatus() == 1)
                return true;
        }
        return false;
    }

    /**
     * Searches the local ongoing list first, then the complete list, returning the status of the
     * first exact URL match, so a URL present in both reports its ongoing status; -1 means no
     * match.
     */
    public int getStatusByUrl(String url) {
        for (OngoingDownloadFileInfo t : ongoingList) {
            if (t.url().equals(url)) {
                return t.downloadStatus();
            }
        }
        for (CompleteDownloadFileInfo t : completeList) {
            if (t.url().equals(url))
                return t.downloadStatus();
        }
        return -1;
    }

    /**
     * Requests the task info with argument 1 and replaces the local ongoingList with the returned
     * ongoing entries.
     */
    public void loadOngoingList(final ResultCallback<Void> callback) {

        DownloadApi.getDownloadFileInfo(1, new ApiRequest.Callback2<DownloadFileInfoResult>() {
            @Override
            public void onSuccess(DownloadFileInfoResult downloadFileInfoResult) {
                // The flag is set and the list cleared before copying, so each success leaves the
                // list equal to the latest response.
                ongoingLoaded = true;
                ongoingList.clear();
                for (OngoingDownloadFileInfo t : downloadFileInfoResult.ongoingDownloadFileInfoList) {
                    ongoingList.add(t);
                }

                if (callback != null) {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onError(RouterError e) {
                // The space shortage error also shows a short toast through the application
                // context, whatever the caller passes; every error still reaches the callback.
                if (e == RouterError.ERROR_DATACENTER_DOWNLOAD_LACK_OF_SPACE) {
                    Toast.makeText(XMRouterApplication.sContext,
                            R.string.download_error_nospace,
                            Toast.LENGTH_SHORT).show();
                }
                if (callback != null) {
                    callback.onError(e);
                }
            }
        });
    }

    /*
     * 获取下载信息和下载概览
     */
    protected Observable<DownloadFileInfoResult> fetchDownloadInfo() {
        // Defers the request until subscription; each subscription sends one request and, unless
        // the subscriber has left, emits one item, the result or null, followed by completion.
        return Observable.create(new Observable.OnSubscribe<DownloadFileInfoResult>() {
            @Override
            public void call(final Subscriber<? super DownloadFileInfoResult> subscriber) {
                // Taken before the request so the comparison below can tell whether a pause,
                // resume or delete stamped lastSyncTime while this request was in flight.
                final long requestTime = System.currentTimeMillis();
                DownloadApi.getDownloadFileInfo(0, new ApiRequest.Callback2<DownloadFileInfoResult>() {
                    @Override
                    public void onSuccess(DownloadFileInfoResult downloadFileInfoResult) {
                        // A subscriber that unsubscribed, for example after stopPolling, gets
                        // nothing and the cache is left untouched.
                        if (subscriber.isUnsubscribed()) {
                            return;
                        }

                        // Example: the request started at 1000 ms and a pause then set
                        // lastSyncTime to 1500 ms; 1500 is not below 1000, so the older lists are
                        // not copied, but the result is still emitted.
                        if (lastSyncTime < requestTime) {
                            // A null list leaves that side of the cache as it was instead of
                            // emptying it.
                            if (downloadFileInfoResult.ongoingDownloadFileInfoList != null) {
                                DownloadCache.getInstance().getOngoingDownloads().clear();
                                DownloadCache.getInstance().getOngoingDownloads().addAll(downloadFileInfoResult.ongoingDownloadFileInfoList);
                            }

                            if (downloadFileInfoResult.completeDownloadFileInfoList != null) {
                                DownloadCache.getInstance().getCompleteDownloads().clear();
                                DownloadCache.getInstance().getCompleteDownloads().addAll(downloadFileInfoResult.completeDownloadFileInfoList);
                            }
                        }
                        // Emitted even when the cache was not updated, so polling still posts its
                        // refresh event.
                        subscriber.onNext(downloadFileInfoResult);
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onError(RouterError routerError) {
                        // Errors become a null item plus completion, so an API failure never ends
                        // the polling stream; startPolling ignores the null.
                        subscriber.onNext(null);
                        subscriber.onCompleted();
                    }

                });
            }
        });

    }

    @Deprecated
    public void loadCompleteList(final ResultCallback<Void> callback) {

        // Fetches with argument 0, the same request fetchDownloadInfo makes, but fills the local
        // completeList instead of the cache.
        DownloadApi.getDownloadFileInfo(0, new ApiRequest.Callback2<DownloadFileInfoResult>() {
            @Override
            public void onSuccess(DownloadFileInfoResult downloadFileInfoResult) {
                // Same order as in loadOngoingList: flag, clear, then copy.
                completeLoaded = true;
                completeList.clear();
                for (CompleteDownloadFileInfo t : downloadFileInfoResult.completeDownloadFileInfoList) {
                    completeList.add(t);
                }
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onError(RouterError e) {
                if (e == RouterError.ERROR_DATACENTER_DOWNLOAD_LACK_OF_SPACE) {
                    Toast.makeText(XMRouterApplication.sContext,
                            R.string.download_error_nospace,
                            Toast.LENGTH_SHORT).show();
                }
                if (callback != null) {
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * Sends a policy request chosen by downloadAll and, on success, sets every task in the
     * DownloadCache ongoing list to one status and posts a ValueHolder event; nothing is sent
     * until the Observable is subscribed.
     */
    public Observable<BaseResponse> switchAllTasks(final boolean downloadAll) {
        return Observable
                .create(new Observable.OnSubscribe<BaseResponse>() {
                    @Override
                    public void call(final Subscriber<? super BaseResponse> subscriber) {
                        // true calls setDownloadPolicy and false calls getDownloadPolicy; both
                        // callbacks are handled the same way below.
                        if (downloadAll) {
                            DownloadApi.setDownloadPolicy(new TypedCallback<BaseResponse>() {
                                @Override
                                public void onSuccess(BaseResponse returnValue) {
                                    if (subscriber.isUnsubscribed()) {
                                        return;
                                    }
                                    // Emitted only while subscribed; an unsubscribed caller is not
                                    // told, and the status update in the map step below does not
                                    // run.
                                    subscriber.onNext(returnValue);
                                    subscriber.onCompleted();
                                }

                                @Override
                                public void onError(RouterError error) {
                                    // API errors are wrapped in RouterErrorThrowable and go to
                                    // onError, so the map step below runs only after a successful
                                    // response.
                                    subscriber.onError(new RouterErrorThrowable(error));
                                }
                            });
                        } else {
                            DownloadApi.getDownloadPolicy(new TypedCallback<BaseResponse>() {

                                @Override
                                public void onSuccess(BaseResponse returnValue) {
                                    if (subscriber.isUnsubscribed()) {
                                        return;
                                    }
                                    subscriber.onNext(returnValue);
                                    subscriber.onCompleted();
                                }

                                @Override
                                public void onError(RouterError error) {
                                    subscriber.onError(new RouterErrorThrowable(error));
                                }
                            });

                        }
                    }
                }).map(new Func1() {
                    @Override
                    public Object call(Object o) {
                        return updateStatuses((BaseResponse) o);
                    }

                    public BaseResponse updateStatuses(BaseResponse o) {
                        List<OngoingDownloadFileInfo> internalList = DownloadCache.getInstance().getOngoingDownloads();
                        for (OngoingDownloadFileInfo task : internalList) {
                            // downloadAll gives status 32, the value resumeTasks also sets;
                            // otherwise 2, the value pauseTasks sets.
                            if (downloadAll) {
                                task.setDownloadStatus(32);
                            } else {
                                task.setDownloadStatus(2);
                            }
                        }
                        // Posted after the statuses change so listeners reading the cache see the
                        // new values.
                        EventBus.getDefault().post(new ValueHolder(ValueHolder.globalCount));
                        return o;
                    }
                });
    }

    /**
     * Uses the current router's routerPrivateId from RouterBridge and adds a single URL.
     */
    public void addTask(Context ctx, String url) {
        String routerPrivateId = RouterBridge.getInstance().getRouterInfo().routerPrivateId;
        addUrlTask(ctx, routerPrivateId, url);
    }

    public void addUrlTask(final Context ctx, final String routerPrivateId, String url) {
        ArrayList<String> list = new ArrayList<>();
        list.add(url);
        addTasks(ctx, routerPrivateId, list);
    }

    /**
     * Sends one addManualDownload per URL with bduss_download 1, policy 0 and an empty id, and
     * shows a toast for each result; there is no combined result, and an empty list sends nothing.
     */
    public void addTasks(final Context ctx, final String routerPrivateId, List<String> urls) {
        for (String url : urls) {
            addManualDownload(ctx, routerPrivateId, url, 1, 0, "", new ResultCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean b) {
                    Toast.makeText(ctx, R.string.resourcesearch_add_task_complete, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onError(RouterError e) {
                    Toast.makeText(ctx, R.string.resourcesearch_add_task_fail, Toast.LENGTH_SHORT)
                            .show();
                }
            });
        }
    }

    /**
     * Add ongoing download,using global application context.
     */
    public void addManualDownload(String routerPrivateId, String url, int bduss_download,int policy, String id,
                                         final ResultCallback<Boolean> callback) {
        // The application context is not an Activity, so through this overload a duplicate URL
        // never opens the dialog and goes straight to the callback's onError.
        addManualDownload(XMRouterApplication.sContext, routerPrivateId, url, bduss_download, policy, id, callback);
    }

    /**
     * Add ongoing download, using activity context
     * @param context android context,can be application context or activity context.
     *                if activity context,some dialog can be show.
     */
    public void addManualDownload(Context context, String url, int bduss_download,int policy, String id,
                                  final ResultCallback<Boolean> callback) {
        // Fills in the routerPrivateId of the current router before delegating.
        final String routerPrivateId = RouterBridge.getInstance().getRouterInfo().routerPrivateId;
        addManualDownload(context, routerPrivateId, url,bduss_download, policy, id, callback);
    }

    public void addManualDownload(Context context, final String routerPrivateId, final String url, final int bduss_download, final int policy,
                                  String id, final ResultCallback<Boolean> callback) {
        // On success the returned task goes into the local ongoingList; on error a duplicate URL
        // may ask the user and retry with policy 1.
        DownloadApi.addManualDownload(routerPrivateId, url, bduss_download, policy, id,
                new ApiRequest.Callback2<DownloadAddManualDownloadResult>() {
                    @Override
                    public void onSuccess(final DownloadAddManualDownloadResult downloadAddManualDownloadResult) {
                        OngoingDownloadFileInfo t = downloadAddManualDownloadResult.mAddOngoingDownloadInfo;

                        boolean exists = false;
                        // Clear the old task first
                        if (policy == 1) {
                            // With policy 1 the task whose id equals the given id is removed from
                            // ongoingList, or from completeList when it is not ongoing.
                            for (OngoingDownloadFileInfo foo : ongoingList) {
                                if (foo.id().equals(id)) {
                                    // The break right after remove matters: the for-each iterator
                                    // over the LinkedList would throw
                                    // ConcurrentModificationException if iteration went on after
                                    // the list changed.
                                    ongoingList.remove(foo);
                                    exists = true;
                                    break;
                                }
                            }
                            if (!exists) {
                                for (CompleteDownloadFileInfo foo : completeList) {
                                    if (foo.id().equals(id)) {
                                        completeList.remove(foo);
                                        break;
                                    }
                                }
                            }
                        }
                        //检查任务列表是否已经存在新添加的任务,如果已经存在就不添加进去。
                        final boolean addOngoingDownloadExistInList = ongoingList.contains(t);
                        if (!addOngoingDownloadExistInList) {
                            ongoingList.add(t);
                        }
                        if (callback != null) {
                            // Reports true when the task was added and false when an equal entry
                            // was already in the list, so the caller can tell a new task from an
                            // existing one.
                            callback.onSuccess(!addOngoingDownloadExistInList);
                        }
                    }

                    @Override
                    public void onError(final RouterError e) {
                        // Space shortage only adds a toast on the application context; the
                        // duplicate check below still runs.
                        if (e == RouterError.ERROR_DATACENTER_DOWNLOAD_LACK_OF_SPACE) {

                            Toast.makeText(XMRouterApplication.sContext,
                                    R.string.download_error_nospace,
                                    Toast.LENGTH_SHORT).show();
                        }
                        // A duplicate URL asks the user only when policy is 0 and context is an
                        // activity; otherwise the error goes to the callback. The dialog needs a
                        // context that can show it, as the javadoc notes. OK resubmits with policy
                        // 1, which replaces the existing task.
                        if ((e == RouterError.ERROR_DATACENTER_DOWNLOAD_DUPLICATE_URL || e == RouterError.ERROR_DATACENTER_DOWNLOAD_DUPLICATE_URL_FILE_EXISTS)
                                && policy == 0 && context instanceof Activity) {
                            new MLAlertDialog.MLAlertBuilder(context)
                                    .setMessageRes(
                                            R.string.common_hint)
                                    .setTitleRes(
                                            R.string.download_input_download_url_duplicate)
                                    .setPositiveButton(
                                            R.string.common_ok_button,
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(
                                                        DialogInterface dialog,
                                                        int which) {
                                                    // The retry id comes from the error info when it is
                                                    // a DownloadAddManualDownloadResult; otherwise it
                                                    // stays an empty string.
                                                    Object o=e.getErrorInfo();
                                                    String id="";
                                                    if(o!=null && o instanceof DownloadAddManualDownloadResult){
                                                        DownloadAddManualDownloadResult result=(DownloadAddManualDownloadResult)o;
                                                        id=result.mAddOngoingDownloadInfo.id();
                                                    }
                                                    // The retry passes policy 1, so a second duplicate
                                                    // error cannot open another dialog and goes straight
                                                    // to its callback.
                                                    addManualDownload(context,
                                                            routerPrivateId, url, bduss_download, 1,
                                                            id,
                                                            new ResultCallback<Boolean>() {
                                                                @Override
                                                                public void onSuccess(
                                                                        Boolean aBoolean) {
                                                                    if (callback != null) {
                                                                        callback.onSuccess(aBoolean);
                                                                    }
                                                                }

                                                                @Override
                                                                public void onError(
                                                                        RouterError routerError) {
                                                                    // A failed retry reports the first error e to the
                                                                    // caller, not routerError.
                                                                    if (callback != null) {
                                                                        callback.onError(
                                                                                e);
                                                                    }
                                                                }
                                                            });
                                                }
                                            })
                                    .setNegativeButton(
                                            R.string.common_cancel,
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(
                                                        DialogInterface dialog,
                                                        int which) {

                                                    // Cancelling reports the original duplicate error
                                                    // through onError.
                                                    if (callback != null) {
                                                        callback.onError(e);
                                                    }
                                                }
                                            }).create().show();
                        } else {
                            // All other errors, and duplicates with policy 1 or a non-Activity
                            // context, go straight to onError.
                            if (callback != null) {
                                callback.onError(e);
                            }
                        }
                    }
                });
    }

    /**
     * Sends the ids of the given tasks in one request and, on success, sets status 2 on each
     * passed object whose id is not in the failed list; the passed list must not be null, since
     * its size is read first.
     */
    public void pauseTasks(final List<OngoingDownloadFileInfo> ongoingDownloads,
                           final ResultCallback<List<String>> callback) {
        // Stamped before the request so a poll that started earlier does not overwrite the cache
        // with statuses from before the pause.
        lastSyncTime = System.currentTimeMillis();
        List<String> ids = new ArrayList<>(ongoingDownloads.size());
        for (OngoingDownloadFileInfo t : ongoingDownloads) {
            ids.add(t.id());
        }
        DownloadApi.pauseTasks(ids, new ApiRequest.Callback2<DownloadPauseTasksResult>() {
            @Override
            public void onSuccess(DownloadPauseTasksResult downloadPauseTasksResult) {
                // A null failedList means every task is marked; the same list, possibly null, goes
                // to the callback.
                List<String> failedList = downloadPauseTasksResult.failedList;
                for (OngoingDownloadFileInfo t : ongoingDownloads) {
                    // indexOf is a linear scan, so each task costs one pass over failedList.
                    if (failedList != null && failedList.indexOf(t.id()) != -1) {
                        continue;
                    }
                    t.setDownloadStatus(2);
                }

                if (callback != null) {
                    callback.onSuccess(failedList);
                }
            }

            @Override
            public void onError(RouterError e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * Same flow as pauseTasks but resumes, marking each successful task with status 32.
     */
    @Deprecated
    public void resumeTasks(final List<OngoingDownloadFileInfo> ongoingDownloads,
                            final ResultCallback<List<String>> callback) {
        lastSyncTime = System.currentTimeMillis();
        List<String> ids = new ArrayList<>(ongoingDownloads.size());
        for (OngoingDownloadFileInfo t : ongoingDownloads) {
            ids.add(t.id());
        }
        DownloadApi.resumeTasks(ids, new ApiRequest.Callback2<DownloadResumeTasksResult>() {
            @Override
            public void onSuccess(DownloadResumeTasksResult downloadResumeTasksResult) {
                List<String> failedList = downloadResumeTasksResult.failedList;
                for (OngoingDownloadFileInfo t : ongoingDownloads) {
                    if (failedList != null && failedList.indexOf(t.id()) != -1) {
                        continue;
                    }
                    // Only the passed objects change here; the next fetch that starts after this
                    // call may replace the cache lists.
                    t.setDownloadStatus(32);
                }

                if (callback != null) {
                    callback.onSuccess(failedList);
                }
            }

            @Override
            public void onError(RouterError e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * Deletes in batches of 20 ids sent one after another, collects every failed id, then trims
     * the caller's files list to the deleted entries and removes those from the local ongoingList.
     */
    @Deprecated
    public void deleteTasks(final List<DownloadFileInfo> files, boolean deleteFile, final ResultCallback<List<String>> callback) {
        List<String> taskIds=new ArrayList<>(files.size());
        for (DownloadFileInfo task:files){
            taskIds.add(task.id());
        }
        // Filled from each batch result by onNext and read once the stream ends.
        final List<String> failedIds=new ArrayList<>();

        // concatMap waits for each batch to finish before sending the next; e.g. 45 ids go out as
        // 20, 20 and 5.
        Observable.from(taskIds).buffer(20).concatMap(new Func1() {
            @Override
            public Object call(Object o) {
                return deleteBatch((List<String>) o);
            }
            public Observable<DownloadDeleteTasksResult> deleteBatch(final List<String> o) {
                return Observable
                        .create(new Observable.OnSubscribe<DownloadDeleteTasksResult>() {
                            @Override
                            public void call(final Subscriber<? super DownloadDeleteTasksResult> subscriber) {
                                List<String> taskIds = o;
                                DownloadApi.deleteTasks(taskIds,deleteFile,new ApiRequest.Callback2<DownloadDeleteTasksResult>() {
                                    @Override
                                    public void onSuccess(DownloadDeleteTasksResult o) {
                                        subscriber.onNext(o);
                                        subscriber.onCompleted();
                                    }
                                    @Override
                                    public void onError(RouterError e) {
                                        // A failed batch is not an error for the stream: all its
                                        // ids are reported as failed and the next batch still
                                        // runs.
                                        DownloadDeleteTasksResult result=new DownloadDeleteTasksResult();
                                        result.mfailedList=new ArrayList<>(o);
                                        subscriber.onNext(result);
                                        subscriber.onCompleted();
                                    }
                                });
                            }
                        });
            };
        }).subscribe(new Subscriber<DownloadDeleteTasksResult>() {
            @Override
            public void onCompleted() {
                // onCompleted follows the last batch, so failedIds is complete when the local
                // lists are trimmed and the callback runs.
                removeLocalTasks();
                if (callback!=null){
                    callback.onSuccess(failedIds);
                }
            }
            @Override
            public void onError(Throwable throwable) {
                // The local lists are still trimmed with the failed ids gathered so far, then a
                // generic error is reported instead of the throwable.
                removeLocalTasks();
                if (callback!=null){
                    callback.onError(RouterError.ERROR_DATACENTER_UNKNOWN_ERROR);
                }
            }
            @Override
            public void onNext(DownloadDeleteTasksResult o) {
                // A batch result with a null failed list adds no ids.
                if (o.mfailedList!=null){
                    failedIds.addAll(o.mfailedList);
                }
            }
            //从当前界面列表清除完成的任务。
            void removeLocalTasks(){
                // Failed entries are removed from the caller's files list, so afterwards that list
                // holds only the tasks the router deleted; walking backwards keeps the remaining
                // indexes valid while removing.
                HashSet<String> failedIdsSet=new HashSet<>(failedIds);
                for (int i=files.size()-1;i>=0;i--){
                    DownloadFileInfo file=files.get(i);
                    if (failedIdsSet.contains(file.id())){
                        files.remove(i);
                    }
                }
                // removeAll compares by equals, so only local entries equal to a deleted task
                // leave ongoingList.
                ongoingList.removeAll(files);
            }
        });
    }

    /**
     * Drops each task not listed in failedIds from both DownloadCache lists; a null failedIds
     * drops them all.
     */
    private void removeFromCache(List<DownloadFileInfo> files, List<String> failedIds) {
        for (DownloadFileInfo task : files) {
            if (failedIds != null && failedIds.contains(task.id())) {
                continue;
            }
            // remove relies on equals, so a task matches cached entries equal to it.
            DownloadCache.getInstance().getCompleteDownloads().remove(task);
            DownloadCache.getInstance().getOngoingDownloads().remove(task);
        }
    }

    /**
     * Deletes in batches of 20 ids, merges the per-batch results into one, removes the deleted
     * tasks from DownloadCache and posts a ValueHolder event; unlike the callback version it
     * leaves the caller's list and the local lists unchanged.
     */
    public Observable<DownloadDeleteTasksResult> deleteTasks(final List<DownloadFileInfo> files, final boolean deleteFile) {
        return Observable
                .from(files)
                .map(new Func1<DownloadFileInfo, String>() {
                    @Override
                    public String call(DownloadFileInfo downloadFileInfo) {
                        return downloadFileInfo.id();
                    }
                })
                .buffer(20)
                .flatMap(new Func1() {
                    @Override
                    public Object call(Object o) {
                        return deleteBatch((List<String>) o);
                    }

                    public Observable<DownloadDeleteTasksResult> deleteBatch(final List<String> o) {
                        return Observable
                                .create(new Observable.OnSubscribe<DownloadDeleteTasksResult>() {
                                    @Override
                                    public void call(final Subscriber<? super DownloadDeleteTasksResult> subscriber) {
                                        List<String> taskIds = o;
                                        DownloadApi.deleteTasks(taskIds, deleteFile, new ApiRequest.Callback2<DownloadDeleteTasksResult>() {
                                            @Override
                                            public void onSuccess(DownloadDeleteTasksResult o) {
                                                subscriber.onNext(o);
                                                subscriber.onCompleted();
                                            }

                                            @Override
                                            public void onError(RouterError e) {
                                                // Same rule as the callback version: a failed
                                                // request marks all ids of its batch failed instead
                                                // of ending the stream.
                                                DownloadDeleteTasksResult result = new DownloadDeleteTasksResult();
                                                result.mfailedList = new ArrayList<>(o);
                                                subscriber.onNext(result);
                                                subscriber.onCompleted();
                                            }
                                        });
                                    }
                                });
                    }

                    ;
                })
                .reduce(new Func2<DownloadDeleteTasksResult, DownloadDeleteTasksResult, DownloadDeleteTasksResult>() {
                    @Override
                    public DownloadDeleteTasksResult call(DownloadDeleteTasksResult result, DownloadDeleteTasksResult result2) {
                        if (result.mfailedList == null) {
                            result.mfailedList = new ArrayList<String>();
                        }
                        if (result2.mfailedList != null) {
                            result.mfailedList.addAll(result2.mfailedList);
                        }
                        return result;
                    }
                })
                .map(new Func1() {
                    @Override
                    public Object call(Object o) {
                        return afterDelete((DownloadDeleteTasksResult) o);
                    }

                    public DownloadDeleteTasksResult afterDelete(DownloadDeleteTasksResult o) {

                        // Stamped after all batches finish, so a poll already in flight cannot put
                        // the deleted tasks back into the cache.
                        lastSyncTime = System.currentTimeMillis();
                        // Failed ids stay in the cache; the merged result also goes on to the
                        // subscriber.
                        removeFromCache(files, o.mfailedList);
                        EventBus.getDefault().post(new ValueHolder(ValueHolder.globalCount));
                        return o;
                    }
                });
    }


    /**
     * Same batching and trimming as the callback-style deleteTasks, applied to the local
     * completeList.
     */
    @Deprecated
    public void deleteCompleteTasks(final List<CompleteDownloadFileInfo> completeFiles, boolean deleteFile, final ResultCallback<List<String>> callback) {
        List<String> taskIds=new ArrayList<>(completeFiles.size());
        for (CompleteDownloadFileInfo task:completeFiles){
            taskIds.add(task.id());
        }
        final List<String> failedIds=new ArrayList<>();

        Observable.from(taskIds).buffer(20).concatMap(new Func1() {
            @Override
            public Object call(Object o) {
                return deleteBatch((List<String>) o);
            }
            public Observable<DownloadDeleteTasksResult> deleteBatch(final List<String> o) {
                return Observable
                        .create(new Observable.OnSubscribe<DownloadDeleteTasksResult>() {
                            @Override
                            public void call(final Subscriber<? super DownloadDeleteTasksResult> subscriber) {
                                List<String> taskIds = o;
                                DownloadApi.deleteTasks(taskIds,deleteFile,new ApiRequest.Callback2<DownloadDeleteTasksResult>() {
                                    @Override
                                    public void onSuccess(DownloadDeleteTasksResult o) {
                                        subscriber.onNext(o);
                                        subscriber.onCompleted();
                                    }
                                    @Override
                                    public void onError(RouterError e) {
                                        DownloadDeleteTasksResult result=new DownloadDeleteTasksResult();
                                        result.mfailedList=new ArrayList<>(o);
                                        subscriber.onNext(result);
                                        subscriber.onCompleted();
                                    }
                                });
                            }
                        });
            };
        }).subscribe(new Subscriber<DownloadDeleteTasksResult>() {
            @Override
            public void onCompleted() {
                removeLocalTasks();
                if (callback!=null){
                    callback.onSuccess(failedIds);
                }
            }
            @Override
            public void onError(Throwable throwable) {
                removeLocalTasks();
                if (callback!=null){
                    callback.onError(RouterError.ERROR_DATACENTER_UNKNOWN_ERROR);
                }
            }
            @Override
            public void onNext(DownloadDeleteTasksResult o) {
                if (o.mfailedList!=null){
                    failedIds.addAll(o.mfailedList);
                }
            }
            //从当前界面列表清除完成的任务。
            void removeLocalTasks(){
                // As above, the caller's completeFiles list is trimmed to the deleted entries
                // before they leave completeList.
                HashSet<String> failedIdsSet=new HashSet<>(failedIds);
                for (int i=completeFiles.size()-1;i>=0;i--){
                    CompleteDownloadFileInfo file=completeFiles.get(i);
                    if (failedIdsSet.contains(file.id())){
                        completeFiles.remove(i);
                    }
                }
                completeList.removeAll(completeFiles);
            }
        });
    }

    /**
     * Sends all ids in a single request without batching and, on success, removes each task not in
     * the failed list from both local lists.
     */
    @Deprecated
    public void deleteTasksAndRefresh(final List<DownloadFileInfo> files, boolean deleteFile, final ResultCallback<List<String>> callback) {
        List<String> taskIds=new ArrayList<>(files.size());
        for (DownloadFileInfo task:files){
            taskIds.add(task.id());
        }
        DownloadApi.deleteTasks(taskIds,deleteFile,new ApiRequest.Callback2<DownloadDeleteTasksResult>() {
            @Override
            public void onSuccess(DownloadDeleteTasksResult deleteTasksResult) {
                List<String> failedList=deleteTasksResult.mfailedList;
                for(DownloadFileInfo t: files){
                    if (failedList!=null && failedList.indexOf(t.id()) != -1) {
                        continue;
                    }
                    if (ongoingList.contains(t)) {
                        ongoingList.remove(t);
                    }
                    if (completeList.contains(t)) {
                        completeList.remove(t);
                    }
                }
                if (callback != null) {
                    callback.onSuccess(failedList);
                }
            }

            @Override
            public void onError(RouterError e) {
                // A failed request removes nothing locally and passes the error on.
                if (callback != null) {
                    callback.onError(e);
                }
            }
        });
    }

    /**
     * Asked on every poll tick; returning false skips that tick's request.
     */
    public interface PollCondition{
        boolean shouldRefresh();
    }

    /**
     * Starts one poll loop on the main thread, replacing any loop already running.
     */
    public void startPolling(final PollCondition condition) {
        if (pollSubscription != null) {
            // Unsubscribing first keeps at most one loop posting events.
            pollSubscription.unsubscribe();
            pollSubscription=null;
        }

        // startWith adds an immediate tick ahead of interval's own first tick at delay 0, so two
        // fetches can begin at once; later ticks follow every pollIntervalSeconds.
        pollSubscription = Observable.interval(0, pollIntervalSeconds, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .startWith(Long.valueOf(1))
                .flatMap(new Func1<Long, Observable<DownloadFileInfoResult>>() {
                    @Override
                    public Observable<DownloadFileInfoResult> call(Long tick) {
                        // Ticks are delivered on the main thread, so the condition can read
                        // main-thread state.
                        if (condition.shouldRefresh()) {
                            return fetchDownloadInfo();
                        } else {
                            // When the condition is false this emits null, so the tick produces no
                            // event.
                            return Observable.create(new Observable.OnSubscribe<DownloadFileInfoResult>() {
                                @Override
                                public void call(Subscriber<? super DownloadFileInfoResult> subscriber) {
                                    subscriber.onNext(null);
                                    subscriber.onCompleted();
                                }
                            });
                        }
                    }
                })
                .subscribe(new Action1<DownloadFileInfoResult>() {

                    @Override
                    public void call(DownloadFileInfoResult downloadFileInfoResult) {
                        // A null result means a skipped tick or a failed request; only real
                        // results post the refresh event.
                        if (downloadFileInfoResult != null) {
                            EventBus.getDefault().post(new ValueHolder(ValueHolder.globalCount));
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Reached only for errors thrown inside the chain, since fetch failures
                        // arrive as null; after logging, the loop has ended until startPolling is
                        // called again.
                        RouterLog.error9(throwable);
                    }
                });
    }

    /**
     * Does nothing when no loop is running; otherwise unsubscribes, so pending fetch results are
     * dropped.
     */
    public void stopPolling() {
        if(pollSubscription !=null){
            pollSubscription.unsubscribe();
            pollSubscription =null;
        }
    }
}
