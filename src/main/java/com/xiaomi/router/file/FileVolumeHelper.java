/*
 * Static helpers for a router file browser: capability checks against the router info held by
 * RouterBridge, turning router and phone storage paths into labelled display paths, splitting a
 * path into volume root and remainder, sending a batch file request in pages of 20, and unmounting
 * a volume. updateVolumeLabels fills the shared static map that toVolumeDisplayPath reads, so
 * router labels appear only after it has been given the router's volume list. sendInBatches sends
 * its pages strictly one after another, each next page requested from the previous page's
 * callback. unmountVolume chains an unmount-by-path request into a polling request by id that
 * retries failures and waits 3 seconds whenever the router answers code 1089.
 */
package com.xiaomi.router.file;

import android.os.Environment;
import android.text.TextUtils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.api.model.FileResponseData;
import com.xiaomi.router.common.api.request.TypedCallback;
import com.xiaomi.router.common.api.util.api.FileApi;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.file.helper.LocalStorageHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func1;

public class FileVolumeHelper {
    /**
     * Map from router mount path to display label, rebuilt from scratch by updateVolumeLabels and
     * read by toVolumeDisplayPath.
     */
    private static HashMap<String, String> volumeLabels = new HashMap<>(3);

    /**
     * Assumes RouterBridge already holds router info; the result is dereferenced directly.
     */
    public static boolean hasCategoryViewCapability() {
        return RouterBridge.getInstance().getRouterInfo().hasCapability("category_view_ultimate");
    }

    public static boolean hasRemoteUploadCapability() {
        CoreResponseData.RouterInfo routerInfo = RouterBridge.getInstance().getRouterInfo();
        // Being logged in is enough on its own; the capability is looked up only when not logged
        // in, thanks to short-circuit evaluation.
        return RouterBridge.getInstance().isLoggedIn() || routerInfo.hasCapability("remote_upload");
    }

    public static String getRouterPrivateId() {
        CoreResponseData.RouterInfo routerInfo = RouterBridge.getInstance().getRouterInfo();
        if (routerInfo != null) {
            return routerInfo.routerPrivateId;
        }
        // Callers get an empty string rather than null when no router info is known.
        return "";
    }

    public static boolean hasFileTunnelCapability() {
        return RouterBridge.getInstance().getRouterInfo().hasCapability("file_tunnel");
    }

