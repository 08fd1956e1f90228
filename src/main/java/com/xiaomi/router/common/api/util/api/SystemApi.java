/*
 * Builds and queues HTTP requests that query and configure a router and its cloud services: setup,
 * Wi-Fi, upgrades, disks, parental control, VPN, WAN/LAN, time and plugin RPC. Each method fills
 * an ApiRequest.Builder (one path uses a CommonRequest) with method, path, parameters, routing
 * policy, response class and listener, builds it and passes it to
 * RouterManager.getInstance(context).addRequest; most then return the request as a handle.
 * Setup-stage calls reach a router by host address through a LocalAccessInfo attached after
 * build(), with a token once one is available. Later calls are addressed by device id and usually
 * fall back to CurrentRouter's routerPrivateId when none is given. Password fields pair a fresh
 * nonce from createRequestId with the inherited signPayload and encryptPayload helpers.
 */
package com.xiaomi.router.common.api.util.api;

import android.text.TextUtils;
import android.util.Pair;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.xiaomi.router.common.api.LocalAccessInfo;
import com.xiaomi.router.common.api.RouterConstants;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.RouterManager;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.model.MIIOResponseData;
import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.request.BaseRequestListener;
import com.xiaomi.router.common.api.request.CommonRequest;
import com.xiaomi.router.common.api.util.DataCenterPayloadBuilder;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.common.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * System Apis
 */
public class SystemApi extends BaseApi {

  //** Bootstrap Related **//

  /**
   * 获取路由器初始化信息
   */
  public static ApiRequest<SystemResponseData.RouterInitInfo> fetchInitInfoLocal(String host, ApiRequest.Callback2<SystemResponseData.RouterInitInfo> listener) {
    // The setup variant of the init-info query: it names no device id, so the router is reached
    // only through the host in the LocalAccessInfo attached below. LOCAL_ONLY_NO_AUTH fits that
    // block, which sets a host but no token.
    ApiRequest<SystemResponseData.RouterInitInfo> request = new ApiRequest.Builder<SystemResponseData.RouterInitInfo>()
        .method("GET")
        .path("/api/xqsystem/init_info")
        .policy(ApiRequest.Policy.LOCAL_ONLY_NO_AUTH)
        .responseClass(SystemResponseData.RouterInitInfo.class)
        .listener(listener)
        .build();

    // The host goes into a LocalAccessInfo on the built request, not into the builder. The token
    // field is left unset because this policy carries no auth.
    LocalAccessInfo accessInfo = new LocalAccessInfo();
    accessInfo.host = host;
    request.setLocalAccessInfo(accessInfo);

    // The access info is attached before the request reaches RouterManager, so it is already
    // present once the request is queued. The same object is returned so the caller keeps a handle
    // to it.
    RouterManager.getInstance(context).addRequest(request);
    return request;
  }

  /**
   * 获取路由器初始化信息
   */
  public static ApiRequest<SystemResponseData.RouterInitInfo> fetchInitInfo(String deviceId,
                                                                            ApiRequest.Callback2<SystemResponseData.RouterInitInfo> listener) {
    // An empty or null deviceId is replaced by CurrentRouter's routerPrivateId, but only when
    // router info exists. Otherwise the argument passes through unchanged, so an empty id can
    // still reach the builder. Many device-id methods below repeat this guard line for line.
    if (TextUtils.isEmpty(deviceId) && CurrentRouter.getRouterInfo() != null) {
      deviceId = CurrentRouter.getRouterInfo().routerPrivateId;
    }

    // Same init_info path as fetchInitInfoLocal. Here the router is chosen by device id under
    // LOCAL_THEN_REMOTE instead of by a host address.
    ApiRequest<SystemResponseData.RouterInitInfo> request = new ApiRequest.Builder<SystemResponseData.RouterInitInfo>()
        .method("GET")
        .path("/api/xqsystem/init_info")
        .deviceId(deviceId)
        .policy(ApiRequest.Policy.LOCAL_THEN_REMOTE)
        .responseClass(SystemResponseData.RouterInitInfo.class)
        .listener(listener)
        .build();

    RouterManager.getInstance(context).addRequest(request);
    return request;
  }

  /**
   * 路由器初始化登录
   */
  public static ApiRequest<SystemResponseData.RouterLoginInfo> loginRouter(String host, String username,
                                                                           String plainPassword, ApiRequest.Callback2<SystemResponseData.RouterLoginInfo> listener) {

    // The nonce is kept in one local because it is used twice: sent as the "nonce" parameter and
    // fed to signPayload. Calling createRequestId a second time would pair the signature with a
    // nonce other than the one sent.
    String nonce = createRequestId();
    // The plain password never enters the parameter list; only signPayload(plainPassword, nonce)
    // is sent under "password". The call uses LOCAL_ONLY_NO_AUTH and attaches no token, because it
    // is the call whose response type is RouterLoginInfo.
    ApiRequest<SystemResponseData.RouterLoginInfo> request = new ApiRequest.Builder<SystemResponseData.RouterLoginInfo>()
        .method("POST")
        .path("/api/xqsystem/token")
        .addParam("username", username)
        .addParam("nonce", nonce)
        .addParam("password", signPayload(plainPassword, nonce))
        .policy(ApiRequest.Policy.LOCAL_ONLY_NO_AUTH)
        .responseClass(SystemResponseData.RouterLoginInfo.class)
        .listener(listener)
        .build();

    // Only the host is attached, as in fetchInitInfoLocal; the request has no token field set.
    LocalAccessInfo accessInfo = new LocalAccessInfo();
    accessInfo.host = host;
    request.setLocalAccessInfo(accessInfo);

    RouterManager.getInstance(context).addRequest(request);
    return request;
  }

  /**
   * 获取路由器的秘钥信息
   */
  public static ApiRequest<SystemResponseData.RouterSecretInfo> identifyDevice(String host, String token,
                                                                               ApiRequest.Callback2<SystemResponseData.RouterSecretInfo> listener) {
    // Reads the router's secret info from identify_device. Unlike the two calls above, it uses
    // LOCAL_ONLY and needs both a host and a token.
    ApiRequest<SystemResponseData.RouterSecretInfo> request = new ApiRequest.Builder<SystemResponseData.RouterSecretInfo>()
        .method("GET")
        .path("/api/xqdatacenter/identify_device")
        .policy(ApiRequest.Policy.LOCAL_ONLY)
        .responseClass(SystemResponseData.RouterSecretInfo.class)
        .listener(listener)
        .build();

    // Host and token go together into the LocalAccessInfo. The same four-line block recurs in
    // every setup call below that takes a host and a token.
    LocalAccessInfo accessInfo = new LocalAccessInfo();
    accessInfo.host = host;
    accessInfo.token = token;
    request.setLocalAccessInfo(accessInfo);

    RouterManager.getInstance(context).addRequest(request);
    return request;
  }

  /**
   * 检查路由器上网方式
   */
  public static ApiRequest<SystemResponseData.WanTypeInfo> checkWanType(String host, String token,
                                                                        ApiRequest.Callback2<SystemResponseData.WanTypeInfo> listener) {
    // Asks the router at the given host which WAN type it detects. It is a GET with no parameters,
    // so host and token are its only inputs.
    ApiRequest<SystemResponseData.WanTypeInfo> request = new ApiRequest.Builder<SystemResponseData.WanTypeInfo>()
        .method("GET")
        .path("/api/xqnetwork/check_wan_type")
        .policy(ApiRequest.Policy.LOCAL_ONLY)
        .responseClass(SystemResponseData.WanTypeInfo.class)
        .listener(listener)
        .build();

    // Same host-plus-token attachment as identifyDevice, needed for the LOCAL_ONLY policy.
    LocalAccessInfo accessInfo = new LocalAccessInfo();
    accessInfo.host = host;
    accessInfo.token = token;
    request.setLocalAccessInfo(accessInfo);

    RouterManager.getInstance(context).addRequest(request);
    return request;
  }

  /**
   * 设置上网方式
   */
  public static ApiRequest<BaseResponse> requestGrayUpgrade(String host, String token,
                                                            String proto, String username, String password,
                                                            ApiRequest.Callback2<BaseResponse> listener) {

    // Capacity 3 matches the largest list this method can build: proto plus the two optional
    // credentials. Proto is always added, even when empty.
    List<NameValuePair> params = new ArrayList<NameValuePair>(3);
    params.add(new BasicNameValuePair("proto", proto));
    // Username and password are added only when non-empty. A call with both empty posts a
    // one-entry list containing only "proto", and one with just a username posts two entries.
    if (!TextUtils.isEmpty(username)) {
      params.add(new BasicNameValuePair("username", username));
    }
    if (!TextUtils.isEmpty(password)) {
      params.add(new BasicNameValuePair("password", password));
    }

    // The list enters the request through addParams, so only the entries that passed the emptiness
    // checks are posted to /api/misystem/set_wan, with a BaseResponse reply.
    ApiRequest<BaseResponse> request = new ApiRequest.Builder<BaseResponse>()
        .method("POST")
        .path("/api/misystem/set_wan")
        .addParams(params)
        .policy(ApiRequest.Policy.LOCAL_ONLY)
        .responseClass(BaseResponse.class)
        .listener(listener)
        .build();

    // Host and token are attached as in the other setup calls; without them a LOCAL_ONLY request
    // names no target.
    LocalAccessInfo accessInfo = new LocalAccessInfo();
    accessInfo.host = host;
    accessInfo.token = token;
    request.setLocalAccessInfo(accessInfo);

    RouterManager.getInstance(context).addRequest(request);
    return request;
  }

  /**
   * 查询上网状态
   */
  public static ApiRequest<SystemResponseData.WanStatus> getWanStatus(String host, String token,
                                                                      ApiRequest.Callback2<SystemResponseData.WanStatus> listener) {
    // GET of pppoe_status under misystem, addressed by host and token. getPppoeStatus further down
    // reads xqnetwork's pppoe_status by device id instead.
    ApiRequest<SystemResponseData.WanStatus> request = new ApiRequest.Builder<SystemResponseData.WanStatus>()
        .method("GET")
        .path("/api/misystem/pppoe_status")
        .policy(ApiRequest.Policy.LOCAL_ONLY)
        .responseClass(SystemResponseData.WanStatus.class)
        .listener(listener)
        .build();

    // Standard host-and-token attachment for this LOCAL_ONLY call.
    LocalAccessInfo accessInfo = new LocalAccessInfo();
    accessInfo.host = host;
    accessInfo.token = token;
    request.setLocalAccessInfo(accessInfo);

    RouterManager.getInstance(context).addRequest(request);
    return request;
  }

  /**
   * 检测PPPoE
   */
  public static ApiRequest<SystemResponseData.PppoeInfo> catchPppoe(String host, String token,
                                                                    ApiRequest.Callback2<SystemResponseData.PppoeInfo> listener) {
    // GET of pppoe_catch, whose result is parsed as PppoeInfo. It needs no parameters beyond the
    // host and token.
    ApiRequest<SystemResponseData.PppoeInfo> request = new ApiRequest.Builder<SystemResponseData.PppoeInfo>()
        .method("GET")
        .path("/api/xqnetwork/pppoe_catch")
        .policy(ApiRequest.Policy.LOCAL_ONLY)
        .responseClass(SystemResponseData.PppoeInfo.class)
        .listener(listener)
        .build();

    // Host-and-token attachment, as above.
    LocalAccessInfo accessInfo = new LocalAccessInfo();
    accessInfo.host = host;
    accessInfo.token = token;
    request.setLocalAccessInfo(accessInfo);

    RouterManager.getInstance(context).addRequest(request);
    return request;
  }

  /**
   * 查询可中继列表
   */
  public static ApiRequest<SystemResponseData.RelayWifiList> getWifiList(String host, String token,
                                                                          ApiRequest.Callback2<SystemResponseData.RelayWifiList> listener) {
    // Lists Wi-Fi networks through wifi_list at an explicit host. getRelayWifiList requests the
    // same path, but by device id under LOCAL_THEN_REMOTE.
    ApiRequest<SystemResponseData.RelayWifiList> request = new ApiRequest.Builder<SystemResponseData.RelayWifiList>()
        .method("GET")
        .path("/api/xqnetwork/wifi_list")
        .policy(ApiRequest.Policy.LOCAL_ONLY)
        .responseClass(SystemResponseData.RelayWifiList.class)
        .listener(listener)
        .build();

    // Host-and-token attachment, as above.
    LocalAccessInfo accessInfo = new LocalAccessInfo();
    accessInfo.host = host;
    accessInfo.token = token;
    request.setLocalAccessInfo(accessInfo);

    RouterManager.getInstance(context).addRequest(request);
    return request;
  }

