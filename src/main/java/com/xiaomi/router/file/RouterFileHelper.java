/*
 * Android helper for a router's file features: capability checks, turning router and phone storage
 * paths into display names, paged batch deletes, and disk unmount with polling. cacheVolumeLabels
 * fills the shared volumeLabels map that toDisplayPath later reads, so labels must be cached
 * before paths are converted or paths come back unchanged. batchDelete normalizes its lists and
 * hands off to batchDeletePage, which sends up to 20 items per request and starts the next page
 * only from the previous page's callback. unmount chains requestUnmount into unmountWithRetry with
 * RxJava, and errors travel as Throwables whose message is a numeric error code.
 */
package com.xiaomi.router.file;

import android.os.Environment;
import android.text.TextUtils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.api.model.FileResponseData;
import com.xiaomi.router.common.api.request.BaseRequestListener;
import com.xiaomi.router.common.api.request.TypedCallback;
import com.xiaomi.router.common.api.util.api.FileApi;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.file.helper.LocalStorageHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func1;

/**
 * Static-only helper; the one piece of state is the volume label cache below.
 */
public class RouterFileHelper {
    /**
     * Maps a router volume path to its display name; cleared and refilled by each
     * cacheVolumeLabels call and read by toDisplayPath.
     */
    private static HashMap<String, String> volumeLabels = new HashMap<String, String>(3);

    /**
     * Returns false when no router info is known yet, and true only when the info lists the
     * capability.
     */
    public static boolean isCategoryViewUltimate() {
        CoreResponseData.RouterInfo routerInfo = RouterBridge.getInstance().getRouterInfo();
        return routerInfo != null && routerInfo.hasCapability("category_view_ultimate");
    }

    public static boolean isRemoteUploadAvailable() {
        CoreResponseData.RouterInfo routerInfo = RouterBridge.getInstance().getRouterInfo();
        // A local connection returns true without checking the capability; the router info is
        // consulted only for remote connections.
        return RouterBridge.getInstance().isLocalConnection() || routerInfo.hasCapability("remote_upload");
    }

    /**
     * 路由器私有ID，没有路由器信息时返回空字串
     */
    public static String getRouterPrivateId() {
        CoreResponseData.RouterInfo routerInfo = RouterBridge.getInstance().getRouterInfo();
        return null != routerInfo ? routerInfo.routerPrivateId : "";
    }

