/*
 * Static helpers, each of which builds one GET request, dispatches it through RouterManager using
 * the appContext inherited from ApiBase, and delivers the parsed response to the caller's
 * callback. Most of them read the target device id from routerClient's current router info at call
 * time, so that info must be loaded before any of them runs. One group calls the single
 * /api/xqdatacenter/request endpoint. These requests differ only in the integer and fields given
 * to JsonParams, which are serialized into one payload parameter. Another group calls
 * /api/misystem endpoints with plain query parameters, and two fetchers send a caller-supplied URL
 * through the generic request path.
 */
package com.xiaomi.router.common.api.util.api;

import android.text.TextUtils;

import com.xiaomi.router.common.api.RouterManager;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.model.RouterCommonStatusResponseData;
import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.common.api.model.ToolResponseData;
import com.xiaomi.router.common.api.model.UDriverUsbStatus;
import com.xiaomi.router.common.api.model.diskbackup.DiskBackupCalculateSizeResult;
import com.xiaomi.router.common.api.model.diskbackup.DiskBackupStatusResult;
import com.xiaomi.router.common.api.model.feedback.FeedbackUploadRomLogResult;
import com.xiaomi.router.common.api.model.resourcesearch.ChannelDetectResult;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.request.GenericRequest;
import com.xiaomi.router.common.api.util.GsonUtil;
import com.xiaomi.router.common.api.util.JsonParams;

public class RouterApiRequests extends ApiBase {

    /**
     * 刷新插件磁盘存储占用情况
     */
    public static void getPluginDiskUsage(ApiRequest.Callback2<SystemResponseData.RouterPluginDiskUsageResponse> listener) {
        // The id is read at call time, so the request goes to whichever router is current when
        // this runs, not when the listener was created.
        String deviceId = routerClient.getRouterInfo().routerPrivateId;
        // The integer given to JsonParams selects the operation on the data-center endpoint. With
        // no extra fields, the serialized payload is the only query parameter this method adds.
        String payload = new JsonParams(637).toJsonString();
        // No policy is set, so the builder's default routing applies, unlike the minet and vas
        // calls below, which ask for LOCAL_THEN_REMOTE.
        ApiRequest<SystemResponseData.RouterPluginDiskUsageResponse> request = new ApiRequest.Builder<SystemResponseData.RouterPluginDiskUsageResponse>()
                .setMethod("GET")
                .setUrl("/api/xqdatacenter/request")
                .addParam("payload", payload)
                .setDeviceId(deviceId)
                .setResponseClass(SystemResponseData.RouterPluginDiskUsageResponse.class)
                .setListener(listener)
                .build();
        // The request is not returned, so callers learn the outcome only through the listener.
        RouterManager.getInstance(appContext).dispatchApiRequest(request);
    }

    /**
     * 获取路由器通用状态
     *
     * @param keys 为空时不传该参数
     */
    public static ApiRequest getCommonStatus(String keys, ApiRequest.Callback2<RouterCommonStatusResponseData> rawHandler) {
        // routerClient must already hold router info here, because routerPrivateId is read from it
        // without a check.
        String deviceId = routerClient.getRouterInfo().routerPrivateId;
        final ApiRequest.Builder<RouterCommonStatusResponseData> builder = new ApiRequest.Builder<RouterCommonStatusResponseData>()
                .setMethod("GET")
                .setUrl("/api/misystem/router_common_status")
                .setDeviceId(deviceId)
                .setListener(rawHandler)
                .setResponseClass(RouterCommonStatusResponseData.class);
        // A null or empty keys leaves the parameter out instead of sending an empty keys value.
        // For example, keys "x" adds keys=x, while "" sends the bare request.
        if (!TextUtils.isEmpty(keys)) {
            builder.addParam("keys", keys);
        }
        ApiRequest request = builder.build();
        RouterManager.getInstance(appContext).dispatchApiRequest(request);
        // The request is returned after dispatch so the caller keeps a reference to the issued
        // request.
        return request;
    }