  /**
   * 设置路由器(普通模式)
   */
  public static ApiRequest<SystemResponseData.BootstrapResult> setRouterNormal(String host, String token,
                                                                               String name, String locale, String ssid, String password,
                                                                               String adminPassword, ApiRequest.Callback2<SystemResponseData.BootstrapResult> listener) {
    // One nonce serves both the "nonce" parameter and the oldPwd signature, so they must come from
    // this single value.
    String nonce = createRequestId();

    // oldPwd is signPayload over the fixed literal "admin" and the nonce; newPwd is encryptPayload
    // with "admin" as first argument and adminPassword as second. The code therefore treats the
    // current admin password as that literal at this step. Unlike the two AP variants, this
    // request sends no "initialize" flag.
    ApiRequest<SystemResponseData.BootstrapResult> request = new ApiRequest.Builder<SystemResponseData.BootstrapResult>()
        .method("POST")
        .path("/api/misystem/set_router_normal")
        .addParam("name", name)
        .addParam("locale", locale)
        .addParam("ssid", ssid)
        .addParam("password", password)
        .addParam("nonce", nonce)
        .addParam("oldPwd", signPayload("admin", nonce))
        .addParam("newPwd", encryptPayload("admin", adminPassword))
        .policy(ApiRequest.Policy.LOCAL_ONLY)
        .responseClass(SystemResponseData.BootstrapResult.class)
        .listener(listener)
        .build();

    // Host and token are attached after build, as in every setup call.
    LocalAccessInfo accessInfo = new LocalAccessInfo();
    accessInfo.host = host;
    accessInfo.token = token;
    request.setLocalAccessInfo(accessInfo);

    RouterManager.getInstance(context).addRequest(request);
    return request;
  }

  /**
   * 中继模式设置
   */
  public static ApiRequest<SystemResponseData.BootstrapResult> setRouterWifiAp(String host, String token,
                                                                               String name, String locale, String ssid, String password,
                                                                               String enctype, String encryption, int channel, final int bandwidth,
                                                                               String nssid, String npassword, String nencryption,
                                                                               String adminPassword, ApiRequest.Callback2<SystemResponseData.BootstrapResult> listener) {
    // Same nonce handling as setRouterNormal: one value for the "nonce" parameter and for the
    // oldPwd signature.
    String nonce = createRequestId();
    // Integers become decimal strings, e.g. channel 11 gives "11" and bandwidth 40 gives "40". The
    // n-prefixed values pass through unchanged, and "initialize" is always "1" here. The old and
    // new password pair follows the same "admin" pattern as setRouterNormal.
    ApiRequest<SystemResponseData.BootstrapResult> request = new ApiRequest.Builder<SystemResponseData.BootstrapResult>()
        .method("POST")
        .path("/api/misystem/set_router_wifiap")
        .addParam("name", name)
        .addParam("locale", locale)
        .addParam("ssid", ssid)
        .addParam("password", password)
        .addParam("enctype", enctype)
        .addParam("encryption", encryption)
        .addParam("channel", String.valueOf(channel))
        .addParam("bandwidth", String.valueOf(bandwidth))
        .addParam("nssid", nssid)
        .addParam("npassword", npassword)
        .addParam("nencryption", nencryption)
        .addParam("nonce", nonce)
        .addParam("oldPwd", signPayload("admin", nonce))
        .addParam("newPwd", encryptPayload("admin", adminPassword))
        .addParam("initialize", "1")
        .policy(ApiRequest.Policy.LOCAL_ONLY)
        .responseClass(SystemResponseData.BootstrapResult.class)
        .listener(listener)
        .build();

    // Host-and-token attachment, as in the other setup calls.
    LocalAccessInfo accessInfo = new LocalAccessInfo();
    accessInfo.host = host;
    accessInfo.token = token;
    request.setLocalAccessInfo(accessInfo);

    RouterManager.getInstance(context).addRequest(request);
    return request;
  }

  /**
   * 旁路由模式设置
   */
  public static ApiRequest<SystemResponseData.BootstrapResult> setRouterLanAp(String host, String token,
                                                                              String name, String locale, String ssid, String password,
                                                                              String adminPassword, ApiRequest.Callback2<SystemResponseData.BootstrapResult> listener) {

    // Nonce shared between the parameter and the oldPwd signature, as in the two setup calls
    // above.
    String nonce = createRequestId();
    // Same name, locale, ssid, password and admin-password parameters as setRouterNormal. It adds
    // "initialize"="1" and posts to set_router_lanap, and has none of the channel or relay fields
    // of setRouterWifiAp.
    ApiRequest<SystemResponseData.BootstrapResult> request = new ApiRequest.Builder<SystemResponseData.BootstrapResult>()
        .method("POST")
        .path("/api/misystem/set_router_lanap")
        .addParam("name", name)
        .addParam("locale", locale)
        .addParam("ssid", ssid)
        .addParam("password", password)
        .addParam("nonce", nonce)
        .addParam("oldPwd", signPayload("admin", nonce))
        .addParam("newPwd", encryptPayload("admin", adminPassword))
        .addParam("initialize", "1")
        .policy(ApiRequest.Policy.LOCAL_ONLY)
        .responseClass(SystemResponseData.BootstrapResult.class)
        .listener(listener)
        .build();

    // Host-and-token attachment, as above.
    LocalAccessInfo accessInfo = new LocalAccessInfo();
    accessInfo.host = host;
    accessInfo.token = token;
    request.setLocalAccessInfo(accessInfo);

    RouterManager.getInstance(context).addRequest(request);
    return request;
  }

  /**
   * 查询路由器OTA升级设置
   */
  public static ApiRequest<SystemResponseData.RouterUpdateSettingInfo> fetchOta(String deviceId,
                                                                                BaseRequestListener<SystemResponseData.RouterUpdateSettingInfo> listener) {
    // Device-id fallback to CurrentRouter, as in fetchInitInfo.
    if (TextUtils.isEmpty(deviceId) && CurrentRouter.getRouterInfo() != null) {
      deviceId = CurrentRouter.getRouterInfo().routerPrivateId;
    }

    // The response class comes from listener.getResponseType(), so the BaseRequestListener decides
    // what the reply is parsed into. A listener whose type does not fit RouterUpdateSettingInfo
    // breaks that contract.
    ApiRequest<SystemResponseData.RouterUpdateSettingInfo> request = new ApiRequest.Builder<SystemResponseData.RouterUpdateSettingInfo>()
        .method("GET")
        .policy(ApiRequest.Policy.LOCAL_THEN_REMOTE)
        .path("/api/misystem/ota")
        .deviceId(deviceId)
        .responseClass(listener.getResponseType())
        .listener(listener)
        .build();

    RouterManager.getInstance(context).addRequest(request);
    return request;
  }

  /**
   * 设置路由器OTA升级设置
   */
  public static ApiRequest<BaseResponse> setOta(String deviceId,
                                                int auto, int plugin, int time,
                                                BaseRequestListener<BaseResponse> listener) {
    // Device-id fallback to CurrentRouter, as in fetchOta.
    if (TextUtils.isEmpty(deviceId) && CurrentRouter.getRouterInfo() != null) {
      deviceId = CurrentRouter.getRouterInfo().routerPrivateId;
    }

    // The three ints are sent as decimal strings, e.g. auto 1, plugin 0, time 3 give "1", "0" and
    // "3". As in fetchOta, the listener supplies the response class.
    ApiRequest<BaseResponse> request = new ApiRequest.Builder<BaseResponse>()
        .method("POST")
        .policy(ApiRequest.Policy.LOCAL_THEN_REMOTE)
        .addParam("auto", String.valueOf(auto))
        .addParam("plugin", String.valueOf(plugin))
        .addParam("time", String.valueOf(time))
        .path("/api/misystem/set_ota")
        .deviceId(deviceId)
        .responseClass(listener.getResponseType())
        .listener(listener)
        .build();

    RouterManager.getInstance(context).addRequest(request);
    return request;
  }

  /**
   * app 灰度升级信息
   */
  public static void grayUpgradeApp(String version, String channel, String filterId, String locale,
                                    final CommonRequest.Listener<SystemResponseData.GrayUpgradeResponse> listener) {
    // The two public gray-upgrade queries differ only in the path suffix they pass down. This one
    // requests RouterConstants.getApiBaseUrl() + "/rs/grayupgrade/app".
    grayUpgrade("/rs/grayupgrade/app", version, channel, filterId, locale, listener);
  }

  /**
   * R01的灰度升级信息查询接口
   */
  public static void grayUpgradeR01(String version, String channel, String filterId, String locale,
                                    final CommonRequest.Listener<SystemResponseData.GrayUpgradeResponse> listener) {
    // Same flow as grayUpgradeApp; only the suffix differs, "/rs/grayupgrade/r01".
    grayUpgrade("/rs/grayupgrade/r01", version, channel, filterId, locale, listener);
  }

  /**
   * 灰度升级的外网访问接口信息
   */
  private static void grayUpgrade(String path, String version, String channel, String filterId, String locale,
                                  final CommonRequest.Listener<SystemResponseData.GrayUpgradeResponse> listener) {
    // This list exists only to compute the signature; the same four keys and values are added
    // again to the request below. A key change such as "filterID" must be made in both places, or
    // the signature covers data other than what is sent.
    List<NameValuePair> params = new ArrayList<NameValuePair>();
    params.add(new BasicNameValuePair("version", version));
    params.add(new BasicNameValuePair("channel", channel));
    params.add(new BasicNameValuePair("filterID", filterId));
    params.add(new BasicNameValuePair("locale", locale));
    // buildSignedParams returns a pair: first is the time value and second the signature over the
    // list. Both are sent below under "time" and "s".
    Pair<String, String> timePair = buildSignedParams(params);
    String time = timePair.first;
    String sign = timePair.second;

    // Unlike every other method here, this builds a CommonRequest with a full URL from
    // RouterConstants.getApiBaseUrl() instead of an ApiRequest path and policy. It sets no device
    // id and passes its own Gson instance for parsing.
    CommonRequest<SystemResponseData.GrayUpgradeResponse> request = new CommonRequest.Builder<SystemResponseData.GrayUpgradeResponse>()
        .method("GET")
        .url(RouterConstants.getApiBaseUrl() + path)
        .addParam("version", version)
        .addParam("channel", channel)
        .addParam("filterID", filterId)
        .addParam("locale", locale)
        .addParam("time", time)
        .addParam("s", sign)
        .responseClass(SystemResponseData.GrayUpgradeResponse.class)
        .gson(new Gson())
        .listener(listener)
        .build();

    // The method returns void, so callers get no handle to the queued CommonRequest and hear back
    // only through the listener.
    RouterManager.getInstance(context).addRequest(request);
  }

  //*** Server Related Apis ***//

  /**
   * 查询后台版本更新信息
   */
  public static ApiRequest<SystemResponseData.UpgradeResponse> checkUpgrade(String deviceId,
                                                                            String channel, String version, String filterId, String locale,
                                                                            ApiRequest.Callback2<SystemResponseData.UpgradeResponse> listener) {

    // REMOTE_ONLY query with a fixed "platform"="APP" and "checkUpgrade"="true". Its filter key is
    // spelled "filterId", while grayUpgrade sends "filterID". deviceId is used as given, with no
    // fallback to CurrentRouter.
    ApiRequest<SystemResponseData.UpgradeResponse> request = new ApiRequest.Builder<SystemResponseData.UpgradeResponse>()
        .method("GET")
        .policy(ApiRequest.Policy.REMOTE_ONLY)
        .addParam("platform", "APP")
        .addParam("channel", channel)
        .addParam("version", version)
        .addParam("filterId", filterId)
        .addParam("checkUpgrade", "true")
        .addParam("locale", locale)
        .path("/s/upgrade/")
        .deviceId(deviceId)
        .responseClass(SystemResponseData.UpgradeResponse.class)
        .listener(listener)
        .build();

    // Queued like the rest; the returned request lets the caller track this server query.
    RouterManager.getInstance(context).addRequest(request);
    return request;
  }

  /**
   * 通知路由器升级后台版本
   */
  public static ApiRequest upgradeRom(String deviceId,
                                      String url, String hash,
                                      long filesize,
                                      ApiRequest.Callback2<BaseResponse> listener) {
    // deviceId appears twice: as a "deviceId" parameter and as the routing id. filesize is written
    // by Long.toString, e.g. 52428800 gives "52428800"; url and hash pass through unchanged.
    ApiRequest<BaseResponse> request = new ApiRequest.Builder<BaseResponse>()
        .method("GET")
        .policy(ApiRequest.Policy.REMOTE_ONLY)
        .addParam("deviceId", deviceId)
        .addParam("url", url)
        .addParam("hash", hash)
        .addParam("filesize", Long.toString(filesize))
        .path("/api/xqsystem/upgrade_rom")
        .deviceId(deviceId)
        .responseClass(BaseResponse.class)
        .listener(listener)
        .build();

    // Returned as a raw ApiRequest, as are several of the server-side calls that follow.
    RouterManager.getInstance(context).addRequest(request);
    return request;
  }

