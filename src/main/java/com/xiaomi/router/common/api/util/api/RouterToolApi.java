/*
 * Static helpers that send requests about router plugins (tools), smart-home scenes, weekly and
 * daily reports, disk scans, storage figures and push settings. Most methods build a request with
 * ApiRequest.Builder, giving a URL, parameters, a device id and a response class, and pass it to
 * RouterManager; the others pass a numbered data-center call with RequestParams to
 * createGetRequest or createRequest. Many methods replace an empty device id with the current
 * router's private id. Two static fields cache the last storage statistics and free-space answers
 * across all callers until clearCache empties them. saveScene, updateScene and deleteScene set the
 * scene's command and then share sendSceneRequest.
 */
package com.xiaomi.router.common.api.util.api;

import android.text.TextUtils;

import io.gsonfire.GsonFireBuilder;
import com.google.gson.Gson;
import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.RouterManager;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.model.TaskManagerResponse;
import com.xiaomi.router.common.api.model.ToolResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.request.RequestParams;
import com.xiaomi.router.common.api.request.TypedCallback;
import com.xiaomi.router.common.api.util.GsonUtil;
import com.xiaomi.router.common.api.util.JsonParams;

public class RouterToolApi extends ApiBase {

    public static final int MODE_DEFAULT = 0;
    public static final int MODE_ALTERNATE = 1;
    /**
     * Last statistics returned by data-center call 76. All callers share it. It is null until the
     * first success and again after clearCache. While it is set, getRouterStorageStatistics
     * answers from it at once and hides request errors.
     */
    private static ToolResponseData.RouterStorageStatistics cachedStorageStatistics;
    /**
     * Last free-space answer from data-center call 26, shared in the same way and read by
     * getRouterFreeSpaceInfo.
     */
    private static ToolResponseData.RouterFreeSpaceInfo cachedFreeSpaceInfo;

    /**
     * Asks the smart controller for the scene settings from startID to endID. The method returns
     * nothing, so the caller gets no request handle and hears back only through the callback.
     */
    public static void queryMultiScene(String deviceID, int startID, int endID, ApiRequest.Callback2<ToolResponseData.MultiSceneResponse> callback) {
        // An empty or null deviceID is replaced by the current router's private id. If there is no
        // current router it stays as given, so "" is sent as "". The same fallback is repeated in
        // most methods below.
        if (TextUtils.isEmpty(deviceID)) {
            if (routerClient.getCurrentRouter() != null) {
                deviceID = routerClient.getCurrentRouter().routerPrivateId;
            }
        }
        ToolResponseData.GetMultiSceneRequest request = new ToolResponseData.GetMultiSceneRequest();
        request.command = "get_multiple_scene_setting";
        request.start_id = startID;
        request.end_id = endID;

        // The request object is turned into one JSON string with a plain Gson and sent as the
        // single "payload" parameter. The hook-enabled Gson built next is used only to parse the
        // reply.
        String payload = new Gson().toJson(request);
        // Enables gson-fire hooks for scene items, Launch and Payload, so their hook methods run
        // while the MultiSceneResponse is parsed.
        Gson gson = new GsonFireBuilder().enableHooks(ToolResponseData.SmartHomeSceneItem.class).enableHooks(ToolResponseData.Launch.class).enableHooks(ToolResponseData.Payload.class).createGson();
        ApiRequest<ToolResponseData.MultiSceneResponse> apiRequest = new ApiRequest.Builder()
                .setMethod("POST")
                .setUrl("/api/xqsmarthome/request_smartcontroller")
                .addParam("payload", payload)
                .setDeviceId(deviceID)
                .setPolicy(ApiRequest.Policy.LOCAL_THEN_REMOTE)
                .setResponseClass(ToolResponseData.MultiSceneResponse.class)
                .setGson(gson)
                .setListener(callback)
                .build();
        RouterManager.getInstance(appContext).dispatchApiRequest(apiRequest);
    }

