/*
 * Builds and sends router API requests for log upload, USB and data-center status, channel
 * scanning, disk backup, feature switches, remote config and plugin-disk cleanup. The router-bound
 * methods read the target id from CurrentRouter, assemble an ApiRequest with its builder, and hand
 * it to the RouterManager singleton obtained with the inherited context. Results come back later
 * through the supplied callback. Many calls share /api/xqdatacenter/request and differ only in the
 * JSON payload that DataCenterPayloadBuilder builds around a numeric command plus optional fields.
 * The two config fetches instead send a CommonRequest to a URL the caller supplies.
 */
package com.xiaomi.router.common.api.util.api;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.xiaomi.router.common.api.RouterManager;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.model.RouterCommonStatusResponseData;
import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.common.api.model.UDriverUsbStatus;
import com.xiaomi.router.common.api.model.diskbackup.DiskBackupCalculateSizeResult;
import com.xiaomi.router.common.api.model.diskbackup.DiskBackupStatusResult;
import com.xiaomi.router.common.api.model.feedback.FeedbackUploadRomLogResult;
import com.xiaomi.router.common.api.model.resourcesearch.ChannelDetectResult;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.request.CommonRequest;
import com.xiaomi.router.common.api.util.DataCenterPayloadBuilder;

/**
 * A stateless set of static request factories. No method waits for a reply, and the ones that
 * return an ApiRequest give back the same object that was already sent.
 */
public class ModuleApi extends BaseApi {

    /**
     * Asks the router to upload its log. The request carries no parameters, so the router id alone
     * picks the target.
     */
    public static ApiRequest uploadRomLog(ApiRequest.Callback2<FeedbackUploadRomLogResult> listener) {
        // CurrentRouter.get() is used without a null check, so a current router must be set before
        // this is called. The same holds for the other methods below that read
        // CurrentRouter.get().routerPrivateId unconditionally.
        String host = CurrentRouter.get().routerPrivateId;
        ApiRequest request = new ApiRequest.Builder<FeedbackUploadRomLogResult>()
                .method("GET")
                .path("/api/misystem/log_upload")
                .routerId(host)
                .listener(listener)
                .responseClass(FeedbackUploadRomLogResult.class)
                .build();
        // The request is handed off before it is returned, so the returned object is only a handle
        // and is not needed to start the call.
        RouterManager.getInstance(context).send(request);
        return request;
    }

    /**
     * A convenience overload that targets the current router and delegates to the version that
     * takes a host.
     */
    public static ApiRequest getUsbStatus(ApiRequest.Callback2<UDriverUsbStatus> listener) {
        return getUsbStatus(CurrentRouter.get().routerPrivateId, listener);
    }

    /**
     * Takes an explicit router id so that a router other than the current one can be queried. The
     * host goes straight to routerId with no null or empty check.
     */
    public static ApiRequest getUsbStatus(String host, ApiRequest.Callback2<UDriverUsbStatus> listener) {
        // The payload carries only the numeric command and no further fields. getDataCenterStatus,
        // getBackupSettings, calculateDiskBackupSize, getDataCenterSummary, checkRouterNeedClean,
        // getPluginDiskUsage and getPluginDiskCleanResult build theirs the same way.
        String payload = new DataCenterPayloadBuilder(62).toJson();
        ApiRequest request = new ApiRequest.Builder<UDriverUsbStatus>()
                .method("GET")
                .path("/api/xqdatacenter/request")
                .param("payload", payload)
                .routerId(host)
                .responseClass(UDriverUsbStatus.class)
                .listener(listener)
                .build();
        RouterManager.getInstance(context).send(request);
        return request;
    }

    /**
     * Uses the same data-center endpoint as getUsbStatus with a different command. The reply is
     * parsed only as a BaseResponse, so callers get the generic response fields rather than a
     * typed result.
     */
    public static ApiRequest getDataCenterStatus(ApiRequest.Callback2<BaseResponse> listener) {
        String host = CurrentRouter.get().routerPrivateId;
        String payload = new DataCenterPayloadBuilder(64).toJson();
        ApiRequest request = new ApiRequest.Builder<BaseResponse>()
                .method("GET")
                .path("/api/xqdatacenter/request")
                .param("payload", payload)
                .routerId(host)
                .responseClass(BaseResponse.class)
                .listener(listener)
                .build();
        RouterManager.getInstance(context).send(request);
        return request;
    }