  /**
   * 查询路由器升级进度
   */
  public static ApiRequest getUpgradeStatus(String deviceId,
                                            ApiRequest.Callback2<SystemResponseData.RouterUpgradeStatusResponse> listener) {
    // Reads upgrade progress. Like upgradeRom, the device id is both a parameter and the routing
    // id under REMOTE_ONLY.
    ApiRequest<SystemResponseData.RouterUpgradeStatusResponse> request = new ApiRequest.Builder<SystemResponseData.RouterUpgradeStatusResponse>()
        .method("GET")
        .policy(ApiRequest.Policy.REMOTE_ONLY)
        .addParam("deviceId", deviceId)
        .path("/api/xqsystem/upgrade_status")
        .deviceId(deviceId)
        .responseClass(SystemResponseData.RouterUpgradeStatusResponse.class)
        .listener(listener)
        .build();

    RouterManager.getInstance(context).addRequest(request);
    return request;
  }

  /**
   * 检测刷机状况
   */
  public static ApiRequest getFlashPermission(String deviceId,
                                              ApiRequest.Callback2<BaseResponse> listener) {
    // Same double use of deviceId, plus a fixed "permission"="1" parameter.
    ApiRequest<BaseResponse> request = new ApiRequest.Builder<BaseResponse>()
        .method("GET")
        .policy(ApiRequest.Policy.REMOTE_ONLY)
        .addParam("deviceId", deviceId)
        .addParam("permission", "1")
        .path("/api/xqsystem/flash_permission")
        .deviceId(deviceId)
        .responseClass(BaseResponse.class)
        .listener(listener)
        .build();

    RouterManager.getInstance(context).addRequest(request);
    return request;
  }

  /**
   * 获取路由器的全部无线状态信息
   */
  public static ApiRequest getWifiDetailAll(String did, ApiRequest.Callback2<SystemResponseData.WifiInfoResponse> listener) {
    // did is used as given, with no CurrentRouter fallback. getWifiDetail at the end of the class
    // forwards here unchanged.
    ApiRequest<SystemResponseData.WifiInfoResponse> request = new ApiRequest.Builder<SystemResponseData.WifiInfoResponse>()
        .method("GET")
        .policy(ApiRequest.Policy.LOCAL_THEN_REMOTE)
        .path("/api/xqnetwork/wifi_detail_all")
        .deviceId(did)
        .responseClass(SystemResponseData.WifiInfoResponse.class)
        .listener(listener)
        .build();

    RouterManager.getInstance(context).addRequest(request);
    return request;
  }

  /**
   * 设置无线网
   */
  public static ApiRequest setAllWifi(String did, String mode,
                                      SystemResponseData.WifiInfo wifi1,
                                      SystemResponseData.WifiInfo wifi2,
                                      SystemResponseData.WifiInfo wifiGuest,
                                      ApiRequest.Callback2<BaseResponse> listener) {
    // Unlike the single-line guards elsewhere, this nested form leaves did non-null in every case:
    // empty input with no router info becomes "" rather than staying null.
    if (TextUtils.isEmpty(did)) {
      if (CurrentRouter.getRouterInfo() != null) {
        did = CurrentRouter.getRouterInfo().routerPrivateId;
      } else {
        did = "";
      }
    }

    // Parameter keys carry a band suffix: 1 for wifi1, 2 for wifi2, 3 for the guest network, with
    // mode sent as "bsd". wifi1's fields are read without a null check, so wifi1 must be non-null.
    List<NameValuePair> params = new ArrayList<NameValuePair>();
    params.add(new BasicNameValuePair("bsd", mode));
    params.add(new BasicNameValuePair("on1", String.valueOf(wifi1.status)));
    // Null or empty names and passwords are sent as "". encryption and txpwr go through as they
    // are, and status and hidden become strings through String.valueOf.
    params.add(new BasicNameValuePair("ssid1", TextUtils.isEmpty(wifi1.name) ? "" : wifi1.name));
    params.add(new BasicNameValuePair("encryption1", wifi1.encryption));
    params.add(new BasicNameValuePair("pwd1", TextUtils.isEmpty(wifi1.password) ? "" : wifi1.password));
    params.add(new BasicNameValuePair("hidden1", String.valueOf(wifi1.hidden)));
    params.add(new BasicNameValuePair("txpwr1", wifi1.txpwr));

    // wifi2 is optional; when it is null no key ending in 2 is sent. Counting entries: "bsd" plus
    // six wifi1 keys gives 7, and a non-null wifi2 adds six more for 13.
    if (wifi2 != null) {
      params.add(new BasicNameValuePair("on2", String.valueOf(wifi2.status)));
      params.add(new BasicNameValuePair("ssid2", TextUtils.isEmpty(wifi2.name) ? "" : wifi2.name));
      params.add(new BasicNameValuePair("encryption2", wifi2.encryption));
      params.add(new BasicNameValuePair("pwd2", TextUtils.isEmpty(wifi2.password) ? "" : wifi2.password));
      params.add(new BasicNameValuePair("hidden2", String.valueOf(wifi2.hidden)));
      params.add(new BasicNameValuePair("txpwr2", wifi2.txpwr));
    }

    // The guest network adds only four keys, with no hidden3 or txpwr3. With all three networks
    // present the list holds 17 entries.
    if (wifiGuest != null) {
      params.add(new BasicNameValuePair("on3", String.valueOf(wifiGuest.status)));
      params.add(new BasicNameValuePair("ssid3", TextUtils.isEmpty(wifiGuest.name) ? "" : wifiGuest.name));
      params.add(new BasicNameValuePair("encryption3", wifiGuest.encryption));
      params.add(new BasicNameValuePair("pwd3", TextUtils.isEmpty(wifiGuest.password) ? "" : wifiGuest.password));
    }

    // The whole list is posted through addParams to set_all_wifi under LOCAL_THEN_REMOTE, with the
    // resolved did.
    ApiRequest<BaseResponse> request = new ApiRequest.Builder<BaseResponse>()
        .method("POST")
        .policy(ApiRequest.Policy.LOCAL_THEN_REMOTE)
        .path("/api/xqnetwork/set_all_wifi")
        .addParams(params)
        .deviceId(did)
        .responseClass(BaseResponse.class)
        .listener(listener)
        .build();

    RouterManager.getInstance(context).addRequest(request);
    return request;
  }

  /**
   * 关机
   */
  public static ApiRequest shutdownRouter(String did, ApiRequest.Callback2<BaseResponse> listener) {
    // POST with no parameters; did is used as given, with no fallback.
    ApiRequest<BaseResponse> request = new ApiRequest.Builder<BaseResponse>()
        .method("POST")
        .policy(ApiRequest.Policy.LOCAL_THEN_REMOTE)
        .path("/api/xqsystem/shutdown")
        .deviceId(did)
        .responseClass(BaseResponse.class)
        .listener(listener)
        .build();

    RouterManager.getInstance(context).addRequest(request);
    return request;
  }

  /**
   * 重启
   */
  public static ApiRequest rebootRouter(String did, ApiRequest.Callback2<BaseResponse> listener) {
    // Same shape as shutdownRouter but on the reboot path. reboot() at the end of the class
    // forwards here.
    ApiRequest<BaseResponse> request = new ApiRequest.Builder<BaseResponse>()
        .method("POST")
        .policy(ApiRequest.Policy.LOCAL_THEN_REMOTE)
        .path("/api/xqsystem/reboot")
        .deviceId(did)
        .responseClass(BaseResponse.class)
        .listener(listener)
        .build();

    RouterManager.getInstance(context).addRequest(request);
    return request;
  }

  /**
   * 远程服务器端重启
   */
  public static ApiRequest rebootViaServer(String did, ApiRequest.Callback2<BaseResponse> listener) {
    // A REMOTE_ONLY post to an /s/diagnosis path, unlike rebootRouter's /api path under
    // LOCAL_THEN_REMOTE. rebootRemotely() forwards here.
    ApiRequest<BaseResponse> request = new ApiRequest.Builder<BaseResponse>()
        .method("POST")
        .policy(ApiRequest.Policy.REMOTE_ONLY)
        .path("/s/diagnosis/control/reboot")
        .deviceId(did)
        .responseClass(BaseResponse.class)
        .listener(listener)
        .build();

    RouterManager.getInstance(context).addRequest(request);
    return request;
  }

  /**
   * 重置
   */
  public static ApiRequest resetRouter(String did, boolean format, ApiRequest.Callback2<BaseResponse> listener) {
    // format true sends "format"="1" and false sends "0"; did is used as given.
    ApiRequest<BaseResponse> request = new ApiRequest.Builder<BaseResponse>()
        .method("POST")
        .policy(ApiRequest.Policy.LOCAL_THEN_REMOTE)
        .addParam("format", format ? "1" : "0")
        .path("/api/xqsystem/reset")
        .deviceId(did)
        .responseClass(BaseResponse.class)
        .listener(listener)
        .build();

    RouterManager.getInstance(context).addRequest(request);
    return request;
  }

  /**
   * 获取路由器信息
   */
  public static ApiRequest getSystemInfo(String did, ApiRequest.Callback2<SystemResponseData.RouterInfoResponse> listener) {
    // A read of system info, yet sent as POST with no parameters.
    ApiRequest<SystemResponseData.RouterInfoResponse> request = new ApiRequest.Builder<SystemResponseData.RouterInfoResponse>()
        .method("POST")
        .policy(ApiRequest.Policy.LOCAL_THEN_REMOTE)
        .path("/api/xqsystem/system_info")
        .deviceId(did)
        .responseClass(SystemResponseData.RouterInfoResponse.class)
        .listener(listener)
        .build();

    RouterManager.getInstance(context).addRequest(request);
    return request;
  }

  /**
   * 查询路由器名称和地理位置
   */
  public static ApiRequest getRouterName(String did, ApiRequest.Callback2<SystemResponseData.RouterNameResponse> listener) {
    // Another read sent as POST, parsed into RouterNameResponse.
    ApiRequest<SystemResponseData.RouterNameResponse> request = new ApiRequest.Builder<SystemResponseData.RouterNameResponse>()
        .method("POST")
        .policy(ApiRequest.Policy.LOCAL_THEN_REMOTE)
        .path("/api/misystem/router_name")
        .deviceId(did)
        .responseClass(SystemResponseData.RouterNameResponse.class)
        .listener(listener)
        .build();

    RouterManager.getInstance(context).addRequest(request);
    return request;
  }

  /**
   * 修改路由器名称和地理位置
   */
  public static ApiRequest setRouterName(String did, String name,
                                         String locale, ApiRequest.Callback2<SystemResponseData.SetRouterNameResponse> listener) {
    // Name and locale go through unchanged. The reply is parsed as SetRouterNameResponse rather
    // than BaseResponse.
    ApiRequest<SystemResponseData.SetRouterNameResponse> request = new ApiRequest.Builder<SystemResponseData.SetRouterNameResponse>()
        .method("POST")
        .policy(ApiRequest.Policy.LOCAL_THEN_REMOTE)
        .path("/api/misystem/set_router_name")
        .addParam("name", name)
        .addParam("locale", locale)
        .deviceId(did)
        .responseClass(SystemResponseData.SetRouterNameResponse.class)
        .listener(listener)
        .build();

    RouterManager.getInstance(context).addRequest(request);
    return request;
  }

  /**
   * 修改路由器管理员密码
   */
  public static ApiRequest setNamePassword(String did, String oldPwd,
                                           String newPwd, ApiRequest.Callback2<BaseResponse> listener) {
    // The nonce is kept in a local so the "nonce" parameter and the oldPwd signature use the same
    // value.
    String nonce = createRequestId();
    // The caller must supply the current password in plain form: it is both signed with the nonce
    // for "oldPwd" and passed as the first argument of encryptPayload, which produces "newPwd".
    ApiRequest<BaseResponse> request = new ApiRequest.Builder<BaseResponse>()
        .method("POST")
        .policy(ApiRequest.Policy.LOCAL_THEN_REMOTE)
        .path("/api/xqsystem/set_name_password")
        .addParam("nonce", nonce)
        .addParam("oldPwd", signPayload(oldPwd, nonce))
        .addParam("newPwd", encryptPayload(oldPwd, newPwd))
        .deviceId(did)
        .responseClass(BaseResponse.class)
        .listener(listener)
        .build();

    RouterManager.getInstance(context).addRequest(request);
    return request;
  }

