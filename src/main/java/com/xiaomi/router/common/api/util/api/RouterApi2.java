/*
 * Builds and enqueues router requests for logs, USB status, channel scanning, disk backup, plugin
 * disk cleanup, value-added feature switches, MiNET and iperf. Most methods read routerPrivateId
 * from the inherited routerProvider, attach it as the request's deviceId and hand the built
 * request to the RouterManager singleton; the typed response reaches the callback. Data-center
 * calls all share /api/xqdatacenter/request and differ only in the JSON payload that ApiParams
 * builds from a numeric code plus optional fields. Two config fetches use GenericRequest against a
 * URL the caller gives, and the last group forwards to SystemApi.
 */
package com.xiaomi.router.common.api.util.api;

import android.text.TextUtils;

import com.xiaomi.router.common.api.RouterManager;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.model.RouterCommonStatusResponseData;
import com.xiaomi.router.common.api.model.SystemResponseData.NewFeatureConfigResponse;
import com.xiaomi.router.common.api.model.SystemResponseData.NewFeatureSwitchResponse;
import com.xiaomi.router.common.api.model.SystemResponseData.RouterNeedCleanResponse;
import com.xiaomi.router.common.api.model.SystemResponseData.RouterPluginDiskCleanResultResponse;
import com.xiaomi.router.common.api.model.SystemResponseData.RouterPluginDiskUsageResponse;
import com.xiaomi.router.common.api.model.SystemResponseData.SplashAdConfigResponse;
import com.xiaomi.router.common.api.model.ToolResponseData.MiNETCurrStateResponse;
import com.xiaomi.router.common.api.model.ToolResponseData.MiNETDeviceListResponse;
import com.xiaomi.router.common.api.model.ToolResponseData.MiNETStatusInfo;
import com.xiaomi.router.common.api.model.ToolResponseData.MiNETStatusResponse;
import com.xiaomi.router.common.api.model.UDriverUsbStatus;
import com.xiaomi.router.common.api.model.diskbackup.DiskBackupCalculateSizeResult;
import com.xiaomi.router.common.api.model.diskbackup.DiskBackupStatusResult;
import com.xiaomi.router.common.api.model.feedback.FeedbackUploadRomLogResult;
import com.xiaomi.router.common.api.model.resourcesearch.ChannelDetectResult;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.request.GenericRequest;
import com.xiaomi.router.common.api.util.ApiParams;
import com.xiaomi.router.common.api.util.GsonUtils;

/**
 * Stateless holder of static calls; appContext and routerProvider come from DataCenterApi.
 */
public class RouterApi2 extends DataCenterApi {