    public static void fetchSplashAdConfig(String url, com.xiaomi.router.common.api.request.GenericRequest.Callback2<SystemResponseData.SplashAdConfigResponse> callback) {
        // The caller's URL is used as given and no device id is set, so this fetch is not tied to
        // any router. The plain Gson from GsonUtil parses the config.
        GenericRequest request = new GenericRequest.Builder<SystemResponseData.SplashAdConfigResponse>()
                .setMethod("GET")
                .setUrl(url)
                .setResponseClass(SystemResponseData.SplashAdConfigResponse.class)
                .setGson(GsonUtil.getPlainGson())
                .setListener(callback)
                .build();
        // Generic requests go through dispatchGenericRequest, a separate path from the
        // dispatchApiRequest calls used for router APIs.
        RouterManager.getInstance(appContext).dispatchGenericRequest(request);
    }

    public static ApiRequest getUsbStatus(ApiRequest.Callback2<UDriverUsbStatus> handler) {
        // Delegates with the current router's private id, so both entry points send identical
        // requests apart from the target device.
        return getUsbStatusForDevice(routerClient.getRouterInfo().routerPrivateId, handler);
    }

    public static ApiRequest getUsbStatusForDevice(String deviceId, ApiRequest.Callback2<UDriverUsbStatus> handler) {
        // Uses the same payload scheme as the plugin and backup calls, with no extra fields. The
        // explicit deviceId lets a caller query a router other than the current one.
        String payload = new JsonParams(62).toJsonString();
        ApiRequest<UDriverUsbStatus> request = new ApiRequest.Builder<UDriverUsbStatus>()
                .setMethod("GET")
                .setUrl("/api/xqdatacenter/request")
                .addParam("payload", payload)
                .setDeviceId(deviceId)
                .setResponseClass(UDriverUsbStatus.class)
                .setListener(handler)
                .build();
        RouterManager.getInstance(appContext).dispatchApiRequest(request);
        return request;
    }

    /**
     * 设置米联网总开关
     */
    public static void setMiNetControl(int enable, ApiRequest.Callback2<BaseResponse> rawHandler) {
        String deviceId = routerClient.getRouterInfo().routerPrivateId;
        // Every minet and vas call in this class uses LOCAL_THEN_REMOTE, as the policy name
        // suggests, so the router may be reached directly or through the remote path.
        ApiRequest request = new ApiRequest.Builder<BaseResponse>()
                .setMethod("GET")
                .setUrl("/api/misystem/minet_ctrl_state")
                .setPolicy(ApiRequest.Policy.LOCAL_THEN_REMOTE)
                .addParam("ctrl", String.valueOf(enable))
                .setDeviceId(deviceId)
                .setResponseClass(BaseResponse.class)
                .setListener(rawHandler)
                .build();
        RouterManager.getInstance(appContext).dispatchApiRequest(request);
    }

    /**
     * 获取米联网总开关的状态
     */
    public static ApiRequest getMiNetStatus(ApiRequest.Callback2<ToolResponseData.MiNETStatusResponse> rawHandler) {
        String deviceId = routerClient.getRouterInfo().routerPrivateId;
        // This is a read-only counterpart of setMiNetStatus, using the same policy and device id
        // but with no parameters beyond the device id.
        ApiRequest request = new ApiRequest.Builder<ToolResponseData.MiNETStatusResponse>()
                .setMethod("GET")
                .setUrl("/api/misystem/minet_get_cfg")
                .setPolicy(ApiRequest.Policy.LOCAL_THEN_REMOTE)
                .setDeviceId(deviceId)
                .setResponseClass(ToolResponseData.MiNETStatusResponse.class)
                .setListener(rawHandler)
                .build();
        RouterManager.getInstance(appContext).dispatchApiRequest(request);
        return request;
    }

    public static ApiRequest getMiNetDeviceList(ApiRequest.Callback2<ToolResponseData.MiNETDeviceListResponse> rawHandler) {
        String deviceId = routerClient.getRouterInfo().routerPrivateId;
        // Returns the request after dispatch, like the other getters, and the device list arrives
        // parsed as MiNETDeviceListResponse.
        ApiRequest request = new ApiRequest.Builder<ToolResponseData.MiNETDeviceListResponse>()
                .setMethod("GET")
                .setUrl("/api/misystem/minet_list_dev")
                .setPolicy(ApiRequest.Policy.LOCAL_THEN_REMOTE)
                .setDeviceId(deviceId)
                .setResponseClass(ToolResponseData.MiNETDeviceListResponse.class)
                .setListener(rawHandler)
                .build();
        RouterManager.getInstance(appContext).dispatchApiRequest(request);
        return request;
    }