    public static void updateVolumeLabels(List<FileResponseData.RouterVolumeInfo> volumes) {
        // Cleared first, so a null or empty list leaves no labels and every router path then
        // passes through toVolumeDisplayPath unchanged.
        volumeLabels.clear();
        if (volumes == null || volumes.isEmpty()) {
            return;
        }

        for (FileResponseData.RouterVolumeInfo info : volumes) {
            String path = info.path;
            String label = info.label;
            // The internal data mount gets a localized label from resources in place of whatever
            // label the router sent.
            if (path.equals("/userdisk/data")) {
                label = XMRouterApplication.sContext.getString(R.string.file_volume_internal);
            }
            // Entries with an empty path or label are skipped, so paths under such volumes keep
            // their raw form.
            if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(label)) {
                volumeLabels.put(path, label);
            }
        }
    }

    public static String toVolumeDisplayPath(String routerPath) {
        if (TextUtils.isEmpty(routerPath)) {
            return routerPath;
        }

        // Adds a missing leading slash so that "userdisk/data/a" still matches the mount
        // "/userdisk/data".
        if (!routerPath.startsWith("/")) {
            routerPath = "/" + routerPath;
        }
        for (Map.Entry<String, String> entry : volumeLabels.entrySet()) {
            final String mountPoint = entry.getKey();
            final String label = entry.getValue();
            if (routerPath.startsWith(mountPoint)) {
                // The label replaces the mount string, e.g. "/userdisk/data/music" with label
                // "Internal" becomes "Internal/music".
                return routerPath.replace(mountPoint, label);
            }
        }
        return routerPath;
    }

    public static String toLocalDisplayPath(String path) {
        // Falls back to a single volume, the primary external storage directory marked internal,
        // when LocalStorageHelper reports none.
        List<LocalStorageHelper.LocalVolumeInfo> volumes = LocalStorageHelper.getInstance().getVolumeList(false);
        if (volumes == null || volumes.isEmpty()) {
            LocalStorageHelper.LocalVolumeInfo info = new LocalStorageHelper.LocalVolumeInfo();
            info.mountPoint = Environment.getExternalStorageDirectory().getAbsolutePath();
            info.isInternal = true;
            volumes = new ArrayList<>(1);
            volumes.add(info);
        }
        Iterator<LocalStorageHelper.LocalVolumeInfo> itr = volumes.iterator();
        while (itr.hasNext()) {
            LocalStorageHelper.LocalVolumeInfo info = itr.next();
            // The first volume whose mount point prefixes the path wins; a path such as
            // "/storage/emulated/0/DCIM" becomes the internal label followed by "/DCIM" when that
            // mount point is listed.
            if (path.startsWith(info.mountPoint)) {
                return path.replace(info.mountPoint, XMRouterApplication.sContext.getString(
                        info.isInternal ? R.string.file_volume_local_internal : R.string.file_volume_local_external));
            }
        }
        return path;
    }

    /**
     * The volume root runs up to and including the slash after the second segment: for
     * "/extdisks/sda1/movies/a.mp4" the first slash after index 0 is at 9, the next at 14, giving
     * "/extdisks/sda1/". A path without that third slash, such as "/extdisks/sda1", comes back
     * unchanged.
     */
    public static String getVolumeRoot(String path) {
        if (!TextUtils.isEmpty(path)) {
            int index = path.indexOf("/", 1);
            if (index > 0) {
                int nextIndex = path.indexOf("/", index + 1);
                if (nextIndex > 0) {
                    return path.substring(0, nextIndex + 1);
                }
            }
        }
        return path;
    }

    /**
     * Same slash search as getVolumeRoot, returning what follows the volume root minus one
     * trailing slash: "/extdisks/sda1/movies/" (length 22) ends at max(15, 21), giving "movies",
     * while "/extdisks/sda1/" gives "" because Math.max keeps the end from falling below the
     * start.
     */
    public static String getPathWithinVolume(String path) {
        if (!TextUtils.isEmpty(path)) {
            int index = path.indexOf("/", 1);
            if (index > 0) {
                int nextIndex = path.indexOf("/", index + 1);
                if (nextIndex > 0) {
                    return path.substring(nextIndex + 1, path.endsWith("/") ? Math.max(nextIndex + 1, path.length() - 1) : path.length());
                }
            }
        }
        return path;
    }

    /**
     * Null lists become empty, and an ftypes list whose size differs from sources is dropped
     * entirely, so types are sent only when there is exactly one per source.
     */
    public static void sendInBatches(List<String> sources, List<Integer> ftypes, List<String> times, String dest, ProgressCallback progressCallback) {
        if (sources == null) {
            sources = new ArrayList<>();
        }
        if (times == null) {
            times = new ArrayList<>();
        }
        if (ftypes == null || ftypes.size() != sources.size()) {
            ftypes = new ArrayList<>();
        }

        // Only page 0 is sent here; every later page is requested from the previous page's
        // callback.
        sendBatchPage(sources, ftypes, times, dest, progressCallback, 0);
    }

    private static void sendBatchPage(final List<String> sources,
                                      final List<Integer> ftypes,
                                      final List<String> times,
                                      final String dest,
                                      final ProgressCallback progressCallback,
                                      final int batchIndex) {
        // The page count follows the longer of sources and times; ftypes is either empty or the
        // same size as sources, so it cannot extend it.
        final int total = Math.max(sources.size(), times.size());
        // Ceiling division by the page size: 45 items give 2 + 1 = 3 pages, 40 give 2, 0 give 0.
        final int batchCount = total / 20 + Math.min(1, total % 20);
        final int start = batchIndex * 20;
        final int end = start + 20;
        // limit is this page's end clamped to total; reaching total marks the last page.
        final int limit = Math.min(total, end);
        // Each list is sliced separately and sent empty once it is shorter than the page start.
        // subList returns views over the caller's lists, so those lists must not be structurally
        // changed while pages are in flight. With nothing to send, one request still goes out with
        // empty lists and progress then reports 1 of 0.
        FileApi.requestFileBatch(
                start >= sources.size() ? new ArrayList<String>() : sources.subList(start, Math.min(sources.size(), end)),
                start >= ftypes.size() ? new ArrayList<Integer>() : ftypes.subList(start, Math.min(ftypes.size(), end)),
                start >= times.size() ? new ArrayList<String>() : times.subList(start, Math.min(times.size(), end)),
                dest,
                new TypedCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse top) {
                        handleBatchResponse(top);
                    }

                    @Override
                    public void onError(RouterError error) {
                        // 源或目标地址不存在的错误忽略
                        if (error == RouterError.ERROR_DATACENTER_NO_SUCH_FILE_OR_DIRECTORY ||
                                error == RouterError.ERROR_DATACENTER_NOT_EXIST_EXT_DEVICE) {
                            // These two errors count as a finished page with an empty response, so
                            // paging goes on.
                            handleBatchResponse(new BaseResponse());
                        } else if (progressCallback != null) {
                            // Any other error stops paging; later pages are never requested.
                            progressCallback.onError(error);
                        }
                    }

                    private void handleBatchResponse(BaseResponse top) {
                        if (progressCallback != null) {
                            // step counts pages from 1, so the last call reports batchCount of
                            // batchCount.
                            progressCallback.onProgress(batchIndex + 1, batchCount);
                        }
                        if (limit >= total) {
                            // 所有分页请求完成
                            if (progressCallback != null) {
                                // Only the final page's response reaches onSuccess; responses of
                                // earlier pages are dropped.
                                progressCallback.onSuccess(top);
                            }
                        } else {
                            sendBatchPage(sources, ftypes, times, dest, progressCallback, batchIndex + 1);
                        }
                    }
                });
    }

    /**
     * Anything outside the internal data mount and the external disks counts as other storage;
     * location must be non-null.
     */
    public static boolean isOtherStoragePath(String location) {
        return !location.startsWith("/userdisk/data")
                && !location.startsWith("/extdisks/");
    }

    /**
     * The returned Subscription lets the caller stop listening; the request callbacks check
     * isUnsubscribed before emitting.
     */
    public static Subscription unmountVolume(final String inputPath, final TypedCallback<FileResponseData.UnmountResponse> callback) {
        return requestUnmount(inputPath)
                .flatMap(new Func1<FileResponseData.UnmountResponse, Observable<? extends FileResponseData.UnmountResponse>>() {
                    @Override
                    public Observable<? extends FileResponseData.UnmountResponse> call(FileResponseData.UnmountResponse unmountResponse) {
                        // No job id and no error means the unmount finished in the first request,
                        // so its response is passed on as is.
                        if (TextUtils.isEmpty(unmountResponse.id) && unmountResponse.errorCode == 0) {
                            return Observable.just(unmountResponse);
                        }
                        if (unmountResponse.errorCode != 0) {
                            // Errors in this chain travel as a Throwable whose message is the
                            // numeric code, parsed back into a RouterError in onError below.
                            return Observable.error(new Throwable(String.valueOf(unmountResponse.errorCode)));
                        } else {
                            // A job id means the unmount is still running, so it is polled by id.
                            return requestUnmountWithRetry(unmountResponse.id);
                        }
                    }
                })
                .subscribe(new Subscriber<FileResponseData.UnmountResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (callback != null) {
                            // Every error built in this class carries a numeric code as its
                            // message, which is turned back into a RouterError here.
                            callback.onError(RouterError.fromCode(Integer.parseInt(e.getMessage())));
                        }
                    }

                    @Override
                    public void onNext(FileResponseData.UnmountResponse unmountResponse) {
                        if (callback != null) {
                            callback.onSuccess(unmountResponse);
                        }
                    }
                });
    }

    private static Observable<FileResponseData.UnmountResponse> requestUnmount(final String inputPath) {
        // Wraps the callback API in an Observable that emits once; no request is sent until
        // something subscribes.
        return Observable.create(new Observable.OnSubscribe<FileResponseData.UnmountResponse>() {
            @Override
            public void call(final Subscriber<? super FileResponseData.UnmountResponse> subscriber) {
                FileApi.unmountPath(inputPath, new TypedCallback<FileResponseData.UnmountResponse>() {
                    @Override
                    public void onSuccess(FileResponseData.UnmountResponse unmountResponse) {
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onNext(unmountResponse);
                            subscriber.onCompleted();
                        }
                    }

                    @Override
                    public void onError(RouterError error) {
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onError(new Throwable(String.valueOf(error.getCode())));
                        }
                    }
                });
            }
        });
    }

    /**
     * Polls the unmount job by id; the Observable ends in a success response or an error carrying
     * a numeric code.
     */
    private static Observable<FileResponseData.UnmountResponse> requestUnmountWithRetry(final String inputPath) {
        return Observable.create(new Observable.OnSubscribe<FileResponseData.UnmountResponse>() {
            @Override
            public void call(final Subscriber<? super FileResponseData.UnmountResponse> subscriber) {
                FileApi.unmountById(inputPath, new TypedCallback<FileResponseData.UnmountResponse>() {
                    @Override
                    public void onSuccess(FileResponseData.UnmountResponse unmountResponse) {
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onNext(unmountResponse);
                            subscriber.onCompleted();
                        }
                    }

                    @Override
                    public void onError(RouterError error) {
                        if (!subscriber.isUnsubscribed()) {
                            Object errorInfo = error.getErrorInfo();
                            // An error carrying a response with code 1089 is emitted as a normal
                            // value, so the flatMap below schedules another poll instead of
                            // failing.
                            if (errorInfo != null && errorInfo instanceof FileResponseData.UnmountResponse) {
                                FileResponseData.UnmountResponse unmountInfo = (FileResponseData.UnmountResponse) errorInfo;
                                if (unmountInfo.code == 1089) {
                                    subscriber.onNext(unmountInfo);
                                    subscriber.onCompleted();
                                    return;
                                }
                            }
                            // Other errors fail the Observable, and retry(2) resubscribes it, so
                            // one poll makes up to three calls before the error passes on.
                            subscriber.onError(new Throwable(String.valueOf(error.getCode())));
                        }
                    }
                });
            }
        }).retry(2)
                .flatMap(new Func1<FileResponseData.UnmountResponse, Observable<? extends FileResponseData.UnmountResponse>>() {
                    @Override
                    public Observable<? extends FileResponseData.UnmountResponse> call(final FileResponseData.UnmountResponse unmountResponse) {
                        // Success needs both code and errorCode to be zero.
                        if (unmountResponse.code == 0 && unmountResponse.errorCode == 0) {
                            return Observable.just(unmountResponse);
                        } else if (unmountResponse.code == 1089) {
                            // Waits 3 seconds, then starts a fresh poll with its own retry budget;
                            // polling goes on for as long as 1089 keeps coming back.
                            return Observable.timer(3000, TimeUnit.MILLISECONDS)
                                    .flatMap(new Func1<Long, Observable<? extends FileResponseData.UnmountResponse>>() {
                                        @Override
                                        public Observable<? extends FileResponseData.UnmountResponse> call(Long aLong) {
                                            return requestUnmountWithRetry(inputPath);
                                        }
                                    });
                        } else {
                            // Any other code ends the chain as an error carrying that code as its
                            // message.
                            return Observable.error(new Throwable(String.valueOf(unmountResponse.code)));
                        }
                    }
                });
    }

    /**
     * Adds an onProgress hook with an empty default; sendBatchPage calls it once per page with the
     * page number from 1 and the page count, before onSuccess or the next page.
     */
    abstract public static class ProgressCallback<T extends BaseResponse> extends TypedCallback<T> {

        public void onProgress(int step, int total) {
        }
    }
}