    public static void cacheVolumeLabels(List<FileResponseData.RouterVolumeInfo> volumes) {
        // Cleared before the empty check, so passing null or an empty list removes any labels from
        // an earlier call.
        volumeLabels.clear();
        if (volumes == null || volumes.isEmpty()) {
            return;
        }
        for (FileResponseData.RouterVolumeInfo volumeInfo : volumes) {
            String path = volumeInfo.path;
            String name;
            // The default data volume is shown under the localized default disk name instead of
            // its own label.
            if ("/userdisk/data".equals(path)) {
                name = XMRouterApplication.instance.getString(R.string.router_file_default_disk_name);
            } else {
                name = volumeInfo.label;
            }
            // Volumes with an empty path or an empty resolved name are skipped, so paths on them
            // are shown unchanged.
            if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(name)) {
                volumeLabels.put(path, name);
            }
        }
    }

    public static String toDisplayPath(String localPath) {
        if (TextUtils.isEmpty(localPath)) {
            return localPath;
        }
        // Adds a leading slash so relative paths can match the cached keys, e.g. "userdisk/data/a"
        // becomes "/userdisk/data/a" before prefix matching.
        if (!localPath.startsWith("/")) {
            localPath = "/" + localPath;
        }
        for (Map.Entry<String, String> entry : volumeLabels.entrySet()) {
            String path = entry.getKey();
            String name = entry.getValue();
            // The first entry whose path is a prefix wins, and HashMap iteration order is
            // unspecified, so overlapping volume paths do not resolve in a fixed order.
            if (localPath.startsWith(path)) {
                localPath = localPath.replace(path, name);
                return localPath;
            }
        }
        return localPath;
    }

    public static String toLocalDisplayPath(String localPath) {
        List<LocalStorageHelper.LocalVolumeInfo> volumes = LocalStorageHelper.getInstance().getVolumeList(false);
        // With no known volumes, the primary external storage directory is treated as the single
        // internal volume, so its paths still get the default disk name.
        if (volumes == null || volumes.isEmpty()) {
            LocalStorageHelper.LocalVolumeInfo info = new LocalStorageHelper.LocalVolumeInfo();
            info.path = Environment.getExternalStorageDirectory().getAbsolutePath();
            info.isInternal = true;
            volumes = new ArrayList<LocalStorageHelper.LocalVolumeInfo>(1);
            volumes.add(info);
        }
        for (LocalStorageHelper.LocalVolumeInfo info : volumes) {
            String path = info.path;
            // Only the first matching volume is replaced; internal volumes get the default disk
            // string and all others the external disk string.
            if (localPath.startsWith(path)) {
                localPath = localPath.replace(path, info.isInternal ? XMRouterApplication.instance.getString(R.string.router_watch_volumes_default_disk):XMRouterApplication.instance.getString(R.string.router_watch_volumes_external_disk));
                break;
            }
        }
        return localPath;
    }

    public static String getTopLevelPath(String localPath) {
        if (!TextUtils.isEmpty(localPath)){
            // Searching from index 1 skips the leading slash, so secondSlash ends the first path
            // segment.
            int secondSlash = localPath.indexOf("/", 1);
            if (secondSlash > 0) {
                int thirdSlash = localPath.indexOf("/", secondSlash + 1);
                if (thirdSlash > 0) {
                    // Keeps the first two segments with a trailing slash, e.g.
                    // "/userdisk/data/movies/a.mp4" has slashes at 9 and 14 and yields
                    // "/userdisk/data/". Paths with fewer than three slashes are returned as
                    // given.
                    localPath = localPath.substring(0, thirdSlash + 1);
                }
            }
        }
        return localPath;
    }
    
    public static String stripVolumePrefix(String localPath) {
        if (!TextUtils.isEmpty(localPath)){
            int secondSlash = localPath.indexOf("/", 1);
            if (secondSlash > 0) {
                int thirdSlash = localPath.indexOf("/", secondSlash + 1);
                if (thirdSlash > 0) {
                    int tailIndex = localPath.length();
                    // One trailing slash is dropped unless nothing follows the prefix, e.g.
                    // "/userdisk/data/movies/" (length 22, thirdSlash 14) gives "movies", while
                    // "/userdisk/data/" gives "".
                    if (localPath.endsWith("/") && tailIndex > thirdSlash + 1) {
                        tailIndex -= 1;
                    }
                    localPath = localPath.substring(thirdSlash + 1, tailIndex);
                }
            }
        }
        return localPath;
    }

    /**
     * Replaces null lists with empty ones so paging never sees null; the listener may be null.
     */
    public static void batchDelete(List<String> fileIds, List<Integer> dirFlags, List<String> routerPaths, String nameSpace, RouterFileHelper.FileBatchDeleteRequestListener listener) {
        if (fileIds == null) {
            fileIds = new ArrayList<String>();
        }
        // Directory flags are used only when there is exactly one per file id; otherwise an empty
        // list is sent for every page.
        dirFlags = (dirFlags == null || dirFlags.size() != fileIds.size()) ? new ArrayList<Integer>() : dirFlags;
        routerPaths = (routerPaths == null ? new ArrayList<String>() : routerPaths);
        batchDeletePage(fileIds, dirFlags, routerPaths, nameSpace, listener, 0);
    }

    static void batchDeletePage(final List<String> fileIds, final List<Integer> dirFlags, final List<String> routerPaths, final String nameSpace, final RouterFileHelper.FileBatchDeleteRequestListener listener, final int pageIndex) {
        int pageStart = pageIndex * 20;
        // The longer of the id and path lists drives paging, so a delete may be by ids only or by
        // router paths only.
        int wholeItemCount = Math.max(fileIds.size(), routerPaths.size());
        // Ceiling division by the page size of 20, e.g. 45 items give 45 / 20 = 2 plus min(1, 5) =
        // 1, so 3 pages.
        int pageTotal = wholeItemCount / 20 + Math.min(1, wholeItemCount % 20);
        // Items on this page, e.g. page index 2 of 45 items starts at 40 and holds min(20, 5) = 5.
        int pageItemCount = Math.min(20, wholeItemCount - pageStart);
        // Each list is sliced separately; a list shorter than this page's start gives an empty
        // slice instead of a subList range error.
        List<String> idsInPage = (pageStart >= fileIds.size()) ? new ArrayList<String>() : fileIds.subList(pageStart, Math.min(fileIds.size(), pageStart + 20));
        List<Integer> flagsInPage = (pageStart >= dirFlags.size()) ? new ArrayList<Integer>() : dirFlags.subList(pageStart, Math.min(dirFlags.size(), pageStart + 20));
        List<String> pathsInPage = (pageStart >= routerPaths.size()) ? new ArrayList<String>() : routerPaths.subList(pageStart, Math.min(routerPaths.size(), pageStart + 20));

        FileApi.requestFileBatch(idsInPage, flagsInPage, pathsInPage, nameSpace, new TypedCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse result) {
                notifyAndContinue(result);
            }

            @Override
            public void onFailure(RouterError error) {
                // A missing file or directory or a missing external device counts as a finished
                // page, and paging continues with an empty response.
                if (error == RouterError.ERROR_DATACENTER_NO_SUCH_FILE_OR_DIRECTORY || error == RouterError.ERROR_DATACENTER_NOT_EXIST_EXT_DEVICE) {
                    notifyAndContinue(new BaseResponse());
                } else {
                    // Any other error stops paging; later pages are never requested.
                    if (listener != null) {
                        listener.onFailure(error);
                    }
                }
            }

            // Progress is reported after every page, counting from 1, before deciding whether to
            // finish or request more.
            private void notifyAndContinue(BaseResponse result) {
                if (listener != null) {
                    listener.onProgress(pageIndex + 1, pageTotal);
                }
                // On the last page, e.g. 40 + 5 >= 45, onSuccess receives only that page's
                // response.
                if (pageStart + pageItemCount >= wholeItemCount) {
                    if (listener != null) {
                        listener.onSuccess(result);
                    }
                } else {
                    // The next page is requested from inside this callback, so pages run one after
                    // another and never overlap.
                    batchDeletePage(fileIds, dirFlags, routerPaths, nameSpace, listener, pageIndex + 1);
                }
            }
        });
    }

    /**
     * Listener for paged deletes; onProgress does nothing unless overridden.
     */
    public static abstract class FileBatchDeleteRequestListener<T extends BaseResponse> extends BaseRequestListener<T> {
        public void onProgress(int finished, int total){}
    }

    /**
     * 卸载磁盘，会反复重试至磁盘卸载成功
     * @param volumeLabel 磁盘id
     */
    public static Subscription unmount(String volumeLabel, final BaseRequestListener<FileResponseData.UnmountResponse> unmountResponseBaseRequestListener) {
        // The first unmount request's response decides the path: an empty id is delivered as the
        // result, a non-zero errorCode fails, and otherwise the returned id is polled by
        // unmountWithRetry.
        return requestUnmount(volumeLabel)
                .flatMap(new Func1<FileResponseData.UnmountResponse, Observable<FileResponseData.UnmountResponse>>() {
                    @Override
                    public Observable<FileResponseData.UnmountResponse> call(FileResponseData.UnmountResponse response) {
                        if (TextUtils.isEmpty(response.id)) {
                            return Observable.just(response);
                        }
                        if (response.errorCode != 0) {
                            // The error code becomes the Throwable message so onError can turn it
                            // back into a RouterError.
                            return Observable.error(new Throwable(String.valueOf(response.errorCode)));
                        } else {
                            return unmountWithRetry(response.id);
                        }
                    }
                })
                .subscribe(new Subscriber<FileResponseData.UnmountResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (unmountResponseBaseRequestListener != null) {
                            // Every Throwable raised in this chain carries a numeric code string
                            // as its message, which is parsed back into a RouterError here.
                            unmountResponseBaseRequestListener.onFailure(RouterError.fromCode(Integer.parseInt(e.getMessage())));
                        }
                    }

                    @Override
                    public void onNext(FileResponseData.UnmountResponse fileResponse) {
                        if (unmountResponseBaseRequestListener != null) {
                            unmountResponseBaseRequestListener.onSuccess(fileResponse);
                        }
                    }
                });
    }

    /**
     * Wraps one unmount call as an Observable that emits a single response or an error whose
     * message is the error code, and emits nothing once unsubscribed.
     */
    private static Observable<FileResponseData.UnmountResponse> requestUnmount(final String volumeLabel) {
        return Observable.create(new Observable.OnSubscribe<FileResponseData.UnmountResponse>() {
            @Override
            public void call(final Subscriber<? super FileResponseData.UnmountResponse> subscriber) {
                FileApi.unmountPath(volumeLabel, new TypedCallback<FileResponseData.UnmountResponse>() {
                    @Override
                    public void onSuccess(FileResponseData.UnmountResponse response) {
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onNext(response);
                            subscriber.onCompleted();
                        }
                    }

                    @Override
                    public void onFailure(RouterError error) {
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onError(new Throwable(String.valueOf(error.getCode())));
                        }
                    }
                });
            }
        });
    }

    /**
     * 查询卸载状态；返回码为 1089 时每 3 秒重新查询，直到成功或出错。
     */
    static Observable<FileResponseData.UnmountResponse> unmountWithRetry(final String volumeLabel) {
        // Each subscription sends one unmount request for the given id; the retry and polling
        // steps below resubscribe or build new instances of this Observable.
        return Observable.create(new Observable.OnSubscribe<FileResponseData.UnmountResponse>() {
            @Override
            public void call(final Subscriber<? super FileResponseData.UnmountResponse> subscriber) {
                FileApi.unmountPath(volumeLabel, new TypedCallback<FileResponseData.UnmountResponse>() {
                    @Override
                    public void onSuccess(FileResponseData.UnmountResponse response) {
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onNext(response);
                            subscriber.onCompleted();
                        }
                    }

                    @Override
                    public void onFailure(RouterError error) {
                        if (!subscriber.isUnsubscribed()) {
                            Object errorContent = error.getErrorInfo();
                            // A failure that carries a response with code 1089 is passed on as a
                            // normal value so the flatMap below schedules another poll instead of
                            // failing.
                            if (errorContent != null && errorContent instanceof FileResponseData.UnmountResponse) {
                                FileResponseData.UnmountResponse response = (FileResponseData.UnmountResponse) errorContent;
                                if (response.code == 1089) {
                                    subscriber.onNext(response);
                                    subscriber.onCompleted();
                                    return;
                                }
                            }
                            // Errors raised here reach retry(2), which resubscribes and sends the
                            // request again up to two more times before the error goes downstream.
                            subscriber.onError(new Throwable(String.valueOf(error.getCode())));
                        }
                    }
                });
            }
        })
                .retry(2)
                .flatMap(new Func1<FileResponseData.UnmountResponse, Observable<FileResponseData.UnmountResponse>>() {
                    @Override
                    public Observable<FileResponseData.UnmountResponse> call(FileResponseData.UnmountResponse response) {
                        // Success needs both code and errorCode to be 0; the response is then
                        // delivered to the subscriber.
                        if (response.code == 0 && response.errorCode == 0) {
                            return Observable.just(response);
                        } else if (response.code == 1089) {
                            // Waits, then builds a fresh unmountWithRetry for the same id, so
                            // polling continues, each round with its own two retries, until
                            // another code arrives.
                            return Observable.timer(3000, TimeUnit.MILLISECONDS).flatMap(new Func1<Long, Observable<FileResponseData.UnmountResponse>>() {
                                @Override
                                public Observable<FileResponseData.UnmountResponse> call(Long aLong) {
                                    return RouterFileHelper.unmountWithRetry(volumeLabel);
                                }
                            });
                        } else {
                            // Any other code ends the chain with that code as the error message;
                            // errors from this step are not retried.
                            return Observable.error(new Throwable(String.valueOf(response.code)));
                        }
                    }
                });
    }
}
