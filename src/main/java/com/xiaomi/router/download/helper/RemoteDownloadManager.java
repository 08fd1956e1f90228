/*
 * Keeps the app's local copy of the router's download tasks in two lists, ongoing and complete. It
 * wraps each DownloadApi call so that the result first updates those lists, or the items in them,
 * and then reaches the caller's IRemoteDownloadListener. The load methods fill the lists and set
 * the loaded flags. Add, pause, resume and delete then edit the same list objects in place, so a
 * caller that kept a list from a getter sees each change. The one shared instance comes from
 * getInstance, reset returns it to its empty state, and two comparators define an order for each
 * kind of task.
 */
package com.xiaomi.router.download.helper;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.download.CompleteDownloadFileInfo;
import com.xiaomi.router.common.api.model.download.DownloadAddManualDownloadResult;
import com.xiaomi.router.common.api.model.download.DownloadDeleteTasksResult;
import com.xiaomi.router.common.api.model.download.DownloadFileInfo;
import com.xiaomi.router.common.api.model.download.DownloadFileInfoResult;
import com.xiaomi.router.common.api.model.download.DownloadPauseTasksResult;
import com.xiaomi.router.common.api.model.download.DownloadResumeTasksResult;
import com.xiaomi.router.common.api.model.download.OngoingDownloadFileInfo;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.DownloadApi;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class RemoteDownloadManager {
    /**
     * Created on the first getInstance call and reused after that; reset clears its state instead
     * of replacing the instance.
     */
    private static RemoteDownloadManager instance = null;
    public static RemoteDownloadManager getInstance() {
        if (instance == null) {
            instance = new RemoteDownloadManager();
        }
        return instance;
    }

    /**
     * Each flag becomes true after the first successful load of its kind and is cleared only by
     * reset. A failed load leaves both the flag and the list as they were.
     */
    boolean ongoingLoaded = false;
    boolean completeLoaded = false;
    /**
     * Both lists are changed in place by the callbacks below and are never reassigned, so
     * references handed out earlier stay current.
     */
    List<OngoingDownloadFileInfo> ongoingList = new LinkedList<OngoingDownloadFileInfo>();
    List<CompleteDownloadFileInfo> completeList = new LinkedList<CompleteDownloadFileInfo>();

    public boolean isOngoingLoaded() {
        return ongoingLoaded;
    }

    public boolean isCompleteLoaded() {
        return completeLoaded;
    }

    /**
     * Empties the lists instead of replacing them, so holders of the old references also see them
     * empty.
     */
    public void reset() {
        ongoingLoaded = false;
        completeLoaded = false;
        ongoingList.clear();
        completeList.clear();
    }

    /**
     * Returns the live field, not a copy, so sorting or editing the result changes the manager's
     * own state.
     */
    public List<OngoingDownloadFileInfo> getOngoingList() {
        return ongoingList;
    }

    public List<CompleteDownloadFileInfo> getCompleteList() {
        return completeList;
    }

    public void loadOngoingTasks(final IRemoteDownloadListener<Void> listener) {
        // Requests with 1 and reads result.ongoingDownloadFileInfoList; loadCompleteTasks requests
        // with 0 and reads the complete list instead.
        DownloadApi.getDownloadFileInfo(1, new ApiRequest.Listener<DownloadFileInfoResult>() {
            @Override
            public void onSuccess(DownloadFileInfoResult result) {
                ongoingLoaded = true;
                // Clearing before the copy makes a reload replace the earlier contents instead of
                // appending a second copy of each task.
                ongoingList.clear();
                for (OngoingDownloadFileInfo item: result.ongoingDownloadFileInfoList) {
                    ongoingList.add(item);
                }
                if (listener != null) {
                    listener.onSuccess(null);
                }
            }

            @Override
            public void onFailure(RouterError routerError) {
                // Only the lack-of-space error also shows a toast. Every error, that one included,
                // is still passed on to the listener.
                if (routerError == RouterError.ERROR_DATACENTER_DOWNLOAD_LACK_OF_SPACE) {
                    Toast.makeText(XMRouterApplication.appContext, R.string.download_error_message_download_lack_of_space, Toast.LENGTH_SHORT).show();
                }

                if (listener != null) {
                    listener.onError(routerError);
                }
            }
        });
    }

    public void loadCompleteTasks(final IRemoteDownloadListener<Void> listener) {
        DownloadApi.getDownloadFileInfo(0, new ApiRequest.Listener<DownloadFileInfoResult>() {
            @Override
            public void onSuccess(DownloadFileInfoResult result) {
                // Same replace-on-reload steps as loadOngoingTasks, applied to completeList.
                completeLoaded = true;
                completeList.clear();
                for (CompleteDownloadFileInfo item: result.completeDownloadFileInfoList) {
                    completeList.add(item);
                }
                if (listener != null) {
                    listener.onSuccess(null);
                }
            }

            @Override
            public void onFailure(RouterError routerError) {
                if (routerError == RouterError.ERROR_DATACENTER_DOWNLOAD_LACK_OF_SPACE) {
                    Toast.makeText(XMRouterApplication.appContext, R.string.download_error_message_download_lack_of_space, Toast.LENGTH_SHORT).show();
                }
                if (listener != null) {
                    listener.onError(routerError);
                }
            }
        });
    }

    /**
     * Mode 0 is a plain add; replaceId is used locally only when mode is 1, which is also what the
     * duplicate retry below sends. On success the listener gets true when the returned task was
     * appended to ongoingList and false when an equal item was already there.
     */
    public void addDownloadTask(final Context context,
                                final String url,
                                final int type,
                                final int mode,
                                final String replaceId,
                                final IRemoteDownloadListener<Boolean> listener) {
        DownloadApi.addManualDownload(url, type, mode, replaceId, new ApiRequest.Listener<DownloadAddManualDownloadResult>() {
            @Override
            public void onSuccess(DownloadAddManualDownloadResult result) {
                OngoingDownloadFileInfo add = result.mAddOngoingDownloadInfo;
                // mode 1 replaces the task with replaceId, so drop it from the local lists
                if (mode == 1) {
                    // The replaced task may be ongoing or complete, so completeList is searched
                    // only when ongoingList had no match. Each loop breaks right after its remove,
                    // so it stops iterating the list it has just changed.
                    boolean found = false;
                    for (OngoingDownloadFileInfo item: ongoingList) {
                        if (item.id().equals(replaceId)) {
                            ongoingList.remove(item);
                            found = true;
                            break;
                        }
                    }
                    if (!found) {
                        for (CompleteDownloadFileInfo item: completeList) {
                            if (item.id().equals(replaceId)) {
                                completeList.remove(item);
                                break;
                            }
                        }
                    }
                }
                // contains relies on OngoingDownloadFileInfo's equals, so a task the router
                // returns again is not listed twice.
                boolean containsTag = ongoingList.contains(add);
                if (!containsTag) {
                    ongoingList.add(add);
                }
                if (listener != null) {
                    listener.onSuccess(!containsTag);
                }
            }


            @Override
            public void onFailure(final RouterError routerError) {
                if (routerError == RouterError.ERROR_DATACENTER_DOWNLOAD_LACK_OF_SPACE) {
                    Toast.makeText(XMRouterApplication.appContext, R.string.download_error_message_download_lack_of_space, Toast.LENGTH_SHORT).show();
                }

                // A duplicate-URL error on a plain add (mode 0) asks the user what to do instead
                // of failing at once. A retry already runs with mode 1, so its own duplicate error
                // skips this branch and the dialog cannot repeat.
                if ((routerError == RouterError.ERROR_DATACENTER_DOWNLOAD_DUPLICATE_URL
                    || routerError == RouterError.ERROR_DATACENTER_DOWNLOAD_DUPLICATE_URL_FILE_EXISTS)
                    && mode == 0) {
                    new MLAlertDialog.Builder(context).setTitle(R.string.link_repeat_download_title)
                            .setMessage(R.string.link_repeat_download_message)
                            .setPositiveButton(R.string.common_continue, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The existing task's id is taken from the error's extended
                                    // data when that holds a DownloadAddManualDownloadResult;
                                    // otherwise the initial existId is sent unchanged.
                                    Object extendedData = routerError.getExtendedData();
                                    String existId = "";
                                    if (extendedData != null && extendedData instanceof DownloadAddManualDownloadResult) {
                                        DownloadAddManualDownloadResult parsedResult = (DownloadAddManualDownloadResult) extendedData;
                                        OngoingDownloadFileInfo parsedItem = parsedResult.mAddOngoingDownloadInfo;
                                        existId = parsedItem.id();
                                    }
                                    // Retries the same url and type with mode 1 and the existing
                                    // id. Success passes the retry's Boolean through, while a
                                    // failure reports the first routerError to the listener, not
                                    // the retry's error.
                                    addDownloadTask(context, url, type, 1, existId, new IRemoteDownloadListener<Boolean>() {
                                        @Override
                                        public void onSuccess(Boolean aBoolean) {
                                            if (listener != null) {
                                                listener.onSuccess(aBoolean);
                                            }
                                        }

                                        @Override
                                        public void onError(RouterError error) {
                                            if (listener != null) {
                                                listener.onError(routerError);
                                            }
                                        }
                                    });
                                }
                            }).setNegativeButton(R.string.common_quit, new DialogInterface.OnClickListener() {
                                // Quitting ends the add and reports the original duplicate error.
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    if (listener != null) {
                                        listener.onError(routerError);
                                    }
                                }
                            }).create().show();
                    // Returning here keeps the listener from hearing the error now; it hears only
                    // after a dialog button is pressed.
                    return;
                }

                if (listener != null) {
                    listener.onError(routerError);
                }
            }
        });
    }


    public void pauseTasks(final List<OngoingDownloadFileInfo> list,
                           final IRemoteDownloadListener<List<String>> listener) {
        // All ids go out in one request, with no batching.
        List<String> ids = new ArrayList<>(list.size());
        for (OngoingDownloadFileInfo item : list) {
            ids.add(item.id());
        }

        DownloadApi.pauseTasks(ids, new ApiRequest.Listener<DownloadPauseTasksResult>() {
            @Override
            public void onSuccess(DownloadPauseTasksResult result) {
                // A null failedList counts as no failures. The listener still receives failedList
                // exactly as returned, null included.
                List<String> failedList = result.failedList;
                for (OngoingDownloadFileInfo item : list) {
                    if (failedList != null && failedList.indexOf(item.id()) != -1) {
                        continue;
                    }
                    // Status 2 is set on every item whose id is not in failedList. These are the
                    // caller's objects, so when they came from ongoingList the cached entries
                    // change too.
                    item.setDownloadStatus(2);
                }

                if (listener != null) {
                    listener.onSuccess(failedList);
                }
            }

            @Override
            public void onFailure(RouterError routerError) {
                if (listener != null) {
                    listener.onError(routerError);
                }
            }
        });
    }

    public void resumeTasks(final List<OngoingDownloadFileInfo> list,
                         final IRemoteDownloadListener<List<String>> listener) {
        List<String> ids = new ArrayList<>(list.size());
        for (OngoingDownloadFileInfo item : list) {
            ids.add(item.id());
        }

        DownloadApi.resumeTasks(ids, new ApiRequest.Listener<DownloadResumeTasksResult>() {
            @Override
            public void onSuccess(DownloadResumeTasksResult result) {
                // Same rules as pauseTasks: a null failedList means no failures, and the list goes
                // to the listener unchanged.
                List<String> failedList = result.failedList;
                for (OngoingDownloadFileInfo item : list) {
                    if (failedList != null && failedList.indexOf(item.id()) != -1) {
                        continue;
                    }
                    // Each item that did not fail gets status 32, which ongoingComparator sorts to
                    // the front.
                    item.setDownloadStatus(32);
                }

                if (listener != null) {
                    listener.onSuccess(failedList);
                }
            }

            @Override
            public void onFailure(RouterError routerError) {
                if (listener != null) {
                    listener.onError(routerError);
                }
            }
        });
    }

    // Deletes in batches of 20 ids; a batch whose request fails counts all of its ids as failed.
    public void deleteTasksBatched(final List<DownloadFileInfo> list,
                                   final boolean deleteFiles,
                                   final IRemoteDownloadListener<List<String>> listener) {
        List<String> ids = new ArrayList<>(list.size());
        for (DownloadFileInfo item : list) {
            ids.add(item.id());
        }

        // Collects failed ids from every batch: onNext fills it, and it is read once the stream
        // ends.
        final List<String> resultList = new ArrayList<>();

        // Ids are grouped into lists of at most 20, and the function below turns each group into
        // its own deleteTasks request. Example: 45 ids give batches of 20, 20 and 5, so three
        // requests.
        Observable.from(ids).buffer(20).a(new Func1<List<String>, Observable<DownloadDeleteTasksResult>>() {
            @Override
            public Observable<DownloadDeleteTasksResult> call(final List<String> strings) {
                // Wraps the callback-based deleteTasks call so that each batch emits exactly one
                // result and then completes.
                return Observable.a(new Observable.OnSubscribe<DownloadDeleteTasksResult>() {
                    @Override
                    public void call(final Subscriber<? super DownloadDeleteTasksResult> subscriber) {
                        DownloadApi.deleteTasks(strings, deleteFiles, new ApiRequest.Listener<DownloadDeleteTasksResult>() {
                            @Override
                            public void onSuccess(DownloadDeleteTasksResult result) {
                                subscriber.onNext(result);
                                subscriber.onCompleted();
                            }

                            @Override
                            public void onFailure(RouterError routerError) {
                                // A failed request becomes a result that lists every id of its
                                // batch as failed. The failure then reaches onNext like any other
                                // result instead of going to onError.
                                DownloadDeleteTasksResult temp = new DownloadDeleteTasksResult();
                                temp.mfailedList = new ArrayList<String>(strings);
                                subscriber.onNext(temp);
                                subscriber.onCompleted();
                            }
                        });
                    }
                });
            }
        }).b(new Subscriber<DownloadDeleteTasksResult>() {
                @Override
                public void onCompleted() {
                    // Both the normal end and an error prune the lists before the listener is
                    // told, so the cache is updated either way.
                    removeDeletedTasks();
                    if (listener != null) {
                        listener.onSuccess(resultList);
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    removeDeletedTasks();
                    if (listener != null) {
                        // On error, the listener receives only the unknown-error code; the failed
                        // ids gathered so far are still used for pruning but not reported.
                        listener.onError(RouterError.ERROR_DATACENTER_UNKNOWN_ERROR);
                    }
                }

                @Override
                public void onNext(DownloadDeleteTasksResult downloadDeleteTasksResult) {
                    if (downloadDeleteTasksResult.mfailedList != null) {
                        resultList.addAll(downloadDeleteTasksResult.mfailedList);
                    }
                }

                void removeDeletedTasks() {
                    // Walks the caller's list backwards so that removing by index does not shift
                    // entries not yet checked. Afterwards the list holds only the deleted items,
                    // and these are removed from ongoingList alone. Example: list [a, b, c] with
                    // failed ids [b] leaves list [a, c], and a and c leave ongoingList.
                    Set<String> failedSet = new HashSet<String>(resultList);
                    for (int i = list.size() - 1; i >= 0; i--) {
                        if (failedSet.contains(list.get(i).id())) {
                            list.remove(i);
                        }
                    }
                    ongoingList.removeAll(list);
                }
        });
    }

    /**
     * Same batching, failure and pruning steps as deleteTasksBatched. The difference is that the
     * pruned caller list is removed from completeList instead of ongoingList, and the caller's
     * list is likewise left holding only the deleted items.
     */
    public void deleteCompleteTasksBatched(final List<CompleteDownloadFileInfo> list,
                                           final boolean deleteFiles,
                                           final IRemoteDownloadListener<List<String>> listener) {
        List<String> ids = new ArrayList<>(list.size());
        for (CompleteDownloadFileInfo item : list) {
            ids.add(item.id());
        }
        final List<String> resultList = new ArrayList<>();

        Observable.from(ids).buffer(20).a(new Func1<List<String>, Observable<DownloadDeleteTasksResult>>() {
            @Override
            public Observable<DownloadDeleteTasksResult> call(final List<String> strings) {
                return Observable.a(new Observable.OnSubscribe<DownloadDeleteTasksResult>() {
                    @Override
                    public void call(final Subscriber<? super DownloadDeleteTasksResult> subscriber) {
                        DownloadApi.deleteTasks(strings, deleteFiles, new ApiRequest.Listener<DownloadDeleteTasksResult>() {
                            @Override
                            public void onSuccess(DownloadDeleteTasksResult result) {
                                subscriber.onNext(result);
                                subscriber.onCompleted();
                            }

                            @Override
                            public void onFailure(RouterError routerError) {
                                DownloadDeleteTasksResult temp = new DownloadDeleteTasksResult();
                                temp.mfailedList = new ArrayList<String>(strings);
                                subscriber.onNext(temp);
                                subscriber.onCompleted();
                            }
                        });
                    }
                });
            }
        }).b(new Subscriber<DownloadDeleteTasksResult>() {
            @Override
            public void onCompleted() {
                removeDeletedTasks();
                if (listener != null) {
                    listener.onSuccess(resultList);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                removeDeletedTasks();
                if (listener != null) {
                    listener.onError(RouterError.ERROR_DATACENTER_UNKNOWN_ERROR);
                }
            }

            @Override
            public void onNext(DownloadDeleteTasksResult downloadDeleteTasksResult) {
                if (downloadDeleteTasksResult.mfailedList != null) {
                    resultList.addAll(downloadDeleteTasksResult.mfailedList);
                }
            }

            void removeDeletedTasks() {
                // Backward walk by index, as in deleteTasksBatched, so that each removal leaves
                // the unchecked entries in place.
                Set<String> failedSet = new HashSet<String>(resultList);
                for (int i = list.size() - 1; i >= 0; i--) {
                    if (failedSet.contains(list.get(i).id())) {
                        list.remove(i);
                    }
                }
                completeList.removeAll(list);
            }
        });
    }

    /**
     * Sends every id in one request. Each item not in failedList is taken out of whichever of the
     * two lists holds it, so a selection mixing ongoing and complete tasks is handled.
     */
    public void deleteTasks(final List<DownloadFileInfo> list,
                            final boolean deleteFiles,
                            final IRemoteDownloadListener<List<String>> listener) {
        List<String> ids = new ArrayList<>(list.size());
        for (DownloadFileInfo item : list) {
            ids.add(item.id());
        }

        DownloadApi.deleteTasks(ids, deleteFiles, new ApiRequest.Listener<DownloadDeleteTasksResult>() {
            @Override
            public void onSuccess(DownloadDeleteTasksResult result) {
                // A null failedList counts as no failures, so every given item is removed from the
                // lists.
                List<String> failedList = result.mfailedList;
                for (DownloadFileInfo item : list) {
                    if (failedList != null && failedList.indexOf(item.id()) != -1) {
                        continue;
                    }
                    // contains and remove match by the item's equals, and an item held by neither
                    // list is simply skipped.
                    if (ongoingList.contains(item)) {
                        ongoingList.remove(item);
                    }
                    if (completeList.contains(item)) {
                        completeList.remove(item);
                    }
                }

                if (listener != null) {
                    listener.onSuccess(failedList);
                }
            }

            @Override
            public void onFailure(RouterError routerError) {
                if (listener != null) {
                    listener.onError(routerError);
                }
            }
        });
    }

    // Tasks with status 32 come first, the rest by ascending status.
    private Comparator<OngoingDownloadFileInfo> ongoingComparator = new Comparator<OngoingDownloadFileInfo>() {
        @Override
        public int compare(OngoingDownloadFileInfo o1, OngoingDownloadFileInfo o2) {
            int ret = 0;
            // Example: statuses [4, 32, 1] sort to [32, 1, 4]: 32 goes first, then the others in
            // ascending order.
            if (o1.downloadStatus() == 32 && o2.downloadStatus() != 32) {
                ret = -1;
            } else if (o2.downloadStatus() == 32 && o1.downloadStatus() != 32) {
                ret = 1;
            } else {
                // Only the sign of diff is used, and a zero diff takes the else branch and gives
                // -1.
                int diff = o1.downloadStatus() - o2.downloadStatus();
                if (diff > 0) {
                    ret = 1;
                } else {
                    ret = -1;
                }
            }
            return ret;
        }
    };

    /**
     * A larger finishedTime gives -1, so the newest finished task comes first. Example: times 200
     * and 100 order 200 before 100.
     */
    private Comparator<CompleteDownloadFileInfo> completeComparator = new Comparator<CompleteDownloadFileInfo>() {
        @Override
        public int compare(CompleteDownloadFileInfo o1, CompleteDownloadFileInfo o2) {
            int ret = 0;
            long diff = o1.finishedTime() - o2.finishedTime();
            if (diff > 0) {
                ret = -1;
            } else if (diff < 0) {
                ret = 1;
            }
            if (ret == 0) {
                // Equal finish times fall back to the names, compared with a Collator for the
                // Chinese locale instead of by raw character codes.
                ret = Collator.getInstance(Locale.CHINESE).compare(o1.name(), o2.name());
            }
            return ret;
        }
    };
}
