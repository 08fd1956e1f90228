/*
 * Keeps the app's view of the router's download tasks and sends task commands through DownloadApi.
 * It works on two sets of caches. The package-visible ongoingList and completeList are filled by
 * refreshOngoingList and refreshCompleteList and changed by AddDownloadCallback and the older
 * delete methods. The RouterStatusHolder lists are read and written by fetchDownloadInfo,
 * deleteTasksReactive and toggleAllTasks. Pause, resume, reactive delete and toggle stamp
 * lastUpdateTime, so a poll reply requested before them does not overwrite the changed cache. The
 * reactive methods hand a DownloadTypeHolder to EventBus after changing the holder lists.
 */
package com.xiaomi.router.download.helper;

import android.content.Context;
import android.widget.Toast;

import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.R;
import com.xiaomi.router.common.RouterErrorThrowable;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.model.download.CompleteDownloadFileInfo;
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
import com.xiaomi.router.download.DownloadTypeHolder;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import status.RouterStatusHolder;

public class DownloadManager2 {

    /**
     * Passed to Observable.P2 with TimeUnit.SECONDS when startPolling builds its stream. Nothing
     * in this class changes it after construction.
     */
    private long pollIntervalSeconds = 5;

    /**
     * startPolling checks this for each value its stream emits. False skips the network fetch and
     * yields a null result, which triggers no EventBus call.
     */
    public static interface RefreshCondition {
        boolean shouldRefresh();
    }

    // time of the last local change; poll results requested before it don't overwrite the cache
    private long lastUpdateTime;

    /**
     * Created on the first getInstance call and reused by every later call.
     */
    private static DownloadManager2 instance;

    /**
     * The current polling stream. startPolling and stopPolling unsubscribe it before replacing or
     * clearing it, so at most one poll runs at a time.
     */
    private Subscription pollSubscription;

    public static DownloadManager2 getInstance() {
        if (instance == null)
            instance = new DownloadManager2();
        return instance;
    }

    /**
     * Set only on the success paths of the refresh methods and cleared by reset. Callers read them
     * through isOngoingLoaded and isCompleteLoaded.
     */
    boolean ongoingLoaded = false;
    boolean completeLoaded = false;

    /**
     * Local caches, kept apart from the RouterStatusHolder lists that getOngoingCache and
     * getCompleteCache return. The polling and reactive methods never touch these two.
     */
    List<OngoingDownloadFileInfo> ongoingList = new LinkedList<>();
    List<CompleteDownloadFileInfo> completeList = new LinkedList<>();

    /**
     * Returns the RouterStatusHolder list that fetchDownloadInfo refills whenever a poll reply is
     * applied.
     */
    public List<OngoingDownloadFileInfo> getOngoingCache() {
        return RouterStatusHolder.getInstance().getOngoingList();
    }

    public List<CompleteDownloadFileInfo> getCompleteCache() {
        return RouterStatusHolder.getInstance().getCompleteList();
    }

    /**
     * Example: tasks with statuses 2, 32 and 1 sort as 32, 1, 2.
     */
    private Comparator<OngoingDownloadFileInfo> ongoingComparator = new Comparator<OngoingDownloadFileInfo>() {
        @Override
        public int compare(OngoingDownloadFileInfo lhs, OngoingDownloadFileInfo rhs) {
            // status 32 goes first, the rest ordered by status; equal statuses give -1
            if (lhs.downloadStatus() == 32 && rhs.downloadStatus() != 32) {
                return -1;
            } else if (rhs.downloadStatus() == 32 && lhs.downloadStatus() != 32) {
                return 1;
            } else {
                int diff = lhs.downloadStatus() - rhs.downloadStatus();
                if (diff < 0) {
                    return -1;
                } else if (diff > 0) {
                    return 1;
                } else {
                    return -1;
                }
            }
        }
    };

    /**
     * Newest finishedTime comes first, because a positive lhs-minus-rhs difference returns -1. For
     * example, times 200 and 100 give a diff of 100, so the 200 entry sorts ahead. Equal times
     * fall back to names compared by a Chinese-locale Collator.
     */
    private Comparator<CompleteDownloadFileInfo> completeComparator = new Comparator<CompleteDownloadFileInfo>() {
        @Override
        public int compare(CompleteDownloadFileInfo lhs, CompleteDownloadFileInfo rhs) {
            int ret = 0;
            long diff = lhs.finishedTime() - rhs.finishedTime();
            if (diff > 0) {
                ret = -1;
            } else if (diff < 0) {
                ret = 1;
            }

            if (ret == 0) {
                ret = Collator.getInstance(Locale.CHINESE).compare(lhs.name(), rhs.name());
            }
            return ret;
        }
    };