    public static ApiRequest<ToolResponseData.MiNETCurrStateResponse> getMiNetCurrState(ApiRequest.Callback2<ToolResponseData.MiNETCurrStateResponse> rawHandler) {
        String deviceId = routerClient.getRouterInfo().routerPrivateId;
        // Sends no parameters, and the state is parsed into MiNETCurrStateResponse. The builder
        // result is stored as a raw ApiRequest and returned under the method's typed signature.
        ApiRequest request = new ApiRequest.Builder<ToolResponseData.MiNETCurrStateResponse>()
                .setMethod("GET")
                .setUrl("/api/misystem/minet_get_state")
                .setPolicy(ApiRequest.Policy.LOCAL_THEN_REMOTE)
                .setDeviceId(deviceId)
                .setResponseClass(ToolResponseData.MiNETCurrStateResponse.class)
                .setListener(rawHandler)
                .build();
        RouterManager.getInstance(appContext).dispatchApiRequest(request);
        return request;
    }

    public static void grantMiNetDevice(String deviceID, int ctrl, ApiRequest.Callback2<BaseResponse> rawHandler) {
        // Two different ids are in play. The local deviceId is the router being addressed, while
        // the parameter deviceID (capital D) is the device being granted and is sent as devid.
        String deviceId = routerClient.getRouterInfo().routerPrivateId;
        ApiRequest request = new ApiRequest.Builder<BaseResponse>()
                .setMethod("GET")
                .setUrl("/api/misystem/minet_grant_dev")
                .setPolicy(ApiRequest.Policy.LOCAL_THEN_REMOTE)
                .addParam("devid", deviceID)
                .addParam("ctrl", String.valueOf(ctrl))
                .setDeviceId(deviceId)
                .setResponseClass(BaseResponse.class)
                .setListener(rawHandler)
                .build();
        RouterManager.getInstance(appContext).dispatchApiRequest(request);
    }

    public static void setMiNetStatus(ToolResponseData.MiNETStatusInfo statusinfo, ApiRequest.Callback2<BaseResponse> rawHandler) {
        String deviceId = routerClient.getRouterInfo().routerPrivateId;
        ApiRequest request = new ApiRequest.Builder<BaseResponse>()
                .setMethod("GET")
                .setUrl("/api/misystem/minet_set_cfg")
                .setPolicy(ApiRequest.Policy.LOCAL_THEN_REMOTE)
                .addParam("enable", String.valueOf(statusinfo.enable))
                .addParam("express", String.valueOf(statusinfo.express))
                .setDeviceId(deviceId)
                .setResponseClass(BaseResponse.class)
                .setListener(rawHandler)
                .build();
        RouterManager.getInstance(appContext).dispatchApiRequest(request);
    }

    public static void getRouterNeedClean(String deviceId, ApiRequest.Callback2<SystemResponseData.RouterNeedCleanResponse> listener) {
        // The method falls back to the current router only when the given id is null or empty and
        // router info exists. If router info is also null, the null or empty id is passed to
        // setDeviceId unchanged.
        if (TextUtils.isEmpty(deviceId) && routerClient.getRouterInfo() != null) {
            deviceId = routerClient.getRouterInfo().routerPrivateId;
        }
        // The payload is built after the device id is settled, so the fallback above affects only
        // where the request goes, not its contents.
        String payload = new JsonParams(635).toJsonString();
        ApiRequest<SystemResponseData.RouterNeedCleanResponse> request = new ApiRequest.Builder<SystemResponseData.RouterNeedCleanResponse>()
                .setMethod("GET")
                .setUrl("/api/xqdatacenter/request")
                .addParam("payload", payload)
                .setDeviceId(deviceId)
                .setResponseClass(SystemResponseData.RouterNeedCleanResponse.class)
                .setListener(listener)
                .build();
        RouterManager.getInstance(appContext).dispatchApiRequest(request);
    }