  /**
   * 请求路由器数据中心接口的数据
   *
   * @param mode 1，只读；0，可写
   */
  public static ApiRequest requestDataCenterReadonly(String did, boolean mode, ApiRequest.Callback2<BaseResponse> listener) {
    // The builder is created with the code 31 and one field, "readonly". mode true gives 1 and
    // false gives 0, in line with the Javadoc.
    DataCenterPayloadBuilder build = new DataCenterPayloadBuilder(31);
    build.put("readonly", mode ? 1 : 0);
    // The builder's JSON text becomes a single "payload" parameter, the form that all three
    // data-center calls here send.
    String payload = build.toJson();

    // POST to the shared xqdatacenter/request path; the request kind is carried inside the
    // payload, not in the path.
    ApiRequest<BaseResponse> request = new ApiRequest.Builder<BaseResponse>()
        .method("POST")
        .policy(ApiRequest.Policy.LOCAL_THEN_REMOTE)
        .path("/api/xqdatacenter/request")
        .addParam("payload", payload)
        .deviceId(did)
        .responseClass(BaseResponse.class)
        .listener(listener)
        .build();

    RouterManager.getInstance(context).addRequest(request);
    return request;
  }

  /**
   * 获取共享信息
   */
  public static ApiRequest getSambaInfo(String did,
                                        ApiRequest.Callback2<SystemResponseData.RouterSambaResponse> listener) {
    // Payload built with the code 41 and no extra fields. The reply is parsed into
    // RouterSambaResponse rather than BaseResponse.
    DataCenterPayloadBuilder build = new DataCenterPayloadBuilder(41);
    String payload = build.toJson();

    ApiRequest<SystemResponseData.RouterSambaResponse> request = new ApiRequest.Builder<SystemResponseData.RouterSambaResponse>()
        .method("POST")
        .policy(ApiRequest.Policy.LOCAL_THEN_REMOTE)
        .path("/api/xqdatacenter/request")
        .addParam("payload", payload)
        .deviceId(did)
        .responseClass(SystemResponseData.RouterSambaResponse.class)
        .listener(listener)
        .build();

    RouterManager.getInstance(context).addRequest(request);
    return request;
  }

  /**
   * 请求数据中心接口（action 28）
   */
  public static ApiRequest getDataCenterInfo(String did, ApiRequest.Callback2<BaseResponse> listener) {
    // Payload built with the code 28 and no extra fields.
    DataCenterPayloadBuilder build = new DataCenterPayloadBuilder(28);
    String payload = build.toJson();

    // Same path as the two data-center calls above, but sent as GET where they use POST.
    ApiRequest<BaseResponse> request = new ApiRequest.Builder<BaseResponse>()
        .method("GET")
        .policy(ApiRequest.Policy.LOCAL_THEN_REMOTE)
        .path("/api/xqdatacenter/request")
        .addParam("payload", payload)
        .deviceId(did)
        .responseClass(BaseResponse.class)
        .listener(listener)
        .build();

    RouterManager.getInstance(context).addRequest(request);
    return request;
  }

  /**
   * 格式化硬盘
   */
  public static ApiRequest startDiskFormat(String did, ApiRequest.Callback2<BaseResponse> listener) {
    // Only starts the format on the disk_format_async path. Its state is read separately through
    // getDiskFormatStatus.
    ApiRequest<BaseResponse> request = new ApiRequest.Builder<BaseResponse>()
        .method("GET")
        .policy(ApiRequest.Policy.LOCAL_THEN_REMOTE)
        .path("/api/misystem/disk_format_async")
        .deviceId(did)
        .responseClass(BaseResponse.class)
        .listener(listener)
        .build();

    RouterManager.getInstance(context).addRequest(request);
    return request;
  }

  /**
   * 查询硬盘格式化状态
   */
  public static ApiRequest getDiskFormatStatus(String did,
                                               ApiRequest.Callback2<SystemResponseData.DiskFormatStatus> listener) {
    // Parses the disk_format_status reply into DiskFormatStatus; did is used as given.
    ApiRequest<SystemResponseData.DiskFormatStatus> request = new ApiRequest.Builder<SystemResponseData.DiskFormatStatus>()
        .method("GET")
        .policy(ApiRequest.Policy.LOCAL_THEN_REMOTE)
        .path("/api/misystem/disk_format_status")
        .deviceId(did)
        .responseClass(SystemResponseData.DiskFormatStatus.class)
        .listener(listener)
        .build();

    RouterManager.getInstance(context).addRequest(request);
    return request;
  }

  /**
   * 注册push token
   */
  public static ApiRequest registerPush(String deviceId, String softDeviceId, String pushId,
                                        String locale, ApiRequest.Callback2<BaseResponse> listener) {
    // No deviceId() is set on the builder. The device id travels only as a parameter, next to
    // softDeviceId, pushId, locale and a fixed "pushType"="1".
    ApiRequest<BaseResponse> request = new ApiRequest.Builder<BaseResponse>()
        .method("POST")
        .policy(ApiRequest.Policy.REMOTE_ONLY)
        .path("/s/xmpush/v2")
        .addParam("deviceId", deviceId)
        .addParam("softDeviceId", softDeviceId)
        .addParam("pushId", pushId)
        .addParam("pushType", "1")
        .addParam("locale", locale)
        .responseClass(BaseResponse.class)
        .listener(listener)
        .build();

    RouterManager.getInstance(context).addRequest(request);
    return request;
  }

  /*************** Local Server Related *****************/

  /**
   * 注册路由器
   */
  public static ApiRequest<BaseResponse> registerRouter(String host, String token) {
    // No listener is attached, so no callback is set; the returned request is the caller's only
    // handle.
    ApiRequest<BaseResponse> request = new ApiRequest.Builder<BaseResponse>()
        .method("GET")
        .path("/api/misystem/register")
        .policy(ApiRequest.Policy.LOCAL_ONLY)
        .responseClass(BaseResponse.class)
        .build();

    // Host-and-token attachment, needed by the LOCAL_ONLY policy.
    LocalAccessInfo accessInfo = new LocalAccessInfo();
    accessInfo.host = host;
    accessInfo.token = token;
    request.setLocalAccessInfo(accessInfo);

    RouterManager.getInstance(context).addRequest(request);
    return request;
  }

  /*************** Mesh Related **************** */

  /**
   * 获取中继信息
   */
  public static ApiRequest<SystemResponseData.RelayInfo> getRelayInfo(String mac,
                                                                      ApiRequest.Callback2<SystemResponseData.RelayInfo> listener) {

    // The did comes only from CurrentRouter, or "" when there is no router info; the caller
    // chooses the relay only by mac.
    String did = CurrentRouter.getRouterInfo() != null ? CurrentRouter.getRouterInfo().routerPrivateId : "";

    ApiRequest<SystemResponseData.RelayInfo> request = new ApiRequest.Builder<SystemResponseData.RelayInfo>()
        .method("POST")
        .policy(ApiRequest.Policy.LOCAL_THEN_REMOTE)
        .path("/api/misystem/ecos_info")
        .addParam("mac", mac)
        .deviceId(did)
        .responseClass(SystemResponseData.RelayInfo.class)
        .listener(listener)
        .build();

    RouterManager.getInstance(context).addRequest(request);
    return request;
  }

  /**
   * 启用/禁用中继
   */
  public static ApiRequest<BaseResponse> switchRelay(String mac, boolean on, ApiRequest.Callback2<BaseResponse> listener) {
    // on is turned into an int and then a string, so true sends "on"="1" and false sends "0".
    String did = CurrentRouter.getRouterInfo() != null ? CurrentRouter.getRouterInfo().routerPrivateId : "";
    ApiRequest<BaseResponse> request = new ApiRequest.Builder<BaseResponse>()
        .method("POST")
        .policy(ApiRequest.Policy.LOCAL_THEN_REMOTE)
        .path("/api/misystem/ecos_switch")
        .addParam("mac", mac)
        .addParam("on", String.valueOf(on ? 1 : 0))
        .deviceId(did)
        .responseClass(BaseResponse.class)
        .listener(listener)
        .build();

    RouterManager.getInstance(context).addRequest(request);
    return request;
  }

  /**
   * 升级中继
   */
  public static ApiRequest<BaseResponse> upgradeRelay(String mac, ApiRequest.Callback2<BaseResponse> listener) {
    // Posts the relay's mac to ecos_upgrade; progress is read through getRelayUpgradeStatus.
    String did = CurrentRouter.getRouterInfo() != null ? CurrentRouter.getRouterInfo().routerPrivateId : "";
    ApiRequest<BaseResponse> request = new ApiRequest.Builder<BaseResponse>()
        .method("POST")
        .policy(ApiRequest.Policy.LOCAL_THEN_REMOTE)
        .path("/api/misystem/ecos_upgrade")
        .addParam("mac", mac)
        .deviceId(did)
        .responseClass(BaseResponse.class)
        .listener(listener)
        .build();

    RouterManager.getInstance(context).addRequest(request);
    return request;
  }

  /**
   * 查询中继的升级状态
   */
  public static ApiRequest<SystemResponseData.RelayUpgradeStatus> getRelayUpgradeStatus(String mac,
                                                                                        ApiRequest.Callback2<SystemResponseData.RelayUpgradeStatus> listener) {
    // Same did resolution as the other relay calls, with the reply parsed into RelayUpgradeStatus.
    String did = CurrentRouter.getRouterInfo() != null ? CurrentRouter.getRouterInfo().routerPrivateId : "";
    ApiRequest<SystemResponseData.RelayUpgradeStatus> request = new ApiRequest.Builder<SystemResponseData.RelayUpgradeStatus>()
        .method("POST")
        .policy(ApiRequest.Policy.LOCAL_THEN_REMOTE)
        .path("/api/misystem/ecos_upgrade_status")
        .addParam("mac", mac)
        .deviceId(did)
        .responseClass(SystemResponseData.RelayUpgradeStatus.class)
        .listener(listener)
        .build();

    RouterManager.getInstance(context).addRequest(request);
    return request;
  }



  /********************* WPS 设置 *******************/

  /**
   * 开启WPS
   */
  public static ApiRequest<BaseResponse> enableWps(ApiRequest.Callback2<BaseResponse> listener) {
    // The WPS calls take no device id argument; did comes from CurrentRouter, or "" when there is
    // none.
    String did = CurrentRouter.getRouterInfo() != null ? CurrentRouter.getRouterInfo().routerPrivateId : "";
    ApiRequest<BaseResponse> request = new ApiRequest.Builder<BaseResponse>()
        .method("GET")
        .policy(ApiRequest.Policy.LOCAL_THEN_REMOTE)
        .path("/api/xqsystem/wps")
        .deviceId(did)
        .responseClass(BaseResponse.class)
        .listener(listener)
        .build();

    RouterManager.getInstance(context).addRequest(request);
    return request;
  }

  /**
   * 查询WPS状态
   */
  public static ApiRequest<SystemResponseData.WPSStatus> getWpsStatus(ApiRequest.Callback2<SystemResponseData.WPSStatus> listener) {
    // Reads WPS state through wps_status, with did resolved as in enableWps.
    String did = CurrentRouter.getRouterInfo() != null ? CurrentRouter.getRouterInfo().routerPrivateId : "";
    ApiRequest<SystemResponseData.WPSStatus> request = new ApiRequest.Builder<SystemResponseData.WPSStatus>()
        .method("GET")
        .policy(ApiRequest.Policy.LOCAL_THEN_REMOTE)
        .path("/api/xqsystem/wps_status")
        .deviceId(did)
        .responseClass(SystemResponseData.WPSStatus.class)
        .listener(listener)
        .build();

    RouterManager.getInstance(context).addRequest(request);
    return request;
  }

  /**
   * 取消WPS操作
   */
  public static ApiRequest<BaseResponse> cancelWps(ApiRequest.Callback2<BaseResponse> listener) {
    // GET to wps_cancel with no parameters.
    String did = CurrentRouter.getRouterInfo() != null ? CurrentRouter.getRouterInfo().routerPrivateId : "";
    ApiRequest<BaseResponse> request = new ApiRequest.Builder<BaseResponse>()
        .method("GET")
        .policy(ApiRequest.Policy.LOCAL_THEN_REMOTE)
        .path("/api/xqsystem/wps_cancel")
        .deviceId(did)
        .responseClass(BaseResponse.class)
        .listener(listener)
        .build();

    RouterManager.getInstance(context).addRequest(request);
    return request;
  }



  /******************** Privacy Settings **************/

  public static void getPrivacy(ApiRequest.Callback2<SystemResponseData.RouterPrivacyResponse> listener) {
    // routerPrivateId is read straight from CurrentRouter.getRouterInfo() with no null check, so
    // router info must be present before this is called. The method returns void.
    String deviceId = CurrentRouter.getRouterInfo().routerPrivateId;

    ApiRequest<SystemResponseData.RouterPrivacyResponse> request
        = new ApiRequest.Builder<SystemResponseData.RouterPrivacyResponse>()
        .method("GET")
        .policy(ApiRequest.Policy.LOCAL_THEN_REMOTE)
        .path("/api/xqsystem/privacy")
        .deviceId(deviceId)
        .responseClass(SystemResponseData.RouterPrivacyResponse.class)
        .listener(listener)
        .build();

    RouterManager.getInstance(context).addRequest(request);
  }