    @Deprecated
    public void resumeTasks(final List<OngoingDownloadFileInfo> tasks, final ResultCallback<List<String>> callback) {
        // Stamped before the request, so a poll started earlier cannot overwrite the statuses this
        // call sets on success.
        lastUpdateTime = System.currentTimeMillis();
        List<String> idList = new ArrayList<>(tasks.size());
        for (OngoingDownloadFileInfo task : tasks) {
            idList.add(task.id());
        }
        // A request failure leaves every status unchanged and only reaches callback.onError.
        DownloadApi.resumeTasks(idList, new ApiRequest.ResponseCallback<DownloadResumeTasksResult>() {
            @Override
            public void onSuccess(DownloadResumeTasksResult response) {
                List<String> failedList = response.failedList;
                // Tasks whose id the router lists as failed keep their status. A null failedList
                // means every passed task is set to 32 directly on the passed objects, without
                // refetching.
                for (OngoingDownloadFileInfo task : tasks) {
                    if (failedList != null && failedList.indexOf(task.id()) != -1) {
                        continue;
                    }
                    task.setDownloadStatus(32);
                }
                if (callback != null) {
                    callback.onSuccess(failedList);
                }
            }

            @Override
            public void onFailure(RouterError error) {
                if (callback != null) {
                    callback.onError(error);
                }
            }
        });
    }

    /**
     * Deletes tasks in batches of up to 20 IDs, one DownloadApi.deleteTasks call per batch; for
     * example, 45 tasks make requests of 20, 20 and 5. A failing batch is turned into a result
     * that lists all its IDs as failed. That way one bad request does not error the stream, and
     * those tasks stay cached.
     */
    public Observable<DownloadDeleteTasksResult> deleteTasksReactive(final List<DownloadFileInfo> tasks, final boolean shouldDeleteFile) {
        return Observable.from(tasks)
                .map(new Func1<DownloadFileInfo, String>() {
                    @Override
                    public String call(DownloadFileInfo downloadFileInfo) {
                        return downloadFileInfo.id();
                    }
                })
                .buffer(20)
                .k2(new Func1<List<String>, Observable<DownloadDeleteTasksResult>>() {
                    @Override
                    public Observable<DownloadDeleteTasksResult> call(final List<String> strings) {
                        return Observable.q1(new Observable.OnSubscribe<DownloadDeleteTasksResult>() {
                            @Override
                            public void call(final Subscriber<? super DownloadDeleteTasksResult> subscriber) {
                                DownloadApi.deleteTasks(strings, shouldDeleteFile, new ApiRequest.ResponseCallback<DownloadDeleteTasksResult>() {
                                    @Override
                                    public void onFailure(RouterError error) {
                                        // A synthesized result marks every ID of this batch as
                                        // failed, and the inner Observable then completes
                                        // normally.
                                        DownloadDeleteTasksResult response = new DownloadDeleteTasksResult();
                                        response.mfailedList = new ArrayList<String>(strings);
                                        subscriber.onNext(response);
                                        subscriber.onCompleted();
                                    }

                                    @Override
                                    public void onSuccess(DownloadDeleteTasksResult response) {
                                        subscriber.onNext(response);
                                        subscriber.onCompleted();
                                    }
                                });
                            }
                        });
                    }
                })
                .n4(new Func2<DownloadDeleteTasksResult, DownloadDeleteTasksResult, DownloadDeleteTasksResult>() {

                    @Override
                    public DownloadDeleteTasksResult call(DownloadDeleteTasksResult downloadDeleteTasksResult, DownloadDeleteTasksResult downloadDeleteTasksResult2) {
                        // Folds two batch results into the first by appending the second's failed
                        // IDs. The first result object is mutated and returned, and its list is
                        // created when the router sent none.
                        if (downloadDeleteTasksResult.mfailedList == null) {
                            downloadDeleteTasksResult.mfailedList = new ArrayList<String>();
                        }

                        List<String> failedList = downloadDeleteTasksResult2.mfailedList;
                        if (failedList != null) {
                            downloadDeleteTasksResult.mfailedList.addAll(failedList);
                        }
                        return downloadDeleteTasksResult;
                    }
                })
                .map(new Func1<DownloadDeleteTasksResult, DownloadDeleteTasksResult>() {
                    @Override
                    public DownloadDeleteTasksResult call(DownloadDeleteTasksResult response) {
                        // Stamped after the router has answered, so any poll requested before this
                        // moment will not restore the deleted tasks.
                        lastUpdateTime = System.currentTimeMillis();
                        // Only tasks absent from the combined failed list leave the holder caches.
                        removeFromCache(tasks, response.mfailedList);
                        EventBus.f().q(new DownloadTypeHolder(DownloadTypeHolder.sequence));
                        return response;
                    }
                });
    }