    /**
     * 设置指定频段信道
     */
    public static ApiRequest setChannel(String channel24, String channel5, ApiRequest.Callback2<BaseResponse> rawHandler) {
        String deviceId = routerClient.getRouterInfo().routerPrivateId;
        final ApiRequest.Builder<BaseResponse> builder = new ApiRequest.Builder<BaseResponse>()
                .setMethod("GET")
                .setUrl("/api/misystem/set_channel")
                .setDeviceId(deviceId)
                .setResponseClass(BaseResponse.class)
                .setListener(rawHandler);
        // Each band is sent only when given, with channel24 mapped to channel1 and channel5 to
        // channel2. For example, setChannel("6", null, h) sends channel1=6 and no channel2.
        if (!TextUtils.isEmpty(channel24)) {
            builder.addParam("channel1", String.valueOf(channel24));
        }
        if (!TextUtils.isEmpty(channel5)) {
            builder.addParam("channel2", String.valueOf(channel5));
        }

        ApiRequest request = builder.build();
        RouterManager.getInstance(appContext).dispatchApiRequest(request);
        return request;
    }

    public static void setVasSwitch(String info, ApiRequest.Callback2<BaseResponse> rawHandler) {
        String deviceId = routerClient.getRouterInfo().routerPrivateId;
        // info goes through as one string parameter without parsing or validation here.
        ApiRequest request = new ApiRequest.Builder<BaseResponse>()
                .setMethod("GET")
                .setUrl("/api/misystem/vas_switch")
                .addParam("info", info)
                .setPolicy(ApiRequest.Policy.LOCAL_THEN_REMOTE)
                .setDeviceId(deviceId)
                .setResponseClass(BaseResponse.class)
                .setListener(rawHandler)
                .build();
        RouterManager.getInstance(appContext).dispatchApiRequest(request);
    }

    public static ApiRequest startChannelScan(ApiRequest.Callback2<BaseResponse> rawHandler) {
        String deviceId = routerClient.getRouterInfo().routerPrivateId;
        // This only starts the scan. Its results are read with getChannelScanResult, a separate
        // request to channel_scan_result.
        ApiRequest request = new ApiRequest.Builder<BaseResponse>()
                .setMethod("GET")
                .setUrl("/api/misystem/channel_scan_start")
                .setDeviceId(deviceId)
                .setListener(rawHandler)
                .setResponseClass(BaseResponse.class)
                .build();
        RouterManager.getInstance(appContext).dispatchApiRequest(request);
        return request;
    }

    /**
     * 设置 Iperf 测网速功能开关
     */
    public static void setIperfSwitch(int iperfSwitch, ApiRequest.Callback2<BaseResponse> handler) {
        String deviceId = routerClient.getRouterInfo().routerPrivateId;
        // This is the only request in this class with the LOCAL_ONLY policy, and the only
        // ApiRequest here that overrides the Gson used to parse its BaseResponse.
        ApiRequest request = new ApiRequest.Builder<BaseResponse>()
                .setMethod("GET")
                .setUrl("/api/misystem/iperf")
                .addParam("switch", String.valueOf(iperfSwitch))
                .setPolicy(ApiRequest.Policy.LOCAL_ONLY)
                .setDeviceId(deviceId)
                .setResponseClass(BaseResponse.class)
                .setGson(GsonUtil.getPlainGson())
                .setListener(handler)
                .build();
        RouterManager.getInstance(appContext).dispatchApiRequest(request);
    }

    /**
     * 上传系统日志
     */
    @Deprecated
    public static ApiRequest uploadLog(ApiRequest.Callback2<BaseResponse> rawHandler) {
        String deviceId = routerClient.getRouterInfo().routerPrivateId;
        // Uses the xqsystem upload path and a plain BaseResponse, whereas uploadRomLog below
        // targets misystem/log_upload and parses into FeedbackUploadRomLogResult.
        ApiRequest request = new ApiRequest.Builder<BaseResponse>()
                .setMethod("GET")
                .setUrl("/api/xqsystem/upload_log")
                .setDeviceId(deviceId)
                .setListener(rawHandler)
                .setResponseClass(BaseResponse.class)
                .build();
        RouterManager.getInstance(appContext).dispatchApiRequest(request);
        return request;
    }