    /**
     * Takes no device id. It always uses the current router's private id, or "" when there is
     * none, both as the "deviceId" query value and as the request's device id.
     */
    public static ApiRequest<ToolResponseData.PluginInfoTextResponse> getRecommendedPluginText(String appIdList, ApiRequest.Callback2<ToolResponseData.PluginInfoTextResponse> callback) {
        String deviceID = "";
        if (routerClient.getCurrentRouter() != null) {
            deviceID = routerClient.getCurrentRouter().routerPrivateId;
        }
        ApiRequest<ToolResponseData.PluginInfoTextResponse> request = new ApiRequest.Builder()
                .setMethod("GET")
                .setUrl("/s/vipPlugin/recommend/text")
                .addParam("deviceId", deviceID)
                .addParam("appIdList", appIdList)
                .setDeviceId(deviceID)
                .setPolicy(ApiRequest.Policy.TO_SERVER)
                .setResponseClass(ToolResponseData.PluginInfoTextResponse.class)
                .setListener(callback)
                .build();
        RouterManager.getInstance(appContext).dispatchApiRequest(request);
        return request;
    }

    /**
     * Uses deviceID exactly as given. Unlike most methods here, it applies no current-router
     * fallback.
     */
    public static ApiRequest<ToolResponseData.PluginInfoTextResponse> getPluginInfoText(String deviceID, String appId, ApiRequest.Callback2<ToolResponseData.PluginInfoTextResponse> callback) {
        ApiRequest<ToolResponseData.PluginInfoTextResponse> request = new ApiRequest.Builder()
                .setMethod("GET")
                .setUrl("/s/vipPlugin/info/text")
                .addParam("deviceId", deviceID)
                .addParam("appId", appId)
                .setDeviceId(deviceID)
                .setPolicy(ApiRequest.Policy.TO_SERVER)
                .setResponseClass(ToolResponseData.PluginInfoTextResponse.class)
                .setListener(callback)
                .build();
        RouterManager.getInstance(appContext).dispatchApiRequest(request);
        return request;
    }

    /**
     * The caller picks the response class, which must extend BaseResponse, and the callback is
     * typed to match. The request handle is not returned.
     */
    public static <T extends BaseResponse> void getTestPushData(String deviceID, String dataID, Class<T> clz, ApiRequest.Callback2<T> callback) {
        if (TextUtils.isEmpty(deviceID)) {
            if (routerClient.getCurrentRouter() != null) {
                deviceID = routerClient.getCurrentRouter().routerPrivateId;
            }
        }
        ApiRequest<T> request = new ApiRequest.Builder()
                .setMethod("GET")
                .setUrl("/s/xmpush/get_test_push_data")
                .addParam("dataId", dataID)
                .setDeviceId(deviceID)
                .setPolicy(ApiRequest.Policy.LOCAL_THEN_REMOTE)
                .setResponseClass(clz)
                .setListener(callback)
                .build();
        RouterManager.getInstance(appContext).dispatchApiRequest(request);
    }

    /**
     * Sends the literal platform value "anzhuo", the same value getMarketToolList sends, together
     * with the country code and the resolved device id.
     */
    public static ApiRequest<ToolResponseData.MarketToolListResponse> getRecommendedToolList(String deviceID, String countryCode, ApiRequest.Callback2<ToolResponseData.MarketToolListResponse> callback) {
        if (TextUtils.isEmpty(deviceID)) {
            if (routerClient.getCurrentRouter() != null) {
                deviceID = routerClient.getCurrentRouter().routerPrivateId;
            }
        }
        ApiRequest<ToolResponseData.MarketToolListResponse> request = new ApiRequest.Builder()
                .setMethod("GET")
                .setUrl("/s/plugin/v3/recommend/list")
                .addParam("platform", "anzhuo")
                .addParam("countryCode", countryCode)
                .addParam("deviceId", deviceID)
                .setDeviceId(deviceID)
                .setPolicy(ApiRequest.Policy.TO_SERVER)
                .setResponseClass(ToolResponseData.MarketToolListResponse.class)
                .setListener(callback)
                .build();
        RouterManager.getInstance(appContext).dispatchApiRequest(request);
        return request;
    }