    // Only the requested keys are sent when given; otherwise the router returns its default set
    public static ApiRequest getRouterCommonStatus(String keys, ApiRequest.Callback2<RouterCommonStatusResponseData> listener) {
        // The raw Builder type lets the optional parameter be added after the chain. As a result,
        // the listener and the response class are not type-checked against each other.
        String host = CurrentRouter.get().routerPrivateId;
        ApiRequest.Builder builder = new ApiRequest.Builder<>()
                .method("GET")
                .path("/api/misystem/router_common_status")
                .routerId(host)
                .listener(listener)
                .responseClass(RouterCommonStatusResponseData.class);
        // TextUtils.isEmpty treats null and "" alike, so both leave the query with only the path
        // and the router id.
        if (!TextUtils.isEmpty(keys)) {
            builder.param("keys", keys);
        }
        ApiRequest request = builder.build();
        RouterManager.getInstance(context).send(request);
        return request;
    }

    /**
     * This only starts a scan; results are fetched separately with getChannelScanResult. Nothing
     * here links the two calls, so the caller has to sequence them.
     */
    public static ApiRequest startChannelScan(ApiRequest.Callback2<BaseResponse> listener) {
        String host = CurrentRouter.get().routerPrivateId;
        ApiRequest request = new ApiRequest.Builder<BaseResponse>()
                .method("GET")
                .path("/api/misystem/channel_scan_start")
                .routerId(host)
                .listener(listener)
                .responseClass(BaseResponse.class)
                .build();
        RouterManager.getInstance(context).send(request);
        return request;
    }

    /**
     * Unlike most methods here, the return type is parameterized, so callers get
     * ApiRequest<ChannelDetectResult> without a cast.
     */
    public static ApiRequest<ChannelDetectResult> getChannelScanResult(ApiRequest.Callback2<ChannelDetectResult> listener) {
        String host = CurrentRouter.get().routerPrivateId;
        ApiRequest request = new ApiRequest.Builder<ChannelDetectResult>()
                .method("GET")
                .path("/api/misystem/channel_scan_result")
                .routerId(host)
                .responseClass(ChannelDetectResult.class)
                .listener(listener)
                .build();
        RouterManager.getInstance(context).send(request);
        return request;
    }

    /**
     * Maps band2_4Channel to channel1 and band5Channel to channel2, skipping whichever is empty.
     * For example, setChannel("6", null, l) sends only channel1=6. If both are empty, the request
     * still goes out with no channel parameters.
     */
    public static ApiRequest setChannel(String band2_4Channel, String band5Channel, ApiRequest.Callback2<BaseResponse> listener) {
        String host = CurrentRouter.get().routerPrivateId;
        ApiRequest.Builder builder = new ApiRequest.Builder<>()
                .method("GET")
                .path("/api/misystem/set_channel")
                .routerId(host)
                .responseClass(BaseResponse.class)
                .listener(listener);
        // String.valueOf on a non-null String returns that same string, so the value is sent
        // exactly as passed.
        if (!TextUtils.isEmpty(band2_4Channel)) {
            builder.param("channel1", String.valueOf(band2_4Channel));
        }

        if (!TextUtils.isEmpty(band5Channel)) {
            builder.param("channel2", String.valueOf(band5Channel));
        }
        ApiRequest request = builder.build();
        RouterManager.getInstance(context).send(request);
        return request;
    }

    /**
     * Sends the candidate paths under the paths field of the data-center payload. The outcome is
     * read only as a BaseResponse.
     */
    public static ApiRequest checkBackupPaths(String[] paths, ApiRequest.Callback2<BaseResponse> listener) {
        String host = CurrentRouter.get().routerPrivateId;
        String payload = new DataCenterPayloadBuilder(83)
                .put("paths", paths)
                .toJson();
        ApiRequest request = new ApiRequest.Builder<BaseResponse>()
                .method("GET")
                .path("/api/xqdatacenter/request")
                .param("payload", payload)
                .routerId(host)
                .responseClass(BaseResponse.class)
                .listener(listener)
                .build();
        RouterManager.getInstance(context).send(request);
        return request;
    }

