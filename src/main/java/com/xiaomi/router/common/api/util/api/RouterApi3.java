/*
 * Builds and queues HTTP requests for a router's management API and for a few cloud endpoints,
 * with one static method per endpoint. Each public method fills an ApiRequest.Builder (a
 * GenericRequest.Builder for the gray-upgrade calls) with an HTTP method, a path, parameters, a
 * policy and a response class, either directly or through a private builder helper. It then hands
 * the built request to the RouterManager singleton, and most methods pass the caller's callback
 * along to receive the parsed response. A router is targeted either by a deviceId, which usually
 * falls back to the current router in RouterSession when the caller gives none, or by an ip and
 * mac carried in an ApiTriple set as the request's listener. The only shared state touched here is
 * RouterSession, RouterBridge and RouterManager's HTTP client builder, whose timeouts the
 * gray-upgrade path can change.
 */
package com.xiaomi.router.common.api.util.api;

import android.text.TextUtils;
import android.util.Pair;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.xiaomi.router.common.api.ApiTriple;
import com.xiaomi.router.common.api.RouterSession;
import com.xiaomi.router.common.api.RouterConstants;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.RouterManager;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.model.FileResponseData.GetDiskSyncResult;
import com.xiaomi.router.common.api.model.MIIOResponseData.MiioServerResponse;
import com.xiaomi.router.common.api.model.SystemResponseData.AddNodeStratusResult;
import com.xiaomi.router.common.api.model.SystemResponseData.ApResult;
import com.xiaomi.router.common.api.model.SystemResponseData.ApResult2;
import com.xiaomi.router.common.api.model.SystemResponseData.BSDStatus;
import com.xiaomi.router.common.api.model.SystemResponseData.BootstrapResult;
import com.xiaomi.router.common.api.model.SystemResponseData.DevOptionStatus;
import com.xiaomi.router.common.api.model.SystemResponseData.DiskFormatStatus;
import com.xiaomi.router.common.api.model.SystemResponseData.GrayUpgradeResponse;
import com.xiaomi.router.common.api.model.SystemResponseData.LanInfoResult;
import com.xiaomi.router.common.api.model.SystemResponseData.LedStatus;
import com.xiaomi.router.common.api.model.SystemResponseData.MiScanSwitchResponse;
import com.xiaomi.router.common.api.model.SystemResponseData.MigrateResult;
import com.xiaomi.router.common.api.model.SystemResponseData.MigrateWifiList;
import com.xiaomi.router.common.api.model.SystemResponseData.ParentControlSettingResponse;
import com.xiaomi.router.common.api.model.SystemResponseData.ParentControlStatusResult;
import com.xiaomi.router.common.api.model.SystemResponseData.ParentControlTimerAddResult;
import com.xiaomi.router.common.api.model.SystemResponseData.ParentControlTimerInfoResult;
import com.xiaomi.router.common.api.model.SystemResponseData.ParentControlUrlFilterResult;
import com.xiaomi.router.common.api.model.SystemResponseData.ParentControlUrlFilterStatus;
import com.xiaomi.router.common.api.model.SystemResponseData.PppoeInfo;
import com.xiaomi.router.common.api.model.SystemResponseData.PppoeStatus;
import com.xiaomi.router.common.api.model.SystemResponseData.RelayInfo;
import com.xiaomi.router.common.api.model.SystemResponseData.RelayUpgradeStatus;
import com.xiaomi.router.common.api.model.SystemResponseData.RelayWifiList;
import com.xiaomi.router.common.api.model.SystemResponseData.RouterDiskCheckStatusResponse;
import com.xiaomi.router.common.api.model.SystemResponseData.RouterHasDiskResponse;
import com.xiaomi.router.common.api.model.SystemResponseData.RouterInfoResponse;
import com.xiaomi.router.common.api.model.SystemResponseData.RouterInitInfo;
import com.xiaomi.router.common.api.model.SystemResponseData.RouterLoginInfo;
import com.xiaomi.router.common.api.model.SystemResponseData.RouterNameResponse;
import com.xiaomi.router.common.api.model.SystemResponseData.RouterPingResponse;
import com.xiaomi.router.common.api.model.SystemResponseData.RouterPrivacyResponse;
import com.xiaomi.router.common.api.model.SystemResponseData.RouterSambaResponse;
import com.xiaomi.router.common.api.model.SystemResponseData.RouterSecretInfo;
import com.xiaomi.router.common.api.model.SystemResponseData.RouterUpdateSettingInfo;
import com.xiaomi.router.common.api.model.SystemResponseData.RouterUpgradeStatusResponse;
import com.xiaomi.router.common.api.model.SystemResponseData.ScanMeshNodeResult;
import com.xiaomi.router.common.api.model.SystemResponseData.SetRouterNameResponse;
import com.xiaomi.router.common.api.model.SystemResponseData.SmartVPNInfoResponse;
import com.xiaomi.router.common.api.model.SystemResponseData.TimezoneResult;
import com.xiaomi.router.common.api.model.SystemResponseData.TopologyMeshResult;
import com.xiaomi.router.common.api.model.SystemResponseData.TopologyResult;
import com.xiaomi.router.common.api.model.SystemResponseData.USB30Status;
import com.xiaomi.router.common.api.model.SystemResponseData.UpgradeResponse;
import com.xiaomi.router.common.api.model.SystemResponseData.VPNInfo;
import com.xiaomi.router.common.api.model.SystemResponseData.VPNInfoResponse;
import com.xiaomi.router.common.api.model.SystemResponseData.VPNStatusResponse;
import com.xiaomi.router.common.api.model.SystemResponseData.WPSStatus;
import com.xiaomi.router.common.api.model.SystemResponseData.WanInfoResult;
import com.xiaomi.router.common.api.model.SystemResponseData.WanStatus;
import com.xiaomi.router.common.api.model.SystemResponseData.WanTypeInfo;
import com.xiaomi.router.common.api.model.SystemResponseData.WanWorkMode;
import com.xiaomi.router.common.api.model.SystemResponseData.WifiInfo;
import com.xiaomi.router.common.api.model.SystemResponseData.WifiInfoResponse;
import com.xiaomi.router.common.api.model.device.EmptyDef;
import com.xiaomi.router.common.api.model.device.PortscanResultResponse;
import com.xiaomi.router.common.api.model.device.WeakdetectResultResponse;
import com.xiaomi.router.common.api.model.networkdetection.DiagnoseInfo;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.request.GenericRequest;
import com.xiaomi.router.common.api.request.TypedCallback;
import com.xiaomi.router.common.api.util.ApiParams;
import com.xiaomi.router.common.api.util.GsonUtils;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static com.xiaomi.router.common.api.request.ApiRequest.Policy.LOCAL_ONLY;
import static com.xiaomi.router.common.api.request.ApiRequest.Policy.LOCAL_THEN_REMOTE;
import static com.xiaomi.router.common.api.request.ApiRequest.Policy.REMOTE_ONLY;
import static com.xiaomi.router.common.api.request.ApiRequest.Policy.TO_SERVER;

/**
 * appContext, createRequestId, sign, reencrypt and signParams are not declared in this class or
 * statically imported, so they are inherited through DataCenterApi. Every member here is static
 * and the class keeps no state of its own. Methods that return the request hand back the same
 * object they enqueued.
 */
public class RouterApi3 extends DataCenterApi {

