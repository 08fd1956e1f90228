/*
 * Builds and queues asynchronous router requests for tools and plugins: plugin market lists and
 * details, plugin status and URLs on the router, weekly and daily reports, smart-home scenes,
 * storage and disk-scan operations, and a few settings. Most methods fill an ApiRequest.Builder
 * with HTTP method, path, parameters, routing policy and response class, pass the built request to
 * RouterManager's queue and return it; results reach the caller only through the supplied
 * callback. Data-center calls either send an ApiParams JSON string in a "payload" parameter to one
 * shared path, where the numeric code picks the operation, or go through the inherited
 * getRequest/buildRequest helpers with a code and RequestParams. Two static fields keep the last
 * storage-statistics and free-space results across calls until clearCache empties them.
 */
package com.xiaomi.router.common.api.util.api;

import android.text.TextUtils;

import io.gsonfire.GsonFireBuilder;
import com.google.gson.Gson;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.RouterManager;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.model.TaskManagerResponse;
import com.xiaomi.router.common.api.model.ToolResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.request.RequestParams;
import com.xiaomi.router.common.api.request.TypedCallback;
import com.xiaomi.router.common.api.util.ApiParams;
import com.xiaomi.router.common.api.util.GsonUtils;
import com.xiaomi.router.common.log.RouterLog;

/**
 * Every member is static, so the two cache fields below are shared by all callers in the process
 * rather than held per instance.
 */
public class ToolApi extends DataCenterApi {
    public static final int STATE_ON = 1;
    public static final int STATE_OFF = 0;
    // Last fetched results, handed to callers before the next fetch completes
    private static ToolResponseData.RouterStorageStatistics storageStatistics;
    /**
     * Null means no result has arrived yet or clearCache ran; only getFreeSpaceInfo writes a value
     * here.
     */
    private static ToolResponseData.RouterFreeSpaceInfo freeSpaceInfo;