  /**
   * Same precondition as getPrivacy: router info must exist.
   */
  public static void setPrivacy(String privacy, ApiRequest.Callback2<BaseResponse> listener) {
    // The privacy value is sent unchanged as a GET parameter, with no handle returned.
    String deviceId = CurrentRouter.getRouterInfo().routerPrivateId;
    ApiRequest<BaseResponse> request
        = new ApiRequest.Builder<BaseResponse>()
        .method("GET")
        .policy(ApiRequest.Policy.LOCAL_THEN_REMOTE)
        .addParam("privacy", privacy)
        .path("/api/xqsystem/set_privacy")
        .deviceId(deviceId)
        .responseClass(BaseResponse.class)
        .listener(listener)
        .build();

    RouterManager.getInstance(context).addRequest(request);
  }



  /********************** Parent Control ******************/

  /**
   * 获取家长控制状态
   * 分时管控，网址过滤
   */
  public static ApiRequest<SystemResponseData.ParentControlStatusResult> getParentControlStatus(
      String mac, ApiRequest.Callback2<SystemResponseData.ParentControlStatusResult> listener) {
    // Reads the parental-control status for one device, chosen by mac.
    String did = CurrentRouter.getRouterInfo() != null ? CurrentRouter.getRouterInfo().routerPrivateId : "";
    ApiRequest<SystemResponseData.ParentControlStatusResult> request
        = new ApiRequest.Builder<SystemResponseData.ParentControlStatusResult>()
        .method("GET")
        .policy(ApiRequest.Policy.LOCAL_THEN_REMOTE)
        .path("/api/misystem/netacctl_status")
        .addParam("mac", mac)
        .deviceId(did)
        .responseClass(SystemResponseData.ParentControlStatusResult.class)
        .listener(listener)
        .build();

    RouterManager.getInstance(context).addRequest(request);
    return request;
  }

  /**
   * 设置家长控制功能
   * 设置为分时管控，网址过滤模式
   */
  public static ApiRequest<SystemResponseData.ParentControlStatusResult> setParentControl(
      String mac, boolean enable, String mode,
      ApiRequest.Callback2<SystemResponseData.ParentControlStatusResult> listener) {
    // did starts as "" and is replaced only when router info exists, which gives the same result
    // as the ternary form used elsewhere.
    String did = "";
    if (CurrentRouter.getRouterInfo() != null) {
      did = CurrentRouter.getRouterInfo().routerPrivateId;
    }

    // Capacity 3 covers mac, enable and the optional mode. With enable true and an empty mode,
    // only mac and "enable"="1" are sent.
    List<NameValuePair> params = new ArrayList<NameValuePair>(3);
    params.add(new BasicNameValuePair("mac", mac));
    params.add(new BasicNameValuePair("enable", enable ? "1" : "0"));
    if (!TextUtils.isEmpty(mode)) {
      params.add(new BasicNameValuePair("mode", mode));
    }

    ApiRequest<SystemResponseData.ParentControlStatusResult> request
        = new ApiRequest.Builder<SystemResponseData.ParentControlStatusResult>()
        .method("POST")
        .policy(ApiRequest.Policy.LOCAL_THEN_REMOTE)
        .path("/api/misystem/netacctl_set")
        .addParams(params)
        .deviceId(did)
        .responseClass(SystemResponseData.ParentControlStatusResult.class)
        .listener(listener)
        .build();

    RouterManager.getInstance(context).addRequest(request);
    return request;
  }

  /**
   * 获取分时管控相关信息
   */
  public static ApiRequest<SystemResponseData.ParentControlTimerInfoResult> getParentControlTimers(
      String mac, ApiRequest.Callback2<SystemResponseData.ParentControlTimerInfoResult> listener) {
    // Lists time-control segments for the device with this mac.
    String did = CurrentRouter.getRouterInfo() != null ? CurrentRouter.getRouterInfo().routerPrivateId : "";
    ApiRequest<SystemResponseData.ParentControlTimerInfoResult> request
        = new ApiRequest.Builder<SystemResponseData.ParentControlTimerInfoResult>()
        .method("GET")
        .policy(ApiRequest.Policy.LOCAL_THEN_REMOTE)
        .path("/api/misystem/parctl_info")
        .addParam("mac", mac)
        .deviceId(did)
        .responseClass(SystemResponseData.ParentControlTimerInfoResult.class)
        .listener(listener)
        .build();

    RouterManager.getInstance(context).addRequest(request);
    return request;
  }

  /**
   * 添加一条分时管控时间段
   */
  public static ApiRequest<SystemResponseData.ParentControlTimerAddResult> addParentControlTimer(String mac,
                                                                                                 boolean enable, List<Integer> frequency,
                                                                                                 String startTime, String endTime,
                                                                                                 ApiRequest.Callback2<SystemResponseData.ParentControlTimerAddResult> listener) {
    // frequency goes through StringUtils.join with ",", e.g. [1, 3, 5] gives "1,3,5". timeseg is
    // start and end joined by "-", so "08:00" and "21:30" give "08:00-21:30".
    String did = CurrentRouter.getRouterInfo() != null ? CurrentRouter.getRouterInfo().routerPrivateId : "";
    ApiRequest<SystemResponseData.ParentControlTimerAddResult> request
        = new ApiRequest.Builder<SystemResponseData.ParentControlTimerAddResult>()
        .method("POST")
        .policy(ApiRequest.Policy.LOCAL_THEN_REMOTE)
        .path("/api/misystem/parctl_add")
        .addParam("mac", mac)
        .addParam("enable", enable ? "1" : "0")
        .addParam("frequency", StringUtils.join(frequency, ","))
        .addParam("timeseg", startTime + "-" + endTime)
        .deviceId(did)
        .responseClass(SystemResponseData.ParentControlTimerAddResult.class)
        .listener(listener)
        .build();

    RouterManager.getInstance(context).addRequest(request);
    return request;
  }

  /**
   * 修改指定的分时管控时间段
   */
  public static ApiRequest<BaseResponse> updateParentControlTimer(String mac, String id,
                                                                  boolean enable,
                                                                  List<Integer> frequency, String startTime,
                                                                  String endTime, ApiRequest.Callback2<BaseResponse> listener) {
    // Uses the same frequency and timeseg encoding as addParentControlTimer, plus the segment id
    // to update.
    String did = CurrentRouter.getRouterInfo() != null ? CurrentRouter.getRouterInfo().routerPrivateId : "";
    ApiRequest<BaseResponse> request = new ApiRequest.Builder<BaseResponse>()
        .method("POST")
        .policy(ApiRequest.Policy.LOCAL_THEN_REMOTE)
        .path("/api/misystem/parctl_update")
        .addParam("mac", mac)
        .addParam("id", id)
        .addParam("enable", enable ? "1" : "0")
        .addParam("frequency", StringUtils.join(frequency, ","))
        .addParam("timeseg", startTime + "-" + endTime)
        .deviceId(did)
        .responseClass(BaseResponse.class)
        .listener(listener)
        .build();

    RouterManager.getInstance(context).addRequest(request);
    return request;
  }

  /**
   * 删除给定id的分时管控时间段
   */
  public static ApiRequest<BaseResponse> deleteParentControlTimer(String mac, String id,
                                                                  ApiRequest.Callback2<BaseResponse> listener) {
    // Identifies the segment to delete by mac and id only.
    String did = CurrentRouter.getRouterInfo() != null ? CurrentRouter.getRouterInfo().routerPrivateId : "";
    ApiRequest<BaseResponse> request = new ApiRequest.Builder<BaseResponse>()
        .method("POST")
        .policy(ApiRequest.Policy.LOCAL_THEN_REMOTE)
        .path("/api/misystem/parctl_delete")
        .addParam("mac", mac)
        .addParam("id", id)
        .deviceId(did)
        .responseClass(BaseResponse.class)
        .listener(listener)
        .build();

    RouterManager.getInstance(context).addRequest(request);
    return request;
  }

  /**
   * 设置网址过滤模式
   */
  public static ApiRequest<SystemResponseData.ParentControlUrlFilterStatus> setParentControlUrlFilter(
      String mac, String mode,
      ApiRequest.Callback2<SystemResponseData.ParentControlUrlFilterStatus> listener) {
    // Sets the URL filter mode for one device; the reply is parsed into
    // ParentControlUrlFilterStatus.
    String did = CurrentRouter.getRouterInfo() != null ? CurrentRouter.getRouterInfo().routerPrivateId : "";
    ApiRequest<SystemResponseData.ParentControlUrlFilterStatus> request
        = new ApiRequest.Builder<SystemResponseData.ParentControlUrlFilterStatus>()
        .method("POST")
        .policy(ApiRequest.Policy.LOCAL_THEN_REMOTE)
        .path("/api/misystem/parctl_set_filter")
        .addParam("mac", mac)
        .addParam("mode", mode)
        .deviceId(did)
        .responseClass(SystemResponseData.ParentControlUrlFilterStatus.class)
        .listener(listener)
        .build();

    RouterManager.getInstance(context).addRequest(request);
    return request;
  }

  /**
   * 获取网站过滤地址信息
   */
  public static ApiRequest<SystemResponseData.ParentControlUrlFilterResult> getParentControlUrls(String mac,
                                                                                                 String name,
                                                                                                 ApiRequest.Callback2<SystemResponseData.ParentControlUrlFilterResult> listener) {
    // The name argument is sent under the key "mode", the same key the three parctl_set_url
    // methods below use for it.
    String did = CurrentRouter.getRouterInfo() != null ? CurrentRouter.getRouterInfo().routerPrivateId : "";
    ApiRequest<SystemResponseData.ParentControlUrlFilterResult> request
        = new ApiRequest.Builder<SystemResponseData.ParentControlUrlFilterResult>()
        .method("GET")
        .policy(ApiRequest.Policy.LOCAL_THEN_REMOTE)
        .path("/api/misystem/parctl_get_url")
        .addParam("mac", mac)
        .addParam("mode", name)
        .deviceId(did)
        .responseClass(SystemResponseData.ParentControlUrlFilterResult.class)
        .listener(listener)
        .build();

    RouterManager.getInstance(context).addRequest(request);
    return request;
  }

  /**
   * 设置单个域名过滤地址
   */
  public static ApiRequest<BaseResponse> setParentControlUrl(String mac, String name, String url,
                                                             ApiRequest.Callback2<BaseResponse> listener) {
    // Single-address add; "mode" again carries the name argument.
    String did = CurrentRouter.getRouterInfo() != null ? CurrentRouter.getRouterInfo().routerPrivateId : "";
    ApiRequest<BaseResponse> request = new ApiRequest.Builder<BaseResponse>()
        .method("POST")
        .policy(ApiRequest.Policy.LOCAL_THEN_REMOTE)
        .path("/api/misystem/parctl_set_url")
        .addParam("mac", mac)
        .addParam("mode", name)
        .addParam("opt", "0") //域名操作的类型：0是添加地址，1是批量设置地址，2是更新单个地址
        .addParam("url", url)
        .deviceId(did)
        .responseClass(BaseResponse.class)
        .listener(listener)
        .build();

    RouterManager.getInstance(context).addRequest(request);
    return request;
  }

  /**
   * 批量设置地址
   */
  public static ApiRequest<BaseResponse> setParentControlUrlList(String mac, String name,
                                                                 List<String> urls, ApiRequest.Callback2<BaseResponse> listener) {
    // The list becomes one comma-joined "url" value through StringUtils.join, e.g. ["a.com",
    // "b.com"] gives "a.com,b.com".
    String did = CurrentRouter.getRouterInfo() != null ? CurrentRouter.getRouterInfo().routerPrivateId : "";
    ApiRequest<BaseResponse> request = new ApiRequest.Builder<BaseResponse>()
        .method("POST")
        .policy(ApiRequest.Policy.LOCAL_THEN_REMOTE)
        .path("/api/misystem/parctl_set_url")
        .addParam("mac", mac)
        .addParam("mode", name)
        .addParam("opt", "1") //域名操作的类型：0是添加地址，1是批量设置地址，2是更新单个地址
        .addParam("url", StringUtils.join(urls, ","))
        .deviceId(did)
        .responseClass(BaseResponse.class)
        .listener(listener)
        .build();

    RouterManager.getInstance(context).addRequest(request);
    return request;
  }