    /**
     * Reads the router's init info without authentication (LOCAL_ONLY_NO_AUTH) and with no
     * deviceId. The router is named only by the ip in the ApiTriple listener. Compare getInitInfo,
     * which hits the same path by deviceId under LOCAL_THEN_REMOTE.
     */
    public static ApiRequest<RouterInitInfo> getInitInfoNoAuth(String ip, ApiRequest.Callback2<RouterInitInfo> callback) {
        ApiRequest<RouterInitInfo> request = new ApiRequest.Builder<RouterInitInfo>()
                .method("GET")
                .url("/api/xqsystem/init_info")
                .policy(ApiRequest.Policy.LOCAL_ONLY_NO_AUTH)
                .responseClass(RouterInitInfo.class)
                .callback(callback)
                .build();
        // The listener is attached after build() and before enqueueRequest, so it is already in
        // place when RouterManager picks the request up. Only second (the ip) is filled. third
        // stays unset because this call has no mac.
        ApiTriple callbackInfo = new ApiTriple();
        callbackInfo.second = ip;
        request.setListener(callbackInfo);
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    /**
     * Same init_info endpoint as getInitInfoNoAuth, but addressed by deviceId and sent under
     * LOCAL_THEN_REMOTE, which is the normal authenticated route.
     */
    public static ApiRequest<RouterInitInfo> getInitInfo(String deviceId, ApiRequest.Callback2<RouterInitInfo> callback) {
        // Fallback used by most deviceId methods. An empty or null deviceId is replaced by the
        // current router's routerPrivateId. When there is no current router, the original null or
        // empty value goes to the builder unchanged.
        if (TextUtils.isEmpty(deviceId) && RouterSession.getCurrentRouter() != null) {
            deviceId = RouterSession.getCurrentRouter().routerPrivateId;
        }
        ApiRequest<RouterInitInfo> request = new ApiRequest.Builder<RouterInitInfo>()
                .method("GET")
                .url("/api/xqsystem/init_info")
                .deviceId(deviceId)
                .policy(ApiRequest.Policy.LOCAL_THEN_REMOTE)
                .responseClass(RouterInitInfo.class)
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    /**
     * Starts a port scan of one client. ip and mac are sent as query parameters here, not stored
     * in an ApiTriple, because the router itself is addressed by deviceID. Read the outcome with
     * getPortscanResult, passing the same three values.
     */
    public static ApiRequest<BaseResponse> startPortscan(String deviceID, String ip, String mac, ApiRequest.Callback2<BaseResponse> callback) {
        ApiRequest<BaseResponse> request = new ApiRequest.Builder<BaseResponse>()
                .method("GET")
                .policy(ApiRequest.Policy.LOCAL_THEN_REMOTE)
                .url("/api/misystem/start_portscan")
                .deviceId(deviceID)
                .addParam("ip", ip)
                .addParam("mac", mac)
                .responseClass(BaseResponse.class)
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    /**
     * Starts a weak-password check of the client at ip/mac. It pairs with getWeakdetectResult,
     * which takes the same deviceID, ip and mac. Like startPortscan, it returns only a
     * BaseResponse acknowledgement.
     */
    public static ApiRequest<BaseResponse> startWeakdetect(String deviceID, String ip, String mac, ApiRequest.Callback2<BaseResponse> callback) {
        ApiRequest<BaseResponse> request = new ApiRequest.Builder<BaseResponse>()
                .method("GET")
                .policy(ApiRequest.Policy.LOCAL_THEN_REMOTE)
                .url("/api/misystem/start_weakdetect")
                .deviceId(deviceID)
                .addParam("ip", ip)
                .addParam("mac", mac)
                .responseClass(BaseResponse.class)
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    /**
     * Fetches what startPortscan produced for the same client, parsed into PortscanResultResponse.
     * The ip and mac query parameters identify which client's scan is meant, so they must match
     * the values given to startPortscan.
     */
    public static ApiRequest<PortscanResultResponse> getPortscanResult(String deviceID, String ip, String mac, ApiRequest.Callback2<PortscanResultResponse> callback) {
        ApiRequest<PortscanResultResponse> request = new ApiRequest.Builder<PortscanResultResponse>()
                .method("GET")
                .policy(ApiRequest.Policy.LOCAL_THEN_REMOTE)
                .url("/api/misystem/get_portscan_result")
                .deviceId(deviceID)
                .addParam("ip", ip)
                .addParam("mac", mac)
                .responseClass(PortscanResultResponse.class)
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    /**
     * Result side of startWeakdetect. It uses the same parameters and policy, and the response is
     * parsed into WeakdetectResultResponse.
     */
    public static ApiRequest<WeakdetectResultResponse> getWeakdetectResult(String deviceID, String ip, String mac, ApiRequest.Callback2<WeakdetectResultResponse> callback) {
        ApiRequest<WeakdetectResultResponse> request = new ApiRequest.Builder<WeakdetectResultResponse>()
                .method("GET")
                .policy(ApiRequest.Policy.LOCAL_THEN_REMOTE)
                .url("/api/misystem/get_weakdetect_result")
                .deviceId(deviceID)
                .addParam("ip", ip)
                .addParam("mac", mac)
                .responseClass(WeakdetectResultResponse.class)
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    /**
     * 启动网络诊断
     */
    public static ApiRequest<BaseResponse> startNetDiagnose(String ip, String mac,
                                                            ApiRequest.Callback2<BaseResponse> callback) {
        // LOCAL_ONLY and without query parameters. The ip and mac below go only into the listener,
        // so they address the router and are not sent as request data. Its result is fetched
        // afterwards with getNetDiagnoseResult.
        ApiRequest<BaseResponse> request = new ApiRequest.Builder<BaseResponse>()
                .method("GET")
                .url("/api/misystem/net_diagnose_start")
                .policy(ApiRequest.Policy.LOCAL_ONLY)
                .responseClass(BaseResponse.class)
                .callback(callback)
                .build();

        // Both second and third are filled. This is the ip/mac addressing pattern repeated by
        // every LOCAL_ONLY method in this file that takes ip and mac.
        ApiTriple callbackInfo = new ApiTriple();
        callbackInfo.second = ip;
        callbackInfo.third = mac;
        request.setListener(callbackInfo);
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    /**
     * 获取消息
     */
    public static ApiRequest<BaseResponse> getMessage(String ip, String mac,
                                                      ApiRequest.Callback2<BaseResponse> callback) {
        // Plain LOCAL_ONLY GET with no parameters. It is aimed at the router found through the
        // ApiTriple, and the reply is a bare BaseResponse.
        ApiRequest<BaseResponse> request = new ApiRequest.Builder<BaseResponse>()
                .method("GET")
                .url("/api/misystem/message")
                .policy(ApiRequest.Policy.LOCAL_ONLY)
                .responseClass(BaseResponse.class)
                .callback(callback)
                .build();

        ApiTriple callbackInfo = new ApiTriple();
        callbackInfo.second = ip;
        callbackInfo.third = mac;
        request.setListener(callbackInfo);
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    /**
     * 解决IP冲突
     */
    public static ApiRequest<BaseResponse> resolveIpConflict(String ip, String mac,
                                                             ApiRequest.Callback2<BaseResponse> callback) {
        // Sends a bodyless GET to r_ip_conflict on the router at ip/mac. Success or failure
        // arrives as a BaseResponse only.
        ApiRequest<BaseResponse> request = new ApiRequest.Builder<BaseResponse>()
                .method("GET")
                .url("/api/misystem/r_ip_conflict")
                .policy(ApiRequest.Policy.LOCAL_ONLY)
                .responseClass(BaseResponse.class)
                .callback(callback)
                .build();

        ApiTriple callbackInfo = new ApiTriple();
        callbackInfo.second = ip;
        callbackInfo.third = mac;
        request.setListener(callbackInfo);
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    /**
     * 获取诊断结果
     */
    public static ApiRequest<DiagnoseInfo> getNetDiagnoseResult(String ip, String mac,
                                                                ApiRequest.Callback2<DiagnoseInfo> callback) {
        // Polls the outcome of startNetDiagnose on the same router. The response is parsed into
        // DiagnoseInfo instead of BaseResponse.
        ApiRequest<DiagnoseInfo> request = new ApiRequest.Builder<DiagnoseInfo>()
                .method("GET")
                .url("/api/misystem/net_diagnose_result")
                .policy(ApiRequest.Policy.LOCAL_ONLY)
                .responseClass(DiagnoseInfo.class)
                .callback(callback)
                .build();

        ApiTriple callbackInfo = new ApiTriple();
        callbackInfo.second = ip;
        callbackInfo.third = mac;
        request.setListener(callbackInfo);
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    /**
     * LOCAL_ONLY variant of the wan_info read. getWanInfoLocalThenRemote reads the same path by
     * deviceId and may go remote.
     */
    public static ApiRequest<WanInfoResult> getWanInfo(String ip, String mac,
                                                       ApiRequest.Callback2<WanInfoResult> callback) {
        ApiRequest<WanInfoResult> request = new ApiRequest.Builder<WanInfoResult>()
                .method("GET")
                .url("/api/xqnetwork/wan_info")
                .policy(ApiRequest.Policy.LOCAL_ONLY)
                .responseClass(WanInfoResult.class)
                .callback(callback)
                .build();

        ApiTriple callbackInfo = new ApiTriple();
        callbackInfo.second = ip;
        callbackInfo.third = mac;
        request.setListener(callbackInfo);
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    /**
     * Posts the caller's params to xqnetwork/set_wan as they are, with no filtering or defaults.
     * The list must already hold every field the router needs. setWanWithList sends the same path
     * by deviceId instead of ip/mac.
     */
    public static ApiRequest<BaseResponse> setWan(String ip, String mac,
                                                  List<NameValuePair> params,
                                                  ApiRequest.Callback2<BaseResponse> callback) {
        ApiRequest<BaseResponse> request = new ApiRequest.Builder<BaseResponse>()
                .method("POST")
                .url("/api/xqnetwork/set_wan")
                .addParams(params)
                .policy(ApiRequest.Policy.LOCAL_ONLY)
                .responseClass(BaseResponse.class)
                .callback(callback)
                .build();

        ApiTriple callbackInfo = new ApiTriple();
        callbackInfo.second = ip;
        callbackInfo.third = mac;
        request.setListener(callbackInfo);
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    /**
     * Obtains a login token from the router at ip without prior authentication. The password is
     * not sent as given: the request carries sign(password, nonce) plus the nonce itself, so both
     * sides of the signature travel together.
     */
    public static ApiRequest<RouterLoginInfo> login(String ip, String username, String password, ApiRequest.Callback2<RouterLoginInfo> callback) {
        // A fresh request id is drawn for each call and serves as the nonce. The same value must
        // reach both the "nonce" parameter and sign(). If they came from two different
        // createRequestId calls, the pair would not match.
        final String nonce = createRequestId();
        ApiRequest<RouterLoginInfo> request = new ApiRequest.Builder<RouterLoginInfo>()
                .method("POST")
                .url("/api/xqsystem/token")
                .addParam("username", username)
                .addParam("nonce", nonce)
                .addParam("password", sign(password, nonce))
                .policy(ApiRequest.Policy.LOCAL_ONLY_NO_AUTH)
                .responseClass(RouterLoginInfo.class)
                .callback(callback)
                .build();

        ApiTriple callbackInfo = new ApiTriple();
        callbackInfo.second = ip;
        request.setListener(callbackInfo);
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    /**
     * LOCAL_ONLY GET to xqdatacenter/identify_device. The reply is parsed as RouterSecretInfo, the
     * same type the bind-ok calls return.
     */
    public static ApiRequest<RouterSecretInfo> identifyDevice(String ip, String mac,
                                                               ApiRequest.Callback2<RouterSecretInfo> callback) {
        ApiRequest<RouterSecretInfo> request = new ApiRequest.Builder<RouterSecretInfo>()
                .method("GET")
                .url("/api/xqdatacenter/identify_device")
                .policy(ApiRequest.Policy.LOCAL_ONLY)
                .responseClass(RouterSecretInfo.class)
                .callback(callback)
                .build();

        ApiTriple callbackInfo = new ApiTriple();
        callbackInfo.second = ip;
        callbackInfo.third = mac;
        request.setListener(callbackInfo);
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    /**
     * Checks bind state on the router at ip/mac directly. getRouterBindOkFallback reaches the same
     * router_bind_ok path by deviceId with LOCAL_THEN_REMOTE, for when the router is not reachable
     * by ip.
     */
    public static ApiRequest<RouterSecretInfo> getRouterBindOk(String ip, String mac, ApiRequest.Callback2<RouterSecretInfo> callback) {
        ApiRequest<RouterSecretInfo> request = new ApiRequest.Builder<RouterSecretInfo>()
                .method("GET")
                .url("/api/xqsystem/router_bind_ok")
                .policy(ApiRequest.Policy.LOCAL_ONLY)
                .responseClass(RouterSecretInfo.class)
                .callback(callback)
                .build();
        ApiTriple callbackInfo = new ApiTriple();
        callbackInfo.second = ip;
        callbackInfo.third = mac;
        request.setListener(callbackInfo);
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    /**
     * Same endpoint and response type as getRouterBindOk. It takes no ip/mac, so no listener is
     * set, and deviceId is used as given with no session fallback.
     */
    public static ApiRequest<RouterSecretInfo> getRouterBindOkFallback(String deviceId, ApiRequest.Callback2<RouterSecretInfo> callback) {
        ApiRequest<RouterSecretInfo> request = new ApiRequest.Builder<RouterSecretInfo>()
                .method("GET")
                .url("/api/xqsystem/router_bind_ok")
                .policy(ApiRequest.Policy.LOCAL_THEN_REMOTE)
                .deviceId(deviceId)
                .responseClass(RouterSecretInfo.class)
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    /**
     * Uses a separate path, new_router_bind_ok, from getRouterBindOkFallback, but has the same
     * addressing and response type. deviceId is not defaulted from RouterSession.
     */
    public static ApiRequest<RouterSecretInfo> getNewRouterBindOk(String deviceId, ApiRequest.Callback2<RouterSecretInfo> callback) {
        ApiRequest<RouterSecretInfo> request = new ApiRequest.Builder<RouterSecretInfo>()
                .method("GET")
                .url("/api/xqsystem/new_router_bind_ok")
                .policy(ApiRequest.Policy.LOCAL_THEN_REMOTE)
                .deviceId(deviceId)
                .responseClass(RouterSecretInfo.class)
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    /*
    * wan type
    * */
    public static ApiRequest<WanTypeInfo> checkWanType(String ip, String mac,
                                                       ApiRequest.Callback2<WanTypeInfo> callback) {
        // Asks the router at ip/mac for its detected WAN type, parsed into WanTypeInfo. This is a
        // LOCAL_ONLY GET with no parameters.
        ApiRequest<WanTypeInfo> request = new ApiRequest.Builder<WanTypeInfo>()
                .method("GET")
                .url("/api/xqnetwork/check_wan_type")
                .policy(ApiRequest.Policy.LOCAL_ONLY)
                .responseClass(WanTypeInfo.class)
                .callback(callback)
                .build();

        ApiTriple callbackInfo = new ApiTriple();
        callbackInfo.second = ip;
        callbackInfo.third = mac;
        request.setListener(callbackInfo);
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    /**
     * Posts to misystem/set_wan, a different path from setWan's xqnetwork/set_wan.
     */
    public static ApiRequest<BaseResponse> setWanProto(String ip, String mac, String proto,
                                          String username, String password,
                                          ApiRequest.Callback2<BaseResponse> callback) {
        // Capacity 3 matches the most entries the list can get. "proto" is always present, and
        // each credential is added only when non-empty. For example, proto "p" with username ""
        // and password "x" yields proto=p and password=x, with no username key.
        List<NameValuePair> params = new ArrayList<NameValuePair>(3);
        params.add(new BasicNameValuePair("proto", proto));
        if (!TextUtils.isEmpty(username)) {
            params.add(new BasicNameValuePair("username", username));
        }
        if (!TextUtils.isEmpty(password)) {
            params.add(new BasicNameValuePair("password", password));
        }

        ApiRequest<BaseResponse> request = new ApiRequest.Builder<BaseResponse>()
                .method("POST")
                .url("/api/misystem/set_wan")
                .addParams(params)
                .policy(ApiRequest.Policy.LOCAL_ONLY)
                .responseClass(BaseResponse.class)
                .callback(callback)
                .build();

        ApiTriple callbackInfo = new ApiTriple();
        callbackInfo.second = ip;
        callbackInfo.third = mac;
        request.setListener(callbackInfo);
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    /**
     * 获取pppoe状态
     */
    public static ApiRequest<WanStatus> getPppoeStatus(String ip, String mac,
                                                       ApiRequest.Callback2<WanStatus> callback) {
        // Returns WanStatus from misystem/pppoe_status by ip/mac. getPppoeStatusAny reads a
        // different path, xqnetwork/pppoe_status, by deviceId and parses PppoeStatus.
        ApiRequest<WanStatus> request = new ApiRequest.Builder<WanStatus>()
                .method("GET")
                .url("/api/misystem/pppoe_status")
                .policy(ApiRequest.Policy.LOCAL_ONLY)
                .responseClass(WanStatus.class)
                .callback(callback)
                .build();

        ApiTriple callbackInfo = new ApiTriple();
        callbackInfo.second = ip;
        callbackInfo.third = mac;
        request.setListener(callbackInfo);
        RouterManager.getInstance(appContext).enqueueRequest(request);

        return request;
    }

    /**
     * 获取pppoe抓包结果
     */
    public static ApiRequest<PppoeInfo> getPppoeCatch(String ip, String mac, ApiRequest.Callback2<PppoeInfo> callback) {
        // LOCAL_ONLY GET. The reply is parsed into PppoeInfo, and no query data is sent besides
        // what the request framework adds.
        ApiRequest<PppoeInfo> request = new ApiRequest.Builder<PppoeInfo>()
                .method("GET")
                .url("/api/xqnetwork/pppoe_catch")
                .policy(ApiRequest.Policy.LOCAL_ONLY)
                .responseClass(PppoeInfo.class)
                .callback(callback)
                .build();

        ApiTriple callbackInfo = new ApiTriple();
        callbackInfo.second = ip;
        callbackInfo.third = mac;
        request.setListener(callbackInfo);
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    /**
     * 获取可中继的wifi列表
     */
    public static ApiRequest<RelayWifiList> getWifiList(String ip, String mac, ApiRequest.Callback2<RelayWifiList> callback) {
        // LOCAL_ONLY form of the wifi_list scan. getWifiListRemote reads the same path by deviceId
        // under LOCAL_THEN_REMOTE, and both parse RelayWifiList.
        ApiRequest<RelayWifiList> request = new ApiRequest.Builder<RelayWifiList>()
                .method("GET")
                .url("/api/xqnetwork/wifi_list")
                .policy(ApiRequest.Policy.LOCAL_ONLY)
                .responseClass(RelayWifiList.class)
                .callback(callback)
                .build();

        ApiTriple callbackInfo = new ApiTriple();
        callbackInfo.second = ip;
        callbackInfo.third = mac;
        request.setListener(callbackInfo);
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    /**
     * Posts the first-run settings to set_router_normal. The old admin password given to sign and
     * reencrypt is the literal "admin", where setNamePassword uses the caller's oldPassword
     * instead. oldPwd is signed with the nonce, while newPwd is derived from "admin" and
     * newPassword without it.
     */
    public static ApiRequest<BootstrapResult> initRouter(String ip, String mac, String name,
                                                         String locale, String ssid, String wifiPassword,
                                                         String newPassword,
                                                         ApiRequest.Callback2<BootstrapResult> callback) {
        // One nonce per call, shared by the "nonce" parameter and the oldPwd signature below.
        final String nonce = createRequestId();
        ApiRequest<BootstrapResult> request = new ApiRequest.Builder<BootstrapResult>()
                .method("POST")
                .url("/api/misystem/set_router_normal")
                .addParam("name", name)
                .addParam("locale", locale)
                .addParam("ssid", ssid)
                .addParam("password", wifiPassword)
                .addParam("nonce", nonce)
                .addParam("oldPwd", sign("admin", nonce))
                .addParam("newPwd", reencrypt("admin", newPassword))
                .policy(ApiRequest.Policy.LOCAL_ONLY)
                .responseClass(BootstrapResult.class)
                .callback(callback)
                .build();

        ApiTriple callbackinfo = new ApiTriple();
        callbackinfo.second = ip;
        callbackinfo.third = mac;
        request.setListener(callbackinfo);
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    /**
     * Identical to initRouter except for the extra bw160 parameter. It is passed through as the
     * caller's string, with no check or default.
     */
    public static ApiRequest<BootstrapResult> initRouterWithBw160(String ip, String mac, String name,
                                                                  String locale, String bw160, String ssid,
                                                                  String wifiPassword, String newPassword,
                                                                  ApiRequest.Callback2<BootstrapResult> callback) {
        final String nonce = createRequestId();
        ApiRequest<BootstrapResult> request = new ApiRequest.Builder<BootstrapResult>()
                .method("POST")
                .url("/api/misystem/set_router_normal")
                .addParam("name", name)
                .addParam("locale", locale)
                .addParam("ssid", ssid)
                .addParam("password", wifiPassword)
                .addParam("bw160", bw160)
                .addParam("nonce", nonce)
                .addParam("oldPwd", sign("admin", nonce))
                .addParam("newPwd", reencrypt("admin", newPassword))
                .policy(ApiRequest.Policy.LOCAL_ONLY)
                .responseClass(BootstrapResult.class)
                .callback(callback)
                .build();

        ApiTriple callbackinfo = new ApiTriple();
        callbackinfo.second = ip;
        callbackinfo.third = mac;
        request.setListener(callbackinfo);
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    /**
     * First-run setup in wireless-relay mode, posted to set_router_wifiap with initialize=1. The
     * int channel and bandwidth are turned into decimal strings, and an empty band becomes "2g".
     * For example, channel 6, bandwidth 40 and band null send channel=6, bandwidth=40, band=2g.
     * The parameter nssid_5g goes out under the key "nssid5G".
     */
    public static ApiRequest<BootstrapResult> initWifiAp(String ip, String mac,
                                                         String name, String locale,
                                                         String ssid, String password, String enctype, String encryption,
                                                         int channel, int bandwidth,
                                                         String band, String nssid, String nssid_5g, String npassword, String nencryption,
                                                         String newPassword,
                                                         ApiRequest.Callback2<BootstrapResult> callback) {
        final String nonce = createRequestId();
        // Parameter order in the chain does not matter to the caller. The admin fields follow the
        // same nonce, sign("admin", nonce) and reencrypt("admin", newPassword) scheme as
        // initRouter.
        ApiRequest<BootstrapResult> request = new ApiRequest.Builder<BootstrapResult>()
                .method("POST")
                .url("/api/misystem/set_router_wifiap")
                .addParam("name", name)
                .addParam("locale", locale)
                .addParam("ssid", ssid)
                .addParam("password", password)
                .addParam("enctype", enctype)
                .addParam("encryption", encryption)
                .addParam("channel", String.valueOf(channel))
                .addParam("bandwidth", String.valueOf(bandwidth))
                .addParam("band", TextUtils.isEmpty(band) ? "2g" : band)
                .addParam("nssid", nssid)
                .addParam("nssid5G", nssid_5g)
                .addParam("npassword", npassword)
                .addParam("nencryption", nencryption)
                .addParam("nonce", nonce)
                .addParam("oldPwd", sign("admin", nonce))
                .addParam("newPwd", reencrypt("admin", newPassword))
                .addParam("initialize", "1")
                .policy(ApiRequest.Policy.LOCAL_ONLY)
                .responseClass(BootstrapResult.class)
                .callback(callback)
                .build();

        ApiTriple callbackinfo = new ApiTriple();
        callbackinfo.second = ip;
        callbackinfo.third = mac;
        request.setListener(callbackinfo);
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    /**
     * Posts to set_router_wifiap_init. The band and nencryption values are fixed literals ("game"
     * and "mixed-psk") regardless of the arguments. The _24g arguments go under the unsuffixed
     * keys ssid, password, enctype, encryption, channel and bandwidth, while ssid_5g and
     * ssid_5g_game go under nssid5G and nssid5G_game.
     */
    public static ApiRequest<BootstrapResult> setRouterWifiAp(String ip, String mac,
                                                         String name, String locale,
                                                         String ssid_24g, String password_24g, String enctype_24g, String encryption_24g,
                                                         int channel_24g, int bandwidth_24g,
                                                         String band, String nssid, String ssid_5g, String ssid_5g_game, String password, String encryption,
                                                         String newPassword,
                                                         ApiRequest.Callback2<BootstrapResult> callback) {
        // The nonce feeds both the "nonce" parameter and sign("admin", nonce) for oldPwd.
        final String nonce = createRequestId();
        ApiRequest<BootstrapResult> request = new ApiRequest.Builder<BootstrapResult>()
                .method("POST")
                .url("/api/misystem/set_router_wifiap_init")
                .addParam("name", name)
                .addParam("locale", locale)
                .addParam("ssid", ssid_24g)
                .addParam("password", password_24g)
                .addParam("enctype", enctype_24g)
                .addParam("encryption", encryption_24g)
                .addParam("channel", String.valueOf(channel_24g))
                .addParam("bandwidth", String.valueOf(bandwidth_24g))
                .addParam("band", "game")
                .addParam("nssid", nssid)
                .addParam("nssid5G", ssid_5g)
                .addParam("nssid5G_game", ssid_5g_game)
                .addParam("npassword", password)
                .addParam("nencryption", "mixed-psk")
                .addParam("nonce", nonce)
                .addParam("oldPwd", sign("admin", nonce))
                .addParam("newPwd", reencrypt("admin", newPassword))
                .addParam("initialize", "1")
                .policy(ApiRequest.Policy.LOCAL_ONLY)
                .responseClass(BootstrapResult.class)
                .callback(callback)
                .build();

        ApiTriple callbackinfo = new ApiTriple();
        callbackinfo.second = ip;
        callbackinfo.third = mac;
        request.setListener(callbackinfo);
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    /**
     * First-run setup in wired-AP mode via set_router_lanap_init. It uses the same admin-password
     * handling as initRouter and sends initialize=1.
     */
    public static ApiRequest<BootstrapResult> initLanAp(String ip, String mac,
                                                        String name, String locale,
                                                        String ssid, String wifiPassword,
                                                        String newPassword,
                                                        ApiRequest.Callback2<BootstrapResult> callback) {
        final String nonce = createRequestId();
        ApiRequest<BootstrapResult> request = new ApiRequest.Builder<BootstrapResult>()
                .method("POST")
                .url("/api/misystem/set_router_lanap_init")
                .addParam("name", name)
                .addParam("locale", locale)
                .addParam("ssid", ssid)
                .addParam("password", wifiPassword)
                .addParam("nonce", nonce)
                .addParam("oldPwd", sign("admin", nonce))
                .addParam("newPwd", reencrypt("admin", newPassword))
                .addParam("initialize", "1")
                .policy(ApiRequest.Policy.LOCAL_ONLY)
                .responseClass(BootstrapResult.class)
                .callback(callback)
                .build();

        ApiTriple callbackinfo = new ApiTriple();
        callbackinfo.second = ip;
        callbackinfo.third = mac;
        request.setListener(callbackinfo);
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    /**
     * Same as initLanAp plus bw160, passed through as the caller's string. Both post to the same
     * set_router_lanap_init path.
     */
    public static ApiRequest<BootstrapResult> initLanApWithBw160(String ip, String mac,
                                                                         String name, String locale,
                                                                         String bw160, String ssid,
                                                                         String wifiPassword,
                                                                         String newPassword,
                                                                         ApiRequest.Callback2<BootstrapResult> callback) {
        final String nonce = createRequestId();
        ApiRequest<BootstrapResult> request = new ApiRequest.Builder<BootstrapResult>()
                .method("POST")
                .url("/api/misystem/set_router_lanap_init")
                .addParam("name", name)
                .addParam("locale", locale)
                .addParam("bw160", bw160)
                .addParam("ssid", ssid)
                .addParam("password", wifiPassword)
                .addParam("nonce", nonce)
                .addParam("oldPwd", sign("admin", nonce))
                .addParam("newPwd", reencrypt("admin", newPassword))
                .addParam("initialize", "1")
                .policy(ApiRequest.Policy.LOCAL_ONLY)
                .responseClass(BootstrapResult.class)
                .callback(callback)
                .build();

        ApiTriple callbackinfo = new ApiTriple();
        callbackinfo.second = ip;
        callbackinfo.third = mac;
        request.setListener(callbackinfo);
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    /**
     * The response class comes from the TypedCallback instead of a literal, so the callback
     * decides which subtype of RouterUpdateSettingInfo is parsed. The callback must not be null,
     * since getResponseClass() is called on it while building.
     */
    public static ApiRequest<RouterUpdateSettingInfo> checkOta(String deviceId, final TypedCallback<RouterUpdateSettingInfo> callback) {

        // An empty deviceId is replaced by the current router's id when one exists. Otherwise it
        // stays empty and goes to the builder as it is.
        if (TextUtils.isEmpty(deviceId)) {
            if (RouterSession.getCurrentRouter() != null) {
                deviceId = RouterSession.getCurrentRouter().routerPrivateId;
            }
        }

        ApiRequest<RouterUpdateSettingInfo> request = new ApiRequest.Builder<RouterUpdateSettingInfo>()
                .method("GET")
                .policy(LOCAL_THEN_REMOTE)
                .url("/api/misystem/ota")
                .deviceId(deviceId)
                .responseClass(callback.getResponseClass())
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    /**
     * Posts the OTA settings as decimal strings. For example, auto=1, plugin=0, time=3 go out as
     * "1", "0" and "3". As in checkOta, the response class is taken from the callback.
     */
    public static ApiRequest<BaseResponse> setOta(String deviceId, int auto, int plugin, int time, final TypedCallback<BaseResponse> callback) {
        if (TextUtils.isEmpty(deviceId)) {
            if (RouterSession.getCurrentRouter() != null) {
                deviceId = RouterSession.getCurrentRouter().routerPrivateId;
            }
        }

        ApiRequest<BaseResponse> request = new ApiRequest.Builder<BaseResponse>()
                .method("POST")
                .policy(LOCAL_THEN_REMOTE)
                .addParam("auto", String.valueOf(auto))
                .addParam("plugin", String.valueOf(plugin))
                .addParam("time", String.valueOf(time))
                .url("/api/misystem/set_ota")
                .deviceId(deviceId)
                .responseClass(callback.getResponseClass())
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    /***********************************************************************************************
     *
     * GRAY UPGRADE APIs
     *
     **********************************************************************************************/

    public static void grayUpgradeApp(String version, String channel, String filterId, String locale, GenericRequest.Callback2<GrayUpgradeResponse> callback) {
        // Uses the default path with a timeout of 0, which leaves RouterManager's HTTP client
        // untouched.
        grayUpgradeAppDefault("/rs/grayupgrade/app", version, channel, filterId, locale, callback);
    }

    /**
     * Same query as grayUpgradeApp, but a non-zero timeoutInSeconds first changes the connect,
     * read and write timeouts on RouterManager's client.
     */
    public static void grayUpgradeAppWithTimeout(long timeoutInSeconds, String version, String channel, String filterId, String locale, GenericRequest.Callback2<GrayUpgradeResponse> callback) {
        requestGrayUpgradeApp("/rs/grayupgrade/app", version, channel, filterId, locale, timeoutInSeconds, callback);
    }

    /**
     * Fixes the timeout at 0, so requestGrayUpgradeApp skips the client rebuild.
     */
    private static void grayUpgradeAppDefault(String path, String version, String channel, String filterId, String locale, GenericRequest.Callback2<GrayUpgradeResponse> callback) {
        requestGrayUpgradeApp(path, version, channel, filterId, locale, 0, callback);
    }

    /**
     * Sends a signed GET to the cloud's gray-upgrade service. signParams receives the four query
     * values and returns a Pair, whose first item is used as "time" and second as "s". The request
     * is a GenericRequest, so the URL is built in full from RouterConstants.getApiBaseUrl() plus
     * path, and parsing uses the plain Gson from GsonUtils.
     */
    private static void requestGrayUpgradeApp(String path, String version, String channel, String filterId, String locale, long timeoutInSeconds, GenericRequest.Callback2<GrayUpgradeResponse> callback) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("version", version));
        params.add(new BasicNameValuePair("channel", channel));
        params.add(new BasicNameValuePair("filterID", filterId));
        params.add(new BasicNameValuePair("locale", locale));

        // The signature is computed from this list, not from the builder's parameters. The keys
        // and values here must therefore match the addParam calls below, including the "filterID"
        // spelling, or "s" will describe different data from what is sent.
        Pair<String, String> signedParams = signParams(params);

        String time = signedParams.first;
        String signature = signedParams.second;

        GenericRequest request = new GenericRequest.Builder<GrayUpgradeResponse>()
                .method("GET")
                .url(RouterConstants.getApiBaseUrl() + path)
                .addParam("version", version)
                .addParam("channel", channel)
                .addParam("filterID", filterId)
                .addParam("locale", locale)
                .addParam("time", time)
                .addParam("s", signature)
                .responseClass(GrayUpgradeResponse.class)
                .gson(GsonUtils.getPlainGson())
                .callback(callback)
                .build();

        // Only a non-zero value touches the client. For 15, the connect, read and write timeouts
        // all become 15 seconds. rebuildHttpClient must run after all three setters and before
        // enqueueRequest so the new client carries them when this request goes out. The builder
        // belongs to RouterManager, not to this request.
        if (timeoutInSeconds != 0) {
            RouterManager.getInstance(appContext).getClientBuilder().connectTimeout(timeoutInSeconds, TimeUnit.SECONDS);
            RouterManager.getInstance(appContext).getClientBuilder().readTimeout(timeoutInSeconds, TimeUnit.SECONDS);
            RouterManager.getInstance(appContext).getClientBuilder().writeTimeout(timeoutInSeconds, TimeUnit.SECONDS);
            RouterManager.getInstance(appContext).rebuildHttpClient();
        }
        RouterManager.getInstance(appContext).enqueueRequest(request);
    }

    /**
     * Same signing scheme as requestGrayUpgradeApp, with "model" added to both the signed list and
     * the query, and with a fixed /rs/grayupgrade/miot path. There is no timeout option, so the
     * HTTP client is never rebuilt here.
     */
    public static void requestGrayUpgradeMiot(String model, String version, String channel, String filterId, String locale, GenericRequest.Callback2<GrayUpgradeResponse> callback) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("model", model));
        params.add(new BasicNameValuePair("version", version));
        params.add(new BasicNameValuePair("channel", channel));
        params.add(new BasicNameValuePair("filterID", filterId));
        params.add(new BasicNameValuePair("locale", locale));

        // As in requestGrayUpgradeApp, these five pairs must match the five addParam calls key for
        // key.
        Pair<String, String> signedParams = signParams(params);

        String time = signedParams.first;
        String signature = signedParams.second;

        GenericRequest request = new GenericRequest.Builder<GrayUpgradeResponse>()
                .method("GET")
                .url(RouterConstants.getApiBaseUrl() + "/rs/grayupgrade/miot")
                .addParam("model", model)
                .addParam("version", version)
                .addParam("channel", channel)
                .addParam("filterID", filterId)
                .addParam("locale", locale)
                .addParam("time", time)
                .addParam("s", signature)
                .responseClass(GrayUpgradeResponse.class)
                .gson(GsonUtils.getPlainGson())
                .callback(callback)
                .build();

        RouterManager.getInstance(appContext).enqueueRequest(request);
    }

    /**
     * A TO_SERVER query for an app upgrade with fixed platform=APP and checkUpgrade=true. It
     * spells the key "filterId", unlike the "filterID" of the gray-upgrade calls, and the path
     * ends in a slash.
     */
    public static ApiRequest<UpgradeResponse> getUpgrade(String deviceId, String channel, String version, String filterId, String locale, ApiRequest.Callback2<UpgradeResponse> callback) {
        ApiRequest<UpgradeResponse> request = new ApiRequest.Builder<UpgradeResponse>()
                .method("GET")
                .policy(TO_SERVER)
                .addParam("platform", "APP")
                .addParam("channel", channel)
                .addParam("version", version)
                .addParam("filterId", filterId)
                .addParam("checkUpgrade", "true")
                .addParam("locale", locale)
                .url("/s/upgrade/")
                .deviceId(deviceId)
                .responseClass(UpgradeResponse.class)
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    /**
     * No policy is set, so the builder's default applies. deviceId is sent both as a query
     * parameter and as the request's deviceId, and fileSize goes out as its decimal string, for
     * example 1048576 gives "1048576". The raw ApiRequest return type carries no generic argument.
     */
    public static ApiRequest upgradeRom(String deviceId, String url, String hash, long fileSize, ApiRequest.Callback2<BaseResponse> callback) {
        ApiRequest<BaseResponse> request = new ApiRequest.Builder<BaseResponse>()
                .method("GET")
                .addParam("deviceId", deviceId)
                .addParam("url", url)
                .addParam("hash", hash)
                .addParam("filesize", Long.toString(fileSize))
                .url("/api/xqsystem/upgrade_rom")
                .deviceId(deviceId)
                .responseClass(BaseResponse.class)
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    /**
     * Polls progress after upgradeRom. Like upgradeRom, it sends deviceId both as a parameter and
     * as the target and sets no policy.
     */
    public static ApiRequest getUpgradeStatus(String deviceId, ApiRequest.Callback2<RouterUpgradeStatusResponse> callback) {
        ApiRequest<RouterUpgradeStatusResponse> request = new ApiRequest.Builder<RouterUpgradeStatusResponse>()
                .method("GET")
                .addParam("deviceId", deviceId)
                .url("/api/xqsystem/upgrade_status")
                .deviceId(deviceId)
                .responseClass(RouterUpgradeStatusResponse.class)
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    /**
     * Sends permission=1 as a constant, so this call can only grant the permission, never revoke
     * it.
     */
    public static ApiRequest setFlashPermission(String deviceId, ApiRequest.Callback2<BaseResponse> callback) {
        ApiRequest<BaseResponse> request = new ApiRequest.Builder<BaseResponse>()
                .method("GET")
                .addParam("deviceId", deviceId)
                .addParam("permission", "1")
                .url("/api/xqsystem/flash_permission")
                .deviceId(deviceId)
                .responseClass(BaseResponse.class)
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    /***********************************************************************************************
     *
     * SETTINGS APIs
     *
     **********************************************************************************************/

    public static ApiRequest<MiScanSwitchResponse> getMiotRelaySwitch(String deviceId, ApiRequest.Callback2<MiScanSwitchResponse> callback) {
        // Uses the usual session fallback for an empty deviceId. The raw ApiRequest local loses
        // the generic type, but the returned object is still typed by the method's signature.
        if (TextUtils.isEmpty(deviceId) && RouterSession.getCurrentRouter() != null) {
            deviceId = RouterSession.getCurrentRouter().routerPrivateId;
        }
        ApiRequest request = new ApiRequest.Builder<MiScanSwitchResponse>()
                .method("GET")
                .url("/api/xqnetwork/get_miotrelay_switch")
                .deviceId(deviceId)
                .policy(ApiRequest.Policy.LOCAL_THEN_REMOTE)
                .responseClass(MiScanSwitchResponse.class)
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);

        return request;
    }

    /**
     * Returns nothing: the request is built inside the enqueueRequest call, so the caller keeps no
     * handle to it. No policy is set, and on is sent as its decimal string.
     */
    public static void setMiotRelaySwitch(String deviceId, int on, ApiRequest.Callback2<EmptyDef> callback) {
        if (TextUtils.isEmpty(deviceId) && RouterSession.getCurrentRouter() != null) {
            deviceId = RouterSession.getCurrentRouter().routerPrivateId;
        }
        ApiRequest.Builder<EmptyDef> builder = new ApiRequest.Builder<EmptyDef>()
                .method("POST")
                .url("/api/xqnetwork/miotrelay_switch")
                .deviceId(deviceId)
                .responseClass(EmptyDef.class)
                .addParam("on", Integer.toString(on))
                .callback(callback);
        RouterManager.getInstance(appContext).enqueueRequest(builder.build());
    }

    /**
     * Reads the miscan switch with the same shape as getMiotRelaySwitch, sending only the path
     * differs. The reply is parsed into MiScanSwitchResponse.
     */
    public static ApiRequest<MiScanSwitchResponse> getMiScanSwitch(String deviceId, ApiRequest.Callback2<MiScanSwitchResponse> callback) {
        if (TextUtils.isEmpty(deviceId) && RouterSession.getCurrentRouter() != null) {
            deviceId = RouterSession.getCurrentRouter().routerPrivateId;
        }
        ApiRequest request = new ApiRequest.Builder<MiScanSwitchResponse>()
                .method("GET")
                .url("/api/xqnetwork/get_miscan_switch")
                .deviceId(deviceId)
                .policy(ApiRequest.Policy.LOCAL_THEN_REMOTE)
                .responseClass(MiScanSwitchResponse.class)
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    /**
     * Mirror of setMiotRelaySwitch for the miscan switch: a POST with on as a decimal string, no
     * policy, and no request returned.
     */
    public static void setMiScanSwitch(String deviceId, int on, ApiRequest.Callback2<EmptyDef> callback) {
        if (TextUtils.isEmpty(deviceId) && RouterSession.getCurrentRouter() != null) {
            deviceId = RouterSession.getCurrentRouter().routerPrivateId;
        }
        ApiRequest.Builder<EmptyDef> builder = new ApiRequest.Builder<EmptyDef>()
                .method("POST")
                .url("/api/xqnetwork/miscan_switch")
                .deviceId(deviceId)
                .responseClass(EmptyDef.class)
                .addParam("on", Integer.toString(on))
                .callback(callback);
        RouterManager.getInstance(appContext).enqueueRequest(builder.build());
    }

    public static ApiRequest getWifiDetailAll(String deviceId,
                                              ApiRequest.Callback2<WifiInfoResponse> callback) {
        // deviceId is passed as given, with no RouterSession fallback, so the caller must supply
        // it.
        ApiRequest<WifiInfoResponse> request = new ApiRequest.Builder<WifiInfoResponse>()
                .method("GET")
                .policy(LOCAL_THEN_REMOTE)
                .url("/api/xqnetwork/wifi_detail_all")
                .deviceId(deviceId)
                .responseClass(WifiInfoResponse.class)
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    /**
     * Posts the settings of up to four Wi-Fi interfaces in a single request. bsd is always sent,
     * and each group of fields is added only when its WifiInfo is non-null.
     */
    public static ApiRequest setAllWifi(String deviceId, String bsd,
                                        WifiInfo wifi1, WifiInfo wifi2,
                                        WifiInfo wifi3, WifiInfo wifi4,
                                        ApiRequest.Callback2<BaseResponse> callback) {
        // Unlike the common fallback, this one ends with an empty string rather than null when
        // there is no current router.
        if (TextUtils.isEmpty(deviceId)) {
            if (RouterSession.getCurrentRouter() != null) {
                deviceId = RouterSession.getCurrentRouter().routerPrivateId;
            } else {
                deviceId = "";
            }
        }
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("bsd", bsd));
        // Only the first interface carries ax and txbf. A null or empty name or password becomes
        // "", while encryption and txpwr pass through as they are. For example, status 1, name
        // "A", password null and hidden 0 give on1=1, ssid1=A, pwd1="" and hidden1=0.
        if (wifi1 != null) {
            params.add(new BasicNameValuePair("on1", String.valueOf(wifi1.status)));
            params.add(new BasicNameValuePair("ssid1", TextUtils.isEmpty(wifi1.name) ? "" : wifi1.name));
            params.add(new BasicNameValuePair("encryption1", wifi1.encryption));
            params.add(new BasicNameValuePair("pwd1", TextUtils.isEmpty(wifi1.password) ? "" : wifi1.password));
            params.add(new BasicNameValuePair("hidden1", String.valueOf(wifi1.hidden)));
            params.add(new BasicNameValuePair("txpwr1", wifi1.txpwr));
            params.add(new BasicNameValuePair("ax", String.valueOf(wifi1.ax)));
            params.add(new BasicNameValuePair("txbf", String.valueOf(wifi1.txbf)));
        }
        // Same fields as wifi1 but with suffix 2 and without ax or txbf.
        if (wifi2 != null) {
            params.add(new BasicNameValuePair("on2", String.valueOf(wifi2.status)));
            params.add(new BasicNameValuePair("ssid2", TextUtils.isEmpty(wifi2.name) ? "" : wifi2.name));
            params.add(new BasicNameValuePair("encryption2", wifi2.encryption));
            params.add(new BasicNameValuePair("pwd2", TextUtils.isEmpty(wifi2.password) ? "" : wifi2.password));
            params.add(new BasicNameValuePair("hidden2", String.valueOf(wifi2.hidden)));
            params.add(new BasicNameValuePair("txpwr2", wifi2.txpwr));
        }
        // Third interface, suffix 3, with the same field set as wifi2.
        if (wifi3 != null) {
            params.add(new BasicNameValuePair("on3", String.valueOf(wifi3.status)));
            params.add(new BasicNameValuePair("ssid3", TextUtils.isEmpty(wifi3.name) ? "" : wifi3.name));
            params.add(new BasicNameValuePair("encryption3", wifi3.encryption));
            params.add(new BasicNameValuePair("pwd3", TextUtils.isEmpty(wifi3.password) ? "" : wifi3.password));
            params.add(new BasicNameValuePair("hidden3", String.valueOf(wifi3.hidden)));
            params.add(new BasicNameValuePair("txpwr3", wifi3.txpwr));
        }
        if (wifi4 != null) {
            params.add(new BasicNameValuePair("on3", String.valueOf(wifi4.status)));
            params.add(new BasicNameValuePair("ssid3", TextUtils.isEmpty(wifi4.name) ? "" : wifi4.name));
            params.add(new BasicNameValuePair("encryption3", wifi4.encryption));
            params.add(new BasicNameValuePair("pwd3", TextUtils.isEmpty(wifi4.password) ? "" : wifi4.password));
        }
        ApiRequest<BaseResponse> request = new ApiRequest.Builder<BaseResponse>()
                .method("POST")
                .policy(LOCAL_THEN_REMOTE)
                .url("/api/xqnetwork/set_all_wifi")
                .addParams(params)
                .deviceId(deviceId)
                .responseClass(BaseResponse.class)
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }


    /**
     * A bodyless GET to xqsystem/shutdown. The deviceId is not defaulted, so an empty one reaches
     * the builder as it is.
     */
    public static ApiRequest shutdown(String deviceId, ApiRequest.Callback2<BaseResponse> callback) {
        ApiRequest<BaseResponse> request = new ApiRequest.Builder<BaseResponse>()
                .method("GET")
                .policy(LOCAL_THEN_REMOTE)
                .url("/api/xqsystem/shutdown")
                .deviceId(deviceId)
                .responseClass(BaseResponse.class)
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    /**
     * Same shape as shutdown, but against xqsystem/reboot.
     */
    public static ApiRequest reboot(String deviceId, ApiRequest.Callback2<BaseResponse> callback) {
        ApiRequest<BaseResponse> request = new ApiRequest.Builder<BaseResponse>()
                .method("GET")
                .policy(LOCAL_THEN_REMOTE)
                .url("/api/xqsystem/reboot")
                .deviceId(deviceId)
                .responseClass(BaseResponse.class)
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    /**
     * Reboots through the cloud diagnosis service with REMOTE_ONLY and a POST, unlike reboot,
     * which tries the local router first.
     */
    public static ApiRequest remoteReboot(String deviceId, ApiRequest.Callback2<BaseResponse> callback) {
        ApiRequest<BaseResponse> request = new ApiRequest.Builder<BaseResponse>()
                .method("POST")
                .policy(REMOTE_ONLY)
                .url("/s/diagnosis/control/reboot")
                .deviceId(deviceId)
                .responseClass(BaseResponse.class)
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    /**
     * isFormatDisk maps to format=1 or format=0. The request is a POST under LOCAL_THEN_REMOTE.
     */
    public static ApiRequest resetRouter(String deviceId, boolean isFormatDisk, ApiRequest.Callback2<BaseResponse> callback) {
        ApiRequest<BaseResponse> request = new ApiRequest.Builder<BaseResponse>()
                .method("POST")
                .policy(LOCAL_THEN_REMOTE)
                .addParam("format", isFormatDisk ? "1" : "0")
                .url("/api/xqsystem/reset")
                .deviceId(deviceId)
                .responseClass(BaseResponse.class)
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    /**
     * Reads system info for the given deviceId, parsed into RouterInfoResponse. There is no
     * session fallback.
     */
    public static ApiRequest getSystemInfo(String deviceId, ApiRequest.Callback2<RouterInfoResponse> callback) {
        ApiRequest<RouterInfoResponse> request = new ApiRequest.Builder<RouterInfoResponse>()
                .method("GET")
                .policy(LOCAL_THEN_REMOTE)
                .url("/api/xqsystem/system_info")
                .deviceId(deviceId)
                .responseClass(RouterInfoResponse.class)
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    /**
     * Reads the router name, parsed into RouterNameResponse. deviceId is used as given.
     */
    public static ApiRequest getRouterName(String deviceId, ApiRequest.Callback2<RouterNameResponse> callback) {
        ApiRequest<RouterNameResponse> request = new ApiRequest.Builder<RouterNameResponse>()
                .method("GET")
                .policy(LOCAL_THEN_REMOTE)
                .url("/api/misystem/router_name")
                .deviceId(deviceId)
                .responseClass(RouterNameResponse.class)
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    /**
     * Posts name and locale together. The reply is a SetRouterNameResponse, not a bare
     * BaseResponse.
     */
    public static ApiRequest setRouterName(String deviceId,
                                           String name,
                                           String locale,
                                           ApiRequest.Callback2<SetRouterNameResponse> callback) {
        ApiRequest<SetRouterNameResponse> request = new ApiRequest.Builder<SetRouterNameResponse>()
                .method("POST")
                .policy(LOCAL_THEN_REMOTE)
                .url("/api/misystem/set_router_name")
                .addParam("name", name)
                .addParam("locale", locale)
                .deviceId(deviceId)
                .responseClass(SetRouterNameResponse.class)
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    /**
     * Changes the admin password. oldPwd is sign(oldPassword, nonce), while newPwd is
     * reencrypt(oldPassword, newPassword), which does not involve the nonce. Both depend on the
     * caller knowing the current password.
     */
    public static ApiRequest setNamePassword(String deviceId, String oldPassword,
                                             String newPassword,
                                             ApiRequest.Callback2<BaseResponse> callback) {
        final String nonce = createRequestId();
        ApiRequest<BaseResponse> request = new ApiRequest.Builder<BaseResponse>()
                .method("POST")
                .policy(LOCAL_THEN_REMOTE)
                .url("/api/xqsystem/set_name_password")
                .addParam("nonce", nonce)
                .addParam("oldPwd", sign(oldPassword, nonce))
                .addParam("newPwd", reencrypt(oldPassword, newPassword))
                .deviceId(deviceId)
                .responseClass(BaseResponse.class)
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    /**
     * Posts a JSON payload to the data-center endpoint shared with getSambaStatus, hasDisk and
     * requestDataCenterSnapshot. Those calls differ only in the number given to ApiParams and the
     * keys put into it. Here the payload gains "readonly", set to 1 or 0.
     */
    public static ApiRequest setReadonlyMode(String deviceId,
                                             boolean isReadonly,
                                             ApiRequest.Callback2<BaseResponse> callback) {
        ApiParams apiParams = new ApiParams(31);
        apiParams.put("readonly", Integer.valueOf(isReadonly ? 1 : 0));
        // The JSON is produced once the keys are in place. Any put after toJson() would not reach
        // sendData.
        String sendData = apiParams.toJson();

        ApiRequest<BaseResponse> request = new ApiRequest.Builder<BaseResponse>()
                .method("POST")
                .policy(LOCAL_THEN_REMOTE)
                .url("/api/xqdatacenter/request")
                .addParam("payload", sendData)
                .deviceId(deviceId)
                .responseClass(BaseResponse.class)
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    public static ApiRequest getSambaStatus(String deviceId,
                                            ApiRequest.Callback2<RouterSambaResponse> callback) {
        // Uses an ApiParams with no extra keys. It is sent by POST, while hasDisk and
        // requestDataCenterSnapshot use GET for the same endpoint.
        ApiParams apiParams = new ApiParams(41);
        String sendData = apiParams.toJson();

        ApiRequest<RouterSambaResponse> request = new ApiRequest.Builder<RouterSambaResponse>()
                .method("POST")
                .policy(LOCAL_THEN_REMOTE)
                .url("/api/xqdatacenter/request")
                .addParam("payload", sendData)
                .deviceId(deviceId)
                .responseClass(RouterSambaResponse.class)
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    /**
     * Returns nothing, so the caller cannot hold the request. The payload is an ApiParams without
     * extra keys, and it is sent as a GET query parameter.
     */
    public static void hasDisk(String deviceId,
                               ApiRequest.Callback2<RouterHasDiskResponse> callback) {
        ApiParams apiParams = new ApiParams(1);
        String sendData = apiParams.toJson();

        ApiRequest<RouterHasDiskResponse> request = new ApiRequest.Builder<RouterHasDiskResponse>()
                .method("GET")
                .policy(LOCAL_THEN_REMOTE)
                .url("/api/xqdatacenter/request")
                .addParam("payload", sendData)
                .deviceId(deviceId)
                .responseClass(RouterHasDiskResponse.class)
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
    }

    public static ApiRequest requestDataCenterSnapshot(String deviceId,
                                                       ApiRequest.Callback2<BaseResponse> callback) {
        // Same data-center endpoint, with an ApiParams carrying only its number and no extra keys.
        ApiParams apiParams = new ApiParams(28);
        String sendData = apiParams.toJson();

        ApiRequest<BaseResponse> request = new ApiRequest.Builder<BaseResponse>()
                .method("GET")
                .policy(LOCAL_THEN_REMOTE)
                .url("/api/xqdatacenter/request")
                .addParam("payload", sendData)
                .deviceId(deviceId)
                .responseClass(BaseResponse.class)
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    public static ApiRequest formatDisk(String deviceId, ApiRequest.Callback2<BaseResponse> callback) {
        // Starts an asynchronous format. Progress is read with getDiskFormatStatus on the same
        // deviceId.
        ApiRequest<BaseResponse> request = new ApiRequest.Builder<BaseResponse>()
                .method("GET")
                .policy(LOCAL_THEN_REMOTE)
                .url("/api/misystem/disk_format_async")
                .deviceId(deviceId)
                .responseClass(BaseResponse.class)
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    /**
     * The single-request format of a router without the "format_disk_async" capability.
     */
    public static ApiRequest formatDiskSync(String deviceId, ApiRequest.Callback2<BaseResponse> callback) {
        // Uses the xqsystem/format_disk path rather than misystem/disk_format_async. The reply is
        // a plain BaseResponse with no status object.
        ApiRequest<BaseResponse> request = new ApiRequest.Builder<BaseResponse>()
                .method("GET")
                .policy(LOCAL_THEN_REMOTE)
                .url("/api/xqsystem/format_disk")
                .deviceId(deviceId)
                .responseClass(BaseResponse.class)
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    public static ApiRequest getDiskFormatStatus(String deviceId, ApiRequest.Callback2<DiskFormatStatus> callback) {
        // Polling companion of formatDisk, parsed into DiskFormatStatus.
        ApiRequest<DiskFormatStatus> request = new ApiRequest.Builder<DiskFormatStatus>()
                .method("GET")
                .policy(LOCAL_THEN_REMOTE)
                .url("/api/misystem/disk_format_status")
                .deviceId(deviceId)
                .responseClass(DiskFormatStatus.class)
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    /**
     * TO_SERVER POST registering a push id. Both device ids travel as parameters rather than
     * through .deviceId(), and pushType is fixed at "1".
     */
    public static ApiRequest registerPush(final String deviceId, final String softDeviceId, String pushId,
                                          String locale, ApiRequest.Callback2<BaseResponse> callback) {
        ApiRequest<BaseResponse> request = new ApiRequest.Builder<BaseResponse>()
                .method("POST")
                .policy(TO_SERVER)
                .url("/s/xmpush/v2")
                .addParam("deviceId", deviceId)
                .addParam("softDeviceId", softDeviceId)
                .addParam("pushId", pushId)
                .addParam("pushType", "1")
                .addParam("locale", locale)
                .responseClass(BaseResponse.class)
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    /**
     * TO_SERVER. Tells the push server which Wi-Fi (SSID and BSSID) this phone is on, so that it
     * knows which router's network the phone is at; a phone on no Wi-Fi sends empty values.
     */
    public static ApiRequest reportWifiInfo(final String deviceId, android.net.wifi.WifiInfo wifiInfo,
                                            ApiRequest.Callback2<BaseResponse> callback) {
        // Android's WifiInfo.getSSID() wraps UTF-8 names in double quotes, and every quote
        // character is stripped, so "\"Home\"" becomes Home. A null WifiInfo or a null SSID or
        // BSSID gives "".
        String ssid = wifiInfo == null || wifiInfo.getSSID() == null ? "" : wifiInfo.getSSID().replace("\"", "");
        String bssid = wifiInfo == null || wifiInfo.getBSSID() == null ? "" : wifiInfo.getBSSID();
        ApiRequest<BaseResponse> request = new ApiRequest.Builder<BaseResponse>()
                .method("POST")
                .policy(TO_SERVER)
                .url("/s/xmpush/wifi_info")
                .addParam("deviceId", deviceId)
                .addParam("ssid", ssid)
                .addParam("bssid", bssid)
                .responseClass(BaseResponse.class)
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    /**
     * The MAC list arrives as one pre-joined string and is sent under the single key "mac". No
     * joining or splitting happens here.
     */
    public static ApiRequest updateAdminDevice(final String pushClientId,
                                               String macs,
                                               ApiRequest.Callback2<BaseResponse> callback) {
        ApiRequest<BaseResponse> request = new ApiRequest.Builder<BaseResponse>()
                .method("POST")
                .policy(TO_SERVER)
                .url("/s/xmpush/update_admin_device")
                .addParam("push_client_id", pushClientId)
                .addParam("mac", macs)
                .responseClass(BaseResponse.class)
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    /**
     * Sent with no callback, so the caller learns nothing of the outcome except through the
     * returned request.
     */
    public static ApiRequest<BaseResponse> registerRouter(String ip, String mac) {
        ApiRequest<BaseResponse> request = new ApiRequest.Builder<BaseResponse>()
                .method("GET")
                .url("/api/misystem/register")
                .policy(ApiRequest.Policy.LOCAL_ONLY)
                .responseClass(BaseResponse.class)
                .build();

        ApiTriple callbackInfo = new ApiTriple();
        callbackInfo.second = ip;
        callbackInfo.third = mac;
        request.setListener(callbackInfo);
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    public static ApiRequest<RelayInfo> getEcosInfo(String mac, ApiRequest.Callback2<RelayInfo> callback) {
        // Ecos calls do not take a deviceId. They always use the current router, or "" when there
        // is none.
        String deviceId = RouterSession.getCurrentRouter()!=null?RouterSession.getCurrentRouter().routerPrivateId:"";
        // mac names the relay device, and the request is a POST even though it only reads info.
        // The reply is parsed into RelayInfo.
        ApiRequest<RelayInfo> request = new ApiRequest.Builder<RelayInfo>()
                .method("POST")
                .policy(LOCAL_THEN_REMOTE)
                .url("/api/misystem/ecos_info")
                .addParam("mac", mac)
                .deviceId(deviceId)
                .responseClass(RelayInfo.class)
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    public static ApiRequest<BaseResponse> setEcosSwitch(String mac, boolean enabled, ApiRequest.Callback2<BaseResponse> callback) {
        String deviceId = RouterSession.getCurrentRouter()!=null?RouterSession.getCurrentRouter().routerPrivateId:"";
        // enabled maps to on=1 or on=0. The request goes to the current router, or "" if none.
        ApiRequest<BaseResponse> request = new ApiRequest.Builder<BaseResponse>()
                .method("POST")
                .policy(LOCAL_THEN_REMOTE)
                .url("/api/misystem/ecos_switch")
                .addParam("mac", mac)
                .addParam("on", String.valueOf(enabled ? 1 : 0))
                .deviceId(deviceId)
                .responseClass(BaseResponse.class)
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    public static ApiRequest<BaseResponse> upgradeEcos(String mac, ApiRequest.Callback2<BaseResponse> callback) {
        String deviceId = RouterSession.getCurrentRouter()!=null?RouterSession.getCurrentRouter().routerPrivateId:"";
        // Starts the upgrade of the relay at mac. Progress is read with getEcosUpgradeStatus for
        // the same mac.
        ApiRequest<BaseResponse> request = new ApiRequest.Builder<BaseResponse>()
                .method("POST")
                .policy(LOCAL_THEN_REMOTE)
                .url("/api/misystem/ecos_upgrade")
                .addParam("mac", mac)
                .deviceId(deviceId)
                .responseClass(BaseResponse.class)
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    public static ApiRequest<RelayUpgradeStatus> getEcosUpgradeStatus(String mac, ApiRequest.Callback2<RelayUpgradeStatus> callback) {
        String deviceId = RouterSession.getCurrentRouter()!=null?RouterSession.getCurrentRouter().routerPrivateId:"";
        // Polls the upgrade started by upgradeEcos and parses RelayUpgradeStatus.
        ApiRequest<RelayUpgradeStatus> request = new ApiRequest.Builder<RelayUpgradeStatus>()
                .method("POST")
                .policy(LOCAL_THEN_REMOTE)
                .url("/api/misystem/ecos_upgrade_status")
                .addParam("mac", mac)
                .deviceId(deviceId)
                .responseClass(RelayUpgradeStatus.class)
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    public static ApiRequest<DevOptionStatus> getHttpStatus(ApiRequest.Callback2<DevOptionStatus> callback) {
        // Like the ecos calls, this takes no deviceId and uses the current router or "".
        String deviceId = RouterSession.getCurrentRouter()!=null?RouterSession.getCurrentRouter().routerPrivateId:"";
        ApiRequest<DevOptionStatus> request = new ApiRequest.Builder<DevOptionStatus>()
                .method("GET")
                .policy(LOCAL_THEN_REMOTE)
                .url("/api/misystem/http_status")
                .deviceId(deviceId)
                .responseClass(DevOptionStatus.class)
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    public static ApiRequest<BaseResponse> setHttpSwitch(int enabled, ApiRequest.Callback2<BaseResponse> callback) {
        String deviceId = RouterSession.getCurrentRouter()!=null?RouterSession.getCurrentRouter().routerPrivateId:"";
        // enabled is an int and is sent as its decimal string without any check, so 1 gives "1"
        // and 0 gives "0".
        ApiRequest<BaseResponse> request = new ApiRequest.Builder<BaseResponse>()
                .method("POST")
                .policy(LOCAL_THEN_REMOTE)
                .url("/api/misystem/http_switch")
                .addParam("on", String.valueOf(enabled))
                .deviceId(deviceId)
                .responseClass(BaseResponse.class)
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    public static ApiRequest<BaseResponse> startWps(ApiRequest.Callback2<BaseResponse> callback) {
        // Starts WPS on the current router. Follow with getWpsStatus, or stop it with cancelWps.
        String deviceId = RouterSession.getCurrentRouter()!=null?RouterSession.getCurrentRouter().routerPrivateId:"";
        ApiRequest<BaseResponse> request = new ApiRequest.Builder<BaseResponse>()
                .method("GET")
                .policy(LOCAL_THEN_REMOTE)
                .url("/api/xqsystem/wps")
                .deviceId(deviceId)
                .responseClass(BaseResponse.class)
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    public static ApiRequest<WPSStatus> getWpsStatus(ApiRequest.Callback2<WPSStatus> callback) {
        // Reads the WPS progress started by startWps. The reply is parsed into WPSStatus.
        String deviceId = RouterSession.getCurrentRouter()!=null?RouterSession.getCurrentRouter().routerPrivateId:"";
        ApiRequest<WPSStatus> request = new ApiRequest.Builder<WPSStatus>()
                .method("GET")
                .policy(LOCAL_THEN_REMOTE)
                .url("/api/xqsystem/wps_status")
                .deviceId(deviceId)
                .responseClass(WPSStatus.class)
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    public static ApiRequest<BaseResponse> cancelWps(ApiRequest.Callback2<BaseResponse> callback) {
        // Ends a WPS session with a bodyless GET to xqsystem/wps_cancel.
        String deviceId = RouterSession.getCurrentRouter()!=null?RouterSession.getCurrentRouter().routerPrivateId:"";
        ApiRequest<BaseResponse> request = new ApiRequest.Builder<BaseResponse>()
                .method("GET")
                .policy(LOCAL_THEN_REMOTE)
                .url("/api/xqsystem/wps_cancel")
                .deviceId(deviceId)
                .responseClass(BaseResponse.class)
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    public static void getPrivacy(ApiRequest.Callback2<RouterPrivacyResponse> callback) {
        // Requires a current router in RouterSession, since routerPrivateId is read without the
        // null check the ecos and WPS calls use. The method returns nothing.
        String deviceId = RouterSession.getCurrentRouter().routerPrivateId;
        ApiRequest<RouterPrivacyResponse> request = new ApiRequest.Builder<RouterPrivacyResponse>()
                .method("GET")
                .policy(LOCAL_THEN_REMOTE)
                .url("/api/xqsystem/privacy")
                .deviceId(deviceId)
                .responseClass(RouterPrivacyResponse.class)
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
    }

    public static void setPrivacy(String privacy, ApiRequest.Callback2<BaseResponse> callback) {
        // The same current-router requirement as getPrivacy applies. The privacy string is sent as
        // given in a GET.
        String deviceId = RouterSession.getCurrentRouter().routerPrivateId;
        ApiRequest<BaseResponse> request = new ApiRequest.Builder<BaseResponse>()
                .method("GET")
                .policy(LOCAL_THEN_REMOTE)
                .addParam("privacy", privacy)
                .url("/api/xqsystem/set_privacy")
                .deviceId(deviceId)
                .responseClass(BaseResponse.class)
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
    }

    public static ApiRequest<ParentControlStatusResult> getNetAcctlStatus(String mac, ApiRequest.Callback2<ParentControlStatusResult> callback) {
        // Reads the access-control state of the client with this mac on the current router, or ""
        // when there is none.
        String deviceId = RouterSession.getCurrentRouter()!=null?RouterSession.getCurrentRouter().routerPrivateId:"";
        ApiRequest<ParentControlStatusResult> request = new ApiRequest.Builder<ParentControlStatusResult>()
                .method("GET")
                .policy(LOCAL_THEN_REMOTE)
                .url("/api/misystem/netacctl_status")
                .addParam("mac", mac)
                .deviceId(deviceId)
                .responseClass(ParentControlStatusResult.class)
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    /**
     * enable becomes 1 or 0, and mode is added only when non-empty. For example, enable true with
     * mode null sends mac and enable=1 only.
     */
    public static ApiRequest<ParentControlStatusResult> setNetAcctl(String mac, boolean enable, String mode, ApiRequest.Callback2<ParentControlStatusResult> callback) {
        String deviceId = "";
        if (RouterSession.getCurrentRouter() != null) {
            deviceId = RouterSession.getCurrentRouter().routerPrivateId;
        }
        List<NameValuePair> params = new ArrayList<NameValuePair>(3);
        params.add(new BasicNameValuePair("mac", mac));
        params.add(new BasicNameValuePair("enable", enable ? "1" : "0"));
        if (!TextUtils.isEmpty(mode)) {
            params.add(new BasicNameValuePair("mode", mode));
        }

        ApiRequest<ParentControlStatusResult> request = new ApiRequest.Builder<ParentControlStatusResult>()
                .method("POST")
                .policy(LOCAL_THEN_REMOTE)
                .url("/api/misystem/netacctl_set")
                .addParams(params)
                .deviceId(deviceId)
                .responseClass(ParentControlStatusResult.class)
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    public static ApiRequest<ParentControlTimerInfoResult> getParctlInfo(String mac, ApiRequest.Callback2<ParentControlTimerInfoResult> callback) {
        // Reads the timers set for one client, parsed into ParentControlTimerInfoResult.
        String deviceId = RouterSession.getCurrentRouter()!=null?RouterSession.getCurrentRouter().routerPrivateId:"";
        ApiRequest<ParentControlTimerInfoResult> request = new ApiRequest.Builder<ParentControlTimerInfoResult>()
                .method("GET")
                .policy(LOCAL_THEN_REMOTE)
                .url("/api/misystem/parctl_info")
                .addParam("mac", mac)
                .deviceId(deviceId)
                .responseClass(ParentControlTimerInfoResult.class)
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    /**
     * timeseg is the start and end times joined by a hyphen, so "08:00" and "22:00" give
     * "08:00-22:00"; neither part is checked here. frequency is joined with commas through
     * StringUtils.
     */
    public static ApiRequest<ParentControlTimerAddResult> addParctlTimer(String mac, boolean enable, List<Integer> frequency, String startTime, String endTime, ApiRequest.Callback2<ParentControlTimerAddResult> callback) {
        // StringUtils.join puts commas between the frequency values, so [1, 3, 5] gives "1,3,5".
        String deviceId = RouterSession.getCurrentRouter()!=null?RouterSession.getCurrentRouter().routerPrivateId:"";
        ApiRequest<ParentControlTimerAddResult> request = new ApiRequest.Builder<ParentControlTimerAddResult>()
                .method("POST")
                .policy(LOCAL_THEN_REMOTE)
                .url("/api/misystem/parctl_add")
                .addParam("mac", mac)
                .addParam("enable", enable ? "1" : "0")
                .addParam("frequency", StringUtils.join(frequency, ","))
                .addParam("timeseg", startTime + "-" + endTime)
                .deviceId(deviceId)
                .responseClass(ParentControlTimerAddResult.class)
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    public static ApiRequest<BaseResponse> updateParctlTimer(String mac, String id, boolean enable, List<Integer> frequency, String startTime, String endTime, ApiRequest.Callback2<BaseResponse> callback) {
        // Same field format as addParctlTimer, plus the id of the timer to replace. That id comes
        // from the add result or the timer list.
        String deviceId = RouterSession.getCurrentRouter()!=null?RouterSession.getCurrentRouter().routerPrivateId:"";
        ApiRequest<BaseResponse> request = new ApiRequest.Builder<BaseResponse>()
                .method("POST")
                .policy(LOCAL_THEN_REMOTE)
                .url("/api/misystem/parctl_update")
                .addParam("mac", mac)
                .addParam("id", id)
                .addParam("enable", enable ? "1" : "0")
                .addParam("frequency", StringUtils.join(frequency, ","))
                .addParam("timeseg", startTime + "-" + endTime)
                .deviceId(deviceId)
                .responseClass(BaseResponse.class)
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    public static ApiRequest<BaseResponse> deleteParctlTimer(String mac, String id, ApiRequest.Callback2<BaseResponse> callback) {
        // Removes the timer identified by id for this mac. It takes no other fields.
        String deviceId = RouterSession.getCurrentRouter()!=null?RouterSession.getCurrentRouter().routerPrivateId:"";
        ApiRequest<BaseResponse> request = new ApiRequest.Builder<BaseResponse>()
                .method("POST")
                .policy(LOCAL_THEN_REMOTE)
                .url("/api/misystem/parctl_delete")
                .addParam("mac", mac)
                .addParam("id", id)
                .deviceId(deviceId)
                .responseClass(BaseResponse.class)
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    public static ApiRequest<ParentControlUrlFilterStatus> setParctlFilter(String mac, String mode, ApiRequest.Callback2<ParentControlUrlFilterStatus> callback) {
        // Sets the URL-filter mode for a client. The reply is a ParentControlUrlFilterStatus, not
        // a BaseResponse.
        String deviceId = RouterSession.getCurrentRouter()!=null?RouterSession.getCurrentRouter().routerPrivateId:"";
        ApiRequest<ParentControlUrlFilterStatus> request = new ApiRequest.Builder<ParentControlUrlFilterStatus>()
                .method("POST")
                .policy(LOCAL_THEN_REMOTE)
                .url("/api/misystem/parctl_set_filter")
                .addParam("mac", mac)
                .addParam("mode", mode)
                .deviceId(deviceId)
                .responseClass(ParentControlUrlFilterStatus.class)
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    public static ApiRequest<ParentControlUrlFilterResult> getParctlUrl(String mac, String mode, ApiRequest.Callback2<ParentControlUrlFilterResult> callback) {
        // Reads the filter URLs for the given mac and mode.
        String deviceId = RouterSession.getCurrentRouter()!=null?RouterSession.getCurrentRouter().routerPrivateId:"";
        ApiRequest<ParentControlUrlFilterResult> request = new ApiRequest.Builder<ParentControlUrlFilterResult>()
                .method("GET")
                .policy(LOCAL_THEN_REMOTE)
                .url("/api/misystem/parctl_get_url")
                .addParam("mac", mac)
                .addParam("mode", mode)
                .deviceId(deviceId)
                .responseClass(ParentControlUrlFilterResult.class)
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    public static ApiRequest<BaseResponse> setParctlUrl(String mac, String mode, String url, ApiRequest.Callback2<BaseResponse> callback) {
        // setParctlUrl, setParctlUrlList and updateParctlUrl share the parctl_set_url path and
        // differ by "opt". This one sends opt=0 with a single url.
        String deviceId = RouterSession.getCurrentRouter()!=null?RouterSession.getCurrentRouter().routerPrivateId:"";
        ApiRequest<BaseResponse> request = new ApiRequest.Builder<BaseResponse>()
                .method("POST")
                .policy(LOCAL_THEN_REMOTE)
                .url("/api/misystem/parctl_set_url")
                .addParam("mac", mac)
                .addParam("mode", mode)
                .addParam("opt", "0")
                .addParam("url", url)
                .deviceId(deviceId)
                .responseClass(BaseResponse.class)
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    public static ApiRequest<BaseResponse> setParctlUrlList(String mac, String mode, List<String> urls, ApiRequest.Callback2<BaseResponse> callback) {
        // opt=1 sends the whole list joined with commas. For example, ["a.com", "b.com"] gives
        // url=a.com,b.com, and no URL may itself contain a comma.
        String deviceId = RouterSession.getCurrentRouter()!=null?RouterSession.getCurrentRouter().routerPrivateId:"";
        ApiRequest<BaseResponse> request = new ApiRequest.Builder<BaseResponse>()
                .method("POST")
                .policy(LOCAL_THEN_REMOTE)
                .url("/api/misystem/parctl_set_url")
                .addParam("mac", mac)
                .addParam("mode", mode)
                .addParam("opt", "1")
                .addParam("url", StringUtils.join(urls, ","))
                .deviceId(deviceId)
                .responseClass(BaseResponse.class)
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    public static ApiRequest<BaseResponse> updateParctlUrl(String mac, String mode, String url, String newUrl, ApiRequest.Callback2<BaseResponse> callback) {
        // opt=2 replaces url with newurl and is the only variant that sends newurl.
        String deviceId = RouterSession.getCurrentRouter()!=null?RouterSession.getCurrentRouter().routerPrivateId:"";
        ApiRequest<BaseResponse> request = new ApiRequest.Builder<BaseResponse>()
                .method("POST")
                .policy(LOCAL_THEN_REMOTE)
                .url("/api/misystem/parctl_set_url")
                .addParam("mac", mac)
                .addParam("mode", mode)
                .addParam("opt", "2")
                .addParam("url", url)
                .addParam("newurl", newUrl)
                .deviceId(deviceId)
                .responseClass(BaseResponse.class)
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    public static ApiRequest<TopologyResult> getTopology(String deviceId, ApiRequest.Callback2<TopologyResult> callback) {
        // Requests the topology graph with simplified=1 and parses TopologyResult.
        if (TextUtils.isEmpty(deviceId) && RouterSession.getCurrentRouter() != null) {
            deviceId = RouterSession.getCurrentRouter().routerPrivateId;
        }
        ApiRequest<TopologyResult> request = new ApiRequest.Builder<TopologyResult>()
                .method("GET")
                .policy(LOCAL_THEN_REMOTE)
                .url("/api/misystem/topo_graph")
                .addParam("simplified", "1")
                .deviceId(deviceId)
                .responseClass(TopologyResult.class)
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    public static ApiRequest<TopologyMeshResult> getTopologyMesh(String deviceId, ApiRequest.Callback2<TopologyMeshResult> callback) {
        // The same topo_graph path without simplified=1, parsed into TopologyMeshResult instead.
        if (TextUtils.isEmpty(deviceId) && RouterSession.getCurrentRouter() != null) {
            deviceId = RouterSession.getCurrentRouter().routerPrivateId;
        }
        ApiRequest<TopologyMeshResult> request = new ApiRequest.Builder<TopologyMeshResult>()
                .method("GET")
                .policy(LOCAL_THEN_REMOTE)
                .url("/api/misystem/topo_graph")
                .deviceId(deviceId)
                .responseClass(TopologyMeshResult.class)
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    public static ApiRequest<BaseResponse> clearWifiShare(String deviceId, boolean isBlacklist, ApiRequest.Callback2<BaseResponse> callback) {
        // isBlacklist maps to blacklist=1 or blacklist=0.
        if (TextUtils.isEmpty(deviceId) && RouterSession.getCurrentRouter() != null) {
            deviceId = RouterSession.getCurrentRouter().routerPrivateId;
        }
        ApiRequest<BaseResponse> request = new ApiRequest.Builder<BaseResponse>()
                .method("GET")
                .policy(LOCAL_THEN_REMOTE)
                .url("/api/misns/wifi_share_clear")
                .addParam("blacklist", isBlacklist ? "1" : "0")
                .deviceId(deviceId)
                .responseClass(BaseResponse.class)
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    public static ApiRequest<BaseResponse> setRouterPassword(String deviceId, String newPassword, ApiRequest.Callback2<BaseResponse> callback) {
        // REMOTE_ONLY on a path starting with /r/. Unlike setNamePassword, newPassword goes into
        // newPwd unchanged and no nonce is added.
        if (TextUtils.isEmpty(deviceId) && RouterSession.getCurrentRouter() != null) {
            deviceId = RouterSession.getCurrentRouter().routerPrivateId;
        }
        ApiRequest<BaseResponse> request = new ApiRequest.Builder<BaseResponse>()
                .method("GET")
                .policy(REMOTE_ONLY)
                .addParam("newPwd", newPassword)
                .url("/r/api/misystem/password")
                .deviceId(deviceId)
                .responseClass(BaseResponse.class)
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    public static void startDiskCheck(String deviceId, ApiRequest.Callback2<BaseResponse> callback) {
        // Starts a disk check. No policy is set, and the method returns nothing. Poll with
        // getDiskCheckStatus.
        if (TextUtils.isEmpty(deviceId) && RouterSession.getCurrentRouter() != null) {
            deviceId = RouterSession.getCurrentRouter().routerPrivateId;
        }
        ApiRequest<BaseResponse> request = new ApiRequest.Builder<BaseResponse>()
                .method("GET")
                .url("/api/misystem/disk_check")
                .deviceId(deviceId)
                .responseClass(BaseResponse.class)
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
    }

    public static void getDiskCheckStatus(String deviceId, ApiRequest.Callback2<RouterDiskCheckStatusResponse> callback) {
        // Polls the check started by startDiskCheck and parses RouterDiskCheckStatusResponse.
        if (TextUtils.isEmpty(deviceId) && RouterSession.getCurrentRouter() != null) {
            deviceId = RouterSession.getCurrentRouter().routerPrivateId;
        }
        ApiRequest<RouterDiskCheckStatusResponse> request = new ApiRequest.Builder<RouterDiskCheckStatusResponse>()
                .method("GET")
                .url("/api/misystem/check_status")
                .deviceId(deviceId)
                .responseClass(RouterDiskCheckStatusResponse.class)
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
    }

    public static void startDiskRepair(String deviceId, ApiRequest.Callback2<BaseResponse> callback) {
        // Starts a disk repair. The status comes from getDiskRepairStatus, and no request handle
        // is returned.
        if (TextUtils.isEmpty(deviceId) && RouterSession.getCurrentRouter() != null) {
            deviceId = RouterSession.getCurrentRouter().routerPrivateId;
        }
        ApiRequest<BaseResponse> request = new ApiRequest.Builder<BaseResponse>()
                .method("GET")
                .url("/api/misystem/disk_repair")
                .deviceId(deviceId)
                .responseClass(BaseResponse.class)
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
    }

    public static void getDiskRepairStatus(String deviceId, ApiRequest.Callback2<RouterDiskCheckStatusResponse> callback) {
        // Reads check_status's sibling path repair_status, with the same response type as
        // getDiskCheckStatus.
        if (TextUtils.isEmpty(deviceId) && RouterSession.getCurrentRouter() != null) {
            deviceId = RouterSession.getCurrentRouter().routerPrivateId;
        }
        ApiRequest<RouterDiskCheckStatusResponse> request = new ApiRequest.Builder<RouterDiskCheckStatusResponse>()
                .method("GET")
                .url("/api/misystem/repair_status")
                .deviceId(deviceId)
                .responseClass(RouterDiskCheckStatusResponse.class)
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
    }

    /**
     * Calls a method on a MiOT device through the cloud and gives the caller its result as a typed
     * object. deviceID goes inside the JSON as "did", while the request itself is addressed to
     * RouterBridge's routerId.
     */
    public static <T extends BaseResponse> void callMiotRpc(String deviceID, String method, JSONArray params, final Class<T> clazz, final ApiRequest.Callback2<T> callback) {
        JSONObject data = new JSONObject();
        // For example, deviceID "d1", method "m" and params [1] produce a JSON object with did
        // "d1", method "m" and params [1].
        try {
            data.put("did", deviceID);
            data.put("method", method);
            data.put("params", params);
        } catch (JSONException e) {
            // A JSONException is only logged. The request is still sent with whatever keys were
            // put before the failure.
            RouterLog.error9(e);
        }

        // Wraps the caller's callback. The server reply's data.result is itself a JSON string, and
        // it is parsed a second time into clazz.
        ApiRequest.Callback2<MiioServerResponse> rawCallback = new ApiRequest.Callback2<MiioServerResponse>() {
            @Override
            public void onSuccess(MiioServerResponse response) {
                // A null data or an empty result string is reported as INVALID_RESPONSE without
                // any parsing.
                if (response.data == null || TextUtils.isEmpty(response.data.result)) {
                    callback.onFailure(RouterError.INVALID_RESPONSE);
                } else {
                    try {
                        // A fresh Gson is used here rather than GsonUtils. Fields of clazz absent
                        // from the result are left at their defaults.
                        T resultResponse = new Gson().fromJson(response.data.result, clazz);
                        callback.onSuccess(resultResponse);
                    } catch (JsonSyntaxException ex) {
                        // Malformed JSON is reported as INVALID_RESPONSE, with the exception text
                        // stored through setErrorInfo on that RouterError value.
                        RouterError error = RouterError.INVALID_RESPONSE;
                        error.setErrorInfo(ex.toString());
                        callback.onFailure(error);
                    }
                }
            }

            @Override
            public void onFailure(RouterError error) {
                // Transport or server errors pass straight through to the caller unchanged.
                callback.onFailure(error);
            }
        };

        // The raw request's response type is MiioServerResponse, and only rawCallback sees it. The
        // caller's callback receives T or an error.
        final ApiRequest<MiioServerResponse> request = new ApiRequest.Builder<MiioServerResponse>()
                .method("GET")
                .policy(TO_SERVER)
                .addParam("data", data.toString())
                .url("/s/thirdparty/miot/open/device/rpc")
                .deviceId(RouterBridge.getInstance().getRouterInfo().routerId)
                .responseClass(MiioServerResponse.class)
                .callback(rawCallback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
    }

    // 设备自诊断
    public static ApiRequest<RouterPingResponse> ping(String deviceID, int count, ApiRequest.Callback2<RouterPingResponse> callback) {
        // count is sent under the key "level", and the request goes TO_SERVER even though it
        // targets a router id.
        if (TextUtils.isEmpty(deviceID) && RouterSession.getCurrentRouter() != null) {
            deviceID = RouterSession.getCurrentRouter().routerPrivateId;
        }
        ApiRequest<RouterPingResponse> request = new ApiRequest.Builder<RouterPingResponse>()
                .method("GET")
                .policy(TO_SERVER)
                .url("/s/diagnosis/ping")
                .addParam("level", String.valueOf(count))
                .deviceId(deviceID)
                .responseClass(RouterPingResponse.class)
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    // 诊断修复
    public static ApiRequest<BaseResponse> repairDiagnosis(String deviceID, ApiRequest.Callback2<BaseResponse> callback) {
        // TO_SERVER POST with no parameters beyond the deviceId.
        if (TextUtils.isEmpty(deviceID) && RouterSession.getCurrentRouter() != null) {
            deviceID = RouterSession.getCurrentRouter().routerPrivateId;
        }
        ApiRequest<BaseResponse> request = new ApiRequest.Builder<BaseResponse>()
                .method("POST")
                .policy(TO_SERVER)
                .url("/s/diagnosis/repair")
                .deviceId(deviceID)
                .responseClass(BaseResponse.class)
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    public static ApiRequest<LedStatus> getLedStatus(String deviceID, ApiRequest.Callback2<LedStatus> callback) {
        // GET without "on", which setLedStatus adds on the same led path.
        if (TextUtils.isEmpty(deviceID) && RouterSession.getCurrentRouter() != null) {
            deviceID = RouterSession.getCurrentRouter().routerPrivateId;
        }
        ApiRequest<LedStatus> request = new ApiRequest.Builder<LedStatus>()
                .method("GET")
                .url("/api/misystem/led")
                .deviceId(deviceID)
                .policy(LOCAL_THEN_REMOTE)
                .responseClass(LedStatus.class)
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    public static ApiRequest<LedStatus> setLedStatus(String deviceID, boolean on, ApiRequest.Callback2<LedStatus> callback) {
        // The same led path as getLedStatus with on=1 or on=0. It replies with the resulting
        // LedStatus.
        if (TextUtils.isEmpty(deviceID) && RouterSession.getCurrentRouter() != null) {
            deviceID = RouterSession.getCurrentRouter().routerPrivateId;
        }
        ApiRequest<LedStatus> request = new ApiRequest.Builder<LedStatus>()
                .method("GET")
                .url("/api/misystem/led")
                .addParam("on", on ? "1" : "0")
                .deviceId(deviceID)
                .policy(LOCAL_THEN_REMOTE)
                .responseClass(LedStatus.class)
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    public static ApiRequest<BSDStatus> getDevBsd(String deviceId,
                                                  String mac, ApiRequest.Callback2<BSDStatus> callback) {
        // Reads the band-steering setting for one client mac.
        if (TextUtils.isEmpty(deviceId) && RouterSession.getCurrentRouter() != null) {
            deviceId = RouterSession.getCurrentRouter().routerPrivateId;
        }
        ApiRequest<BSDStatus> request = new ApiRequest.Builder<BSDStatus>()
                .method("GET")
                .url("/api/misystem/get_dev_bsd")
                .addParam("mac", mac)
                .deviceId(deviceId)
                .policy(LOCAL_THEN_REMOTE)
                .responseClass(BSDStatus.class)
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    public static ApiRequest<BSDStatus> setDevBsd(String deviceId,
                                                  String mac, int mode, ApiRequest.Callback2<BSDStatus> callback) {
        // mode is sent as its decimal string, for example 2 gives "2". The reply is the resulting
        // BSDStatus.
        if (TextUtils.isEmpty(deviceId) && RouterSession.getCurrentRouter() != null) {
            deviceId = RouterSession.getCurrentRouter().routerPrivateId;
        }
        ApiRequest<BSDStatus> request = new ApiRequest.Builder<BSDStatus>()
                .method("GET")
                .url("/api/misystem/set_dev_bsd")
                .addParam("mac", mac)
                .addParam("mode", String.valueOf(mode))
                .deviceId(deviceId)
                .policy(LOCAL_THEN_REMOTE)
                .responseClass(BSDStatus.class)
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    public static ApiRequest getVpn(String deviceId, ApiRequest.Callback2<VPNInfoResponse> callback) {
        // Lists VPN configurations, parsed into VPNInfoResponse.
        if (TextUtils.isEmpty(deviceId) && RouterSession.getCurrentRouter() != null) {
            deviceId = RouterSession.getCurrentRouter().routerPrivateId;
        }
        ApiRequest<VPNInfoResponse> request = new ApiRequest.Builder<VPNInfoResponse>()
                .method("GET")
                .policy(LOCAL_THEN_REMOTE)
                .url("/api/xqsystem/vpn")
                .deviceId(deviceId)
                .responseClass(VPNInfoResponse.class)
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    public static ApiRequest setVpn(String deviceId, VPNInfo vpnInfo, ApiRequest.Callback2<BaseResponse> callback) {
        if (TextUtils.isEmpty(deviceId) && RouterSession.getCurrentRouter() != null) {
            deviceId = RouterSession.getCurrentRouter().routerPrivateId;
        }
        // The builder is kept in a variable so "id" can be added conditionally. vpnInfo must be
        // non-null, because its fields are read directly.
        ApiRequest.Builder<BaseResponse> request = new ApiRequest.Builder<BaseResponse>()
                .method("GET")
                .policy(LOCAL_THEN_REMOTE)
                .url("/api/xqsystem/set_vpn")
                .deviceId(deviceId)
                .responseClass(BaseResponse.class)
                .callback(callback);
        request.addParam("server", vpnInfo.server);
        request.addParam("username", vpnInfo.username);
        request.addParam("password", vpnInfo.password);
        request.addParam("proto", vpnInfo.proto);
        request.addParam("auto", String.valueOf(vpnInfo.auto));
        // When vpnInfo.id is empty, no id key is sent at all. Every other field is sent even when
        // null or empty.
        if (!TextUtils.isEmpty(vpnInfo.id)) {
            request.addParam("id", vpnInfo.id);
        }
        request.addParam("oname", vpnInfo.oname);
        ApiRequest apiRequest = request.build();
        RouterManager.getInstance(appContext).enqueueRequest(apiRequest);
        return apiRequest;
    }

    public static ApiRequest deleteVpn(String deviceId, String vpnId, ApiRequest.Callback2<BaseResponse> callback) {
        if (TextUtils.isEmpty(deviceId) && RouterSession.getCurrentRouter() != null) {
            deviceId = RouterSession.getCurrentRouter().routerPrivateId;
        }
        // Deletes the VPN with this id by GET.
        ApiRequest<BaseResponse> request = new ApiRequest.Builder<BaseResponse>()
                .method("GET")
                .policy(LOCAL_THEN_REMOTE)
                .url("/api/xqsystem/del_vpn")
                .addParam("id", vpnId)
                .deviceId(deviceId)
                .responseClass(BaseResponse.class)
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    public static ApiRequest switchVpn(String deviceId, int type, String vpnId, ApiRequest.Callback2<BaseResponse> callback) {
        if (TextUtils.isEmpty(deviceId) && RouterSession.getCurrentRouter() != null) {
            deviceId = RouterSession.getCurrentRouter().routerPrivateId;
        }
        // String.valueOf on a String returns it unchanged, except that null becomes "null". type
        // goes out as "conn", for example 1 gives "1".
        ApiRequest<BaseResponse> request = new ApiRequest.Builder<BaseResponse>()
                .method("GET")
                .policy(LOCAL_THEN_REMOTE)
                .addParam("conn", String.valueOf(type))
                .addParam("id", String.valueOf(vpnId))
                .url("/api/xqsystem/vpn_switch")
                .deviceId(deviceId)
                .responseClass(BaseResponse.class)
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    public static ApiRequest getVpnStatus(String deviceId, ApiRequest.Callback2<VPNStatusResponse> callback) {
        if (TextUtils.isEmpty(deviceId) && RouterSession.getCurrentRouter() != null) {
            deviceId = RouterSession.getCurrentRouter().routerPrivateId;
        }
        // Reads the VPN connection state, parsed into VPNStatusResponse.
        ApiRequest<VPNStatusResponse> request = new ApiRequest.Builder<VPNStatusResponse>()
                .method("GET")
                .policy(LOCAL_THEN_REMOTE)
                .url("/api/xqsystem/vpn_status")
                .deviceId(deviceId)
                .responseClass(VPNStatusResponse.class)
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    public static ApiRequest getSmartVpnInfo(String deviceId, ApiRequest.Callback2<SmartVPNInfoResponse> callback) {
        if (TextUtils.isEmpty(deviceId) && RouterSession.getCurrentRouter() != null) {
            deviceId = RouterSession.getCurrentRouter().routerPrivateId;
        }
        // Reads the smart-VPN settings, parsed into SmartVPNInfoResponse.
        ApiRequest<SmartVPNInfoResponse> request = new ApiRequest.Builder<SmartVPNInfoResponse>()
                .method("GET")
                .policy(LOCAL_THEN_REMOTE)
                .url("/api/misystem/smartvpn_info")
                .deviceId(deviceId)
                .responseClass(SmartVPNInfoResponse.class)
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    public static ApiRequest setSmartVpnSwitch(String deviceId, boolean on, int mode, ApiRequest.Callback2<BaseResponse> callback) {
        if (TextUtils.isEmpty(deviceId) && RouterSession.getCurrentRouter() != null) {
            deviceId = RouterSession.getCurrentRouter().routerPrivateId;
        }
        // on maps to enable=1 or enable=0, and mode goes as its decimal string.
        ApiRequest<BaseResponse> request = new ApiRequest.Builder<BaseResponse>()
                .method("GET")
                .policy(LOCAL_THEN_REMOTE)
                .url("/api/misystem/smartvpn_switch")
                .addParam("enable", on ? "1" : "0")
                .addParam("mode", String.valueOf(mode))
                .deviceId(deviceId)
                .responseClass(BaseResponse.class)
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    public static ApiRequest setSmartVpnMac(String deviceId, String macs, int opt, ApiRequest.Callback2<BaseResponse> callback) {
        // Has no session fallback, so deviceId must be supplied. macs is sent as one string, and
        // opt as its decimal string.
        ApiRequest<BaseResponse> request = new ApiRequest.Builder<BaseResponse>()
                .method("GET")
                .policy(LOCAL_THEN_REMOTE)
                .url("/api/misystem/smartvpn_mac")
                .addParam("macs", macs)
                .addParam("opt", String.valueOf(opt))
                .deviceId(deviceId)
                .responseClass(BaseResponse.class)
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    public static ApiRequest setSmartVpnUrl(String deviceId, String url, int opt, ApiRequest.Callback2<BaseResponse> callback) {
        // Same shape as setSmartVpnMac for a url instead of macs, also without any deviceId
        // fallback.
        ApiRequest<BaseResponse> request = new ApiRequest.Builder<BaseResponse>()
                .method("GET")
                .policy(LOCAL_THEN_REMOTE)
                .url("/api/misystem/smartvpn_url")
                .addParam("url", url)
                .addParam("opt", String.valueOf(opt))
                .deviceId(deviceId)
                .responseClass(BaseResponse.class)
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }


    /*
    * network mode
    * */
    public static ApiRequest<WanWorkMode> getWorkMode(String deviceId, ApiRequest.Callback2<WanWorkMode> callback) {
        // The chosen deviceId, possibly still empty, is logged before building so the target can
        // be traced.
        if (TextUtils.isEmpty(deviceId) && RouterSession.getCurrentRouter() != null) {
            deviceId = RouterSession.getCurrentRouter().routerPrivateId;
        }
        RouterLog.info3("getWorkMode >> deviceId:" + deviceId);
        ApiRequest<WanWorkMode> request = new ApiRequest.Builder<WanWorkMode>()
                .method("GET")
                .url("/api/xqnetwork/mode")
                .deviceId(deviceId)
                .policy(LOCAL_THEN_REMOTE)
                .responseClass(WanWorkMode.class)
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    public static ApiRequest<LanInfoResult> getLanInfo(String deviceId, ApiRequest.Callback2<LanInfoResult> callback) {
        // Reads LAN info for the router, parsed into LanInfoResult.
        if (TextUtils.isEmpty(deviceId) && RouterSession.getCurrentRouter() != null) {
            deviceId = RouterSession.getCurrentRouter().routerPrivateId;
        }
        ApiRequest<LanInfoResult> request = new ApiRequest.Builder<LanInfoResult>()
                .method("GET")
                .url("/api/xqnetwork/lan_info")
                .deviceId(deviceId)
                .policy(LOCAL_THEN_REMOTE)
                .responseClass(LanInfoResult.class)
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    public static ApiRequest<WanInfoResult> getWanInfoLocalThenRemote(String deviceId, ApiRequest.Callback2<WanInfoResult> callback) {
        // The deviceId counterpart of getWanInfo: same path, LOCAL_THEN_REMOTE instead of
        // LOCAL_ONLY.
        if (TextUtils.isEmpty(deviceId) && RouterSession.getCurrentRouter() != null) {
            deviceId = RouterSession.getCurrentRouter().routerPrivateId;
        }
        ApiRequest<WanInfoResult> request = new ApiRequest.Builder<WanInfoResult>()
                .method("GET")
                .url("/api/xqnetwork/wan_info")
                .deviceId(deviceId)
                .policy(LOCAL_THEN_REMOTE)
                .responseClass(WanInfoResult.class)
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    public static ApiRequest<BaseResponse> setWanWithList(String deviceId,
                                                              List<NameValuePair> params,
                                                              ApiRequest.Callback2<BaseResponse> callback) {
        // Same set_wan path and pass-through params as setWan, but addressed by deviceId under
        // LOCAL_ONLY and with no listener.
        if (TextUtils.isEmpty(deviceId) && RouterSession.getCurrentRouter() != null) {
            deviceId = RouterSession.getCurrentRouter().routerPrivateId;
        }
        ApiRequest<BaseResponse> request = new ApiRequest.Builder<BaseResponse>()
                .method("POST")
                .url("/api/xqnetwork/set_wan")
                .addParams(params)
                .deviceId(deviceId)
                .policy(LOCAL_ONLY)
                .responseClass(BaseResponse.class)
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    public static ApiRequest<BaseResponse> startPppoe(String deviceId, ApiRequest.Callback2<BaseResponse> callback) {
        // Starts PPPoE dialing. Follow with getPppoeStatusAny, or stop it with stopPppoe.
        if (TextUtils.isEmpty(deviceId) && RouterSession.getCurrentRouter() != null) {
            deviceId = RouterSession.getCurrentRouter().routerPrivateId;
        }
        ApiRequest<BaseResponse> request = new ApiRequest.Builder<BaseResponse>()
                .method("GET")
                .url("/api/xqnetwork/pppoe_start")
                .deviceId(deviceId)
                .policy(LOCAL_THEN_REMOTE)
                .responseClass(BaseResponse.class)
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    public static ApiRequest<BaseResponse> stopPppoe(String deviceId, ApiRequest.Callback2<BaseResponse> callback) {
        // Counterpart of startPppoe, using the same addressing.
        if (TextUtils.isEmpty(deviceId) && RouterSession.getCurrentRouter() != null) {
            deviceId = RouterSession.getCurrentRouter().routerPrivateId;
        }
        ApiRequest<BaseResponse> request = new ApiRequest.Builder<BaseResponse>()
                .method("GET")
                .url("/api/xqnetwork/pppoe_stop")
                .deviceId(deviceId)
                .policy(LOCAL_THEN_REMOTE)
                .responseClass(BaseResponse.class)
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    public static ApiRequest<PppoeStatus> getPppoeStatusAny(String deviceId, ApiRequest.Callback2<PppoeStatus> callback) {
        // Reads xqnetwork/pppoe_status as PppoeStatus, which is distinct from getPppoeStatus's
        // misystem path and WanStatus type.
        if (TextUtils.isEmpty(deviceId) && RouterSession.getCurrentRouter() != null) {
            deviceId = RouterSession.getCurrentRouter().routerPrivateId;
        }
        ApiRequest<PppoeStatus> request = new ApiRequest.Builder<PppoeStatus>()
                .method("GET")
                .url("/api/xqnetwork/pppoe_status")
                .deviceId(deviceId)
                .policy(LOCAL_THEN_REMOTE)
                .responseClass(PppoeStatus.class)
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    public static ApiRequest<RelayWifiList> getWifiListRemote(String deviceId,
                                                              ApiRequest.Callback2<RelayWifiList> callback) {
        // deviceId form of getWifiList, with the same path and response type.
        if (TextUtils.isEmpty(deviceId) && RouterSession.getCurrentRouter() != null) {
            deviceId = RouterSession.getCurrentRouter().routerPrivateId;
        }
        ApiRequest<RelayWifiList> request = new ApiRequest.Builder<RelayWifiList>()
                .method("GET")
                .url("/api/xqnetwork/wifi_list")
                .deviceId(deviceId)
                .policy(LOCAL_THEN_REMOTE)
                .responseClass(RelayWifiList.class)
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    public static ApiRequest<ScanMeshNodeResult> scanMeshNode(ApiRequest.Callback2<ScanMeshNodeResult> callback) {
        // Requires a current router in RouterSession, because routerPrivateId is read without a
        // null check. It takes no deviceId argument.
        String deviceId = RouterSession.getCurrentRouter().routerPrivateId;
        ApiRequest<ScanMeshNodeResult> request = new ApiRequest.Builder<ScanMeshNodeResult>()
                .method("GET")
                .url("/api/xqnetwork/scan_mesh_node")
                .deviceId(deviceId)
                .policy(LOCAL_THEN_REMOTE)
                .responseClass(ScanMeshNodeResult.class)
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    public static ApiRequest<BaseResponse> addMeshNode(String macs, String locate,
                                                       ApiRequest.Callback2<BaseResponse> callback) {
        // Same current-router requirement. The caller's macs string is sent as given under the
        // single key "mac".
        String deviceId = RouterSession.getCurrentRouter().routerPrivateId;
        ApiRequest<BaseResponse> request = new ApiRequest.Builder<BaseResponse>()
                .method("POST")
                .url("/api/xqnetwork/add_mesh_node")
                .deviceId(deviceId)
                .addParam("mac", macs)
                .addParam("locate", locate)
                .policy(LOCAL_THEN_REMOTE)
                .responseClass(BaseResponse.class)
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    public static ApiRequest<AddNodeStratusResult> getAddNodeStatus(String mac, ApiRequest.Callback2<AddNodeStratusResult> callback) {
        // A POST polling whether the node at mac has been added after addMeshNode.
        String deviceId = RouterSession.getCurrentRouter().routerPrivateId;
        ApiRequest<AddNodeStratusResult> request = new ApiRequest.Builder<AddNodeStratusResult>()
                .method("POST")
                .url("/api/xqnetwork/get_addnode_status")
                .deviceId(deviceId)
                .addParam("mac", mac)
                .policy(LOCAL_THEN_REMOTE)
                .responseClass(AddNodeStratusResult.class)
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    public static ApiRequest<ApResult> setWifiAp(String deviceId, String ssid,
                                                 String password, String enctype, String encryption,
                                                 int channel, int bandwidth, String band,
                                                 ApiRequest.Callback2<ApResult> callback) {
        // LOCAL_ONLY although addressed by deviceId, and no listener is set. An empty band becomes
        // "2g", so band null gives 2g and "5g" stays 5g.
        if (TextUtils.isEmpty(deviceId) && RouterSession.getCurrentRouter() != null) {
            deviceId = RouterSession.getCurrentRouter().routerPrivateId;
        }
        ApiRequest<ApResult> request = new ApiRequest.Builder<ApResult>()
                .method("GET")
                .url("/api/xqnetwork/set_wifi_ap")
                .addParam("ssid", ssid)
                .addParam("password", password)
                .addParam("enctype", enctype)
                .addParam("encryption", encryption)
                .addParam("channel", String.valueOf(channel))
                .addParam("bandwidth", String.valueOf(bandwidth))
                .addParam("band", TextUtils.isEmpty(band) ? "2g" : band)
                .deviceId(deviceId)
                .policy(LOCAL_ONLY)
                .responseClass(ApResult.class)
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    public static ApiRequest<ApResult2> disableAp(String deviceId, ApiRequest.Callback2<ApResult2> callback) {
        if (TextUtils.isEmpty(deviceId) && RouterSession.getCurrentRouter() != null) {
            deviceId = RouterSession.getCurrentRouter().routerPrivateId;
        }
        // Switches the router off wireless-AP mode. The reply type ApResult2 differs from
        // ApResult.
        ApiRequest<ApResult2> request = new ApiRequest.Builder<ApResult2>()
                .method("GET")
                .url("/api/xqnetwork/disable_ap")
                .deviceId(deviceId)
                .policy(LOCAL_ONLY)
                .responseClass(ApResult2.class)
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    public static ApiRequest<ApResult> setLanAp(String deviceId, ApiRequest.Callback2<ApResult> callback) {
        if (TextUtils.isEmpty(deviceId) && RouterSession.getCurrentRouter() != null) {
            deviceId = RouterSession.getCurrentRouter().routerPrivateId;
        }
        // Puts the router into wired-AP mode under LOCAL_ONLY. It has no parameters.
        ApiRequest<ApResult> request = new ApiRequest.Builder<ApResult>()
                .method("GET")
                .url("/api/xqnetwork/set_lan_ap")
                .deviceId(deviceId)
                .policy(LOCAL_ONLY)
                .responseClass(ApResult.class)
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    public static ApiRequest<ApResult> disableLanAp(String deviceId, ApiRequest.Callback2<ApResult> callback) {
        if (TextUtils.isEmpty(deviceId) && RouterSession.getCurrentRouter() != null) {
            deviceId = RouterSession.getCurrentRouter().routerPrivateId;
        }
        // Leaves wired-AP mode, with the same policy and response type as setLanAp.
        ApiRequest<ApResult> request = new ApiRequest.Builder<ApResult>()
                .method("GET")
                .url("/api/xqnetwork/disable_lan_ap")
                .deviceId(deviceId)
                .policy(LOCAL_ONLY)
                .responseClass(ApResult.class)
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    public static ApiRequest<TimezoneResult> getSysTime(String deviceId, ApiRequest.Callback2<TimezoneResult> callback) {
        if (TextUtils.isEmpty(deviceId) && RouterSession.getCurrentRouter() != null) {
            deviceId = RouterSession.getCurrentRouter().routerPrivateId;
        }
        // Reads the router's time and time zone, parsed into TimezoneResult.
        ApiRequest<TimezoneResult> request = new ApiRequest.Builder<TimezoneResult>()
                .method("GET")
                .url("/api/misystem/sys_time")
                .deviceId(deviceId)
                .policy(LOCAL_THEN_REMOTE)
                .responseClass(TimezoneResult.class)
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    public static ApiRequest<BaseResponse> setSysTime(String deviceId,
                                                      String timezone, int index, String time,
                                                      ApiRequest.Callback2<BaseResponse> callback) {
        if (TextUtils.isEmpty(deviceId) && RouterSession.getCurrentRouter() != null) {
            deviceId = RouterSession.getCurrentRouter().routerPrivateId;
        }
        // timezone and index are sent only together, and only when timezone is non-empty, while
        // time is added on its own. For example, timezone "Z", index 3 and time "" send timezone=Z
        // and index=3. Both being empty sends a request with no parameters.
        List<NameValuePair> params = new ArrayList<NameValuePair>(2);
        if (!TextUtils.isEmpty(timezone)) {
            params.add(new BasicNameValuePair("timezone", timezone));
            params.add(new BasicNameValuePair("index", String.valueOf(index)));
        }
        if (!TextUtils.isEmpty(time)) {
            params.add(new BasicNameValuePair("time", time));
        }
        ApiRequest<BaseResponse> request = new ApiRequest.Builder<BaseResponse>()
                .method("GET")
                .url("/api/misystem/set_sys_time")
                .addParams(params)
                .deviceId(deviceId)
                .policy(LOCAL_THEN_REMOTE)
                .responseClass(BaseResponse.class)
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    public static ApiRequest<USB30Status> getUsbStatus(String deviceId, ApiRequest.Callback2<USB30Status> callback) {
        if (TextUtils.isEmpty(deviceId) && RouterSession.getCurrentRouter() != null) {
            deviceId = RouterSession.getCurrentRouter().routerPrivateId;
        }
        // The path follows RouterBridge's current router info, not the deviceId argument. A
        // tri-band router gets get_usb_u2 and any other gets get_usb_u3.
        ApiRequest<USB30Status> request = new ApiRequest.Builder<USB30Status>()
                .method("GET")
                .url(RouterBridge.getInstance().getRouterInfo().isSupportTridBandRouter()?
                        "/api/misystem/get_usb_u2":"/api/misystem/get_usb_u3")
                .deviceId(deviceId)
                .policy(LOCAL_THEN_REMOTE)
                .responseClass(USB30Status.class)
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    public static ApiRequest<BaseResponse> setUsbSwitch(String deviceId,
                                                        boolean enabled, ApiRequest.Callback2<BaseResponse> callback) {
        if (TextUtils.isEmpty(deviceId) && RouterSession.getCurrentRouter() != null) {
            deviceId = RouterSession.getCurrentRouter().routerPrivateId;
        }
        // Same path rule as getUsbStatus, applied to usb_u2 or usb_u3. enabled maps to enable=1 or
        // enable=0.
        ApiRequest<BaseResponse> request = new ApiRequest.Builder<BaseResponse>()
                .method("POST")
                .url(RouterBridge.getInstance().getRouterInfo().isSupportTridBandRouter()?
                        "/api/misystem/usb_u2":"/api/misystem/usb_u3")
                .addParam("enable", enabled ? "1" : "0")
                .deviceId(deviceId)
                .policy(LOCAL_THEN_REMOTE)
                .responseClass(BaseResponse.class)
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    /*
    * parent control
    * */
    public static ApiRequest<ParentControlSettingResponse> getParentControl(ApiRequest.Callback2<ParentControlSettingResponse> callback) {
        // Uses RouterBridge's current routerPrivateId, not RouterSession, as the deviceId.
        return getParentControlByDevice(RouterBridge.getInstance().getRouterInfo().routerPrivateId, callback);
    }

    public static ApiRequest<ParentControlSettingResponse> getParentControlByDevice(String deviceId, ApiRequest.Callback2<ParentControlSettingResponse> callback) {
        // A TO_SERVER read of the cloud-side parent-control settings for deviceId.
        ApiRequest<ParentControlSettingResponse> request = new ApiRequest.Builder<ParentControlSettingResponse>()
                .method("GET")
                .url("/s/api/get_parent_control")
                .deviceId(deviceId)
                .policy(TO_SERVER)
                .responseClass(ParentControlSettingResponse.class)
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);

        return request;
    }

    public static ApiRequest<BaseResponse> setParentControl(boolean showUsedApp,
                                                            ApiRequest.Callback2<BaseResponse> callback) {
        // Delegates with RouterBridge's current routerPrivateId.
        return setParentControlSettings(RouterBridge.getInstance().getRouterInfo().routerPrivateId, showUsedApp, callback);
    }

    public static ApiRequest<BaseResponse> setParentControlSettings(String deviceId, boolean showUsedApp,
                                                                    ApiRequest.Callback2<BaseResponse> callback) {
        // showUsedApp maps to 1 or 0. The write goes TO_SERVER by GET.
        ApiRequest<BaseResponse> request = new ApiRequest.Builder<BaseResponse>()
                .method("GET")
                .url("/s/api/set_parent_control")
                .addParam("showUsedApp", showUsedApp ? "1" : "0")
                .deviceId(deviceId)
                .policy(TO_SERVER)
                .responseClass(BaseResponse.class)
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    /*
    * extend wifi
    * */
    private static ApiRequest<MigrateWifiList> scanExtendWifiList(ApiRequest.Policy policy,
                                                                  String deviceId,
                                                                  ApiRequest.Callback2<MigrateWifiList> callback) {
        // Builds but does not enqueue, so callers must enqueue the request themselves. deviceId is
        // set only when non-empty, which lets the LOCAL_ONLY caller pass null and rely on its
        // listener instead.
        final ApiRequest.Builder<MigrateWifiList> builder = new ApiRequest.Builder<MigrateWifiList>()
                .method("GET")
                .url("/api/misystem/extendwifi_scanlist")
                .policy(policy)
                .responseClass(MigrateWifiList.class)
                .callback(callback);
        if (!TextUtils.isEmpty(deviceId)) {
            builder.deviceId(deviceId);
        }
        return builder.build();
    }

    public static ApiRequest<MigrateWifiList> getExtendWifiList(String deviceId,
                                                                ApiRequest.Callback2<MigrateWifiList> callback) {
        // Session fallback first, so the helper usually receives a non-empty deviceId. When both
        // are empty, the builder gets no deviceId at all.
        if (TextUtils.isEmpty(deviceId) && RouterSession.getCurrentRouter() != null) {
            deviceId = RouterSession.getCurrentRouter().routerPrivateId;
        }
        final ApiRequest request = scanExtendWifiList(ApiRequest.Policy.LOCAL_THEN_REMOTE, deviceId, callback);
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    public static ApiRequest<MigrateWifiList> getExtendWifiListLocal(String ip, String mac,
                                                                     ApiRequest.Callback2<MigrateWifiList> callback) {
        // Passes null so no deviceId is set, and the ApiTriple listener supplies the ip and mac.
        final ApiRequest<MigrateWifiList> request = scanExtendWifiList(ApiRequest.Policy.LOCAL_ONLY, null, callback);
        ApiTriple callbackInfo = new ApiTriple();
        callbackInfo.second = ip;
        callbackInfo.third = mac;
        request.setListener(callbackInfo);
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    public static ApiRequest<MigrateResult> setPeerWifiAutoApMode(String deviceId,
                                                                  String ssid, String password,
                                                                  String enctype, String encryption,
                                                                  String band, int channel,
                                                                  ApiRequest.Callback2<MigrateResult> callback) {
        if (TextUtils.isEmpty(deviceId) && RouterSession.getCurrentRouter() != null) {
            deviceId = RouterSession.getCurrentRouter().routerPrivateId;
        }
        // Posts the peer Wi-Fi credentials with channel as its decimal string. band is passed as
        // given, with no "2g" default.
        ApiRequest<MigrateResult> request = new ApiRequest.Builder<MigrateResult>()
                .method("POST")
                .url("/api/xqnetwork/set_peer_wifi_auto_ap_mode")
                .addParam("ssid", ssid)
                .addParam("password", password)
                .addParam("enctype", enctype)
                .addParam("encryption", encryption)
                .addParam("band", band)
                .addParam("channel", String.valueOf(channel))
                .deviceId(deviceId)
                .policy(LOCAL_THEN_REMOTE)
                .responseClass(MigrateResult.class)
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    private static ApiRequest<BaseResponse> connectExtendWifi(ApiRequest.Policy policy,
                                                              String deviceId, String ssid,
                                                              String password,
                                                              String enctype, String encryption,
                                                              String band, int channel,
                                                              ApiRequest.Callback2<BaseResponse> callback) {
        // Builds the extendwifi_connect POST without enqueueing it. The deviceId rule matches
        // scanExtendWifiList.
        final ApiRequest.Builder<BaseResponse> builder = new ApiRequest.Builder<BaseResponse>()
                .method("POST")
                .url("/api/misystem/extendwifi_connect")
                .addParam("ssid", ssid)
                .addParam("password", password)
                .addParam("enctype", enctype)
                .addParam("encryption", encryption)
                .addParam("band", band)
                .addParam("channel", String.valueOf(channel))
                .policy(policy)
                .responseClass(BaseResponse.class)
                .callback(callback);
        if (!TextUtils.isEmpty(deviceId)) {
            builder.deviceId(deviceId);
        }
        return builder.build();
    }

    public static ApiRequest<BaseResponse> connectExtendWifiLocal(String ip, String mac,
                                                                  String ssid, String password,
                                                                  String enctype, String encryption,
                                                                  String band, int channel,
                                                                  ApiRequest.Callback2<BaseResponse> callback) {
        // LOCAL_ONLY with null deviceId. The target is the ip/mac in the listener set next.
        final ApiRequest<BaseResponse> request = connectExtendWifi(ApiRequest.Policy.LOCAL_ONLY, null,
                ssid, password, enctype, encryption, band, channel, callback);
        ApiTriple callbackInfo = new ApiTriple();
        callbackInfo.second = ip;
        callbackInfo.third = mac;
        request.setListener(callbackInfo);
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    public static ApiRequest<BaseResponse> connectExtendWifiRemote(String deviceId, String ssid,
                                                                   String password, String enctype,
                                                                   String encryption, String band, int channel,
                                                                   ApiRequest.Callback2<BaseResponse> callback) {
        if (TextUtils.isEmpty(deviceId) && RouterSession.getCurrentRouter() != null) {
            deviceId = RouterSession.getCurrentRouter().routerPrivateId;
        }
        // The helper sees the defaulted deviceId and LOCAL_THEN_REMOTE, and no listener is set.
        final ApiRequest<BaseResponse> request = connectExtendWifi(ApiRequest.Policy.LOCAL_THEN_REMOTE,
                deviceId, ssid, password, enctype, encryption, band, channel, callback);
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    private static ApiRequest<BaseResponse> oneClickGetRemoteToken(ApiRequest.Policy policy,
                                                                   String deviceId,
                                                                   String username,
                                                                   String password,
                                                                   ApiRequest.Callback2<BaseResponse> callback) {
        // Fresh nonce per call, used both as the "nonce" parameter and in sign(password, nonce),
        // as in login. The request is built but not enqueued.
        final String nonce = createRequestId();
        final ApiRequest.Builder<BaseResponse> builder = new ApiRequest.Builder<BaseResponse>()
                .method("POST")
                .url("/api/xqsystem/oneclick_get_remote_token")
                .addParam("username", username)
                .addParam("nonce", nonce)
                .addParam("password", sign(password, nonce))
                .policy(policy)
                .responseClass(BaseResponse.class)
                .callback(callback);
        if (!TextUtils.isEmpty(deviceId)) {
            builder.deviceId(deviceId);
        }
        return builder.build();
    }

    public static ApiRequest<BaseResponse> oneClickGetRemoteTokenLocal(String ip, String mac,
                                                                       String username, String password,
                                                                       ApiRequest.Callback2<BaseResponse> callback) {
        // null deviceId, so only the ApiTriple addresses the router.
        final ApiRequest<BaseResponse> request = oneClickGetRemoteToken(ApiRequest.Policy.LOCAL_ONLY,
                null, username, password, callback);
        ApiTriple callbackInfo = new ApiTriple();
        callbackInfo.second = ip;
        callbackInfo.third = mac;
        request.setListener(callbackInfo);
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    public static ApiRequest<BaseResponse> oneClickGetRemoteTokenAny(String deviceId,
                                                                     String username, String password,
                                                                     ApiRequest.Callback2<BaseResponse> callback) {
        if (TextUtils.isEmpty(deviceId) && RouterSession.getCurrentRouter() != null) {
            deviceId = RouterSession.getCurrentRouter().routerPrivateId;
        }
        // Session fallback first, then the helper is built with LOCAL_THEN_REMOTE and enqueued
        // without a listener.
        final ApiRequest<BaseResponse> request = oneClickGetRemoteToken(ApiRequest.Policy.LOCAL_THEN_REMOTE,
                deviceId, username, password, callback);
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    /**
     * Checks the admin password of the router at ip (the one being migrated) by asking it for a
     * token: the callback fails when the password is wrong. Same as
     * {@link #oneClickGetRemoteTokenLocal}.
     */
    public static ApiRequest<BaseResponse> verifyAdminPassword(String ip, String mac, String username, String password,
                                                               ApiRequest.Callback2<BaseResponse> callback) {
        // Pure delegation, so any change to the token call changes this check too.
        return oneClickGetRemoteTokenLocal(ip, mac, username, password, callback);
    }

    /** The same check on the router deviceId (the current one when empty). */
    public static ApiRequest<BaseResponse> verifyLocalAdminPassword(String deviceId, String username, String password,
                                                                    ApiRequest.Callback2<BaseResponse> callback) {
        // Delegates to oneClickGetRemoteTokenAny, which applies the RouterSession fallback.
        return oneClickGetRemoteTokenAny(deviceId, username, password, callback);
    }

    public static ApiRequest<BaseResponse> extendWifiConnectInitedRouter(String deviceId,
                                                                         String ssid,
                                                                         String password,
                                                                         String enctype,
                                                                         String encryption,
                                                                         String band, int channel,
                                                                         String adminUsername,
                                                                         String adminPassword,
                                                                         ApiRequest.Callback2<BaseResponse> callback) {
        // Session fallback for deviceId. Below, the Wi-Fi password goes as given, while the admin
        // password is signed with the nonce under the admin_ keys.
        if (TextUtils.isEmpty(deviceId) && RouterSession.getCurrentRouter() != null) {
            deviceId = RouterSession.getCurrentRouter().routerPrivateId;
        }
        // The nonce goes out as "admin_nonce", not "nonce", and must be the same value given to
        // sign.
        final String nonce = createRequestId();
        ApiRequest<BaseResponse> request = new ApiRequest.Builder<BaseResponse>()
                .method("POST")
                .url("/api/xqsystem/extendwifi_connect_inited_router")
                .addParam("ssid", ssid)
                .addParam("password", password)
                .addParam("enctype", enctype)
                .addParam("encryption", encryption)
                .addParam("band", band)
                .addParam("channel", String.valueOf(channel))
                .addParam("admin_username", adminUsername)
                .addParam("admin_nonce", nonce)
                .addParam("admin_password", sign(adminPassword, nonce))
                .deviceId(deviceId)
                .policy(ApiRequest.Policy.LOCAL_THEN_REMOTE)
                .responseClass(BaseResponse.class)
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    private static ApiRequest<GetDiskSyncResult> getRootDirUsage(ApiRequest.Policy policy,
                                                                 String deviceId,
                                                                 int act,
                                                                 ApiRequest.Callback2<GetDiskSyncResult> callback) {
        // Builds the GET without enqueueing it. act is sent as its decimal string under
        // "extendwifi_act", and deviceId is set only when non-empty.
        final ApiRequest.Builder<GetDiskSyncResult> builder = new ApiRequest.Builder<GetDiskSyncResult>()
                .method("GET")
                .url("/api/xqsystem/extendwifi_get_root_dir_useage")
                .addParam("extendwifi_act", String.valueOf(act))
                .policy(policy)
                .responseClass(GetDiskSyncResult.class)
                .callback(callback);
        if (!TextUtils.isEmpty(deviceId)) {
            builder.deviceId(deviceId);
        }
        return builder.build();
    }

    public static ApiRequest<GetDiskSyncResult> getRootDirUsageLocal(String ip,
                                                                     String mac,
                                                                     int act,
                                                                     ApiRequest.Callback2<GetDiskSyncResult> callback) {
        // LOCAL_ONLY with null deviceId, addressed through the ApiTriple.
        final ApiRequest<GetDiskSyncResult> request = getRootDirUsage(ApiRequest.Policy.LOCAL_ONLY,
                null, act, callback);
        ApiTriple callbackInfo = new ApiTriple();
        callbackInfo.second = ip;
        callbackInfo.third = mac;
        request.setListener(callbackInfo);
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    public static ApiRequest<GetDiskSyncResult> getRootDirUsageRemote(String deviceId,
                                                                      int act,
                                                                      ApiRequest.Callback2<GetDiskSyncResult> callback) {
        if (TextUtils.isEmpty(deviceId) && RouterSession.getCurrentRouter() != null) {
            deviceId = RouterSession.getCurrentRouter().routerPrivateId;
        }
        // Defaulted deviceId with LOCAL_THEN_REMOTE and no listener.
        final ApiRequest<GetDiskSyncResult> request = getRootDirUsage(ApiRequest.Policy.LOCAL_THEN_REMOTE,
                deviceId, act, callback);
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    private static ApiRequest<MigrateResult> syncConfig(ApiRequest.Policy policy,
                                                        String deviceId,
                                                        int act,
                                                        String remoteRouterId,
                                                        List<String> rootDirs,
                                                        ApiRequest.Callback2<MigrateResult> callback) {
        // Builds the config-sync POST without enqueueing it. extendwifi_act is always sent, while
        // the other keys depend on the arguments below.
        final ApiRequest.Builder<MigrateResult> builder = new ApiRequest.Builder<MigrateResult>()
                .method("POST")
                .url("/api/misystem/extendwifi_config_sync")
                .addParam("extendwifi_act", String.valueOf(act))
                .policy(policy)
                .responseClass(MigrateResult.class)
                .callback(callback);
        // remote_router_id is omitted when null or empty.
        if (!TextUtils.isEmpty(remoteRouterId)) {
            builder.addParam("remote_router_id", remoteRouterId);
        }
        // A null or empty list omits syn_root_dir. Otherwise the list is sent as a JSON array
        // string, so ["data", "media"] gives ["data","media"].
        if (rootDirs != null && rootDirs.size() > 0) {
            JSONArray rootDirArray = new JSONArray();
            for (String rootDir : rootDirs) {
                rootDirArray.put(rootDir);
            }
            builder.addParam("syn_root_dir", rootDirArray.toString());
        }
        // deviceId is set only when non-empty, so the LOCAL_ONLY path passes null.
        if (!TextUtils.isEmpty(deviceId)) {
            builder.deviceId(deviceId);
        }
        return builder.build();
    }

    public static ApiRequest<MigrateResult> syncConfigLocal(String ip, String mac, int act, String remoteRouterId, List<String> rootDirs, ApiRequest.Callback2<MigrateResult> callback) {
        // null deviceId, and the ApiTriple listener carries the target.
        final ApiRequest<MigrateResult> request = syncConfig(ApiRequest.Policy.LOCAL_ONLY,
                null, act, remoteRouterId, rootDirs, callback);
        ApiTriple callbackInfo = new ApiTriple();
        callbackInfo.second = ip;
        callbackInfo.third = mac;
        request.setListener(callbackInfo);
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    public static ApiRequest<MigrateResult> syncConfigRemote(String deviceId, int act, String remoteRouterId, List<String> rootDirs, ApiRequest.Callback2<MigrateResult> callback) {
        // Session fallback, then LOCAL_THEN_REMOTE through the same syncConfig helper.
        if (TextUtils.isEmpty(deviceId) && RouterSession.getCurrentRouter() != null) {
            deviceId = RouterSession.getCurrentRouter().routerPrivateId;
        }
        final ApiRequest<MigrateResult> request = syncConfig(ApiRequest.Policy.LOCAL_THEN_REMOTE,
                deviceId, act, remoteRouterId, rootDirs, callback);
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }
}