    /**
     * 上传ROM日志
     */
    public static ApiRequest uploadRomLog(ApiRequest.Callback2<FeedbackUploadRomLogResult> rawHandler) {
        String deviceId = routerClient.getRouterInfo().routerPrivateId;
        // The request is returned, and the typed result reaches rawHandler through the listener
        // set on the builder.
        ApiRequest request = new ApiRequest.Builder<FeedbackUploadRomLogResult>()
                .setMethod("GET")
                .setUrl("/api/misystem/log_upload")
                .setDeviceId(deviceId)
                .setListener(rawHandler)
                .setResponseClass(FeedbackUploadRomLogResult.class)
                .build();
        RouterManager.getInstance(appContext).dispatchApiRequest(request);
        return request;
    }

    /**
     * 触发插件数据列表刷新
     */
    public static void requestPluginAction(ApiRequest.Callback2<BaseResponse> listener) {
        String deviceId = routerClient.getRouterInfo().routerPrivateId;
        // This is another payload-only data-center operation. Because it parses into BaseResponse,
        // the caller gets only the common response fields, not plugin data.
        String payload = new JsonParams(636).toJsonString();
        ApiRequest request = new ApiRequest.Builder<BaseResponse>()
                .setMethod("GET")
                .setUrl("/api/xqdatacenter/request")
                .addParam("payload", payload)
                .setDeviceId(deviceId)
                .setResponseClass(BaseResponse.class)
                .setListener(listener)
                .build();
        RouterManager.getInstance(appContext).dispatchApiRequest(request);

    }

    /**
     * 删除插件
     */
    public static void removePlugins(String id, ApiRequest.Callback2<BaseResponse> listener) {
        String deviceId = routerClient.getRouterInfo().routerPrivateId;

        // The plugin id is added as a payload field next to the operation number, so it travels
        // inside the JSON payload rather than as its own query parameter.
        String payload = new JsonParams(639)
                .put("id", id).toJsonString();

        ApiRequest request = new ApiRequest.Builder<BaseResponse>()
                .setMethod("GET")
                .setUrl("/api/xqdatacenter/request")
                .addParam("payload", payload)
                .setDeviceId(deviceId)
                .setResponseClass(BaseResponse.class)
                .setListener(listener)
                .build();
        RouterManager.getInstance(appContext).dispatchApiRequest(request);
    }

    /**
     * DataCenter 初始化
     */
    public static ApiRequest requestDataCenterInfo(ApiRequest.Callback2<BaseResponse> listener) {
        String deviceId = routerClient.getRouterInfo().routerPrivateId;
        // Sends no fields besides the operation number, and the reply is parsed as a plain
        // BaseResponse.
        final String payload = new JsonParams(64).toJsonString();
        ApiRequest request = new ApiRequest.Builder<BaseResponse>()
                .setMethod("GET")
                .setUrl("/api/xqdatacenter/request")
                .addParam("payload", payload)
                .setDeviceId(deviceId)
                .setResponseClass(BaseResponse.class)
                .setListener(listener)
                .build();
        RouterManager.getInstance(appContext).dispatchApiRequest(request);
        return request;
    }


    public static ApiRequest requestDataCenterTask(ApiRequest.Callback2<BaseResponse> handler) {
        String deviceId = routerClient.getRouterInfo().routerPrivateId;

        // Same shape as requestDataCenterInfo, differing only in the operation number passed to
        // JsonParams.
        final String payload = new JsonParams(90).toJsonString();
        ApiRequest request = new ApiRequest.Builder<BaseResponse>()
                .setMethod("GET")
                .setUrl("/api/xqdatacenter/request")
                .addParam("payload", payload)
                .setDeviceId(deviceId)
                .setResponseClass(BaseResponse.class)
                .setListener(handler)
                .build();
        RouterManager.getInstance(appContext).dispatchApiRequest(request);
        return request;
    }