    /**
     * Gets the result in one of two ways. With no cache, the caller's callback receives whatever
     * the request returns, success or error. With a cache, the callback gets the cached value
     * before this method returns, and the later result only replaces the cache. In both cases the
     * request is still made and its handle returned.
     */
    public static ApiRequest<ToolResponseData.RouterFreeSpaceInfo> getRouterFreeSpaceInfo(final TypedCallback<ToolResponseData.RouterFreeSpaceInfo> callback) {
        // Reads the shared field once into a local, so the hasCached decision and the value
        // delivered match even if the field changes before the request completes.
        ToolResponseData.RouterFreeSpaceInfo spaceInfo = cachedFreeSpaceInfo;
        // A cached value is delivered at once; the fresh result then only refreshes the cache.
        final boolean hasCached = spaceInfo != null;
        if (spaceInfo != null) {
            // Runs on the calling thread before any request is built.
            callback.onSuccess(spaceInfo);
        }
        RequestParams params = RequestParams.create();
        // Asks for the detailed form of the free-space answer.
        params.addNonEmpty("needDetail", Boolean.TRUE);

        MyLog.log("Call data center API {}", 26);
        return createGetRequest(26, params, new TypedCallback<ToolResponseData.RouterFreeSpaceInfo>() {
            @Override
            public void onError(RouterError error) {
                // With a cached answer already delivered, a failed refresh is dropped and the
                // caller sees only the earlier success.
                if (!hasCached) {
                    callback.onError(error);
                }
            }

            @Override
            public void onSuccess(ToolResponseData.RouterFreeSpaceInfo result) {
                // The cache is written before the callback runs. If the callback calls this method
                // again, it is answered at once with the new value.
                cachedFreeSpaceInfo = result;
                if (!hasCached) {
                    callback.onSuccess(result);
                }
            }
        });
    }

    /**
     * Same cache-then-refresh pattern as getRouterFreeSpaceInfo, applied to data-center call 76
     * with no parameters.
     */
    public static ApiRequest<ToolResponseData.RouterStorageStatistics> getRouterStorageStatistics(final TypedCallback<ToolResponseData.RouterStorageStatistics> callback) {
        ToolResponseData.RouterStorageStatistics statistics = cachedStorageStatistics;
        // A cached value is delivered at once; the fresh result then only refreshes the cache.
        final boolean hasCached = statistics != null;
        if (statistics != null) {
            callback.onSuccess(statistics);
        }
        RequestParams params = RequestParams.create();
        MyLog.log("Call data center API {}", 76);
        return createGetRequest(76, params, new TypedCallback<ToolResponseData.RouterStorageStatistics>() {
            @Override
            public void onError(RouterError error) {
                if (!hasCached) {
                    callback.onError(error);
                }
            }

            @Override
            public void onSuccess(ToolResponseData.RouterStorageStatistics result) {
                // Here the callback runs before the cache is written. If the callback calls this
                // method again on the first fetch, it still finds the cache empty and waits for
                // another request.
                if (!hasCached) {
                    callback.onSuccess(result);
                }
                cachedStorageStatistics = result;
            }
        });
    }

    /**
     * Same scene query as queryMultiScene for a single scene id, but the payload is serialized
     * with GsonUtil.getPlainGson and the request handle is returned.
     */
    public static ApiRequest<ToolResponseData.GetSingleSceneResponse> getSingleScene(String deviceID, int sceneID, ApiRequest.Callback2<ToolResponseData.GetSingleSceneResponse> callback) {
        if (TextUtils.isEmpty(deviceID)) {
            if (routerClient.getCurrentRouter() != null) {
                deviceID = routerClient.getCurrentRouter().routerPrivateId;
            }
        }
        ToolResponseData.GetSingleSceneRequest request = new ToolResponseData.GetSingleSceneRequest();
        request.command = "get_single_scene_setting";
        request.id = sceneID;

        String payload = GsonUtil.getPlainGson().toJson(request);
        Gson gson = new GsonFireBuilder().enableHooks(ToolResponseData.SmartHomeSceneItem.class).enableHooks(ToolResponseData.Launch.class).enableHooks(ToolResponseData.Payload.class).createGson();
        ApiRequest<ToolResponseData.GetSingleSceneResponse> apiRequest = new ApiRequest.Builder()
                .setMethod("POST")
                .setUrl("/api/xqsmarthome/request_smartcontroller")
                .addParam("payload", payload)
                .setDeviceId(deviceID)
                .setPolicy(ApiRequest.Policy.LOCAL_THEN_REMOTE)
                .setResponseClass(ToolResponseData.GetSingleSceneResponse.class)
                .setGson(gson)
                .setListener(callback)
                .build();
        RouterManager.getInstance(appContext).dispatchApiRequest(apiRequest);
        return apiRequest;
    }

