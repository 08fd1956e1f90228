/*
 * Builds and enqueues requests for a router's download tasks and for a share-link server. Most
 * methods put a numeric request code and its fields into an ApiParams JSON payload and send it as
 * a GET to /api/xqdatacenter/request, addressed by the router's private id. The share methods
 * instead use /s/ endpoints with the TO_SERVER policy. Every request goes to
 * RouterManager.getInstance(appContext).enqueueRequest, which delivers the parsed response to the
 * callback. Two paths call the callback directly on the calling thread instead: a getPathInfo
 * cache hit, and createShareUrls rejecting its input.
 */
package com.xiaomi.router.common.api.util.api;

import android.text.TextUtils;
import android.util.Base64;

import com.google.common.cache.CacheBuilder;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.RouterManager;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.model.download.BatchShareUrlResult;
import com.xiaomi.router.common.api.model.download.CompleteDownloadFileInfo;
import com.xiaomi.router.common.api.model.download.DownloadAddManualDownloadResult;
import com.xiaomi.router.common.api.model.download.DownloadBatchInfoResult;
import com.xiaomi.router.common.api.model.download.DownloadDeleteTasksResult;
import com.xiaomi.router.common.api.model.download.DownloadFileInfo;
import com.xiaomi.router.common.api.model.download.DownloadFileInfoResult;
import com.xiaomi.router.common.api.model.download.DownloadGetPostInfo;
import com.xiaomi.router.common.api.model.download.DownloadPauseTasksResult;
import com.xiaomi.router.common.api.model.download.DownloadResumeTasksResult;
import com.xiaomi.router.common.api.model.download.DownloadShotUrlInfo;
import com.xiaomi.router.common.api.model.download.HasDownloadingResponse;
import com.xiaomi.router.common.api.model.download.OngoingDownloadCountResult;
import com.xiaomi.router.common.api.model.download.OngoingDownloadFileInfo;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.request.TypedCallback;
import com.xiaomi.router.common.api.util.ApiParams;
import com.xiaomi.router.common.api.util.GsonUtils;
import com.xiaomi.router.common.util.StringUtils;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * appContext and getRequest are not declared here, so they come from DataCenterApi; the three
 * policy methods depend on getRequest for their whole behaviour.
 */
public class DownloadApi extends DataCenterApi {

    // Path info cache: at most 500 entries, kept for 10 minutes
    private static com.google.common.cache.Cache<String, DownloadGetPostInfo> detailCache = CacheBuilder
            .newBuilder()
            .maximumSize(500L)
            .expireAfterWrite(10L, TimeUnit.MINUTES)
            .build();