    /**
     * Asks for a backup from sources into target. The name argument travels as the label field.
     */
    public static ApiRequest createDiskBackup(String[] sources, String target, String name, ApiRequest.Callback2<BaseResponse> listener) {
        String host = CurrentRouter.get().routerPrivateId;
        String payload = new DataCenterPayloadBuilder(79)
                .put("sources", sources)
                .put("target", target)
                .put("label", name)
                .toJson();
        ApiRequest request = new ApiRequest.Builder<BaseResponse>()
                .method("GET")
                .path("/api/xqdatacenter/request")
                .param("payload", payload)
                .routerId(host)
                .responseClass(BaseResponse.class)
                .listener(listener)
                .build();
        RouterManager.getInstance(context).send(request);
        return request;
    }

    /**
     * Sends the same three fields as createDiskBackup plus enableRegularBackup and
     * regularBackupTime, under a different command. backupTime is passed as given, with no range
     * check here.
     */
    public static ApiRequest scheduleDiskBackup(boolean enabled, String[] sources, String target, String name, int backupTime, ApiRequest.Callback2<BaseResponse> listener) {
        String host = CurrentRouter.get().routerPrivateId;
        String payload = new DataCenterPayloadBuilder(80)
                .put("sources", sources)
                .put("target", target)
                .put("label", name)
                .put("enableRegularBackup", enabled)
                .put("regularBackupTime", backupTime)
                .toJson();
        ApiRequest request = new ApiRequest.Builder<BaseResponse>()
                .method("GET")
                .path("/api/xqdatacenter/request")
                .param("payload", payload)
                .routerId(host)
                .responseClass(BaseResponse.class)
                .listener(listener)
                .build();
        RouterManager.getInstance(context).send(request);
        return request;
    }

    /**
     * A field-less data-center query. Its reply is parsed only as the generic BaseResponse.
     */
    public static ApiRequest getBackupSettings(ApiRequest.Callback2<BaseResponse> listener) {
        String host = CurrentRouter.get().routerPrivateId;
        String payload = new DataCenterPayloadBuilder(81).toJson();
        ApiRequest request = new ApiRequest.Builder<BaseResponse>()
                .method("GET")
                .path("/api/xqdatacenter/request")
                .param("payload", payload)
                .routerId(host)
                .responseClass(BaseResponse.class)
                .listener(listener)
                .build();
        RouterManager.getInstance(context).send(request);
        return request;
    }

    /**
     * The basicInfo flag is forwarded unchanged as needBasicInfo, and the reply is parsed as
     * DiskBackupStatusResult.
     */
    public static ApiRequest getDiskBackupStatus(boolean basicInfo, ApiRequest.Callback2<DiskBackupStatusResult> listener) {
        String host = CurrentRouter.get().routerPrivateId;
        String payload = new DataCenterPayloadBuilder(82)
                .put("needBasicInfo", basicInfo)
                .toJson();
        ApiRequest request = new ApiRequest.Builder<DiskBackupStatusResult>()
                .method("GET")
                .path("/api/xqdatacenter/request")
                .param("payload", payload)
                .routerId(host)
                .responseClass(DiskBackupStatusResult.class)
                .listener(listener)
                .build();
        RouterManager.getInstance(context).send(request);
        return request;
    }

    /**
     * The command takes no arguments, and its reply is typed as DiskBackupCalculateSizeResult.
     */
    public static ApiRequest calculateDiskBackupSize(ApiRequest.Callback2<DiskBackupCalculateSizeResult> listener) {
        String host = CurrentRouter.get().routerPrivateId;
        String payload = new DataCenterPayloadBuilder(84).toJson();
        ApiRequest request = new ApiRequest.Builder<DiskBackupCalculateSizeResult>()
                .method("GET")
                .path("/api/xqdatacenter/request")
                .param("payload", payload)
                .routerId(host)
                .responseClass(DiskBackupCalculateSizeResult.class)
                .listener(listener)
                .build();
        RouterManager.getInstance(context).send(request);
        return request;
    }