    /**
     * Sends the category with put rather than addNonEmpty through a GET to data-center call 643.
     * The third argument is passed as null.
     */
    public static ApiRequest<TaskManagerResponse> getTasksByCategory(int category, TypedCallback<TaskManagerResponse> callback) {
        return createRequest("GET", 643, null, RequestParams.create().put("QueryCategory", category), callback);
    }

    /**
     * The two times are sent as decimal strings, so keyStartTime 1500 becomes "1500". The mac,
     * locale and shareChannel values pass through unchanged.
     */
    public static ApiRequest<ToolResponseData.WeekReportResponse> getWeekReport(String deviceID, String mac, long keyStartTime, long keyEndTime, String locale, String shareChannel, ApiRequest.Callback2<ToolResponseData.WeekReportResponse> callback) {
        if (TextUtils.isEmpty(deviceID)) {
            if (routerClient.getCurrentRouter() != null) {
                deviceID = routerClient.getCurrentRouter().routerPrivateId;
            }
        }
        ApiRequest<ToolResponseData.WeekReportResponse> request = new ApiRequest.Builder()
                .setMethod("GET")
                .setUrl("/s/report/weekly/list")
                .addParam("deviceId", deviceID)
                .addParam("mac", mac)
                .addParam("start", String.valueOf(keyStartTime))
                .addParam("end", String.valueOf(keyEndTime))
                .addParam("locale", locale)
                .addParam("shareChannel", shareChannel)
                .setDeviceId(deviceID)
                .setPolicy(ApiRequest.Policy.TO_SERVER)
                .setResponseClass(ToolResponseData.WeekReportResponse.class)
                .setListener(callback)
                .build();
        RouterManager.getInstance(appContext).dispatchApiRequest(request);
        return request;
    }

    /**
     * setPolicy is never called, so the request uses whatever policy the builder holds by default.
     * The same holds for every /api/xqdatacenter/request call in this class.
     */
    public static ApiRequest<BaseResponse> requestPluginPath(String deviceID, String pluginPath, ApiRequest.Callback2<BaseResponse> callback) {
        if (TextUtils.isEmpty(deviceID)) {
            if (routerClient.getCurrentRouter() != null) {
                deviceID = routerClient.getCurrentRouter().routerPrivateId;
            }
        }
        // Builds a numbered data-center payload (602) carrying pluginPath and sends it as one JSON
        // string in "payload".
        String payload = new JsonParams(602).put("pluginPath", pluginPath).toJsonString();
        ApiRequest<BaseResponse> request = new ApiRequest.Builder()
                .setMethod("GET")
                .setUrl("/api/xqdatacenter/request")
                .addParam("payload", payload)
                .setDeviceId(deviceID)
                .setResponseClass(BaseResponse.class)
                .setListener(callback)
                .build();
        RouterManager.getInstance(appContext).dispatchApiRequest(request);
        return request;
    }

    public static ApiRequest<BaseResponse> requestPluginUrl(String deviceID, String pluginID, String url, ApiRequest.Callback2<BaseResponse> callback) {
        if (TextUtils.isEmpty(deviceID)) {
            if (routerClient.getCurrentRouter() != null) {
                deviceID = routerClient.getCurrentRouter().routerPrivateId;
            }
        }
        // Numbered payload 603 carrying both pluginID and url.
        String payload = new JsonParams(603).put("pluginID", pluginID).put("url", url).toJsonString();
        ApiRequest<BaseResponse> request = new ApiRequest.Builder()
                .setMethod("GET")
                .setUrl("/api/xqdatacenter/request")
                .addParam("payload", payload)
                .setDeviceId(deviceID)
                .setResponseClass(BaseResponse.class)
                .setListener(callback)
                .build();
        RouterManager.getInstance(appContext).dispatchApiRequest(request);
        return request;
    }