    /**
     * Sends code 503 with the given type and parses the result with gson-fire hooks enabled for
     * both ongoing and completed file info, so those classes can run their serialization hooks
     * while the result is built.
     */
    public static ApiRequest<DownloadFileInfoResult> getDownloadFileInfo(
            int type,
            ApiRequest.Callback2<DownloadFileInfoResult> callback) {
        // The target is whichever router RouterManager currently has selected, read at call time
        // rather than stored.
        String routerId = RouterManager.getCurrentRouter().routerPrivateId;

        String payloadContent = new ApiParams(503)
                .put("type", type)
                .toJson();

        ApiRequest<DownloadFileInfoResult> request = new ApiRequest.Builder<DownloadFileInfoResult>()
                .method("GET")
                .url("/api/xqdatacenter/request")
                .addParam("payload", payloadContent)
                .deviceId(routerId)
                .responseClass(DownloadFileInfoResult.class)
                .gson(new io.gsonfire.GsonFireBuilder()
                        .enableHooks(OngoingDownloadFileInfo.class)
                        .enableHooks(CompleteDownloadFileInfo.class)
                        .createGson())
                .callback(callback)
                .build();

        // Queuing is asynchronous, so the callback fires after this method returns, and the
        // returned object is the same request that was queued.
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    /**
     * Same as the routerId overload, with the id taken from the currently selected router.
     */
    public static ApiRequest<DownloadAddManualDownloadResult> addManualDownload(
            String url,
            int type,
            int redownload,
            String dupId,
            ApiRequest.Callback2<DownloadAddManualDownloadResult> callback) {
        return addManualDownload(RouterManager.getCurrentRouter().routerPrivateId, url, type, redownload, dupId, callback);
    }

    public static ApiRequest<DownloadAddManualDownloadResult> addManualDownload(
            String routerId,
            String url,
            int type,
            int redownload,
            String dupId,
            ApiRequest.Callback2<DownloadAddManualDownloadResult> callback) {
        // A null name means the name field is never added to the payload.
        return addManualDownloadWithName(routerId, url, type, redownload, dupId, null, callback);
    }

    /**
     * Sends code 504. Only OngoingDownloadFileInfo gets gson-fire hooks here, unlike
     * getDownloadFileInfo, which also hooks the completed type.
     */
    public static ApiRequest<DownloadAddManualDownloadResult> addManualDownloadWithName(
            String routerId,
            String url,
            int type,
            int redownload, // 0: 不重复下载; 1:重复下载
            String dupId, //重复文件的id
            String name,
            ApiRequest.Callback2<DownloadAddManualDownloadResult> callback) {

        ApiParams apiParams = new ApiParams(504)
                .put("url", url)
                .put("type", type)
                .put("redownload", redownload);
        // dupId is sent only when redownload is exactly 1. For example, redownload 0 with dupId
        // "x" yields a payload holding just url, type and redownload.
        if (redownload == 1) {
            apiParams.put("dupId", dupId);
        }
        // TextUtils.isEmpty treats null and "" alike, so either value leaves the name field out
        // entirely.
        if (!TextUtils.isEmpty(name)) {
            apiParams.put("name", name);
        }
        String payloadContent = apiParams.toJson();

        ApiRequest<DownloadAddManualDownloadResult> request = new ApiRequest.Builder<DownloadAddManualDownloadResult>()
                .method("GET")
                .url("/api/xqdatacenter/request")
                .addParam("payload", payloadContent)
                .deviceId(routerId)
                .responseClass(DownloadAddManualDownloadResult.class)
                .gson(new io.gsonfire.GsonFireBuilder()
                        .enableHooks(OngoingDownloadFileInfo.class)
                        .createGson())
                .callback(callback)
                .build();

        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    /**
     * Sends code 505 with the task ids joined into one string, so ["a", "b"] becomes "a;b". An id
     * that itself contains ';' would be split in two by that format.
     */
    public static ApiRequest<DownloadPauseTasksResult> pauseTasks(
            List<String> idList,
            ApiRequest.Callback2<DownloadPauseTasksResult> callback) {
        String routerId = RouterManager.getCurrentRouter().routerPrivateId;

        // The router is only told which ids to act on; the pause outcome comes back through the
        // callback as DownloadPauseTasksResult.
        String payloadContent = new ApiParams(505)
                .put("idList", StringUtils.join(idList, ";"))
                .toJson();

        ApiRequest<DownloadPauseTasksResult> request = new ApiRequest.Builder<DownloadPauseTasksResult>()
                .method("GET")
                .url("/api/xqdatacenter/request")
                .addParam("payload", payloadContent)
                .deviceId(routerId)
                .responseClass(DownloadPauseTasksResult.class)
                .gson(new io.gsonfire.GsonFireBuilder()
                        .enableHooks(DownloadPauseTasksResult.class)
                        .createGson())
                .callback(callback)
                .build();

        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    /**
     * Code 516 with no extra fields; the request is built, queued and returned entirely by the
     * inherited getRequest.
     */
    public static ApiRequest<BaseResponse> getDownloadPolicy(TypedCallback<BaseResponse> callback) {
        return getRequest(516, null, callback);
    }

    /**
     * Code 517, also with no fields, so no policy value travels with this request.
     */
    public static ApiRequest<BaseResponse> setDownloadPolicy(TypedCallback<BaseResponse> callback) {
        return getRequest(517, null, callback);
    }

    /**
     * Code 518 with no fields, parsed as HasDownloadingResponse.
     */
    public static ApiRequest<HasDownloadingResponse> hasDownloading(TypedCallback<HasDownloadingResponse> callback) {
        return getRequest(518, null, callback);
    }

    /**
     * Sends code 506, the resume counterpart of pauseTasks, using the same ';'-joined id format.
     */
    public static ApiRequest<DownloadResumeTasksResult> resumeTasks(
            List<String> idList,
            ApiRequest.Callback2<DownloadResumeTasksResult> callback) {
        String routerId = RouterManager.getCurrentRouter().routerPrivateId;

        String payloadContent = new ApiParams(506)
                .put("idList", StringUtils.join(idList, ";"))
                .toJson();

        ApiRequest<DownloadResumeTasksResult> request = new ApiRequest.Builder<DownloadResumeTasksResult>()
                .method("GET")
                .url("/api/xqdatacenter/request")
                .addParam("payload", payloadContent)
                .deviceId(routerId)
                .responseClass(DownloadResumeTasksResult.class)
                .gson(new io.gsonfire.GsonFireBuilder()
                        .enableHooks(DownloadResumeTasksResult.class)
                        .createGson())
                .callback(callback)
                .build();

        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    /**
     * Sends code 507 with the ';'-joined ids plus the deletefile flag, written as a JSON boolean
     * alongside them.
     */
    public static ApiRequest<DownloadDeleteTasksResult> deleteTasks(
            List<String> idList,
            boolean deletefile,
            ApiRequest.Callback2<DownloadDeleteTasksResult> callback) {
        String routerId = RouterManager.getCurrentRouter().routerPrivateId;

        String payloadContent = new ApiParams(507)
                .put("idList", StringUtils.join(idList, ";"))
                .put("deletefile", deletefile)
                .toJson();

        ApiRequest<DownloadDeleteTasksResult> request = new ApiRequest.Builder<DownloadDeleteTasksResult>()
                .method("GET")
                .url("/api/xqdatacenter/request")
                .addParam("payload", payloadContent)
                .deviceId(routerId)
                .responseClass(DownloadDeleteTasksResult.class)
                .gson(new io.gsonfire.GsonFireBuilder()
                        .enableHooks(DownloadDeleteTasksResult.class)
                        .createGson())
                .callback(callback)
                .build();

        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    /**
     * Sends code 515 to an explicit router rather than the selected one, so it can query a router
     * other than the current one.
     */
    public static ApiRequest<DownloadBatchInfoResult> getBatchInfo(
            String routerId,
            List<String> ids,
            ApiRequest.Callback2<DownloadBatchInfoResult> callback) {

        // hidden is written as the string "false", not a JSON boolean, unlike deletefile in
        // deleteTasks.
        String payloadContent = new ApiParams(515)
                .put("ids", StringUtils.join(ids, ";"))
                .put("hidden", "false")
                .toJson();

        ApiRequest<DownloadBatchInfoResult> request = new ApiRequest.Builder<DownloadBatchInfoResult>()
                .method("GET")
                .url("/api/xqdatacenter/request")
                .addParam("payload", payloadContent)
                .deviceId(routerId)
                .responseClass(DownloadBatchInfoResult.class)
                .gson(new io.gsonfire.GsonFireBuilder()
                        .enableHooks(DownloadBatchInfoResult.class)
                        .createGson())
                .callback(callback)
                .build();

        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    /**
     * Posts nothing to the router's data center. It asks the server's /s/utils/short endpoint to
     * shorten the raw url, passed unencoded as a query parameter.
     */
    public static ApiRequest<DownloadShotUrlInfo> getShortUrl(String url, ApiRequest.Callback2<DownloadShotUrlInfo> callback) {

        String routerId = RouterManager.getCurrentRouter().routerPrivateId;

        ApiRequest<DownloadShotUrlInfo> request = new ApiRequest.Builder<DownloadShotUrlInfo>()
                .method("GET")
                .url("/s/utils/short")
                .addParam("url", url)
                .policy(ApiRequest.Policy.TO_SERVER)
                .deviceId(routerId)
                .responseClass(DownloadShotUrlInfo.class)
                .gson(GsonUtils.getPlainGson())
                .callback(callback)
                .build();

        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    /**
     * Converts each file with a non-empty url into an UrlInfo and posts the batch in one request.
     * Files without a url are skipped silently. This method returns nothing, so callers get no
     * request handle.
     */
    public static void createShareUrls(List<DownloadFileInfo> fileInfoList, ApiRequest.Callback2<BatchShareUrlResult.MakeShareShortUrlResult> callback) {
        final BatchShareUrlResult.BatchUrlInfos batchUrlInfos = new BatchShareUrlResult.BatchUrlInfos();

        try {
            // Any exception inside this loop (a null list or a null element, for example) ends the
            // whole call with ERROR_SYSTEM_ILLEGAL_PARAMETER, and no request is sent.
            for (DownloadFileInfo fileInfo : fileInfoList) {
                if (!TextUtils.isEmpty(fileInfo.url())) {
                    BatchShareUrlResult.UrlInfo urlInfo = new BatchShareUrlResult.UrlInfo();
                    // URL_SAFE swaps '+' and '/' for '-' and '_', and NO_WRAP drops line breaks.
                    // For example, the bytes of "ab?" encode to "YWI_" instead of "YWI/". The
                    // bytes come from the platform default charset.
                    urlInfo.url = new String(Base64.encode(fileInfo.url().getBytes(), Base64.URL_SAFE | Base64.NO_WRAP));
                    if (!TextUtils.isEmpty(fileInfo.name())) {
                        urlInfo.name = fileInfo.name();
                    }
                    // Only the two known subtypes report a size; any other DownloadFileInfo keeps
                    // 0 here.
                    long size = 0;
                    if (fileInfo instanceof CompleteDownloadFileInfo) {
                        size = ((CompleteDownloadFileInfo) fileInfo).totalSize();
                    } else if (fileInfo instanceof OngoingDownloadFileInfo) {
                        size = ((OngoingDownloadFileInfo) fileInfo).totalSize();
                    }
                    // A size of 0 or less leaves urlInfo.size untouched rather than sending an
                    // unknown size.
                    if (size > 0)
                        urlInfo.size = size;
                    batchUrlInfos.list.add(urlInfo);
                }
            }
        } catch (Exception e) {
            // The callback runs synchronously here and the method returns, so the caller must not
            // expect a queued request.
            callback.onFailure(RouterError.ERROR_SYSTEM_ILLEGAL_PARAMETER);
            return;
        }

        // All entries lacked a url (or the list was empty), so the call fails with
        // ERROR_SERVER_SHARE_DATA_INVALID before any network work.
        if (batchUrlInfos.list.size() == 0) {
            callback.onFailure(RouterError.ERROR_SERVER_SHARE_DATA_INVALID);
            return;
        }

        String routerId = RouterManager.getCurrentRouter().routerPrivateId;

        // Sent as a POST whose "data" parameter carries the whole batch serialized as JSON by the
        // plain Gson.
        ApiRequest<BatchShareUrlResult.MakeShareShortUrlResult> request = new ApiRequest.Builder<BatchShareUrlResult.MakeShareShortUrlResult>()
                .method("POST")
                .url("/s/d2r/make_share")
                .addParam("data", GsonUtils.getPlainGson().toJson(batchUrlInfos))
                .policy(ApiRequest.Policy.TO_SERVER)
                .deviceId(routerId)
                .responseClass(BatchShareUrlResult.MakeShareShortUrlResult.class)
                .gson(GsonUtils.getPlainGson())
                .callback(callback)
                .build();

        RouterManager.getInstance(appContext).enqueueRequest(request);
    }

    /**
     * Looks up share data on the server by key via /s/d2r/get_share and, like createShareUrls,
     * returns no request handle.
     */
    public static void getShareUrls(String key, ApiRequest.Callback2<BatchShareUrlResult.GetShareUrlsResult> callback) {
        String routerId = RouterManager.getCurrentRouter().routerPrivateId;

        ApiRequest<BatchShareUrlResult.GetShareUrlsResult> request = new ApiRequest.Builder<BatchShareUrlResult.GetShareUrlsResult>()
                .method("GET")
                .url("/s/d2r/get_share")
                .addParam("key", key)
                .policy(ApiRequest.Policy.TO_SERVER)
                .deviceId(routerId)
                .responseClass(BatchShareUrlResult.GetShareUrlsResult.class)
                .gson(GsonUtils.getPlainGson())
                .callback(callback)
                .build();

        RouterManager.getInstance(appContext).enqueueRequest(request);
    }

    /**
     * The cache is off for this overload, so every call goes to the router.
     */
    public static void getPathInfo(final String path, final ApiRequest.Callback2<DownloadGetPostInfo> callback) {
        getPathInfo(path, false, callback);
    }

    /**
     * With isCache true, a fresh hit answers at once without any request. A miss sends the request
     * through a wrapping callback that stores only successful results. With isCache false the
     * cache is neither read nor written.
     */
    public static void getPathInfo(final String path, boolean isCache, final ApiRequest.Callback2<DownloadGetPostInfo> callback) {

        String routerId = RouterManager.getCurrentRouter().routerPrivateId;

        ApiRequest.Callback2<DownloadGetPostInfo> cacheCallback = null;
        if (isCache) {
            // The key prefixes the router id, so the same path on two routers gives separate
            // entries: "r1:/a" and "r2:/a".
            final String cacheKey = routerId + ":" + path;
            DownloadGetPostInfo detailResult = detailCache.getIfPresent(cacheKey);
            if (detailResult != null) {
                // On a hit the callback runs synchronously before this method returns, unlike the
                // queued path.
                callback.onSuccess(detailResult);
                return;
            }
            // Failures pass straight through and are not cached, so the next call with the same
            // key retries the router.
            cacheCallback = new ApiRequest.Callback2<DownloadGetPostInfo>() {
                @Override
                public void onSuccess(DownloadGetPostInfo data) {
                    // Keyed by the router and the exact path string, so "/a" and "/a/" are separate entries.
                    detailCache.put(cacheKey, data);
                    callback.onSuccess(data);
                }

                @Override
                public void onFailure(RouterError error) {
                    callback.onFailure(error);
                }
            };
        }

        // Code 99 carries only the path, exactly as given by the caller.
        String payloadContent = new ApiParams(99)
                .put("path", path)
                .toJson();

        // The request is given the caching wrapper only when isCache is true; otherwise the
        // caller's callback is used directly.
        ApiRequest<DownloadGetPostInfo> request = new ApiRequest.Builder<DownloadGetPostInfo>()
                .method("GET")
                .url("/api/xqdatacenter/request")
                .addParam("payload", payloadContent)
                .deviceId(routerId)
                .responseClass(DownloadGetPostInfo.class)
                .gson(GsonUtils.getPlainGson())
                .callback(isCache ? cacheCallback : callback)
                .build();

        RouterManager.getInstance(appContext).enqueueRequest(request);
    }

    /**
     * Sends code 523 with an empty field set and parses the reply with the plain Gson, with no
     * hooks. Nothing is returned, so the caller has no handle on the request.
     */
    public static void getOngoingCount(ApiRequest.Callback2<OngoingDownloadCountResult> callback) {
        String routerId = RouterManager.getCurrentRouter().routerPrivateId;

        String payloadContent = new ApiParams(523)
                .toJson();

        ApiRequest<OngoingDownloadCountResult> request = new ApiRequest.Builder<OngoingDownloadCountResult>()
                .method("GET")
                .url("/api/xqdatacenter/request")
                .addParam("payload", payloadContent)
                .deviceId(routerId)
                .responseClass(OngoingDownloadCountResult.class)
                .gson(GsonUtils.getPlainGson())
                .callback(callback)
                .build();

        RouterManager.getInstance(appContext).enqueueRequest(request);
    }
}