  /**
   * 更新单个域名地址
   *
   * @param url    原地址
   * @param newurl 新地址
   */
  public static ApiRequest<BaseResponse> updateParentControlUrl(String mac, String name,
                                                                String url, String newurl,
                                                                ApiRequest.Callback2<BaseResponse> listener) {
    // Sends both addresses: the current one under "url" and its replacement under "newurl".
    String did = CurrentRouter.getRouterInfo() != null ? CurrentRouter.getRouterInfo().routerPrivateId : "";
    ApiRequest<BaseResponse> request = new ApiRequest.Builder<BaseResponse>()
        .method("POST")
        .policy(ApiRequest.Policy.LOCAL_THEN_REMOTE)
        .path("/api/misystem/parctl_set_url")
        .addParam("mac", mac)
        .addParam("mode", name)
        .addParam("opt", "2") //域名操作的类型：0是添加地址，1是批量设置地址，2是更新单个地址
        .addParam("url", url)
        .addParam("newurl", newurl)
        .deviceId(did)
        .responseClass(BaseResponse.class)
        .listener(listener)
        .build();

    RouterManager.getInstance(context).addRequest(request);
    return request;
  }


  /**
   * 清除Wifi共享信息
   */
  public static ApiRequest<BaseResponse> clearWifiShare(String deviceId, boolean blacklist, ApiRequest.Callback2<BaseResponse> listener) {
    // blacklist true sends "1" and false "0"; the device id falls back to CurrentRouter as usual.
    if (TextUtils.isEmpty(deviceId) && CurrentRouter.getRouterInfo() != null) {
      deviceId = CurrentRouter.getRouterInfo().routerPrivateId;
    }

    ApiRequest<BaseResponse> request = new ApiRequest.Builder<BaseResponse>()
        .method("GET")
        .policy(ApiRequest.Policy.LOCAL_THEN_REMOTE)
        .path("/api/misns/wifi_share_clear")
        .addParam("blacklist", blacklist ? "1" : "0")
        .deviceId(deviceId)
        .responseClass(BaseResponse.class)
        .listener(listener)
        .build();

    RouterManager.getInstance(context).addRequest(request);
    return request;
  }

  /**
   * 修改路由器密码
   */
  public static ApiRequest<BaseResponse> setRouterPassword(String deviceId, String password,
                                                           ApiRequest.Callback2<BaseResponse> listener) {
    // REMOTE_ONLY GET. The password value is sent unchanged under "newPwd", without the nonce or
    // payload helpers that setNamePassword uses.
    if (TextUtils.isEmpty(deviceId) && CurrentRouter.getRouterInfo() != null) {
      deviceId = CurrentRouter.getRouterInfo().routerPrivateId;
    }
    ApiRequest<BaseResponse> request = new ApiRequest.Builder<BaseResponse>()
        .method("GET")
        .policy(ApiRequest.Policy.REMOTE_ONLY)
        .addParam("newPwd", password)
        .path("/api/misystem/password")
        .deviceId(deviceId)
        .responseClass(BaseResponse.class)
        .listener(listener)
        .build();

    RouterManager.getInstance(context).addRequest(request);
    return request;
  }

  /**
   * 检查硬盘，返回检查结果
   */
  public static void checkDisk(String deviceId, ApiRequest.Callback2<BaseResponse> listener) {
    // The four disk check and repair calls below use REMOTE_ONLY and return void, so their results
    // arrive only through the listener.
    if (TextUtils.isEmpty(deviceId) && CurrentRouter.getRouterInfo() != null) {
      deviceId = CurrentRouter.getRouterInfo().routerPrivateId;
    }

    ApiRequest<BaseResponse> request = new ApiRequest.Builder<BaseResponse>()
        .method("GET")
        .policy(ApiRequest.Policy.REMOTE_ONLY)
        .path("/api/misystem/disk_check")
        .deviceId(deviceId)
        .responseClass(BaseResponse.class)
        .listener(listener)
        .build();

    RouterManager.getInstance(context).addRequest(request);
  }

  /**
   * 查询硬盘检查状态.
   */
  public static void getDiskCheckStatus(String deviceId, ApiRequest.Callback2<SystemResponseData.RouterDiskCheckStatusResponse> listener) {
    // Reads check_status into RouterDiskCheckStatusResponse.
    if (TextUtils.isEmpty(deviceId) && CurrentRouter.getRouterInfo() != null) {
      deviceId = CurrentRouter.getRouterInfo().routerPrivateId;
    }

    ApiRequest<SystemResponseData.RouterDiskCheckStatusResponse> request = new ApiRequest.Builder<SystemResponseData.RouterDiskCheckStatusResponse>()
        .method("GET")
        .policy(ApiRequest.Policy.REMOTE_ONLY)
        .path("/api/misystem/check_status")
        .deviceId(deviceId)
        .responseClass(SystemResponseData.RouterDiskCheckStatusResponse.class)
        .listener(listener)
        .build();

    RouterManager.getInstance(context).addRequest(request);
  }

  /**
   * 修复硬盘
   */
  public static void repairDisk(String deviceId, ApiRequest.Callback2<BaseResponse> listener) {
    // Starts a repair through disk_repair, with a BaseResponse reply.
    if (TextUtils.isEmpty(deviceId) && CurrentRouter.getRouterInfo() != null) {
      deviceId = CurrentRouter.getRouterInfo().routerPrivateId;
    }

    ApiRequest<BaseResponse> request = new ApiRequest.Builder<BaseResponse>()
        .method("GET")
        .policy(ApiRequest.Policy.REMOTE_ONLY)
        .path("/api/misystem/disk_repair")
        .deviceId(deviceId)
        .responseClass(BaseResponse.class)
        .listener(listener)
        .build();

    RouterManager.getInstance(context).addRequest(request);
  }

  /**
   * 查询硬盘修复状态
   */
  public static void getDiskRepairStatus(String deviceId, ApiRequest.Callback2<SystemResponseData.RouterDiskCheckStatusResponse> listener) {
    // Reads repair_status into the same RouterDiskCheckStatusResponse class used for check status.
    if (TextUtils.isEmpty(deviceId) && CurrentRouter.getRouterInfo() != null) {
      deviceId = CurrentRouter.getRouterInfo().routerPrivateId;
    }

    ApiRequest<SystemResponseData.RouterDiskCheckStatusResponse> request = new ApiRequest.Builder<SystemResponseData.RouterDiskCheckStatusResponse>()
        .method("GET")
        .policy(ApiRequest.Policy.REMOTE_ONLY)
        .path("/api/misystem/repair_status")
        .deviceId(deviceId)
        .responseClass(SystemResponseData.RouterDiskCheckStatusResponse.class)
        .listener(listener)
        .build();

    RouterManager.getInstance(context).addRequest(request);
  }

  /********************** 插件控制路由器 *****************************/

  public static <T extends BaseResponse> void callMiotRpc(String did, String method, JSONArray params,
                                                          final Class<T> responseClass, final ApiRequest.Callback2<T> listener) {
    // The envelope holds did, method and params. A JSONException is only logged, so the request is
    // still sent with whatever fields were put before the failure.
    JSONObject object = new JSONObject();
    try {
      object.put("did", did);
      object.put("method", method);
      object.put("params", params);
    } catch (JSONException e) {
      MyLog.error(e);
    }

    // The envelope is sent as one "data" parameter over REMOTE_ONLY. The request is routed by
    // RouterBridge's routerId, not by the did argument or routerPrivateId; did travels only inside
    // the envelope.
    ApiRequest<MIIOResponseData.MiioServerResponse> request
        = new ApiRequest.Builder<MIIOResponseData.MiioServerResponse>()
        .method("GET")
        .policy(ApiRequest.Policy.REMOTE_ONLY)
        .addParam("data", object.toString())
        .path("/s/thirdparty/miot/open/device/rpc")
        .deviceId(RouterBridge.getInstance().getRouterInfo().routerId)
        .responseClass(MIIOResponseData.MiioServerResponse.class)
        .listener(new ApiRequest.Listener<MIIOResponseData.MiioServerResponse>() {
          // This inner listener turns the server's MiioServerResponse into the caller's type T, so
          // the caller never sees the wrapper.
          @Override
          public void onSuccess(MIIOResponseData.MiioServerResponse response) {
            // the RPC result is a JSON string that is parsed into the caller's response type
            if (response.data != null && !TextUtils.isEmpty(response.data.result)) {
              // A new Gson parses the result string into responseClass. A JsonSyntaxException
              // becomes INVALID_RESPONSE with its message set to the exception text, and onSuccess
              // is not called.
              try {
                Gson gson = new Gson();
                T t = gson.fromJson(response.data.result, responseClass);
                listener.onSuccess(t);
              } catch (JsonSyntaxException e) {
                RouterError error = RouterError.INVALID_RESPONSE;
                error.setMessage(e.toString());
                listener.onFailure(error);
              }
            } else {
              // A missing data object or empty result also goes to onFailure as INVALID_RESPONSE,
              // without setting a message here.
              listener.onFailure(RouterError.INVALID_RESPONSE);
            }
          }

          @Override
          public void onFailure(RouterError e) {
            // Transport or server failures go to the caller's listener unchanged.
            listener.onFailure(e);
          }
        })
        .build();

    RouterManager.getInstance(context).addRequest(request);
  }


  /********************** 公共诊断 *****************************/

  /**
   * 远程ping路由器
   */
  public static ApiRequest<SystemResponseData.RouterPingResponse> pingFromRouter(String did,
                                                                                 int lev, ApiRequest.Callback2<SystemResponseData.RouterPingResponse> listener) {
    // TO_SERVER GET whose level is sent in decimal, e.g. lev 2 gives "level"="2".
    if (TextUtils.isEmpty(did) && CurrentRouter.getRouterInfo() != null) {
      did = CurrentRouter.getRouterInfo().routerPrivateId;
    }

    ApiRequest<SystemResponseData.RouterPingResponse> request
        = new ApiRequest.Builder<SystemResponseData.RouterPingResponse>()
        .method("GET")
        .policy(ApiRequest.Policy.TO_SERVER)
        .path("/s/diagnosis/ping")
        .addParam("level", String.valueOf(lev))
        .deviceId(did)
        .responseClass(SystemResponseData.RouterPingResponse.class)
        .listener(listener)
        .build();

    RouterManager.getInstance(context).addRequest(request);
    return request;
  }

  /**
   * 一键修复
   */
  public static ApiRequest<BaseResponse> repairDiagnosis(String did,
                                                         ApiRequest.Callback2<BaseResponse> listener) {
    // Starts the one-click repair as a TO_SERVER POST with no parameters.
    if (TextUtils.isEmpty(did) && CurrentRouter.getRouterInfo() != null) {
      did = CurrentRouter.getRouterInfo().routerPrivateId;
    }

    ApiRequest<BaseResponse> request = new ApiRequest.Builder<BaseResponse>()
        .method("POST")
        .policy(ApiRequest.Policy.TO_SERVER)
        .path("/s/diagnosis/repair")
        .deviceId(did)
        .responseClass(BaseResponse.class)
        .listener(listener)
        .build();

    RouterManager.getInstance(context).addRequest(request);
    return request;
  }

  /********************** LED *****************************/

  public static ApiRequest<SystemResponseData.LedStatus> getLedStatus(String did,
                                                                      ApiRequest.Callback2<SystemResponseData.LedStatus> listener) {
    // GET of the led path with no parameters, the read side of this pair.
    if (TextUtils.isEmpty(did) && CurrentRouter.getRouterInfo() != null) {
      did = CurrentRouter.getRouterInfo().routerPrivateId;
    }

    ApiRequest<SystemResponseData.LedStatus> request = new ApiRequest.Builder<SystemResponseData.LedStatus>()
        .method("GET")
        .path("/api/misystem/led")
        .deviceId(did)
        .policy(ApiRequest.Policy.LOCAL_THEN_REMOTE)
        .responseClass(SystemResponseData.LedStatus.class)
        .listener(listener)
        .build();

    RouterManager.getInstance(context).addRequest(request);
    return request;
  }

  public static ApiRequest<SystemResponseData.LedStatus> setLedStatus(String did, boolean led_on,
                                                                      ApiRequest.Callback2<SystemResponseData.LedStatus> listener) {
    // Same led path and GET as getLedStatus. Only the "on" parameter turns it into a write: led_on
    // true sends "1" and false "0".
    if (TextUtils.isEmpty(did) && CurrentRouter.getRouterInfo() != null) {
      did = CurrentRouter.getRouterInfo().routerPrivateId;
    }

    ApiRequest<SystemResponseData.LedStatus> request = new ApiRequest.Builder<SystemResponseData.LedStatus>()
        .method("GET")
        .path("/api/misystem/led")
        .addParam("on", led_on ? "1" : "0")
        .deviceId(did)
        .policy(ApiRequest.Policy.LOCAL_THEN_REMOTE)
        .responseClass(SystemResponseData.LedStatus.class)
        .listener(listener)
        .build();

    RouterManager.getInstance(context).addRequest(request);
    return request;
  }