    /**
     * No device-id fallback here: deviceID is sent exactly as given, even when empty.
     */
    public static ApiRequest<BaseResponse> requestUrlData(String deviceID, String url, ApiRequest.Callback2<BaseResponse> callback) {
        String payload = new JsonParams(623).put("url", url).toJsonString();
        ApiRequest<BaseResponse> request = new ApiRequest.Builder()
                .setMethod("GET")
                .setUrl("/api/xqdatacenter/request")
                .addParam("payload", payload)
                .setDeviceId(deviceID)
                .setResponseClass(BaseResponse.class)
                .setListener(callback)
                .build();
        RouterManager.getInstance(appContext).dispatchApiRequest(request);
        return request;
    }

    /**
     * true sends TaskManagerResponse.AppInfo.STATUS_RUNNING as "status" and false sends
     * STATUS_FINISHED, both under data-center call 606.
     */
    public static ApiRequest<BaseResponse> setPluginStatus(String pluginID, boolean isEnabled, TypedCallback<BaseResponse> callback) {
        return createGetRequest(606, RequestParams.create()
                .addNonEmpty("pluginID", pluginID)
                .addNonEmpty("status", isEnabled ? TaskManagerResponse.AppInfo.STATUS_RUNNING : TaskManagerResponse.AppInfo.STATUS_FINISHED),
                callback);
    }

    /**
     * Sends a whole scene, including the command its caller set, as the payload. The reply is
     * parsed as a BaseResponse with the builder's default Gson, with no hooks.
     */
    private static ApiRequest<BaseResponse> sendSceneRequest(String deviceID, ToolResponseData.SmartHomeScene scene, ApiRequest.Callback2<BaseResponse> callback) {
        if (TextUtils.isEmpty(deviceID)) {
            if (routerClient.getCurrentRouter() != null) {
                deviceID = routerClient.getCurrentRouter().routerPrivateId;
            }
        }
        GsonFireBuilder gsonExcludeField = new GsonFireBuilder()
                .enableHooks(ToolResponseData.SmartHomeSceneItem.class)
                .enableHooks(ToolResponseData.Payload.class);
        // Launch hooks are enabled only when the scene has a launch part. Serializing a scene
        // without one leaves them off.
        if (scene.launch != null) {
            gsonExcludeField.enableHooks(ToolResponseData.Launch.class);
        }
        String payload = gsonExcludeField.createGson().toJson(scene);
        ApiRequest<BaseResponse> request = new ApiRequest.Builder()
                .setMethod("POST")
                .setUrl("/api/xqsmarthome/request_smartcontroller")
                .addParam("payload", payload)
                .setDeviceId(deviceID)
                .setPolicy(ApiRequest.Policy.LOCAL_THEN_REMOTE)
                .setResponseClass(BaseResponse.class)
                .setListener(callback)
                .build();
        RouterManager.getInstance(appContext).dispatchApiRequest(request);
        return request;
    }

    /**
     * appIds is sent as a single "ids" string in payload 604, so the caller must format the list
     * itself.
     */
    public static ApiRequest<ToolResponseData.MpkInstallStatus> getMpkInstallStatus(String deviceID, String appIds, ApiRequest.Callback2<ToolResponseData.MpkInstallStatus> callback) {
        if (TextUtils.isEmpty(deviceID)) {
            if (routerClient.getCurrentRouter() != null) {
                deviceID = routerClient.getCurrentRouter().routerPrivateId;
            }
        }
        String payload = new JsonParams(604).put("ids", appIds).toJsonString();
        ApiRequest<ToolResponseData.MpkInstallStatus> request = new ApiRequest.Builder()
                .setMethod("GET")
                .setUrl("/api/xqdatacenter/request")
                .addParam("payload", payload)
                .setDeviceId(deviceID)
                .setResponseClass(ToolResponseData.MpkInstallStatus.class)
                .setListener(callback)
                .build();
        RouterManager.getInstance(appContext).dispatchApiRequest(request);
        return request;
    }