    /**
     * Removes each task not named in failedList from both holder lists, matched through
     * remove(Object) and so by equals. A null failedList removes every task.
     */
    private void removeFromCache(List<DownloadFileInfo> tasks, List<String> failedList) {
        for (DownloadFileInfo task : tasks) {
            if (failedList != null && failedList.contains(task.id())) {
                continue;
            }
            RouterStatusHolder.getInstance().getCompleteList().remove(task);
            RouterStatusHolder.getInstance().getOngoingList().remove(task);
        }
    }

    /**
     * Fetches the task info and replaces the holder caches with it, unless a local change happened
     * after the request began. Failures emit null instead of an error, so callers get a null
     * result rather than a terminated stream.
     */
    protected Observable<DownloadFileInfoResult> fetchDownloadInfo() {
        return Observable.q1(new Observable.OnSubscribe<DownloadFileInfoResult>() {
            @Override
            public void call(final Subscriber<? super DownloadFileInfoResult> subscriber) {
                // Captured before the request goes out, then compared with lastUpdateTime when the
                // answer arrives.
                final long requestTime = System.currentTimeMillis();
                DownloadApi.getDownloadFileInfos(0, new ApiRequest.ResponseCallback<DownloadFileInfoResult>() {
                    @Override
                    public void onFailure(RouterError error) {
                        subscriber.onNext(null);
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onSuccess(DownloadFileInfoResult response) {
                        // A poll that was unsubscribed leaves the caches alone and emits nothing.
                        if (subscriber.isUnsubscribed()) {
                            return;
                        }

                        // Example: the request goes out at 1000 ms and pauseTasks stamps 1200 ms
                        // before the reply. 1200 is not below 1000, so the reply is kept out of
                        // the caches but still emitted. Each list is replaced only when the
                        // response carries it.
                        if (lastUpdateTime < requestTime) {
                            if (response.ongoingDownloadFileInfoList != null) {
                                RouterStatusHolder.getInstance().getOngoingList().clear();
                                RouterStatusHolder.getInstance().getOngoingList().addAll(response.ongoingDownloadFileInfoList);
                            }
                            if (response.completeDownloadFileInfoList != null) {
                                RouterStatusHolder.getInstance().getCompleteList().clear();
                                RouterStatusHolder.getInstance().getCompleteList().addAll(response.completeDownloadFileInfoList);
                            }
                        }

                        subscriber.onNext(response);
                        subscriber.onCompleted();
                    }
                });
            }
        });
    }

    /**
     * Starts or cancels every download on the router, then sets each holder ongoing task to 32
     * (resume) or 2 locally instead of refetching. Router failures arrive as a
     * RouterErrorThrowable through onError, so the map step and its EventBus call run only on
     * success.
     */
    public Observable<BaseResponse> toggleAllTasks(final boolean resume) {
        return Observable.q1(new Observable.OnSubscribe<BaseResponse>() {
            @Override
            public void call(final Subscriber<? super BaseResponse> subscriber) {
                if (resume) {
                    DownloadApi.startAllDownloads(new TypedCallback<BaseResponse>() {

                        @Override
                        public void onFailure(RouterError error) {
                            subscriber.onError(new RouterErrorThrowable(error));
                        }

                        @Override
                        public void onSuccess(BaseResponse response) {
                            // A subscriber that left before the reply gets nothing, and then the
                            // local statuses are not changed either.
                            if (!subscriber.isUnsubscribed()) {
                                subscriber.onNext(response);
                                subscriber.onCompleted();
                            }
                        }
                    });
                } else {
                    DownloadApi.cancelAllDownloads(new TypedCallback<BaseResponse>() {

                        @Override
                        public void onFailure(RouterError error) {
                            subscriber.onError(new RouterErrorThrowable(error));
                        }

                        @Override
                        public void onSuccess(BaseResponse response) {
                            if (!subscriber.isUnsubscribed()) {
                                subscriber.onNext(response);
                                subscriber.onCompleted();
                            }
                        }
                    });
                }
            }
        }).map(new Func1<BaseResponse, BaseResponse>() {
            @Override
            public BaseResponse call(BaseResponse baseResponse) {
                // Stamped so that a poll requested before this point cannot undo the statuses set
                // below.
                lastUpdateTime = System.currentTimeMillis();
                for (OngoingDownloadFileInfo info : RouterStatusHolder.getInstance().getOngoingList()) {
                    info.setDownloadStatus(resume ? 32 : 2);
                }
                EventBus.f().q(new DownloadTypeHolder(DownloadTypeHolder.sequence));

                return baseResponse;
            }
        });
    }

    /**
     * Restarts polling: any earlier subscription is cancelled first. Values from Observable.P2,
     * given 0 and pollIntervalSeconds in seconds on the Android main thread, are then turned into
     * fetches or null results depending on the condition.
     */
    public void startPolling(final RefreshCondition condition) {
        if (pollSubscription != null) {
            pollSubscription.unsubscribe();
            pollSubscription = null;
        }

        pollSubscription = Observable.P2(0, pollIntervalSeconds, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .n5(1)
                .k2(new Func1<Long, Observable<DownloadFileInfoResult>>() {

                    @Override
                    public Observable<DownloadFileInfoResult> call(Long number) {
                        // Evaluated again for each emitted value, so the caller can pause fetching
                        // without stopping the stream.
                        if (condition.shouldRefresh()) {
                            return fetchDownloadInfo();
                        } else {
                            return Observable.q1(new Observable.OnSubscribe<DownloadFileInfoResult>() {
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
                    public void call(DownloadFileInfoResult response) {
                        // Null comes from a skipped refresh or a failed fetch, and neither
                        // triggers the EventBus call. A successful fetch triggers it even when its
                        // data was not applied because of a newer local change.
                        if (response != null) {
                            EventBus.f().q(new DownloadTypeHolder(DownloadTypeHolder.sequence));
                        }
                    }
                }, new Action1<Throwable>() {

                    @Override
                    public void call(Throwable throwable) {
                        // Errors are only logged; nothing here restarts the subscription.
                        MyLog.error(throwable);
                    }
                });
    }

    public void stopPolling() {
        // Calling this while no poll runs does nothing.
        if (pollSubscription != null) {
            pollSubscription.unsubscribe();
            pollSubscription = null;
        }
    }

    public void addDownload(Context context, String downloadUrl) {
        // Uses the current router's routerPrivateId as the token.
        addDownloadUrl(context, RouterBridge.getInstance().getRouterInfo().routerPrivateId, downloadUrl);
    }

    public void addDownloadWithRepeat(final Context context, final String url, final int type, final int repeatDownload, final String entryId, final ResultCallback<Boolean> listener) {
        addDownloadTask(context, RouterBridge.getInstance().getRouterInfo().routerPrivateId, url, type, repeatDownload, entryId, listener);
    }


    public void addDownloadUrl(final Context context, final String deviceId, final String downloadUrl) {
        ArrayList<String> list = new ArrayList<>();
        list.add(downloadUrl);
        addDownloadUrls(context, deviceId, list);
    }

    public void addDownloadTask(final Context context, final String token, final String url, final int type, final int repeatDownload, final String entryId, final ResultCallback<Boolean> listener) {
        // The callback keeps every argument, so a duplicate-URL dialog can resend the same request
        // with repeatDownload 1.
        DownloadApi.addDownloadTaskForDevice(token, url, type, repeatDownload, entryId, new AddDownloadCallback(this,repeatDownload,entryId,listener,context,token,url,type));
    }


    public void addDownloadUrls(final Context context, final String token, List<String> urls) {
        for (String url : urls) {
            // Each URL goes out as its own request with type 1, repeatDownload 0 and an empty
            // entryId, so a duplicate URL opens the confirmation dialog. Each outcome shows its
            // own toast, and the Boolean from onSuccess is not looked at.
            addDownloadTask(context, token, url, 1, 0, "", new ResultCallback<Boolean>() {
                @Override
                public void onError(RouterError routerError) {
                    Toast.makeText(context, R.string.resourcesearch_add_task_fail, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(Boolean isAdd) {
                    Toast.makeText(context, R.string.resourcesearch_add_task_complete, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public void addDownloadWithDefaultContext(String deviceId, final String url, final int type, final int repeatDownload, final String entryId, final ResultCallback<Boolean> listener) {
        addDownloadTask(XMRouterApplication.appContext, deviceId, url, type, repeatDownload, entryId, listener);
    }

    /**
     * Deletes in batches of up to 20, like deleteTasksReactive, but collects failed IDs in
     * failedIds and edits the local completeList instead of the holder caches. The caller's tasks
     * list is modified: failed tasks are removed from it, so afterwards it holds only the deleted
     * ones.
     */
    @Deprecated
    public void deleteCompletedTasks(final List<CompleteDownloadFileInfo> tasks, final boolean deleteFile, final ResultCallback<List<String>> callback) {
        List<String> idList = new ArrayList<>(tasks.size());
        for (CompleteDownloadFileInfo task : tasks) {
            idList.add(task.id());
        }

        final List<String> failedIds = new ArrayList<>();
        Observable.from(idList)
                .buffer(20)
                .b1(new Func1<List<String>, Observable<DownloadDeleteTasksResult>>() {
                    @Override
                    public Observable<DownloadDeleteTasksResult> call(final List<String> strings) {
                        return Observable.q1(new Observable.OnSubscribe<DownloadDeleteTasksResult>() {
                            @Override
                            public void call(final Subscriber<? super DownloadDeleteTasksResult> subscriber) {
                                DownloadApi.deleteTasks(strings, deleteFile, new ApiRequest.ResponseCallback<DownloadDeleteTasksResult>() {
                                    @Override
                                    public void onFailure(RouterError error) {
                                        DownloadDeleteTasksResult response = new DownloadDeleteTasksResult();
                                        response.mfailedList = new ArrayList<String>(strings);
                                        subscriber.onNext(response);
                                        subscriber.onCompleted();
                                    }

                                    @Override
                                    public void onSuccess(DownloadDeleteTasksResult response) {
                                        subscriber.onNext(response);
                                        subscriber.onCompleted();
                                    }
                                });
                            }
                        });
                    }
                }).z5(new Subscriber<DownloadDeleteTasksResult>() {
                    // Walks backwards so removing index i never shifts an element not yet checked.
                    // Example: tasks [a, b, c] with failedIds [b] becomes [a, c], and a and c then
                    // leave completeList.
                    void removeDeletedTasks() {
                        Set<String> toRemove = new HashSet<String>(failedIds);
                        for (int i = tasks.size() - 1; i >= 0; i--) {
                            if (toRemove.contains(tasks.get(i).id())) {
                                tasks.remove(i);
                            }
                        }
                        completeList.removeAll(tasks);
                    }

                    @Override
                    public void onCompleted() {
                        removeDeletedTasks();
                        if (callback != null) {
                            callback.onSuccess(failedIds);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Batches that never reported are not in failedIds, so their tasks are
                        // removed here like successes before the generic error code goes to the
                        // callback.
                        removeDeletedTasks();
                        if (callback != null) {
                            callback.onError(RouterError.ERROR_DATACENTER_UNKNOWN_ERROR);
                        }
                    }

                    @Override
                    public void onNext(final DownloadDeleteTasksResult response) {
                        // Accumulates across batches. A batch with no failed list adds nothing.
                        List<String> batchFailed = response.mfailedList;
                        if (batchFailed != null) {
                            failedIds.addAll(batchFailed);
                        }
                    }
                });
    }

    /**
     * Sends all IDs in one request, without batching. If the request fails, nothing is removed and
     * the error goes to the callback. On success, each task not reported as failed leaves
     * whichever local list holds it.
     */
    @Deprecated
    public void deleteTasksAndFiles(final List<DownloadFileInfo> tasks, boolean deleteFile, final ResultCallback<List<String>> callback) {
        List<String> idList = new ArrayList<>(tasks.size());
        for (DownloadFileInfo task : tasks) {
            idList.add(task.id());
        }
        DownloadApi.deleteTasks(idList, deleteFile, new ApiRequest.ResponseCallback<DownloadDeleteTasksResult>() {
            @Override
            public void onSuccess(DownloadDeleteTasksResult response) {
                List<String> failedList = response.mfailedList;
                for (DownloadFileInfo task : tasks) {
                    if (failedList != null && failedList.indexOf(task.id()) != -1) {
                        continue;
                    }
                    if (ongoingList.contains(task)) {
                        ongoingList.remove(task);
                    }
                    if (completeList.contains(task)) {
                        completeList.remove(task);
                    }
                }
                if (callback != null) {
                    callback.onSuccess(failedList);
                }
            }

            @Override
            public void onFailure(RouterError error) {
                if (callback != null) {
                    callback.onError(error);
                }
            }
        });
    }

    /**
     * Same batching, failed-ID collection and mutation of the caller's tasks list as
     * deleteCompletedTasks, but the surviving tasks are removed from the local ongoingList.
     */
    @Deprecated
    public void deleteOngoingTasks(final List<DownloadFileInfo> tasks, final boolean deleteFile, final ResultCallback<List<String>> callback) {
        List<String> idList = new ArrayList<>(tasks.size());
        for (DownloadFileInfo task : tasks) {
            idList.add(task.id());
        }

        final List<String> failedIds = new ArrayList<>();
        Observable.from(idList)
                .buffer(20)
                .b1(new Func1<List<String>, Observable<DownloadDeleteTasksResult>>() {
                    @Override
                    public Observable<DownloadDeleteTasksResult> call(final List<String> strings) {
                        return Observable.q1(new Observable.OnSubscribe<DownloadDeleteTasksResult>() {
                            @Override
                            public void call(final Subscriber<? super DownloadDeleteTasksResult> subscriber) {
                                DownloadApi.deleteTasks(strings, deleteFile, new ApiRequest.ResponseCallback<DownloadDeleteTasksResult>() {
                                    @Override
                                    public void onFailure(RouterError error) {
                                        DownloadDeleteTasksResult response = new DownloadDeleteTasksResult();
                                        response.mfailedList = new ArrayList<String>(strings);
                                        subscriber.onNext(response);
                                        subscriber.onCompleted();
                                    }

                                    @Override
                                    public void onSuccess(DownloadDeleteTasksResult response) {
                                        subscriber.onNext(response);
                                        subscriber.onCompleted();
                                    }
                                });
                            }
                        });
                    }
                }).z5(new Subscriber<DownloadDeleteTasksResult>() {
                    void removeDeletedTasks() {
                        Set<String> toRemove = new HashSet<String>(failedIds);
                        for (int i = tasks.size() - 1; i >= 0; i--) {
                            if (toRemove.contains(tasks.get(i).id())) {
                                tasks.remove(i);
                            }
                        }
                        ongoingList.removeAll(tasks);
                    }

                    @Override
                    public void onCompleted() {
                        removeDeletedTasks();
                        if (callback != null) {
                            callback.onSuccess(failedIds);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        removeDeletedTasks();
                        if (callback != null) {
                            callback.onError(RouterError.ERROR_DATACENTER_UNKNOWN_ERROR);
                        }
                    }

                    @Override
                    public void onNext(final DownloadDeleteTasksResult response) {
                        List<String> batchFailed = response.mfailedList;
                        if (batchFailed != null) {
                            failedIds.addAll(batchFailed);
                        }
                    }
                });
    }

    /**
     * Requests with argument 0 and replaces only the local completeList; the response's ongoing
     * list is ignored here. Out-of-space errors also show a toast before the callback's onError.
     */
    @Deprecated
    public void refreshCompleteList(final ResultCallback<Void> callback) {
        DownloadApi.getDownloadFileInfos(0, new ApiRequest.ResponseCallback<DownloadFileInfoResult>() {
            @Override
            public void onFailure(RouterError error) {
                if (error == RouterError.ERROR_DATACENTER_DOWNLOAD_LACK_OF_SPACE) {
                    Toast.makeText(XMRouterApplication.appContext, R.string.download_error_nospace, Toast.LENGTH_SHORT).show();
                }

                if (callback != null) {
                    callback.onError(error);
                }
            }

            @Override
            public void onSuccess(DownloadFileInfoResult response) {
                completeLoaded = true;

                // Cleared before filling, so the list mirrors exactly the latest response.
                completeList.clear();
                for (CompleteDownloadFileInfo info : response.completeDownloadFileInfoList) {
                    completeList.add(info);
                }

                if (callback != null) {
                    callback.onSuccess(null);
                }
            }
        });
    }

    /**
     * Same flow as refreshCompleteList, but requests with argument 1 and replaces only the local
     * ongoingList.
     */
    public void refreshOngoingList(final ResultCallback<Void> callback) {
        DownloadApi.getDownloadFileInfos(1, new ApiRequest.ResponseCallback<DownloadFileInfoResult>() {
            @Override
            public void onFailure(RouterError error) {
                if (error == RouterError.ERROR_DATACENTER_DOWNLOAD_LACK_OF_SPACE) {
                    Toast.makeText(XMRouterApplication.appContext, R.string.download_error_nospace, Toast.LENGTH_SHORT).show();
                }

                if (callback != null) {
                    callback.onError(error);
                }
            }

            @Override
            public void onSuccess(DownloadFileInfoResult response) {
                ongoingLoaded = true;

                ongoingList.clear();

                for (OngoingDownloadFileInfo info : response.ongoingDownloadFileInfoList) {
                    ongoingList.add(info);
                }

                if (callback != null) {
                    callback.onSuccess(null);
                }
            }
        });
    }

    /**
     * Looks only in the local lists: ongoing first, then complete, and the first URL match wins.
     * Returns -1 when no task has this URL, which includes lists never loaded or just reset.
     */
    public int getDownloadStatus(String url) {
        for (OngoingDownloadFileInfo info : ongoingList) {
            if (info.url().equals(url)) {
                return info.downloadStatus();
            }
        }
        for (CompleteDownloadFileInfo info : completeList) {
            if (info.url().equals(url)) {
                return info.downloadStatus();
            }
        }
        return -1;
    }

    /**
     * True as soon as one local ongoing task has status 1. An empty list gives false.
     */
    public boolean hasDownloading() {
        boolean b = false;
        for (OngoingDownloadFileInfo info : ongoingList) {
            b = info.downloadStatus() == 1;
            if (b) {
                break;
            }
        }
        return b;
    }

    public boolean isCompleteLoaded() {
        return completeLoaded;
    }

    public boolean isOngoingLoaded() {
        return ongoingLoaded;
    }

    /**
     * Mirror of resumeTasks: stamps lastUpdateTime first, then on success sets status 2 on each
     * passed task the router did not report as failed. A request failure changes nothing and goes
     * to callback.onError.
     */
    public void pauseTasks(final List<OngoingDownloadFileInfo> tasks, final ResultCallback<List<String>> callback) {
        lastUpdateTime = System.currentTimeMillis();
        List<String> idList = new ArrayList<>(tasks.size());
        for (OngoingDownloadFileInfo task : tasks) {
            idList.add(task.id());
        }
        DownloadApi.pauseTasks(idList, new ApiRequest.ResponseCallback<DownloadPauseTasksResult>() {
            @Override
            public void onSuccess(DownloadPauseTasksResult response) {
                List<String> failedList = response.failedList;
                for (OngoingDownloadFileInfo task : tasks) {
                    if (failedList != null && failedList.indexOf(task.id()) != -1) {
                        continue;
                    }
                    task.setDownloadStatus(2);
                }
                if (callback != null) {
                    callback.onSuccess(failedList);
                }
            }

            @Override
            public void onFailure(RouterError error) {
                if (callback != null) {
                    callback.onError(error);
                }
            }
        });
    }



    /**
     * Clears only the local lists and loaded flags. The RouterStatusHolder caches and any running
     * poll are left as they are.
     */
    public void reset() {
        ongoingLoaded = false;
        completeLoaded = false;

        ongoingList.clear();
        completeList.clear();
    }
}