    /**
     * A field-less data-center query whose reply is read as a generic BaseResponse.
     */
    public static ApiRequest getDataCenterSummary(ApiRequest.Callback2<BaseResponse> listener) {
        String host = CurrentRouter.get().routerPrivateId;
        String payload = new DataCenterPayloadBuilder(90).toJson();
        ApiRequest request = new ApiRequest.Builder<BaseResponse>()
                .method("GET")
                .path("/api/xqdatacenter/request")
                .param("payload", payload)
                .routerId(host)
                .responseClass(BaseResponse.class)
                .listener(listener)
                .build();
        RouterManager.getInstance(context).send(request);
        return request;
    }

    /**
     * Queries one feature by its key with the LOCAL_THEN_REMOTE policy. It returns nothing, so the
     * caller has no handle on the request and hears back only through the listener.
     */
    public static void getNewFeatureSwitch(String feature,
                                           ApiRequest.Callback2<SystemResponseData.NewFeatureSwitchResponse> listener) {
        String host = CurrentRouter.get().routerPrivateId;
        ApiRequest request = new ApiRequest.Builder<SystemResponseData.NewFeatureSwitchResponse>()
                .method("GET")
                .path("/api/misystem/vas_info")
                .param("key", feature)
                .policy(ApiRequest.Policy.LOCAL_THEN_REMOTE)
                .routerId(host)
                .responseClass(SystemResponseData.NewFeatureSwitchResponse.class)
                .listener(listener)
                .build();
        RouterManager.getInstance(context).send(request);
    }

    /**
     * The whole switch value travels in the single info parameter, unchanged, with the
     * LOCAL_THEN_REMOTE policy. Like getNewFeatureSwitch, it returns nothing.
     */
    public static void setVasSwitch(String feature,
                                    ApiRequest.Callback2<BaseResponse> listener) {
        String host = CurrentRouter.get().routerPrivateId;
        ApiRequest request = new ApiRequest.Builder<BaseResponse>()
                .method("GET")
                .path("/api/misystem/vas_switch")
                .param("info", feature)
                .policy(ApiRequest.Policy.LOCAL_THEN_REMOTE)
                .routerId(host)
                .responseClass(BaseResponse.class)
                .listener(listener)
                .build();
        RouterManager.getInstance(context).send(request);
    }

    /**
     * Fetches JSON from a URL the caller supplies rather than a router path, so no router id or
     * current router is involved. A fresh Gson parses the reply into SplashAdConfigResponse.
     */
    public static void getSplashAdConfig(String url,
                                         CommonRequest.Listener<SystemResponseData.SplashAdConfigResponse> listener) {
        CommonRequest request = new CommonRequest.Builder<SystemResponseData.SplashAdConfigResponse>()
                .method("GET")
                .url(url)
                .responseClass(SystemResponseData.SplashAdConfigResponse.class)
                .gson(new Gson())
                .listener(listener)
                .build();
        // sendCommon is used instead of send because this is a CommonRequest, built from a URL
        // rather than a router id and path.
        RouterManager.getInstance(context).sendCommon(request);
    }

    /**
     * Follows the same pattern as getSplashAdConfig and differs only in the response class it
     * parses into.
     */
    public static void getNewFeatureConfig(String url,
                                           CommonRequest.Listener<SystemResponseData.NewFeatureConfigResponse> listener) {
        CommonRequest request = new CommonRequest.Builder<SystemResponseData.NewFeatureConfigResponse>()
                .method("GET")
                .url(url)
                .responseClass(SystemResponseData.NewFeatureConfigResponse.class)
                .gson(new Gson())
                .listener(listener)
                .build();
        RouterManager.getInstance(context).sendCommon(request);
    }