    public static ApiRequest<ToolResponseData.SingleMpkInstallStatus> getSingleMpkInstallStatus(String deviceID, ApiRequest.Callback2<ToolResponseData.SingleMpkInstallStatus> callback) {
        if (TextUtils.isEmpty(deviceID)) {
            if (routerClient.getCurrentRouter() != null) {
                deviceID = routerClient.getCurrentRouter().routerPrivateId;
            }
        }
        // Payload 624 carries no fields besides its number.
        String payload = new JsonParams(624).toJsonString();
        ApiRequest<ToolResponseData.SingleMpkInstallStatus> request = new ApiRequest.Builder()
                .setMethod("GET")
                .setUrl("/api/xqdatacenter/request")
                .addParam("payload", payload)
                .setDeviceId(deviceID)
                .setResponseClass(ToolResponseData.SingleMpkInstallStatus.class)
                .setListener(callback)
                .build();
        RouterManager.getInstance(appContext).dispatchApiRequest(request);
        return request;
    }

    /**
     * Calls data-center 106 with type 2. startTaskType1 calls the same number with type 1. The
     * handle from createGetRequest is discarded.
     */
    public static void startTaskType2(TypedCallback<BaseResponse> callback) {
        RequestParams params = RequestParams.create();
        params.addNonEmpty("type", 2);
        createGetRequest(106, params, callback);
    }

    /**
     * Sends push=false to data-center call 104.
     */
    public static void disablePush(TypedCallback<BaseResponse> callback) {
        RequestParams params = RequestParams.create();
        params.addNonEmpty("push", Boolean.FALSE);
        createGetRequest(104, params, callback);
    }

    public static void startTaskType1(TypedCallback<BaseResponse> callback) {
        RequestParams params = RequestParams.create();
        params.addNonEmpty("type", 1);
        createGetRequest(106, params, callback);
    }

    /**
     * Uses deviceID as given both for "router_id" and as the request's device id, with no
     * current-router fallback.
     */
    public static ApiRequest<BaseResponse> setDailyReportState(String deviceID, boolean enabled, ApiRequest.Callback2<BaseResponse> callback) {
        ApiRequest<BaseResponse> request = new ApiRequest.Builder()
                .setMethod("POST")
                .setUrl("/s/daily_report/set_state")
                .addParam("router_id", deviceID)
                .addParam("state", "{enabled:" + enabled + "}")
                .setDeviceId(deviceID)
                .setPolicy(ApiRequest.Policy.TO_SERVER)
                .setResponseClass(BaseResponse.class)
                .setListener(callback)
                .build();
        RouterManager.getInstance(appContext).dispatchApiRequest(request);
        return request;
    }

    /**
     * Posts the skip for appId on the resolved device and returns no handle.
     */
    public static void skipRecommendedTool(String deviceID, String appId, ApiRequest.Callback2<BaseResponse> callback) {
        if (TextUtils.isEmpty(deviceID)) {
            if (routerClient.getCurrentRouter() != null) {
                deviceID = routerClient.getCurrentRouter().routerPrivateId;
            }
        }
        ApiRequest<BaseResponse> request = new ApiRequest.Builder()
                .setMethod("POST")
                .setUrl("/s/plugin/v3/recommend/skip")
                .addParam("appId", appId)
                .addParam("deviceId", deviceID)
                .setDeviceId(deviceID)
                .setPolicy(ApiRequest.Policy.TO_SERVER)
                .setResponseClass(BaseResponse.class)
                .setListener(callback)
                .build();
        RouterManager.getInstance(appContext).dispatchApiRequest(request);
    }

    /**
     * Sends the sleep time and the country through a GET to data-center call 642.
     */
    public static ApiRequest<BaseResponse> setSleepTime(int sleepTime, String country, TypedCallback<BaseResponse> callback) {
        return createRequest("GET", 642, null, RequestParams.create().addNonEmpty("sleeptime", sleepTime).addNonEmpty("country", country), callback);
    }