    /**
     * 请求datacenter文件夹的删除
     */
    public static ApiRequest requestFileDeletion(String[] path, ApiRequest.Callback2<BaseResponse> handler) {
        String deviceId = routerClient.getRouterInfo().routerPrivateId;

        // The whole path array goes under the single paths field, so one request covers every
        // listed path.
        final String payload = new JsonParams(83)
                .put("paths", path)
                .toJsonString();
        ApiRequest request = new ApiRequest.Builder<BaseResponse>()
                .setMethod("GET")
                .setUrl("/api/xqdatacenter/request")
                .addParam("payload", payload)
                .setDeviceId(deviceId)
                .setResponseClass(BaseResponse.class)
                .setListener(handler)
                .build();
        RouterManager.getInstance(appContext).dispatchApiRequest(request);
        return request;
    }

    /**
     * datacenter 初始化备份
     */
    public static ApiRequest requestDataCenterSetup(ApiRequest.Callback2<BaseResponse> handler) {
        String deviceId = routerClient.getRouterInfo().routerPrivateId;

        // Sends no fields, so any setup parameters are not supplied by this call.
        final String payload = new JsonParams(81).toJsonString();
        ApiRequest request = new ApiRequest.Builder<BaseResponse>()
                .setMethod("GET")
                .setUrl("/api/xqdatacenter/request")
                .addParam("payload", payload)
                .setDeviceId(deviceId)
                .setResponseClass(BaseResponse.class)
                .setListener(handler)
                .build();
        RouterManager.getInstance(appContext).dispatchApiRequest(request);
        return request;
    }


    /**
     * datacenter 磁盘计算文件夹大小
     */
    public static ApiRequest calculateDiskBackupSize(ApiRequest.Callback2<DiskBackupCalculateSizeResult> handler) {
        String deviceId = routerClient.getRouterInfo().routerPrivateId;

        // The computed size comes back parsed into DiskBackupCalculateSizeResult rather than a
        // plain BaseResponse.
        final String payload = new JsonParams(84).toJsonString();
        ApiRequest request = new ApiRequest.Builder<DiskBackupCalculateSizeResult>()
                .setMethod("GET")
                .setUrl("/api/xqdatacenter/request")
                .addParam("payload", payload)
                .setDeviceId(deviceId)
                .setResponseClass(DiskBackupCalculateSizeResult.class)
                .setListener(handler)
                .build();
        RouterManager.getInstance(appContext).dispatchApiRequest(request);
        return request;
    }

    /**
     * datacenter 磁盘备份状态取得
     */
    public static ApiRequest getDiskBackupStatus(boolean needBasicInfo, ApiRequest.Callback2<DiskBackupStatusResult> handler) {
        String deviceId = routerClient.getRouterInfo().routerPrivateId;

        // needBasicInfo is embedded as a boolean payload field, so one operation number serves
        // both variants of the status query.
        final String payload = new JsonParams(82)
                .put("needBasicInfo", needBasicInfo)
                .toJsonString();
        ApiRequest request = new ApiRequest.Builder<DiskBackupStatusResult>()
                .setMethod("GET")
                .setUrl("/api/xqdatacenter/request")
                .addParam("payload", payload)
                .setDeviceId(deviceId)
                .setResponseClass(DiskBackupStatusResult.class)
                .setListener(handler)
                .build();
        RouterManager.getInstance(appContext).dispatchApiRequest(request);
        return request;
    }

    /**
     * datacenter 备份文件夹
     */
    public static ApiRequest startDiskBackup(String[] path, String target, String label, ApiRequest.Callback2<BaseResponse> handler) {
        String deviceId = routerClient.getRouterInfo().routerPrivateId;

        // sources, target and label travel together in the payload. scheduleDiskBackup sends the
        // same three fields plus two schedule fields under a different operation number.
        final String payload = new JsonParams(79)
                .put("sources", path)
                .put("target", target)
                .put("label", label)
                .toJsonString();
        ApiRequest request = new ApiRequest.Builder<BaseResponse>()
                .setMethod("GET")
                .setUrl("/api/xqdatacenter/request")
                .addParam("payload", payload)
                .setDeviceId(deviceId)
                .setResponseClass(BaseResponse.class)
                .setListener(handler)
                .build();
        RouterManager.getInstance(appContext).dispatchApiRequest(request);
        return request;
    }