    /**
     * Asks for the list of tools installed on a device; the device id goes both into the query
     * string and into the builder's device id.
     */
    public static ApiRequest<ToolResponseData.InstalledToolListResponse> getInstalledToolList(String deviceId, ApiRequest.Callback2<ToolResponseData.InstalledToolListResponse> callback) {
        // Fallback used across this class: a null or empty id is replaced by the current router's
        // private id, but if no current router exists the null or empty id is sent unchanged.
        if (TextUtils.isEmpty(deviceId) && RouterHolder.getCurrentRouter() != null)
            deviceId = RouterHolder.getCurrentRouter().routerPrivateId;
        ApiRequest<ToolResponseData.InstalledToolListResponse> request = new ApiRequest.Builder<ToolResponseData.InstalledToolListResponse>()
                .method("GET")
                .url("/s/plugin/v3/install/list")
                .policy(ApiRequest.Policy.TO_SERVER)
                .addParam("deviceId", deviceId)
                .deviceId(deviceId)
                .responseClass(ToolResponseData.InstalledToolListResponse.class)
                .callback(callback)
                .build();
        // Enqueueing only schedules the request; the method returns at once and the callback fires
        // later with the parsed InstalledToolListResponse or an error.
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    /**
     * Asks the router about a plugin path through the shared data-center endpoint; no policy is
     * set, so whatever default ApiRequest.Builder uses applies here and in the other payload-based
     * calls below.
     */
    public static ApiRequest<BaseResponse> getPluginPath(String routerId, String pluginPath, ApiRequest.Callback2<BaseResponse> callback) {
        if (TextUtils.isEmpty(routerId) && RouterHolder.getCurrentRouter() != null)
            routerId = RouterHolder.getCurrentRouter().routerPrivateId;
        // toJson turns the code 602 and the single pluginPath field into one string, which is then
        // sent as the "payload" query parameter.
        String payload = new ApiParams(602).put("pluginPath", pluginPath).toJson();
        ApiRequest<BaseResponse> request = new ApiRequest.Builder<BaseResponse>()
                .method("GET")
                .url("/api/xqdatacenter/request")
                .addParam("payload", payload)
                .deviceId(routerId)
                .responseClass(BaseResponse.class)
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    /**
     * Same path as getPluginPath but with code 603 and two fields, pluginID and url, in the
     * payload.
     */
    public static ApiRequest<BaseResponse> getPluginUrl(String routerId, String id, String url, ApiRequest.Callback2<BaseResponse> callback) {
        if (TextUtils.isEmpty(routerId) && RouterHolder.getCurrentRouter() != null)
            routerId = RouterHolder.getCurrentRouter().routerPrivateId;
        String payload = new ApiParams(603).put("pluginID", id).put("url", url).toJson();
        ApiRequest<BaseResponse> request = new ApiRequest.Builder<BaseResponse>()
                .method("GET")
                .url("/api/xqdatacenter/request")
                .addParam("payload", payload)
                .deviceId(routerId)
                .responseClass(BaseResponse.class)
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    /**
     * Unlike its neighbours this method has no device-id fallback, so a null or empty routerId
     * goes to the builder as given.
     */
    public static ApiRequest<BaseResponse> getUrlData(String routerId, String url, ApiRequest.Callback2<BaseResponse> callback) {
        String payload = new ApiParams(623).put("url", url).toJson();
        ApiRequest<BaseResponse> request = new ApiRequest.Builder<BaseResponse>()
                .method("GET")
                .url("/api/xqdatacenter/request")
                .addParam("payload", payload)
                .deviceId(routerId)
                .responseClass(BaseResponse.class)
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    /**
     * Code 609 with pluginID and url; like getUrlData it skips the current-router fallback.
     */
    public static ApiRequest<BaseResponse> getPluginUrlInfo(String routerId, String pluginID, String url, ApiRequest.Callback2<BaseResponse> callback) {
        String payload = new ApiParams(609).put("pluginID", pluginID).put("url", url).toJson();
        ApiRequest<BaseResponse> request = new ApiRequest.Builder<BaseResponse>()
                .method("GET")
                .url("/api/xqdatacenter/request")
                .addParam("payload", payload)
                .deviceId(routerId)
                .responseClass(BaseResponse.class)
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    /**
     * Queries install status for the ids in appIds, sent as one string under "ids"; the reply is
     * parsed into MpkInstallStatus rather than BaseResponse.
     */
    public static ApiRequest<ToolResponseData.MpkInstallStatus> getMpkInstallStatus(String routerId, String appIds, ApiRequest.Callback2<ToolResponseData.MpkInstallStatus> callback) {
        if (TextUtils.isEmpty(routerId) && RouterHolder.getCurrentRouter() != null)
            routerId = RouterHolder.getCurrentRouter().routerPrivateId;
        String payload = new ApiParams(604).put("ids", appIds).toJson();
        ApiRequest<ToolResponseData.MpkInstallStatus> request = new ApiRequest.Builder<ToolResponseData.MpkInstallStatus>()
                .method("GET")
                .url("/api/xqdatacenter/request")
                .addParam("payload", payload)
                .deviceId(routerId)
                .responseClass(ToolResponseData.MpkInstallStatus.class)
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    public static ApiRequest<ToolResponseData.SingleMpkInstallStatus> getSingleMpkInstallStatus(String routerId, ApiRequest.Callback2<ToolResponseData.SingleMpkInstallStatus> callback) {
        if (TextUtils.isEmpty(routerId) && RouterHolder.getCurrentRouter() != null)
            routerId = RouterHolder.getCurrentRouter().routerPrivateId;
        // The payload carries only the code 624 and no fields, so the router side needs nothing
        // beyond the device id.
        String payload = new ApiParams(624).toJson();
        ApiRequest<ToolResponseData.SingleMpkInstallStatus> request = new ApiRequest.Builder<ToolResponseData.SingleMpkInstallStatus>()
                .method("GET")
                .url("/api/xqdatacenter/request")
                .addParam("payload", payload)
                .deviceId(routerId)
                .responseClass(ToolResponseData.SingleMpkInstallStatus.class)
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    /**
     * Code 605 with pluginID; no current-router fallback is applied to routerId.
     */
    public static ApiRequest<BaseResponse> getPluginStatus(String routerId, String id, ApiRequest.Callback2<BaseResponse> callback) {
        String payload = new ApiParams(605).put("pluginID", id).toJson();
        ApiRequest<BaseResponse> request = new ApiRequest.Builder<BaseResponse>()
                .method("GET")
                .url("/api/xqdatacenter/request")
                .addParam("payload", payload)
                .deviceId(routerId)
                .responseClass(BaseResponse.class)
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    /**
     * Lists market tools for a category and country; platform is fixed to "APP" and the resolved
     * deviceId is sent both as a parameter and as the request's device id.
     */
    public static ApiRequest<ToolResponseData.MarketToolListResponse> getMarketToolList(String deviceId, String category, String countryCode, ApiRequest.Callback2<ToolResponseData.MarketToolListResponse> callback) {
        if (TextUtils.isEmpty(deviceId) && RouterHolder.getCurrentRouter() != null)
            deviceId = RouterHolder.getCurrentRouter().routerPrivateId;
        ApiRequest<ToolResponseData.MarketToolListResponse> request = new ApiRequest.Builder<ToolResponseData.MarketToolListResponse>()
                .method("GET")
                .url("/s/plugin/v3/list")
                .addParam("platform", "APP")
                .addParam("category", category)
                .addParam("countryCode", countryCode)
                .addParam("deviceId", deviceId)
                .deviceId(deviceId)
                .policy(ApiRequest.Policy.TO_SERVER)
                .responseClass(ToolResponseData.MarketToolListResponse.class)
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    /**
     * Same shape as getMarketToolList but against the recommend path and without a category
     * parameter.
     */
    public static ApiRequest<ToolResponseData.MarketToolListResponse> getRecommendedToolList(String deviceId, String countryCode, ApiRequest.Callback2<ToolResponseData.MarketToolListResponse> callback) {
        if (TextUtils.isEmpty(deviceId) && RouterHolder.getCurrentRouter() != null)
            deviceId = RouterHolder.getCurrentRouter().routerPrivateId;
        ApiRequest<ToolResponseData.MarketToolListResponse> request = new ApiRequest.Builder<ToolResponseData.MarketToolListResponse>()
                .method("GET")
                .url("/s/plugin/v3/recommend/list")
                .addParam("platform", "APP")
                .addParam("countryCode", countryCode)
                .addParam("deviceId", deviceId)
                .deviceId(deviceId)
                .policy(ApiRequest.Policy.TO_SERVER)
                .responseClass(ToolResponseData.MarketToolListResponse.class)
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    /**
     * POSTs that the given recommended app was skipped; it returns void, so the caller cannot keep
     * a handle on the queued request.
     */
    public static void skipRecommendedApp(String deviceId, String appId, ApiRequest.Callback2<BaseResponse> callback) {
        if (TextUtils.isEmpty(deviceId) && RouterHolder.getCurrentRouter() != null)
            deviceId = RouterHolder.getCurrentRouter().routerPrivateId;
        ApiRequest<BaseResponse> request = new ApiRequest.Builder<BaseResponse>()
                .method("POST")
                .url("/s/plugin/v3/recommend/skip")
                .addParam("appId", appId)
                .addParam("deviceId", deviceId)
                .deviceId(deviceId)
                .policy(ApiRequest.Policy.TO_SERVER)
                .responseClass(BaseResponse.class)
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
    }

    /**
     * Fetches detail for one app at a given appVersion; all three values are plain query
     * parameters.
     */
    public static ApiRequest<ToolResponseData.MpkDetailResponse> getMpkDetail(String deviceId, String appId, String appVersion, ApiRequest.Callback2<ToolResponseData.MpkDetailResponse> callback) {
        if (TextUtils.isEmpty(deviceId) && RouterHolder.getCurrentRouter() != null)
            deviceId = RouterHolder.getCurrentRouter().routerPrivateId;
        ApiRequest<ToolResponseData.MpkDetailResponse> request = new ApiRequest.Builder<ToolResponseData.MpkDetailResponse>()
                .method("GET")
                .url("/s/plugin/v3/detail")
                .addParam("deviceId", deviceId)
                .addParam("appId", appId)
                .addParam("appVersion", appVersion)
                .deviceId(deviceId)
                .policy(ApiRequest.Policy.TO_SERVER)
                .responseClass(ToolResponseData.MpkDetailResponse.class)
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    /**
     * Fetches weekly report entries for a device and mac between start and end; locale and
     * shareChannel are passed through unchanged.
     */
    public static ApiRequest<ToolResponseData.WeekReportResponse> getWeekReport(
            String deviceId,
            String mac,
            long start,
            long end,
            String locale,
            String shareChannel,
            ApiRequest.Callback2<ToolResponseData.WeekReportResponse> callback) {
        if (TextUtils.isEmpty(deviceId) && RouterHolder.getCurrentRouter() != null)
            deviceId = RouterHolder.getCurrentRouter().routerPrivateId;
        ApiRequest<ToolResponseData.WeekReportResponse> request = new ApiRequest.Builder<ToolResponseData.WeekReportResponse>()
                .method("GET")
                .url("/s/report/weekly/list")
                .addParam("deviceId", deviceId)
                .addParam("mac", mac)
                .addParam("start", String.valueOf(start))
                .addParam("end", String.valueOf(end))
                .addParam("locale", locale)
                .addParam("shareChannel", shareChannel)
                .deviceId(deviceId)
                .policy(ApiRequest.Policy.TO_SERVER)
                .responseClass(ToolResponseData.WeekReportResponse.class)
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    /**
     * Reads the daily-report state; note the parameter is named router_id here, and no
     * current-router fallback is applied.
     */
    public static ApiRequest<ToolResponseData.DailyReportStatusResponse> getDailyReportStatus(String deviceId, ApiRequest.Callback2<ToolResponseData.DailyReportStatusResponse> callback) {
        ApiRequest<ToolResponseData.DailyReportStatusResponse> request = new ApiRequest.Builder<ToolResponseData.DailyReportStatusResponse>()
                .method("GET")
                .url("/s/daily_report/get_state")
                .addParam("router_id", deviceId)
                .deviceId(deviceId)
                .policy(ApiRequest.Policy.TO_SERVER)
                .responseClass(ToolResponseData.DailyReportStatusResponse.class)
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    /**
     * POSTs the new daily-report state for the device under router_id.
     */
    public static ApiRequest<BaseResponse> setDailyReportState(String deviceId, boolean isOn, ApiRequest.Callback2<BaseResponse> callback) {
        ApiRequest<BaseResponse> request = new ApiRequest.Builder<BaseResponse>()
                .method("POST")
                .url("/s/daily_report/set_state")
                .addParam("router_id", deviceId)
                .addParam("state", "{enabled:" + isOn + "}")
                .deviceId(deviceId)
                .policy(ApiRequest.Policy.TO_SERVER)
                .responseClass(BaseResponse.class)
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    /**
     * save, update and delete differ only in the command string; each writes it into the caller's
     * scene object, so that object keeps the last command after the call, and a null scene throws
     * before any request is built.
     */
    public static ApiRequest<BaseResponse> saveScene(String deviceId, ToolResponseData.SmartHomeScene scene, ApiRequest.Callback2<BaseResponse> callback) {
        scene.command = "scene_setting";
        return postSceneCommand(deviceId, scene, callback);
    }

    public static ApiRequest<BaseResponse> updateScene(String deviceId, ToolResponseData.SmartHomeScene scene, ApiRequest.Callback2<BaseResponse> callback) {
        scene.command = "scene_update";
        return postSceneCommand(deviceId, scene, callback);
    }

    public static ApiRequest<BaseResponse> deleteScene(String deviceId, ToolResponseData.SmartHomeScene scene, ApiRequest.Callback2<BaseResponse> callback) {
        scene.command = "scene_delete";
        return postSceneCommand(deviceId, scene, callback);
    }

    /**
     * Serializes the whole scene, command included, into the payload and POSTs it to the
     * smart-controller path with LOCAL_THEN_REMOTE policy.
     */
    private static ApiRequest<BaseResponse> postSceneCommand(String deviceId, ToolResponseData.SmartHomeScene scene, ApiRequest.Callback2<BaseResponse> callback) {
        if (TextUtils.isEmpty(deviceId) && RouterHolder.getCurrentRouter() != null)
            deviceId = RouterHolder.getCurrentRouter().routerPrivateId;
        // gson-fire hooks let the item and payload classes run their own pre- and
        // post-serialization methods while the scene is turned into JSON.
        GsonFireBuilder gsonb = new GsonFireBuilder().enableHooks(ToolResponseData.SmartHomeSceneItem.class).enableHooks(ToolResponseData.Payload.class);
        // Launch hooks are enabled only when the scene has a launch object; without one, that
        // class is left out of the builder.
        if (scene.launch != null)
            gsonb.enableHooks(ToolResponseData.Launch.class);
        String payload = gsonb
                .createGson()
                .toJson(scene);
        ApiRequest<BaseResponse> request = new ApiRequest.Builder<BaseResponse>()
                .method("POST")
                .url("/api/xqsmarthome/request_smartcontroller")
                .addParam("payload", payload)
                .deviceId(deviceId)
                .policy(ApiRequest.Policy.LOCAL_THEN_REMOTE)
                .responseClass(BaseResponse.class)
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    /**
     * Asks for one scene by id; the request side uses GsonUtils' plain Gson, while the response
     * side uses a separate gson-fire instance.
     */
    public static ApiRequest<ToolResponseData.GetSingleSceneResponse> getSingleScene(String deviceId, int id, ApiRequest.Callback2<ToolResponseData.GetSingleSceneResponse> callback) {
        if (TextUtils.isEmpty(deviceId) && RouterHolder.getCurrentRouter() != null)
            deviceId = RouterHolder.getCurrentRouter().routerPrivateId;
        ToolResponseData.GetSingleSceneRequest sceneReq = new ToolResponseData.GetSingleSceneRequest();
        sceneReq.command = "get_single_scene_setting";
        sceneReq.id = id;
        String payload = GsonUtils.getPlainGson().toJson(sceneReq);
        // This Gson, passed via .gson below, is used for the reply so that item, launch and
        // payload hooks run while GetSingleSceneResponse is built.
        Gson gson = new GsonFireBuilder()
                .enableHooks(ToolResponseData.SmartHomeSceneItem.class)
                .enableHooks(ToolResponseData.Launch.class)
                .enableHooks(ToolResponseData.Payload.class)
                .createGson();
        ApiRequest<ToolResponseData.GetSingleSceneResponse> request = new ApiRequest.Builder<ToolResponseData.GetSingleSceneResponse>()
                .method("POST")
                .url("/api/xqsmarthome/request_smartcontroller")
                .addParam("payload", payload)
                .deviceId(deviceId)
                .policy(ApiRequest.Policy.LOCAL_THEN_REMOTE)
                .responseClass(ToolResponseData.GetSingleSceneResponse.class)
                .gson(gson)
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    /**
     * Like getSingleScene but for the id range startId to endId; the request is built with a new
     * default Gson and the method returns void.
     */
    public static void getMultiScene(String deviceId, int startId, int endId, ApiRequest.Callback2<ToolResponseData.MultiSceneResponse> callback) {
        if (TextUtils.isEmpty(deviceId) && RouterHolder.getCurrentRouter() != null)
            deviceId = RouterHolder.getCurrentRouter().routerPrivateId;
        ToolResponseData.GetMultiSceneRequest mSceneReq = new ToolResponseData.GetMultiSceneRequest();
        mSceneReq.command = "get_multiple_scene_setting";
        mSceneReq.start_id = startId;
        mSceneReq.end_id = endId;
        String payload = new Gson().toJson(mSceneReq);
        Gson gson = new GsonFireBuilder()
                .enableHooks(ToolResponseData.SmartHomeSceneItem.class)
                .enableHooks(ToolResponseData.Launch.class)
                .enableHooks(ToolResponseData.Payload.class)
                .createGson();
        ApiRequest<ToolResponseData.MultiSceneResponse> request = new ApiRequest.Builder<ToolResponseData.MultiSceneResponse>()
                .method("POST")
                .url("/api/xqsmarthome/request_smartcontroller")
                .addParam("payload", payload)
                .deviceId(deviceId)
                .policy(ApiRequest.Policy.LOCAL_THEN_REMOTE)
                .responseClass(ToolResponseData.MultiSceneResponse.class)
                .gson(gson)
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
    }

    /**
     * Snapshot of whether a cached value existed at call time; the inner callback reads this, not
     * the live field, so a cache filled later by another call does not change this call's
     * behaviour.
     */
    public static ApiRequest<ToolResponseData.RouterStorageStatistics> getStorageStatistics(final TypedCallback<ToolResponseData.RouterStorageStatistics> callback) {
        final boolean hasCache = null != storageStatistics;
        // A cached value is delivered at once; the fresh result then only refreshes the cache
        if (null != storageStatistics) {
            callback.onSuccess(storageStatistics);
        }
        RequestParams requestParams = RequestParams.create();
        RouterLog.info8("Call data center API {}", 76);
        // Trace: first call with an empty cache gives hasCache false, so the caller gets the
        // network result or error; a later call gives hasCache true, so the caller gets the cached
        // value at once and the network result only refreshes the field.
        return getRequest(76, requestParams, new TypedCallback<ToolResponseData.RouterStorageStatistics>() {
            @Override
            public void onSuccess(ToolResponseData.RouterStorageStatistics routerStorageStatistics) {
                // Here the caller is notified before the cache is written, so code inside the
                // callback still sees the old field value; getFreeSpaceInfo uses the opposite
                // order.
                if (!hasCache) callback.onSuccess(routerStorageStatistics);
                storageStatistics = routerStorageStatistics;
            }

            @Override
            public void onFailure(RouterError error) {
                // With a cached value already delivered, a failure is dropped and the cache keeps
                // its older value.
                if (!hasCache) callback.onFailure(error);
            }
        });
    }

    /**
     * Same cache-then-refresh scheme as getStorageStatistics, using code 26 and a needDetail=true
     * parameter.
     */
    public static ApiRequest<ToolResponseData.RouterFreeSpaceInfo> getFreeSpaceInfo(final TypedCallback<ToolResponseData.RouterFreeSpaceInfo> callback) {
        final boolean hasCache = null != freeSpaceInfo;
        if (null != freeSpaceInfo) {
            callback.onSuccess(freeSpaceInfo);
        }
        RequestParams requestParams = RequestParams.create();
        requestParams.putIfPresent("needDetail", true);
        RouterLog.info8("Call data center API {}", 26);
        return getRequest(26, requestParams, new TypedCallback<ToolResponseData.RouterFreeSpaceInfo>() {
            @Override
            public void onSuccess(ToolResponseData.RouterFreeSpaceInfo routerFreeSpaceInfo) {
                // The cache is written before the caller runs, so the callback and any code it
                // triggers already see the new value in freeSpaceInfo.
                freeSpaceInfo = routerFreeSpaceInfo;
                if (!hasCache) callback.onSuccess(routerFreeSpaceInfo);
            }

            @Override
            public void onFailure(RouterError error) {
                if (!hasCache) callback.onFailure(error);
            }
        });
    }

    /**
     * Empties both caches so the next fetch takes the uncached path; a request already in flight
     * will still write its result into the field when it returns.
     */
    public static void clearCache() {
        storageStatistics = null;
        freeSpaceInfo = null;
    }

    /**
     * Sends code 104 with push set to false; it returns void, so the request cannot be held.
     */
    public static void disablePush(TypedCallback<BaseResponse> callback) {
        RequestParams requestParams = RequestParams.create();
        requestParams.putIfPresent("push", false);
        getRequest(104, requestParams, callback);
    }

    /**
     * Code 105 with an empty parameter set.
     */
    public static void fetchSystemInfo(TypedCallback<BaseResponse> callback) {
        RequestParams requestParams = RequestParams.create();
        getRequest(105, requestParams, callback);
    }
    /**
     * Quick and full checks share code 106 and differ only in type, 1 here and 2 in
     * startFullDiskCheck.
     */
    public static void startQuickDiskCheck(TypedCallback<BaseResponse> callback) {
        RequestParams requestParams = RequestParams.create();
        requestParams.putIfPresent("type",1);
        getRequest(106, requestParams, callback);
    }

    public static void startFullDiskCheck(TypedCallback<BaseResponse> callback) {
        RequestParams requestParams = RequestParams.create();
        requestParams.putIfPresent("type",2);
        getRequest(106, requestParams, callback);
    }

    /**
     * Code 107 covers four scan actions chosen by type: 1 quick, 2 full, 3 stop, 4 pause; only the
     * first two parse the reply as DiskScanResponse.
     */
    public static void getDiskScanQuick(TypedCallback<ToolResponseData.DiskScanResponse> callback) {
        RequestParams requestParams = RequestParams.create();
        requestParams.putIfPresent("type",1);
        getRequest(107, requestParams, callback);
    }

    public static void getDiskScanFull(TypedCallback<ToolResponseData.DiskScanResponse> callback) {
        RequestParams requestParams = RequestParams.create();
        requestParams.putIfPresent("type",2);
        getRequest(107, requestParams, callback);
    }

    /**
     * Type 3 on code 107; the reply is read as a plain BaseResponse.
     */
    public static void stopDiskScan(TypedCallback<BaseResponse> callback) {
        RequestParams requestParams = RequestParams.create();
        requestParams.putIfPresent("type",3);
        getRequest(107, requestParams, callback);
    }

    /**
     * Type 4 on code 107, also read as BaseResponse.
     */
    public static void pauseDiskScan(TypedCallback<BaseResponse> callback) {
        RequestParams requestParams = RequestParams.create();
        requestParams.putIfPresent("type",4);
        getRequest(107, requestParams, callback);
    }

    /**
     * The caller chooses the response class, so tClass must match T for the callback to receive
     * the right type; unlike the other server paths it uses LOCAL_THEN_REMOTE.
     */
    public static <T extends BaseResponse> void getTestPushData(String deviceId, String testDataId, Class<T> tClass, ApiRequest.Callback2<T> callback) {
        if (TextUtils.isEmpty(deviceId) && RouterHolder.getCurrentRouter() != null)
            deviceId = RouterHolder.getCurrentRouter().routerPrivateId;
        ApiRequest<T> request = new ApiRequest.Builder<T>()
                .method("GET")
                .url("/s/xmpush/get_test_push_data")
                .addParam("dataId", testDataId)
                .deviceId(deviceId)
                .policy(ApiRequest.Policy.LOCAL_THEN_REMOTE)
                .responseClass(tClass)
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
    }

    /**
     * Goes through buildRequest with an explicit "GET" and code 642 instead of getRequest; the
     * null third argument is passed as is.
     */
    public static ApiRequest<BaseResponse> setSleepTime(int sleeptime, String country, TypedCallback<BaseResponse> callback) {
        RequestParams params = RequestParams.create();
        params.putIfPresent("sleeptime", sleeptime);
        params.putIfPresent("country", country);
        return buildRequest("GET", 642, null, params, callback);
    }

    public static ApiRequest<TaskManagerResponse> queryTaskCategory(int category, TypedCallback<TaskManagerResponse> callback) {
        // Uses put rather than putIfPresent, so QueryCategory is always set to the given int.
        RequestParams params = RequestParams.create().put("QueryCategory", category);
        return buildRequest("GET", 643, null, params, callback);
    }

    public static ApiRequest<BaseResponse> setPluginRunning(String pluginID, boolean running, TypedCallback<BaseResponse> callback) {
        // Maps the flag to task-manager status constants: running true gives STATUS_RUNNING, false
        // gives STATUS_FINISHED.
        int status = running ? TaskManagerResponse.AppInfo.STATUS_RUNNING : TaskManagerResponse.AppInfo.STATUS_FINISHED;
        RequestParams params = RequestParams.create().putIfPresent("pluginID", pluginID).putIfPresent("status", status);
        return getRequest(606, params, callback);
    }

    /**
     * Fetches text for one plugin; deviceId is used as given, with no current-router fallback.
     */
    public static ApiRequest<ToolResponseData.PluginInfoTextResponse> getPluginInfoText(String deviceId, String appId, ApiRequest.Callback2<ToolResponseData.PluginInfoTextResponse> callback) {
        ApiRequest<ToolResponseData.PluginInfoTextResponse> request = new ApiRequest.Builder<ToolResponseData.PluginInfoTextResponse>()
                .method("GET")
                .url("/s/vipPlugin/info/text")
                .addParam("deviceId", deviceId)
                .addParam("appId", appId)
                .deviceId(deviceId)
                .policy(ApiRequest.Policy.TO_SERVER)
                .responseClass(ToolResponseData.PluginInfoTextResponse.class)
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    /**
     * Takes no device id from the caller; it uses the current router's private id, or an empty
     * string when no router is current.
     */
    public static ApiRequest<ToolResponseData.PluginInfoTextResponse> getRecommendedPluginInfoText(String appIdList, ApiRequest.Callback2<ToolResponseData.PluginInfoTextResponse> callback) {
        String deviceId;
        if (RouterHolder.getCurrentRouter() != null)
            deviceId = RouterHolder.getCurrentRouter().routerPrivateId;
        else
            deviceId = "";
        ApiRequest<ToolResponseData.PluginInfoTextResponse> request = new ApiRequest.Builder<ToolResponseData.PluginInfoTextResponse>()
                .method("GET")
                .url("/s/vipPlugin/recommend/text")
                .addParam("deviceId", deviceId)
                .addParam("appIdList", appIdList)
                .deviceId(deviceId)
                .policy(ApiRequest.Policy.TO_SERVER)
                .responseClass(ToolResponseData.PluginInfoTextResponse.class)
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }
}