    /**
     * Payload 605 carrying pluginID; deviceID is used exactly as given.
     */
    public static ApiRequest<BaseResponse> requestPluginInfo(String deviceID, String pluginID, ApiRequest.Callback2<BaseResponse> callback) {
        String payload = new JsonParams(605).put("pluginID", pluginID).toJsonString();
        ApiRequest<BaseResponse> request = new ApiRequest.Builder()
                .setMethod("GET")
                .setUrl("/api/xqdatacenter/request")
                .addParam("payload", payload)
                .setDeviceId(deviceID)
                .setResponseClass(BaseResponse.class)
                .setListener(callback)
                .build();
        RouterManager.getInstance(appContext).dispatchApiRequest(request);
        return request;
    }

    /**
     * Writes the command into the caller's scene object, so the object still holds "scene_update"
     * after this returns.
     */
    public static ApiRequest<BaseResponse> updateScene(String deviceID, ToolResponseData.SmartHomeScene scene, ApiRequest.Callback2<BaseResponse> callback) {
        scene.command = "scene_update";
        return sendSceneRequest(deviceID, scene, callback);
    }

    /**
     * Uses the same two fields as requestPluginUrl under payload number 609, but applies no
     * device-id fallback.
     */
    public static ApiRequest<BaseResponse> requestPluginUrlData(String deviceID, String pluginID, String url, ApiRequest.Callback2<BaseResponse> callback) {
        String payload = new JsonParams(609).put("pluginID", pluginID).put("url", url).toJsonString();
        ApiRequest<BaseResponse> request = new ApiRequest.Builder()
                .setMethod("GET")
                .setUrl("/api/xqdatacenter/request")
                .addParam("payload", payload)
                .setDeviceId(deviceID)
                .setResponseClass(BaseResponse.class)
                .setListener(callback)
                .build();
        RouterManager.getInstance(appContext).dispatchApiRequest(request);
        return request;
    }

    /**
     * Sets the caller's scene command to "scene_setting" before sending it.
     */
    public static ApiRequest<BaseResponse> saveScene(String deviceID, ToolResponseData.SmartHomeScene scene, ApiRequest.Callback2<BaseResponse> callback) {
        scene.command = "scene_setting";
        return sendSceneRequest(deviceID, scene, callback);
    }

    /**
     * Calls data-center 105 with no parameters and discards the handle.
     */
    public static void startRouterTask(TypedCallback<BaseResponse> callback) {
        createGetRequest(105, RequestParams.create(), callback);
    }

    /**
     * After this, the next getRouterStorageStatistics and getRouterFreeSpaceInfo calls wait for
     * the server and pass errors to their callbacks.
     */
    public static void clearCache() {
        cachedStorageStatistics = null;
        cachedFreeSpaceInfo = null;
    }

    /**
     * Sets the caller's scene command to "scene_delete" before sending it.
     */
    public static ApiRequest<BaseResponse> deleteScene(String deviceID, ToolResponseData.SmartHomeScene scene, ApiRequest.Callback2<BaseResponse> callback) {
        scene.command = "scene_delete";
        return sendSceneRequest(deviceID, scene, callback);
    }

    /**
     * Reads the daily report state for deviceID as given, with no fallback.
     */
    public static ApiRequest<ToolResponseData.DailyReportStatusResponse> getDailyReportStatus(String deviceID, ApiRequest.Callback2<ToolResponseData.DailyReportStatusResponse> callback) {
        ApiRequest<ToolResponseData.DailyReportStatusResponse> request = new ApiRequest.Builder()
                .setMethod("GET")
                .setUrl("/s/daily_report/get_state")
                .addParam("router_id", deviceID)
                .setDeviceId(deviceID)
                .setPolicy(ApiRequest.Policy.TO_SERVER)
                .setResponseClass(ToolResponseData.DailyReportStatusResponse.class)
                .setListener(callback)
                .build();
        RouterManager.getInstance(appContext).dispatchApiRequest(request);
        return request;
    }

    /**
     * All four disk-scan starters call data-center 107 and differ only in type. Types 1 and 2
     * parse a DiskScanResponse, while types 3 and 4 parse a plain BaseResponse.
     */
    public static void startDiskScanType2(TypedCallback<ToolResponseData.DiskScanResponse> callback) {
        RequestParams params = RequestParams.create();
        params.addNonEmpty("type", 2);
        createGetRequest(107, params, callback);
    }