    /**
     * Asks the router to upload its log through the xqsystem path with no parameters and returns
     * the enqueued request; the answer carries only the BaseResponse status.
     */
    @Deprecated
    public static ApiRequest uploadLog(ApiRequest.Callback2<BaseResponse> callback) {
        // Every call written this way needs a current router, because getRouterInfo() is
        // dereferenced without a check; getRouterNeedClean and nothing else here tests it for null
        // first.
        String routerId = routerProvider.getRouterInfo().routerPrivateId;
        ApiRequest request = new ApiRequest.Builder<BaseResponse>()
                .method("GET")
                .url("/api/xqsystem/upload_log")
                .deviceId(routerId)
                .callback(callback)
                .responseClass(BaseResponse.class)
                .build();
        // The request is enqueued before it is returned, so the handle the caller gets is already
        // queued; the same order holds in every method below that returns one.
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    /**
     * Same shape as uploadLog but targets the misystem log_upload path and parses the reply as
     * FeedbackUploadRomLogResult.
     */
    public static ApiRequest uploadRomLog(ApiRequest.Callback2<FeedbackUploadRomLogResult> callback) {
        String routerId = routerProvider.getRouterInfo().routerPrivateId;
        ApiRequest request = new ApiRequest.Builder<FeedbackUploadRomLogResult>()
                .method("GET")
                .url("/api/misystem/log_upload")
                .deviceId(routerId)
                .callback(callback)
                .responseClass(FeedbackUploadRomLogResult.class)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    /**
     * Resolves the current router's id and delegates, so both entry points send an identical
     * request.
     */
    public static ApiRequest getUsbStatus(ApiRequest.Callback2<UDriverUsbStatus> callback) {
        String routerId = routerProvider.getRouterInfo().routerPrivateId;
        return getUsbStatusForDevice(routerId, callback);
    }
    /**
     * Lets callers query a router other than the current one by passing its id explicitly; the
     * returned request is the one this method enqueues.
     */
    public static ApiRequest getUsbStatusForDevice(String routerId, ApiRequest.Callback2<UDriverUsbStatus> callback) {
        // Code 62 with no extra fields; the JSON string rides as the payload query parameter of a
        // GET.
        String payload = new ApiParams(62).toJson();
        ApiRequest request = new ApiRequest.Builder<UDriverUsbStatus>()
                .method("GET")
                .url("/api/xqdatacenter/request")
                .addParam("payload", payload)
                .deviceId(routerId)
                .responseClass(UDriverUsbStatus.class)
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    /**
     * Sends data-center code 64 with no fields and reads back only the BaseResponse status.
     */
    public static ApiRequest requestDataCenter64(ApiRequest.Callback2<BaseResponse> callback) {
        String routerId = routerProvider.getRouterInfo().routerPrivateId;
        String payload = new ApiParams(64).toJson();
        ApiRequest request = new ApiRequest.Builder<BaseResponse>()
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
     * Asks for the router's common status; keys, when given, is sent unchanged as one parameter,
     * so any selection of several keys must already be packed into that string by the caller.
     */
    public static ApiRequest getCommonStatus(String keys, ApiRequest.Callback2<RouterCommonStatusResponseData> callback) {
        String routerId = routerProvider.getRouterInfo().routerPrivateId;

        ApiRequest.Builder<RouterCommonStatusResponseData> request = new ApiRequest.Builder<RouterCommonStatusResponseData>()
                .method("GET")
                .url("/api/misystem/router_common_status")
                .deviceId(routerId)
                .callback(callback)
                .responseClass(RouterCommonStatusResponseData.class);
        // Null and empty keys are both skipped, so the router then receives no keys parameter at
        // all rather than an empty one.
        if (!TextUtils.isEmpty(keys)) {
            request.addParam("keys", keys);
        }

        // build() runs only after the optional parameter has been added to the builder, so the
        // built request includes it.
        ApiRequest result = request.build();
        RouterManager.getInstance(appContext).enqueueRequest(result);
        return result;
    }

    /**
     * Only starts the scan; the outcome is read with getChannelScanResult, which builds its own
     * separate request.
     */
    public static ApiRequest startChannelScan(ApiRequest.Callback2<BaseResponse> callback) {
        String routerId = routerProvider.getRouterInfo().routerPrivateId;
        ApiRequest request = new ApiRequest.Builder<BaseResponse>()
                .method("GET")
                .url("/api/misystem/channel_scan_start")
                .deviceId(routerId)
                .callback(callback)
                .responseClass(BaseResponse.class)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    /**
     * One call fetches the scan result once; its ChannelDetectResult comes through the callback,
     * and the returned request is typed for it.
     */
    public static ApiRequest<ChannelDetectResult> getChannelScanResult(ApiRequest.Callback2<ChannelDetectResult>callback) {
        String routerId = routerProvider.getRouterInfo().routerPrivateId;
        ApiRequest request = new ApiRequest.Builder<ChannelDetectResult>()
                .method("GET")
                .url("/api/misystem/channel_scan_result")
                .deviceId(routerId)
                .responseClass(ChannelDetectResult.class)
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    /**
     * Sets the two channels in one call: channel2G goes out as channel1 and channel5G as channel2.
     */
    public static ApiRequest setChannel(String channel2G, String channel5G, ApiRequest.Callback2<BaseResponse> callback) {
        String routerId = routerProvider.getRouterInfo().routerPrivateId;
        ApiRequest.Builder<BaseResponse> builder = new ApiRequest.Builder<BaseResponse>()
                .method("GET")
                .url("/api/misystem/set_channel")
                .deviceId(routerId)
                .responseClass(BaseResponse.class)
                .callback(callback);
        // Each channel is optional: setChannel("6", null) sends only channel1=6 and leaves
        // channel2 out, while two empty values send neither parameter.
        if (!TextUtils.isEmpty(channel2G)) {
            // String.valueOf on a non-null String returns the same text, so the value goes out
            // exactly as given.
            builder.addParam("channel1", String.valueOf(channel2G));
        }
        if (!TextUtils.isEmpty(channel5G)) {
            builder.addParam("channel2", String.valueOf(channel5G));
        }
        ApiRequest request = builder.build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    /**
     * Data-center code 79 with the sources array, the target directory and a label; the response
     * carries only a status.
     */
    public static ApiRequest createBackupTask(String[] list, String targetDir, String label, ApiRequest.Callback2<BaseResponse>callback) {
        String routerId = routerProvider.getRouterInfo().routerPrivateId;
        String payload = new ApiParams(79)
                .put("sources", list)
                .put("target", targetDir)
                .put("label", label)
                .toJson();
        ApiRequest request = new ApiRequest.Builder<BaseResponse>()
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
     * Code 80 carries the same three fields as createBackupTask plus enableRegularBackup taken
     * from isPeriodic and regularBackupTime, which receives scheduleMode unchanged as an int.
     */
    public static ApiRequest createScheduledBackupTask(boolean isPeriodic, String[] list, String targetDir, String label, int scheduleMode, ApiRequest.Callback2<BaseResponse>callback) {
        String routerId = routerProvider.getRouterInfo().routerPrivateId;
        String payload = new ApiParams(80)
                .put("sources", list)
                .put("target", targetDir)
                .put("label", label)
                .put("enableRegularBackup", isPeriodic)
                .put("regularBackupTime", scheduleMode)
                .toJson();
        ApiRequest request = new ApiRequest.Builder<BaseResponse>()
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
     * Code 81 with no fields; status only.
     */
    public static ApiRequest requestDataCenter81(ApiRequest.Callback2<BaseResponse>callback) {
        String routerId = routerProvider.getRouterInfo().routerPrivateId;
        String payload = new ApiParams(81)
                .toJson();
        ApiRequest request = new ApiRequest.Builder<BaseResponse>()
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
     * Code 82 with needBasicInfo as a boolean field; the reply is parsed as
     * DiskBackupStatusResult.
     */
    public static ApiRequest getDiskBackupStatus(boolean needBasicInfo, ApiRequest.Callback2<DiskBackupStatusResult>callback) {
        String routerId = routerProvider.getRouterInfo().routerPrivateId;
        String payload = new ApiParams(82)
                .put("needBasicInfo", needBasicInfo)
                .toJson();
        ApiRequest request = new ApiRequest.Builder<DiskBackupStatusResult>()
                .method("GET")
                .url("/api/xqdatacenter/request")
                .addParam("payload", payload)
                .deviceId(routerId)
                .responseClass(DiskBackupStatusResult.class)
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }
    /**
     * Code 83 sends sources under the key paths and parses the reply only as BaseResponse;
     * getDiskBackupSize uses code 84 with no paths and a typed DiskBackupCalculateSizeResult
     * instead.
     */
    public static ApiRequest getBackupSize(String[] sources, ApiRequest.Callback2<BaseResponse>callback) {
        String routerId = routerProvider.getRouterInfo().routerPrivateId;
        String payload = new ApiParams(83)
                .put("paths", sources)
                .toJson();
        ApiRequest request = new ApiRequest.Builder<BaseResponse>()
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

    public static ApiRequest getDiskBackupSize(ApiRequest.Callback2<DiskBackupCalculateSizeResult>callback) {
        String routerId = routerProvider.getRouterInfo().routerPrivateId;
        String payload = new ApiParams(84)
                .toJson();
        ApiRequest request = new ApiRequest.Builder<DiskBackupCalculateSizeResult>()
                .method("GET")
                .url("/api/xqdatacenter/request")
                .addParam("payload", payload)
                .deviceId(routerId)
                .responseClass(DiskBackupCalculateSizeResult.class)
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    /**
     * Code 90 with no fields; status only.
     */
    public static ApiRequest requestDataCenter90(ApiRequest.Callback2<BaseResponse> callback) {
        String routerId = routerProvider.getRouterInfo().routerPrivateId;
        String payload = new ApiParams(90).toJson();
        ApiRequest request = new ApiRequest.Builder<BaseResponse>()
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
     * Looks up one feature switch by the given key with the LOCAL_THEN_REMOTE policy; the method
     * returns nothing, so the caller holds no handle to the request.
     */
    public static void getNewFeatureSwitch(String newFeatureKey, ApiRequest.Callback2<NewFeatureSwitchResponse>callback) {
        String routerId = routerProvider.getRouterInfo().routerPrivateId;
        ApiRequest request = new ApiRequest.Builder<NewFeatureSwitchResponse>()
                .method("GET")
                .url("/api/misystem/vas_info")
                .addParam("key", newFeatureKey)
                .policy(ApiRequest.Policy.LOCAL_THEN_REMOTE)
                .deviceId(routerId)
                .responseClass(NewFeatureSwitchResponse.class)
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
    }

    /**
     * vasInfo is sent unchanged as the info parameter with the same policy as getNewFeatureSwitch;
     * its format is up to the caller.
     */
    public static void setVasSwitch(String vasInfo, final ApiRequest.Callback2<BaseResponse>callback) {
        String routerId = routerProvider.getRouterInfo().routerPrivateId;
        ApiRequest request = new ApiRequest.Builder<BaseResponse>()
                .method("GET")
                .url("/api/misystem/vas_switch")
                .addParam("info", vasInfo)
                .policy(ApiRequest.Policy.LOCAL_THEN_REMOTE)
                .deviceId(routerId)
                .responseClass(BaseResponse.class)
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
    }


    /**
     * Fetches a config document from the absolute URL the caller supplies through GenericRequest,
     * with no router id, and parses it with GsonUtils.getPlainGson().
     */
    public static void getSplashAdConfig(String url, GenericRequest.Callback2<SplashAdConfigResponse> callback) {
        GenericRequest request = new GenericRequest.Builder<SplashAdConfigResponse>()
                .method("GET")
                .url(url)
                .responseClass(SplashAdConfigResponse.class)
                .gson(GsonUtils.getPlainGson())
                .callback(callback)
                .build();

        // The GenericRequest goes onto the same RouterManager as the ApiRequest calls.
        RouterManager.getInstance(appContext).enqueueRequest(request);
    }

    /**
     * Same flow as getSplashAdConfig with NewFeatureConfigResponse as the target type.
     */
    public static void getNewFeatureConfig(String url, GenericRequest.Callback2<NewFeatureConfigResponse> callback) {
        GenericRequest request = new GenericRequest.Builder<NewFeatureConfigResponse>()
                .method("GET")
                .url(url)
                .responseClass(NewFeatureConfigResponse.class)
                .gson(GsonUtils.getPlainGson())
                .callback(callback)
                .build();

        RouterManager.getInstance(appContext).enqueueRequest(request);
    }

    /**
     * isEnabled is an int sent as its decimal string, so 1 becomes switch=1; the policy is
     * LOCAL_ONLY, unlike the LOCAL_THEN_REMOTE calls nearby, and the plain Gson parses the reply.
     */
    public static void setIperfSwitch(int isEnabled, ApiRequest.Callback2<BaseResponse> callback) {
        String routerId = routerProvider.getRouterInfo().routerPrivateId;
        ApiRequest request = new ApiRequest.Builder<BaseResponse>()
                .method("GET")
                .url("/api/misystem/iperf")
                .addParam("switch", String.valueOf(isEnabled))
                .policy(ApiRequest.Policy.LOCAL_ONLY)
                .deviceId(routerId)
                .responseClass(BaseResponse.class)
                .gson(GsonUtils.getPlainGson())
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
    }

    /**
     * Works with an explicit router id or, when that is empty, the current router; it reads
     * routerPrivateId only after checking getRouterInfo() for null.
     */
    public static void getRouterNeedClean(String routerPrivateId, ApiRequest.Callback2<RouterNeedCleanResponse> callback) {
        String finalRouterPrivateId;
        // Example: with "" and a current router "abc" the request goes to "abc"; with "" and no
        // current router the empty argument is kept as the device id; any non-empty argument is
        // used as given.
        if (TextUtils.isEmpty(routerPrivateId) && routerProvider.getRouterInfo() != null) {
            finalRouterPrivateId = routerProvider.getRouterInfo().routerPrivateId;
        } else {
            finalRouterPrivateId = routerPrivateId;
        }

        // Code 635 with no fields, so the payload is the same on every call and only the device id
        // varies.
        String payload = new ApiParams(635).toJson();

        ApiRequest request = new ApiRequest.Builder<RouterNeedCleanResponse>()
                .method("GET")
                .url("/api/xqdatacenter/request")
                .addParam("payload", payload)
                .deviceId(finalRouterPrivateId)
                .responseClass(RouterNeedCleanResponse.class)
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
    }

    /**
     * Code 636 with no fields; status only, and no request is returned.
     */
    public static void requestDataCenter636(final ApiRequest.Callback2<BaseResponse>callback) {
        String routerId = routerProvider.getRouterInfo().routerPrivateId;
        String payload = new ApiParams(636)
                .toJson();
        ApiRequest request = new ApiRequest.Builder<BaseResponse>()
                .method("GET")
                .url("/api/xqdatacenter/request")
                .addParam("payload", payload)
                .deviceId(routerId)
                .responseClass(BaseResponse.class)
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
    }

    /**
     * Code 637 with no fields, parsed as RouterPluginDiskUsageResponse.
     */
    public static void getPluginDiskUsage(ApiRequest.Callback2<RouterPluginDiskUsageResponse>callback) {
        String routerId = routerProvider.getRouterInfo().routerPrivateId;
        String payload = new ApiParams(637)
                .toJson();
        ApiRequest request = new ApiRequest.Builder<RouterPluginDiskUsageResponse>()
                .method("GET")
                .url("/api/xqdatacenter/request")
                .addParam("payload", payload)
                .deviceId(routerId)
                .responseClass(RouterPluginDiskUsageResponse.class)
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
    }

    /**
     * Code 639 with packageName under the key id; only a status comes back.
     */
    public static void removePlugin(String packageName, final ApiRequest.Callback2<BaseResponse>callback) {
        String routerId = routerProvider.getRouterInfo().routerPrivateId;
        String payload = new ApiParams(639)
                .put("id", packageName)
                .toJson();
        ApiRequest request = new ApiRequest.Builder<BaseResponse>()
                .method("GET")
                .url("/api/xqdatacenter/request")
                .addParam("payload", payload)
                .deviceId(routerId)
                .responseClass(BaseResponse.class)
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
    }

    /**
     * Code 640 with no fields, parsed as RouterPluginDiskCleanResultResponse.
     */
    public static void getPluginDiskCleanResult(final ApiRequest.Callback2<RouterPluginDiskCleanResultResponse>callback) {
        String routerId = routerProvider.getRouterInfo().routerPrivateId;
        String payload = new ApiParams(640)
                .toJson();
        ApiRequest request = new ApiRequest.Builder<RouterPluginDiskCleanResultResponse>()
                .method("GET")
                .url("/api/xqdatacenter/request")
                .addParam("payload", payload)
                .deviceId(routerId)
                .responseClass(RouterPluginDiskCleanResultResponse.class)
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
    }

    /**
     * Reads the MiNET configuration; this and every MiNET call below use the LOCAL_THEN_REMOTE
     * policy and minet_* paths instead of the data-center endpoint.
     */
    public static ApiRequest getMiNetStatus(ApiRequest.Callback2<MiNETStatusResponse> callback) {
        String routerId = routerProvider.getRouterInfo().routerPrivateId;
        ApiRequest request = new ApiRequest.Builder<MiNETStatusResponse>()
                .method("GET")
                .url("/api/misystem/minet_get_cfg")
                .policy(ApiRequest.Policy.LOCAL_THEN_REMOTE)
                .deviceId(routerId)
                .responseClass(MiNETStatusResponse.class)
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    /**
     * status must be non-null; its enable and express fields are turned into strings with
     * String.valueOf and sent as two parameters.
     */
    public static void setMiNetStatus(MiNETStatusInfo status, ApiRequest.Callback2<BaseResponse> callback) {
        String routerId = routerProvider.getRouterInfo().routerPrivateId;
        ApiRequest request = new ApiRequest.Builder<BaseResponse>()
                .method("GET")
                .url("/api/misystem/minet_set_cfg")
                .policy(ApiRequest.Policy.LOCAL_THEN_REMOTE)
                .addParam("enable", String.valueOf(status.enable))
                .addParam("express", String.valueOf(status.express))
                .deviceId(routerId)
                .responseClass(BaseResponse.class)
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
    }

    public static ApiRequest getMiNetDeviceList(ApiRequest.Callback2<MiNETDeviceListResponse> callback) {
        String routerId = routerProvider.getRouterInfo().routerPrivateId;
        ApiRequest request = new ApiRequest.Builder<MiNETDeviceListResponse>()
                .method("GET")
                .url("/api/misystem/minet_list_dev")
                .policy(ApiRequest.Policy.LOCAL_THEN_REMOTE)
                .deviceId(routerId)
                .responseClass(MiNETDeviceListResponse.class)
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    /**
     * Sends devId as devid and ctrl as its decimal string, so ctrl 1 becomes ctrl=1.
     */
    public static void grantMiNetDevice(String devId, int ctrl, ApiRequest.Callback2<BaseResponse> callback) {
        String routerId = routerProvider.getRouterInfo().routerPrivateId;
        ApiRequest request = new ApiRequest.Builder<BaseResponse>()
                .method("GET")
                .url("/api/misystem/minet_grant_dev")
                .policy(ApiRequest.Policy.LOCAL_THEN_REMOTE)
                .addParam("devid", devId)
                .addParam("ctrl", String.valueOf(ctrl))
                .deviceId(routerId)
                .responseClass(BaseResponse.class)
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
    }

    /**
     * Reads the current MiNET state and returns the enqueued request typed for
     * MiNETCurrStateResponse.
     */
    public static ApiRequest<MiNETCurrStateResponse> getMiNetCurrState(ApiRequest.Callback2<MiNETCurrStateResponse> callback) {
        String routerId = routerProvider.getRouterInfo().routerPrivateId;
        ApiRequest request = new ApiRequest.Builder<MiNETCurrStateResponse>()
                .method("GET")
                .url("/api/misystem/minet_get_state")
                .policy(ApiRequest.Policy.LOCAL_THEN_REMOTE)
                .deviceId(routerId)
                .responseClass(MiNETCurrStateResponse.class)
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    /**
     * Sends only ctrl, with no device id parameter, to the minet_ctrl_state path.
     */
    public static void setMiNetCtrlState(int ctrl, ApiRequest.Callback2<BaseResponse> callback) {
        String routerId = routerProvider.getRouterInfo().routerPrivateId;
        ApiRequest request = new ApiRequest.Builder<BaseResponse>()
                .method("GET")
                .url("/api/misystem/minet_ctrl_state")
                .policy(ApiRequest.Policy.LOCAL_THEN_REMOTE)
                .addParam("ctrl", String.valueOf(ctrl))
                .deviceId(routerId)
                .responseClass(BaseResponse.class)
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
    }


    /*
     * The router's system calls under the names the toolbox, binding and reminder code use (see
     * SystemApi).
     */

    public static ApiRequest getWifiDetail(String deviceId, ApiRequest.Callback2<com.xiaomi.router.common.api.model.SystemResponseData.WifiInfoResponse> callback) {
        // Maps to SystemApi.getWifiDetailAll; the name differs, but the arguments pass through
        // unchanged.
        return SystemApi.getWifiDetailAll(deviceId, callback);
    }

    public static ApiRequest<com.xiaomi.router.common.api.model.SystemResponseData.RouterInitInfo> getInitInfo(String deviceId, ApiRequest.Callback2<com.xiaomi.router.common.api.model.SystemResponseData.RouterInitInfo> callback) {
        // Forwards to fetchInitInfo, which identifies the router by device id.
        return SystemApi.fetchInitInfo(deviceId, callback);
    }

    public static ApiRequest<com.xiaomi.router.common.api.model.SystemResponseData.RouterInitInfo> getRouterInitInfoLocal(String host, ApiRequest.Callback2<com.xiaomi.router.common.api.model.SystemResponseData.RouterInitInfo> callback) {
        // Takes a host rather than a device id and forwards it to fetchInitInfoLocal.
        return SystemApi.fetchInitInfoLocal(host, callback);
    }

    public static ApiRequest<BaseResponse> clearWifiShare(String deviceId, boolean blacklist, ApiRequest.Callback2<BaseResponse> callback) {
        // blacklist passes through unchanged to SystemApi.clearWifiShare.
        return SystemApi.clearWifiShare(deviceId, blacklist, callback);
    }

    public static ApiRequest<com.xiaomi.router.common.api.model.SystemResponseData.RouterPingResponse> pingRouter(String deviceId, int level, ApiRequest.Callback2<com.xiaomi.router.common.api.model.SystemResponseData.RouterPingResponse> callback) {
        // Forwards level unchanged to SystemApi.pingFromRouter.
        return SystemApi.pingFromRouter(deviceId, level, callback);
    }

    public static ApiRequest<com.xiaomi.router.common.api.model.SystemResponseData.TimezoneResult> getSysTime(String deviceId, ApiRequest.Callback2<com.xiaomi.router.common.api.model.SystemResponseData.TimezoneResult> callback) {
        return SystemApi.getSysTime(deviceId, callback);
    }
}