  /**
   * 查询设备的BSD模式.
   */
  public static ApiRequest<SystemResponseData.BSDStatus> getDeviceBsd(String did, String mac,
                                                                      ApiRequest.Callback2<SystemResponseData.BSDStatus> listener) {
    // Reads the BSD mode of the device with the given mac.
    if (TextUtils.isEmpty(did) && CurrentRouter.getRouterInfo() != null) {
      did = CurrentRouter.getRouterInfo().routerPrivateId;
    }

    ApiRequest<SystemResponseData.BSDStatus> request = new ApiRequest.Builder<SystemResponseData.BSDStatus>()
        .method("GET")
        .path("/api/misystem/get_dev_bsd")
        .addParam("mac", mac)
        .deviceId(did)
        .policy(ApiRequest.Policy.LOCAL_THEN_REMOTE)
        .responseClass(SystemResponseData.BSDStatus.class)
        .listener(listener)
        .build();

    RouterManager.getInstance(context).addRequest(request);
    return request;
  }

  /**
   * 设置设备的BSD模式.
   */
  public static ApiRequest<SystemResponseData.BSDStatus> setDeviceBsd(String did, String mac, int bsd,
                                                                      ApiRequest.Callback2<SystemResponseData.BSDStatus> listener) {
    // The int bsd is sent in decimal under "mode", e.g. 1 gives "1".
    if (TextUtils.isEmpty(did) && CurrentRouter.getRouterInfo() != null) {
      did = CurrentRouter.getRouterInfo().routerPrivateId;
    }

    ApiRequest<SystemResponseData.BSDStatus> request = new ApiRequest.Builder<SystemResponseData.BSDStatus>()
        .method("GET")
        .path("/api/misystem/set_dev_bsd")
        .addParam("mac", mac)
        .addParam("mode", String.valueOf(bsd))
        .deviceId(did)
        .policy(ApiRequest.Policy.LOCAL_THEN_REMOTE)
        .responseClass(SystemResponseData.BSDStatus.class)
        .listener(listener)
        .build();

    RouterManager.getInstance(context).addRequest(request);
    return request;
  }



  /************************** VPN *************************/

  /**
   * 查询VPN信息
   */
  public static ApiRequest getVpnInfo(String deviceId,
                                      ApiRequest.Callback2<SystemResponseData.VPNInfoResponse> listener) {
    // Reads the stored VPN entries into VPNInfoResponse.
    if (TextUtils.isEmpty(deviceId) && CurrentRouter.getRouterInfo() != null) {
      deviceId = CurrentRouter.getRouterInfo().routerPrivateId;
    }

    ApiRequest<SystemResponseData.VPNInfoResponse> request = new ApiRequest.Builder<SystemResponseData.VPNInfoResponse>()
        .method("GET")
        .policy(ApiRequest.Policy.LOCAL_THEN_REMOTE)
        .path("/api/xqsystem/vpn")
        .deviceId(deviceId)
        .responseClass(SystemResponseData.VPNInfoResponse.class)
        .listener(listener)
        .build();

    RouterManager.getInstance(context).addRequest(request);
    return request;
  }

  /**
   * 设置VPN信息
   */
  public static ApiRequest setVpn(String deviceId, SystemResponseData.VPNInfo vpnInfo, ApiRequest.Callback2<BaseResponse> listener) {
    // vpnInfo's fields are read without a null check, so vpnInfo must be non-null.
    if (TextUtils.isEmpty(deviceId) && CurrentRouter.getRouterInfo() != null) {
      deviceId = CurrentRouter.getRouterInfo().routerPrivateId;
    }

    // The builder is kept in a variable so that parameters, including the conditional id, can be
    // added step by step before build().
    ApiRequest.Builder<BaseResponse> builder = new ApiRequest.Builder<BaseResponse>()
        .method("GET")
        .policy(ApiRequest.Policy.LOCAL_THEN_REMOTE)
        .path("/api/xqsystem/set_vpn")
        .deviceId(deviceId)
        .responseClass(BaseResponse.class)
        .listener(listener);

    // These five are added every time; auto is an int written in decimal.
    builder.addParam("server", vpnInfo.server);
    builder.addParam("username", vpnInfo.username);
    builder.addParam("password", vpnInfo.password);
    builder.addParam("proto", vpnInfo.proto);
    builder.addParam("auto", String.valueOf(vpnInfo.auto));
    // id is added only when non-empty, so an entry without an id is sent with no "id" key, while a
    // filled id is sent with it.
    if (!TextUtils.isEmpty(vpnInfo.id)) {
      builder.addParam("id", vpnInfo.id);
    }
    builder.addParam("oname", vpnInfo.oname);

    // Built only after every parameter is in place, then queued.
    ApiRequest request = builder.build();
    RouterManager.getInstance(context).addRequest(request);
    return request;
  }

  /**
   * 删除VPN数据
   */
  public static ApiRequest deleteVpn(String deviceId, String id, ApiRequest.Callback2<BaseResponse> listener) {
    // Deletes the entry with this id through del_vpn.
    if (TextUtils.isEmpty(deviceId) && CurrentRouter.getRouterInfo() != null) {
      deviceId = CurrentRouter.getRouterInfo().routerPrivateId;
    }

    ApiRequest<BaseResponse> request = new ApiRequest.Builder<BaseResponse>()
        .method("GET")
        .policy(ApiRequest.Policy.LOCAL_THEN_REMOTE)
        .path("/api/xqsystem/del_vpn")
        .addParam("id", id)
        .deviceId(deviceId)
        .responseClass(BaseResponse.class)
        .listener(listener)
        .build();

    RouterManager.getInstance(context).addRequest(request);
    return request;
  }

  /**
   * 启/禁用某个VPN
   */
  public static ApiRequest switchVpn(String deviceId, int enable, String id, ApiRequest.Callback2<BaseResponse> listener) {
    // The int enable is sent as "conn". String.valueOf on a String id returns it unchanged, or the
    // text "null" when id is null.
    if (TextUtils.isEmpty(deviceId) && CurrentRouter.getRouterInfo() != null) {
      deviceId = CurrentRouter.getRouterInfo().routerPrivateId;
    }

    ApiRequest<BaseResponse> request = new ApiRequest.Builder<BaseResponse>()
        .method("GET")
        .policy(ApiRequest.Policy.LOCAL_THEN_REMOTE)
        .addParam("conn", String.valueOf(enable))
        .addParam("id", String.valueOf(id))
        .path("/api/xqsystem/vpn_switch")
        .deviceId(deviceId)
        .responseClass(BaseResponse.class)
        .listener(listener)
        .build();

    RouterManager.getInstance(context).addRequest(request);
    return request;
  }

  /**
   * 查询VPN连接的状态
   */
  public static ApiRequest getVpnStatus(String deviceId, ApiRequest.Callback2<SystemResponseData.VPNStatusResponse> listener) {
    // Reads the connection state into VPNStatusResponse.
    if (TextUtils.isEmpty(deviceId) && CurrentRouter.getRouterInfo() != null) {
      deviceId = CurrentRouter.getRouterInfo().routerPrivateId;
    }

    ApiRequest<SystemResponseData.VPNStatusResponse> request = new ApiRequest.Builder<SystemResponseData.VPNStatusResponse>()
        .method("GET")
        .policy(ApiRequest.Policy.LOCAL_THEN_REMOTE)
        .path("/api/xqsystem/vpn_status")
        .deviceId(deviceId)
        .responseClass(SystemResponseData.VPNStatusResponse.class)
        .listener(listener)
        .build();

    RouterManager.getInstance(context).addRequest(request);
    return request;
  }

  /**
   * 查询智能VPN生效状态
   */
  public static ApiRequest getSmartVpnInfo(String deviceId, ApiRequest.Callback2<SystemResponseData.SmartVPNInfoResponse> listener) {
    // Reads the smart-VPN state into SmartVPNInfoResponse.
    if (TextUtils.isEmpty(deviceId) && CurrentRouter.getRouterInfo() != null) {
      deviceId = CurrentRouter.getRouterInfo().routerPrivateId;
    }

    ApiRequest<SystemResponseData.SmartVPNInfoResponse> request = new ApiRequest.Builder<SystemResponseData.SmartVPNInfoResponse>()
        .method("GET")
        .policy(ApiRequest.Policy.LOCAL_THEN_REMOTE)
        .path("/api/misystem/smartvpn_info")
        .deviceId(deviceId)
        .responseClass(SystemResponseData.SmartVPNInfoResponse.class)
        .listener(listener)
        .build();

    RouterManager.getInstance(context).addRequest(request);
    return request;
  }

  /**
   * 开启或关闭智能VPN
   *
   * @param enable true以启用，false以禁用
   */
  public static ApiRequest switchSmartVpn(String deviceId, boolean enable, int type, ApiRequest.Callback2<BaseResponse> listener) {
    // enable true sends "1" and false "0"; the int type goes under "mode".
    if (TextUtils.isEmpty(deviceId) && CurrentRouter.getRouterInfo() != null) {
      deviceId = CurrentRouter.getRouterInfo().routerPrivateId;
    }

    ApiRequest<BaseResponse> request = new ApiRequest.Builder<BaseResponse>()
        .method("GET")
        .policy(ApiRequest.Policy.LOCAL_THEN_REMOTE)
        .path("/api/misystem/smartvpn_switch")
        .addParam("enable", enable ? "1" : "0")
        .addParam("mode", String.valueOf(type))
        .deviceId(deviceId)
        .responseClass(BaseResponse.class)
        .listener(listener)
        .build();

    RouterManager.getInstance(context).addRequest(request);
    return request;
  }

  /**
   * 更新智能VPN设备地址
   */
  public static ApiRequest setSmartVpnMacs(String deviceId, String macs, int type, ApiRequest.Callback2<BaseResponse> listener) {
    // deviceId is used as given, with no CurrentRouter fallback. macs is sent unchanged and type
    // in decimal under "opt".
    ApiRequest<BaseResponse> request = new ApiRequest.Builder<BaseResponse>()
        .method("GET")
        .policy(ApiRequest.Policy.LOCAL_THEN_REMOTE)
        .path("/api/misystem/smartvpn_mac")
        .addParam("macs", macs)
        .addParam("opt", String.valueOf(type))
        .deviceId(deviceId)
        .responseClass(BaseResponse.class)
        .listener(listener)
        .build();

    RouterManager.getInstance(context).addRequest(request);
    return request;
  }

  /**
   * 更新智能VPN代理地址
   *
   * @param deviceId 路由器设备id
   * @param urls     代理地址
   * @param listener 监听
   */
  public static ApiRequest setSmartVpnUrls(String deviceId, String urls, int type, ApiRequest.Callback2<BaseResponse> listener) {
    // Like setSmartVpnMacs: no device id fallback, the urls string goes under "url" and type under
    // "opt".
    ApiRequest<BaseResponse> request = new ApiRequest.Builder<BaseResponse>()
        .method("GET")
        .policy(ApiRequest.Policy.LOCAL_THEN_REMOTE)
        .path("/api/misystem/smartvpn_url")
        .addParam("url", urls)
        .addParam("opt", String.valueOf(type))
        .deviceId(deviceId)
        .responseClass(BaseResponse.class)
        .listener(listener)
        .build();

    RouterManager.getInstance(context).addRequest(request);
    return request;
  }

  /********************** Router Work Mode *****************************/

  /**
   * 查询路由器工作模式
   */
  public static ApiRequest<SystemResponseData.WanWorkMode> getWanWorkMode(String deviceId,
                                                                       ApiRequest.Callback2<SystemResponseData.WanWorkMode> listener) {
    // Reads the work mode from xqnetwork/mode into WanWorkMode.
    if (TextUtils.isEmpty(deviceId) && CurrentRouter.getRouterInfo() != null) {
      deviceId = CurrentRouter.getRouterInfo().routerPrivateId;
    }

    ApiRequest<SystemResponseData.WanWorkMode> request
        = new ApiRequest.Builder<SystemResponseData.WanWorkMode>()
        .method("GET")
        .path("/api/xqnetwork/mode")
        .deviceId(deviceId)
        .policy(ApiRequest.Policy.LOCAL_THEN_REMOTE)
        .responseClass(SystemResponseData.WanWorkMode.class)
        .listener(listener)
        .build();

    RouterManager.getInstance(context).addRequest(request);
    return request;
  }

  /********************** Wan Lan Settings *****************************/

  /**
   * 查询lan信息
   */
  public static ApiRequest<SystemResponseData.LanInfoResult> getLanInfo(String deviceId, ApiRequest.Callback2<SystemResponseData.LanInfoResult> listener) {
    // Reads LAN settings into LanInfoResult.
    if (TextUtils.isEmpty(deviceId) && CurrentRouter.getRouterInfo() != null) {
      deviceId = CurrentRouter.getRouterInfo().routerPrivateId;
    }

    ApiRequest<SystemResponseData.LanInfoResult> request = new ApiRequest.Builder<SystemResponseData.LanInfoResult>()
        .method("GET")
        .path("/api/xqnetwork/lan_info")
        .deviceId(deviceId)
        .policy(ApiRequest.Policy.LOCAL_THEN_REMOTE)
        .responseClass(SystemResponseData.LanInfoResult.class)
        .listener(listener)
        .build();

    RouterManager.getInstance(context).addRequest(request);
    return request;

  }