    public static void startDiskScanType1(TypedCallback<ToolResponseData.DiskScanResponse> callback) {
        RequestParams params = RequestParams.create();
        params.addNonEmpty("type", 1);
        createGetRequest(107, params, callback);
    }

    public static void startDiskScanType4(TypedCallback<BaseResponse> callback) {
        RequestParams params = RequestParams.create();
        params.addNonEmpty("type", 4);
        createGetRequest(107, params, callback);
    }

    public static void startDiskScanType3(TypedCallback<BaseResponse> callback) {
        RequestParams params = RequestParams.create();
        params.addNonEmpty("type", 3);
        createGetRequest(107, params, callback);
    }

    /**
     * Lists the tools installed on the resolved device through a TO_SERVER request.
     */
    public static ApiRequest<ToolResponseData.InstalledToolListResponse> getInstalledToolList(String deviceID, ApiRequest.Callback2<ToolResponseData.InstalledToolListResponse> callback) {
        if (TextUtils.isEmpty(deviceID)) {
            if (routerClient.getCurrentRouter() != null) {
                deviceID = routerClient.getCurrentRouter().routerPrivateId;
            }
        }
        ApiRequest<ToolResponseData.InstalledToolListResponse> request = new ApiRequest.Builder()
                .setMethod("GET")
                .setUrl("/s/plugin/v3/install/list")
                .setPolicy(ApiRequest.Policy.TO_SERVER)
                .addParam("deviceId", deviceID)
                .setDeviceId(deviceID)
                .setResponseClass(ToolResponseData.InstalledToolListResponse.class)
                .setListener(callback)
                .build();
        RouterManager.getInstance(appContext).dispatchApiRequest(request);
        return request;
    }

    /**
     * typeId is sent under the "category" parameter, alongside the fixed "anzhuo" platform value.
     */
    public static ApiRequest<ToolResponseData.MarketToolListResponse> getMarketToolList(String deviceID, String typeId, String countryCode, ApiRequest.Callback2<ToolResponseData.MarketToolListResponse> callback) {
        if (TextUtils.isEmpty(deviceID)) {
            if (routerClient.getCurrentRouter() != null) {
                deviceID = routerClient.getCurrentRouter().routerPrivateId;
            }
        }
        ApiRequest<ToolResponseData.MarketToolListResponse> request = new ApiRequest.Builder()
                .setMethod("GET")
                .setUrl("/s/plugin/v3/list")
                .addParam("platform", "anzhuo")
                .addParam("category", typeId)
                .addParam("countryCode", countryCode)
                .addParam("deviceId", deviceID)
                .setDeviceId(deviceID)
                .setPolicy(ApiRequest.Policy.TO_SERVER)
                .setResponseClass(ToolResponseData.MarketToolListResponse.class)
                .setListener(callback)
                .build();
        RouterManager.getInstance(appContext).dispatchApiRequest(request);
        return request;
    }

    /**
     * Requests detail for one app id at one app version on the resolved device.
     */
    public static ApiRequest<ToolResponseData.MpkDetailResponse> getMpkDetail(String deviceID, String appId, String appVersion, ApiRequest.Callback2<ToolResponseData.MpkDetailResponse> callback) {
        if (TextUtils.isEmpty(deviceID)) {
            if (routerClient.getCurrentRouter() != null) {
                deviceID = routerClient.getCurrentRouter().routerPrivateId;
            }
        }
        ApiRequest<ToolResponseData.MpkDetailResponse> request = new ApiRequest.Builder()
                .setMethod("GET")
                .setUrl("/s/plugin/v3/detail")
                .addParam("deviceId", deviceID)
                .addParam("appId", appId)
                .addParam("appVersion", appVersion)
                .setDeviceId(deviceID)
                .setPolicy(ApiRequest.Policy.TO_SERVER)
                .setResponseClass(ToolResponseData.MpkDetailResponse.class)
                .setListener(callback)
                .build();
        RouterManager.getInstance(appContext).dispatchApiRequest(request);
        return request;
    }
}