    /**
     * datacenter 预约备份
     */
    public static ApiRequest scheduleDiskBackup(boolean option, String[] path, String target, String label, int timer, ApiRequest.Callback2<BaseResponse> handler) {
        String deviceId = routerClient.getRouterInfo().routerPrivateId;

        // option maps to enableRegularBackup and timer to regularBackupTime. timer is forwarded
        // unchanged as an int.
        final String payload = new JsonParams(80)
                .put("sources", path)
                .put("target", target)
                .put("label", label)
                .put("enableRegularBackup", option)
                .put("regularBackupTime", timer)
                .toJsonString();
        ApiRequest request = new ApiRequest.Builder<BaseResponse>()
                .setMethod("GET")
                .setUrl("/api/xqdatacenter/request")
                .addParam("payload", payload)
                .setDeviceId(deviceId)
                .setResponseClass(BaseResponse.class)
                .setListener(handler)
                .build();
        RouterManager.getInstance(appContext).dispatchApiRequest(request);
        return request;
    }


    public static ApiRequest<ChannelDetectResult> getChannelScanResult(ApiRequest.Callback2<ChannelDetectResult> listener) {
        String deviceId = routerClient.getRouterInfo().routerPrivateId;
        // Reads the results of a scan started with startChannelScan and parses them into
        // ChannelDetectResult.
        ApiRequest request = new ApiRequest.Builder<ChannelDetectResult>()
                .setMethod("GET")
                .setUrl("/api/misystem/channel_scan_result")
                .setDeviceId(deviceId)
                .setResponseClass(ChannelDetectResult.class)
                .setListener(listener)
                .build();
        RouterManager.getInstance(appContext).dispatchApiRequest(request);
        return request;
    }


    public static void fetchNewFeatureConfig(String url, com.xiaomi.router.common.api.request.GenericRequest.Callback2<SystemResponseData.NewFeatureConfigResponse> callback) {
        // Same shape as fetchSplashAdConfig: it uses the caller's URL, no device id, the plain
        // Gson and generic dispatch, and only the response class differs.
        GenericRequest request = new GenericRequest.Builder<SystemResponseData.NewFeatureConfigResponse>()
                .setMethod("GET")
                .setUrl(url)
                .setResponseClass(SystemResponseData.NewFeatureConfigResponse.class)
                .setGson(GsonUtil.getPlainGson())
                .setListener(callback)
                .build();
        RouterManager.getInstance(appContext).dispatchGenericRequest(request);
    }

    public static void getNewFeatureSwitch(String type, ApiRequest.Callback2<SystemResponseData.NewFeatureSwitchResponse> listener) {
        String deviceId = routerClient.getRouterInfo().routerPrivateId;
        // type is sent as the key parameter to vas_info. The vas_switch endpoint, called by
        // setVasSwitch, takes a single info string instead.
        ApiRequest request = new ApiRequest.Builder<SystemResponseData.NewFeatureSwitchResponse>()
                .setMethod("GET")
                .setUrl("/api/misystem/vas_info")
                .addParam("key", type)
                .setPolicy(ApiRequest.Policy.LOCAL_THEN_REMOTE)
                .setDeviceId(deviceId)
                .setResponseClass(SystemResponseData.NewFeatureSwitchResponse.class)
                .setListener(listener)
                .build();
        RouterManager.getInstance(appContext).dispatchApiRequest(request);
    }

    public static void getPluginDiskCleanResult(ApiRequest.Callback2<SystemResponseData.RouterPluginDiskCleanResultResponse> callback) {
        String deviceId = routerClient.getRouterInfo().routerPrivateId;
        // This is a payload-only data-center query parsed into
        // RouterPluginDiskCleanResultResponse. Like getPluginDiskUsage, it is not returned, so the
        // callback is the only way to see the result.
        String payload = new JsonParams(640).toJsonString();
        ApiRequest<SystemResponseData.RouterPluginDiskCleanResultResponse> request = new ApiRequest.Builder<SystemResponseData.RouterPluginDiskCleanResultResponse>()
                .setMethod("GET")
                .setUrl("/api/xqdatacenter/request")
                .addParam("payload", payload)
                .setDeviceId(deviceId)
                .setResponseClass(SystemResponseData.RouterPluginDiskCleanResultResponse.class)
                .setListener(callback)
                .build();
        RouterManager.getInstance(appContext).dispatchApiRequest(request);
    }
}