    /**
     * The int is turned into text for the switch parameter, so 1 becomes "1". The request uses
     * LOCAL_ONLY and, unlike the other ApiRequest calls here, supplies its own Gson.
     */
    public static void setIperfSwitch(int iperfSwitch,
                                       ApiRequest.Callback2<BaseResponse> listener) {
        String host = CurrentRouter.get().routerPrivateId;
        ApiRequest request = new ApiRequest.Builder<BaseResponse>()
                .method("GET")
                .path("/api/misystem/iperf")
                .param("switch", String.valueOf(iperfSwitch))
                .policy(ApiRequest.Policy.LOCAL_ONLY)
                .routerId(host)
                .responseClass(BaseResponse.class)
                .gson(new Gson())
                .listener(listener)
                .build();
        RouterManager.getInstance(context).send(request);
    }

    /**
     * hostName is used whenever it is non-empty. Unlike most methods here, this one tolerates a
     * missing current router: if hostName is empty and CurrentRouter.get() returns null, host
     * keeps the empty or null hostName and the request is still built and sent.
     */
    public static void checkRouterNeedClean(String hostName, ApiRequest.Callback2<SystemResponseData.RouterNeedCleanResponse> listener) {
        // Falls back to the current router when no id is given
        String host = TextUtils.isEmpty(hostName) && CurrentRouter.get() != null ?
                CurrentRouter.get().routerPrivateId : hostName;
        String payload = new DataCenterPayloadBuilder(635).toJson();
        ApiRequest request = new ApiRequest.Builder<SystemResponseData.RouterNeedCleanResponse>()
                .method("GET")
                .path("/api/xqdatacenter/request")
                .param("payload", payload)
                .routerId(host)
                .responseClass(SystemResponseData.RouterNeedCleanResponse.class)
                .listener(listener)
                .build();
        RouterManager.getInstance(context).send(request);
    }

    /**
     * The three plugin-disk methods that start here share the data-center endpoint. They differ in
     * command, payload fields and response type.
     */
    public static void getPluginDiskUsage(ApiRequest.Callback2<SystemResponseData.RouterPluginDiskUsageResponse> listener) {
        String host = CurrentRouter.get().routerPrivateId;
        String payload = new DataCenterPayloadBuilder(637).toJson();
        ApiRequest request = new ApiRequest.Builder<SystemResponseData.RouterPluginDiskUsageResponse>()
                .method("GET")
                .path("/api/xqdatacenter/request")
                .param("payload", payload)
                .routerId(host)
                .responseClass(SystemResponseData.RouterPluginDiskUsageResponse.class)
                .listener(listener)
                .build();
        RouterManager.getInstance(context).send(request);
    }

    /**
     * diskId is sent under the id field with no check that it is non-empty.
     */
    public static void removePluginDisk(String diskId, ApiRequest.Callback2<BaseResponse> listener) {
        String host = CurrentRouter.get().routerPrivateId;
        String payload = new DataCenterPayloadBuilder(639)
                .put("id", diskId)
                .toJson();
        ApiRequest request = new ApiRequest.Builder<BaseResponse>()
                .method("GET")
                .path("/api/xqdatacenter/request")
                .param("payload", payload)
                .routerId(host)
                .responseClass(BaseResponse.class)
                .listener(listener)
                .build();
        RouterManager.getInstance(context).send(request);
    }

    /**
     * Reads the cleanup outcome as RouterPluginDiskCleanResultResponse. Nothing here ties it to a
     * particular removePluginDisk call, so the caller sequences the two.
     */
    public static void getPluginDiskCleanResult(ApiRequest.Callback2<SystemResponseData.RouterPluginDiskCleanResultResponse> listener) {
        String host = CurrentRouter.get().routerPrivateId;
        String payload = new DataCenterPayloadBuilder(640).toJson();
        ApiRequest request = new ApiRequest.Builder<SystemResponseData.RouterPluginDiskCleanResultResponse>()
                .method("GET")
                .path("/api/xqdatacenter/request")
                .param("payload", payload)
                .routerId(host)
                .responseClass(SystemResponseData.RouterPluginDiskCleanResultResponse.class)
                .listener(listener)
                .build();
        RouterManager.getInstance(context).send(request);
    }
}