  /**
   * 查询wan信息
   */
  public static ApiRequest<SystemResponseData.WanInfoResult> getWanInfo(String deviceId, ApiRequest.Callback2<SystemResponseData.WanInfoResult> listener) {
    // Reads WAN settings into WanInfoResult.
    if (TextUtils.isEmpty(deviceId) && CurrentRouter.getRouterInfo() != null) {
      deviceId = CurrentRouter.getRouterInfo().routerPrivateId;
    }

    ApiRequest<SystemResponseData.WanInfoResult> request = new ApiRequest.Builder<SystemResponseData.WanInfoResult>()
        .method("GET")
        .path("/api/xqnetwork/wan_info")
        .deviceId(deviceId)
        .policy(ApiRequest.Policy.LOCAL_THEN_REMOTE)
        .responseClass(SystemResponseData.WanInfoResult.class)
        .listener(listener)
        .build();

    RouterManager.getInstance(context).addRequest(request);
    return request;
  }

  /**
   * The caller supplies the whole parameter list. The call is LOCAL_ONLY but addressed by device
   * id, with no LocalAccessInfo attached, unlike the host-based setup calls.
   */
  public static ApiRequest<BaseResponse> setWanWithParams(String deviceId, List<NameValuePair> params, ApiRequest.Callback2<BaseResponse> listener) {
    if (TextUtils.isEmpty(deviceId) && CurrentRouter.getRouterInfo() != null) {
      deviceId = CurrentRouter.getRouterInfo().routerPrivateId;
    }

    ApiRequest<BaseResponse> request = new ApiRequest.Builder<BaseResponse>()
        .method("POST")
        .path("/api/xqnetwork/set_wan")
        .addParams(params)
        .deviceId(deviceId)
        .policy(ApiRequest.Policy.LOCAL_ONLY)
        .responseClass(BaseResponse.class)
        .listener(listener)
        .build();

    RouterManager.getInstance(context).addRequest(request);
    return request;
  }

  /**
   * 启动pppoe拨号
   */
  public static ApiRequest<BaseResponse> startPppoe(String deviceId, ApiRequest.Callback2<BaseResponse> listener) {
    // Starts PPPoE dialing with a parameterless GET.
    if (TextUtils.isEmpty(deviceId) && CurrentRouter.getRouterInfo() != null) {
      deviceId = CurrentRouter.getRouterInfo().routerPrivateId;
    }

    ApiRequest<BaseResponse> request = new ApiRequest.Builder<BaseResponse>()
        .method("GET")
        .path("/api/xqnetwork/pppoe_start")
        .deviceId(deviceId)
        .policy(ApiRequest.Policy.LOCAL_THEN_REMOTE)
        .responseClass(BaseResponse.class)
        .listener(listener)
        .build();

    RouterManager.getInstance(context).addRequest(request);
    return request;
  }

  /**
   * Reads xqnetwork's pppoe_status into PppoeStatus.
   */
  public static ApiRequest<SystemResponseData.PppoeStatus> getPppoeStatus(String deviceId, ApiRequest.Callback2<SystemResponseData.PppoeStatus> listener) {
    if (TextUtils.isEmpty(deviceId) && CurrentRouter.getRouterInfo() != null) {
      deviceId = CurrentRouter.getRouterInfo().routerPrivateId;
    }

    ApiRequest<SystemResponseData.PppoeStatus> request = new ApiRequest.Builder<SystemResponseData.PppoeStatus>()
        .method("GET")
        .path("/api/xqnetwork/pppoe_status")
        .deviceId(deviceId)
        .policy(ApiRequest.Policy.LOCAL_THEN_REMOTE)
        .responseClass(SystemResponseData.PppoeStatus.class)
        .listener(listener)
        .build();

    RouterManager.getInstance(context).addRequest(request);
    return request;
  }

  /**
   * Same wifi_list path as getWifiList, but by device id under LOCAL_THEN_REMOTE instead of host
   * and token.
   */
  public static ApiRequest<SystemResponseData.RelayWifiList> getRelayWifiList(String deviceId,
                                                                              ApiRequest.Callback2<SystemResponseData.RelayWifiList> listener) {
    if (TextUtils.isEmpty(deviceId) && CurrentRouter.getRouterInfo() != null) {
      deviceId = CurrentRouter.getRouterInfo().routerPrivateId;
    }

    ApiRequest<SystemResponseData.RelayWifiList> request = new ApiRequest.Builder<SystemResponseData.RelayWifiList>()
        .method("GET")
        .path("/api/xqnetwork/wifi_list")
        .deviceId(deviceId)
        .policy(ApiRequest.Policy.LOCAL_THEN_REMOTE)
        .responseClass(SystemResponseData.RelayWifiList.class)
        .listener(listener)
        .build();

    RouterManager.getInstance(context).addRequest(request);
    return request;
  }

  /*************** AP/LANAP Related **************/

  public static ApiRequest<SystemResponseData.ApResult> setWifiAp(String deviceId, String ssid, String password, String enctype,
                                                            String encryption, int channel, int bandwidth, String nssid,
                                                            String npassword, String nencryption,
                                                            ApiRequest.Callback2<SystemResponseData.ApResult> listener) {
    // Device-id fallback as elsewhere; the parameters follow setRouterWifiAp without name, locale,
    // nonce, password pair or "initialize".
    if (TextUtils.isEmpty(deviceId) && CurrentRouter.getRouterInfo() != null) {
      deviceId = CurrentRouter.getRouterInfo().routerPrivateId;
    }

    // Sent as GET under LOCAL_ONLY by device id. channel and bandwidth become decimal strings,
    // e.g. 6 and 20 give "6" and "20".
    ApiRequest<SystemResponseData.ApResult> request = new ApiRequest.Builder<SystemResponseData.ApResult>()
        .method("GET")
        .path("/api/xqnetwork/set_wifi_ap")
        .addParam("ssid", ssid)
        .addParam("password", password)
        .addParam("enctype", enctype)
        .addParam("encryption", encryption)
        .addParam("channel", String.valueOf(channel))
        .addParam("bandwidth", String.valueOf(bandwidth))
        .addParam("nssid", nssid)
        .addParam("npassword", npassword)
        .addParam("nencryption", nencryption)
        .deviceId(deviceId)
        .policy(ApiRequest.Policy.LOCAL_ONLY)
        .responseClass(SystemResponseData.ApResult.class)
        .listener(listener)
        .build();

    RouterManager.getInstance(context).addRequest(request);
    return request;
  }

  /**
   * Parameterless GET to disable_ap, LOCAL_ONLY by device id.
   */
  public static ApiRequest<BaseResponse> disableAp(String deviceId, ApiRequest.Callback2<BaseResponse> listener) {
    if (TextUtils.isEmpty(deviceId) && CurrentRouter.getRouterInfo() != null) {
      deviceId = CurrentRouter.getRouterInfo().routerPrivateId;
    }

    ApiRequest<BaseResponse> request = new ApiRequest.Builder<BaseResponse>()
        .method("GET")
        .path("/api/xqnetwork/disable_ap")
        .deviceId(deviceId)
        .policy(ApiRequest.Policy.LOCAL_ONLY)
        .responseClass(BaseResponse.class)
        .listener(listener)
        .build();

    RouterManager.getInstance(context).addRequest(request);
    return request;
  }

  /**
   * Parameterless GET to set_lan_ap, with the reply parsed as ApResult.
   */
  public static ApiRequest<SystemResponseData.ApResult> setLanAp(String deviceId, ApiRequest.Callback2<SystemResponseData.ApResult> listener) {
    if (TextUtils.isEmpty(deviceId) && CurrentRouter.getRouterInfo() != null) {
      deviceId = CurrentRouter.getRouterInfo().routerPrivateId;
    }

    ApiRequest<SystemResponseData.ApResult> request = new ApiRequest.Builder<SystemResponseData.ApResult>()
        .method("GET")
        .path("/api/xqnetwork/set_lan_ap")
        .deviceId(deviceId)
        .policy(ApiRequest.Policy.LOCAL_ONLY)
        .responseClass(SystemResponseData.ApResult.class)
        .listener(listener)
        .build();

    RouterManager.getInstance(context).addRequest(request);
    return request;
  }

  /**
   * Parameterless GET to disable_lan_ap, the counterpart of setLanAp.
   */
  public static ApiRequest<BaseResponse> disableLanAp(String deviceId, ApiRequest.Callback2<BaseResponse> listener) {
    if (TextUtils.isEmpty(deviceId) && CurrentRouter.getRouterInfo() != null) {
      deviceId = CurrentRouter.getRouterInfo().routerPrivateId;
    }

    ApiRequest<BaseResponse> request = new ApiRequest.Builder<BaseResponse>()
        .method("GET")
        .path("/api/xqnetwork/disable_lan_ap")
        .deviceId(deviceId)
        .policy(ApiRequest.Policy.LOCAL_ONLY)
        .responseClass(BaseResponse.class)
        .listener(listener)
        .build();

    RouterManager.getInstance(context).addRequest(request);
    return request;
  }

  /******************************** Time Related **************************************/

  /**
   * 获取系统时间 ， 包括时区信息
   */
  public static ApiRequest<SystemResponseData.TimezoneResult> getSysTime(String deviceId, ApiRequest.Callback2<SystemResponseData.TimezoneResult> listener) {
    // Reads time and time zone into TimezoneResult.
    if (TextUtils.isEmpty(deviceId) && CurrentRouter.getRouterInfo() != null) {
      deviceId = CurrentRouter.getRouterInfo().routerPrivateId;
    }

    ApiRequest<SystemResponseData.TimezoneResult> request = new ApiRequest.Builder<SystemResponseData.TimezoneResult>()
        .method("GET")
        .path("/api/misystem/sys_time")
        .deviceId(deviceId)
        .policy(ApiRequest.Policy.LOCAL_THEN_REMOTE)
        .responseClass(SystemResponseData.TimezoneResult.class)
        .listener(listener)
        .build();

    RouterManager.getInstance(context).addRequest(request);
    return request;
  }

  /**
   * 设置系统时间 ，包括时区信息
   */
  public static ApiRequest<BaseResponse> setSysTime(String deviceId, String timezone, String time, ApiRequest.Callback2<BaseResponse> listener) {
    // Capacity 2 covers the two optional fields. Each is added only when non-empty, so both empty
    // sends no parameters and only a time zone sends one.
    if (TextUtils.isEmpty(deviceId) && CurrentRouter.getRouterInfo() != null) {
      deviceId = CurrentRouter.getRouterInfo().routerPrivateId;
    }

    List<NameValuePair> params = new ArrayList<NameValuePair>(2);
    if (!TextUtils.isEmpty(timezone)) {
      params.add(new BasicNameValuePair("timezone", timezone));
    }
    if (!TextUtils.isEmpty(time)) {
      params.add(new BasicNameValuePair("time", time));
    }
    // GET with the filtered list, so only the supplied fields reach set_sys_time.
    ApiRequest<BaseResponse> request = new ApiRequest.Builder<BaseResponse>()
        .method("GET")
        .path("/api/misystem/set_sys_time")
        .addParams(params)
        .deviceId(deviceId)
        .policy(ApiRequest.Policy.LOCAL_THEN_REMOTE)
        .responseClass(BaseResponse.class)
        .listener(listener)
        .build();

    RouterManager.getInstance(context).addRequest(request);
    return request;
  }


  /*
   * The names other screens use for the calls above.
   */

  public static ApiRequest getWifiDetail(String did, ApiRequest.Callback2<SystemResponseData.WifiInfoResponse> listener) {
    // Alias that forwards straight to getWifiDetailAll, with no device-id fallback of its own.
    return getWifiDetailAll(did, listener);
  }

  public static ApiRequest<SystemResponseData.RouterInitInfo> getInitInfo(String deviceId,
                                                                          ApiRequest.Callback2<SystemResponseData.RouterInitInfo> listener) {
    // Alias for fetchInitInfo, whose CurrentRouter fallback still applies.
    return fetchInitInfo(deviceId, listener);
  }

  public static ApiRequest reboot(String did, ApiRequest.Callback2<BaseResponse> listener) {
    // Alias for rebootRouter.
    return rebootRouter(did, listener);
  }

  public static ApiRequest rebootRemotely(String did, ApiRequest.Callback2<BaseResponse> listener) {
    // Alias for rebootViaServer, which goes through the server path under REMOTE_ONLY.
    return rebootViaServer(did, listener);
  }
}
