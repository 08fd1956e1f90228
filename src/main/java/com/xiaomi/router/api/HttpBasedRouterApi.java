package com.xiaomi.router.api;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.xiaomi.router.RouterError;
import com.xiaomi.router.account.PassportAccount;
import com.xiaomi.router.account.RouterAccount;
import com.xiaomi.router.application.GlobalData;
import com.xiaomi.router.application.XMRouterApplication;
import com.xiaomi.router.build.BuildSettings;
import com.xiaomi.router.common.Installation;
import com.xiaomi.router.common.util.Md5Utils;
import com.xiaomi.router.common.XMEncryptUtils;
import com.xiaomi.router.common.util.StringUtils;
import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.common.network.WifiUtils;
import com.xiaomi.router.common.crypto.Base64Coder;
import com.xiaomi.router.common.api.model.FileResponseData.FileInfo;
import com.xiaomi.router.remotedownload.helper.DownloadFileInfo;
import com.xiaomi.router.remotedownload.helper.OngoingDownloadFileInfo;
import com.xiaomi.router.upgrade.VersionInfoActivity;

import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import cz.msebera.android.httpclient.Header;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * buildUrl and buildRequestParams run for every request, onRequestError for every transport
 * failure and getLogTag for every log line. A change to a subclass's version of any of them
 * therefore touches every operation at once.
 */
public abstract class HttpBasedRouterApi implements RouterApi {

    /** Access of a device to one service of the router; NONE leaves it as it is. */
    public enum Ability {NONE, ALLOW, DENY}

    /** Turns the JSON object of a reply into the result. */
    public interface JSONParser<T> {
        /**
         * Runs only after the body parsed as a JSON object and its code read 0, and receives that
         * whole object. A JSONException thrown here, for example from getString on a missing key,
         * reaches the handler as ERROR_UNKNOWN instead of onSuccess.
         */
        T parse(JSONObject json) throws JSONException;

        /** The whole reply object; a parser that reads it another way overrides this. */
        default T parseResponse(JSONObject response) throws JSONException {
            return parse(response);
        }
    }

    /** Turns the text of a reply into the result. */
    public interface JsonStrParser<T> {
        /**
         * Receives the body text once checkResponseCode has accepted it. Since it declares no
         * checked exception, parsers on this path must catch bad JSON themselves, as
         * getDiagnosisTime and runDiagnosis do.
         */
        T parse(String response);
    }

    /**
     * One static generator shared by all instances. Every nonce from generateRequestNonce ends in
     * its next long, so nonces built in the same millisecond by the same installation still get
     * independent random tails.
     */
    private static Random random = new SecureRandom();

    /**
     * Appended to a password before its first digest in hashPassword, setNamePassword and
     * encryptPassword. Every password value this class sends is derived through it, so changing it
     * changes all of them.
     */
    private static String salt = "a2ffa5c9be07488bbb04a3a47d3c5f6a";

    protected Context context;

    /**
     * Besides context and logger, the request path reads the account from it when logging remote
     * requests, and the installation id when building nonces.
     */
    protected RouterManagerContext managerContext;


    /**
     * The log* helpers skip logging when this is null.
     */
    protected RouterLogger logger = null;

    /**
     * One client per instance. Both sendJsonRequest and sendRequest send through it, so every
     * request shares the cookie store the constructor installs.
     */
    protected AsyncHttpClient httpClient = new AsyncHttpClient();

    /**
     * context and logger are copied from managerContext once, so later changes to what it returns
     * are not seen through these fields. The cookie store has to be set here, before any request,
     * for cookies from the first reply to be kept.
     */
    public HttpBasedRouterApi(RouterManagerContext managerContext) {
        this.managerContext = managerContext;
        context = managerContext.getContext();
        logger = managerContext.getLogger();
        // keep cookies across app restarts
        PersistentCookieStore cookieStore = new PersistentCookieStore(context);
        // Once the store is installed, cookies set by any reply are stored and sent along with
        // later requests of this client.
        httpClient.setCookieStore(cookieStore);
    }

    @Override
    public void getDeviceList(final boolean online, final AsyncResponseHandler<List<ClientDevice>> handler) {
        // The online flag goes as the text 1 or 0. The parser runs only on code-0 replies, and
        // when it returns null (no list key) the handler gets a successful null result.
        sendJsonRequest("/api/xqsystem/device_list",
                false,
                "GET",
                new ArrayList<NameValuePair>() {
                    {
                        // Double-brace initialization: an anonymous ArrayList subclass filled in
                        // its initializer. It captures online and holds a reference to this
                        // instance.
                        add(new BasicNameValuePair("online", online ? "1" : "0"));
                    }
                },
                new JSONParser<List<ClientDevice>>() {
                    @Override
                    public List<ClientDevice> parse(JSONObject json) throws JSONException {
                        // A reply without "list" gives null rather than an empty list. Each
                        // entry is read whole (ClientDevice.parseClientDevice: online, type, port,
                        // statistics...), which the device list screen reads; its name is also
                        // the nickname.
                        if (json.has("list")) {
                            List<ClientDevice> devs = new ArrayList<ClientDevice>();
                            JSONArray jsonDeviceArray = json.getJSONArray("list");
                            for (int i = 0; i < jsonDeviceArray.length(); i++) {
                                JSONObject jsonDevice = jsonDeviceArray.getJSONObject(i);
                                ClientDevice device = ClientDevice.parseClientDevice(jsonDevice);
                                // name and icon are written after parseClientDevice returns, so
                                // when present they replace whatever it left in nickname and icon.
                                // Absent keys keep its values.
                                if (jsonDevice.has("name")) {
                                    device.nickname = jsonDevice.getString("name");
                                }
                                if (jsonDevice.has("icon")) {
                                    device.icon = jsonDevice.getString("icon");
                                }
                                devs.add(device);
                            }
                            return devs;
                        }
                        return null;
                    }
                },
                handler);
    }

    @Override
    public void checkWanType(final AsyncResponseHandler<DetectedWanInfo> handler) {
        sendJsonRequest("/api/xqnetwork/check_wan_type",
                false,
                "GET",
                null,
                new JSONParser<DetectedWanInfo>() {
                    @Override
                    public DetectedWanInfo parse(JSONObject json) throws JSONException {
                        // A reply that has wanType goes whole to
                        // HttpBasedRouterApi$3.parseDetectedWanInfo, and channel, type and
                        // pppoe_error are then not read here.
                        if (json.has("wanType")) return new HttpBasedRouterApi$3(HttpBasedRouterApi.this).parseDetectedWanInfo(json);
                        // All three keys are optional on this branch; a missing one leaves its
                        // field at DetectedWanInfo's default. Example: {"code":0,"channel":"dhcp"}
                        // gives currentWanType "dhcp" and leaves availableWanType and pppoeErrno
                        // untouched.
                        DetectedWanInfo netInfo = new DetectedWanInfo();
                        if (json.has("channel")) {
                            netInfo.currentWanType = json.getString("channel");
                        }
                        if (json.has("type")) {
                            netInfo.availableWanType = json.getString("type");
                        }
                        if (json.has("pppoe_error")) {
                            netInfo.pppoeErrno = json.getString("pppoe_error");
                        }
                        return netInfo;
                    }
                },
                handler);

    }

    @Override
    public void setWan(NetworkParams networkParams, final AsyncResponseHandler<Void> handler) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        // wanType is taken from networkParams.ip. For pppoe, the account name comes from netmask
        // and the password from gateway, so callers must fill those fields that way.
        list.add(new BasicNameValuePair("wanType", networkParams.ip));
        // Exact, case-sensitive match: "PPPoE" or null sends wanType alone, with no account.
        if ("pppoe".equals(networkParams.ip)) {
            list.add(new BasicNameValuePair("pppoeName", networkParams.netmask));
            list.add(new BasicNameValuePair("pppoePwd", networkParams.gateway));
        }

        // No parser is given: a code-0 reply reaches the handler's onSuccess as null, and a
        // non-zero code arrives in onFailure.
        sendJsonRequest("/api/xqnetwork/set_wan", false, "POST", list,
                (JSONParser) null, handler);
    }

    @Override
    public void getWanInfo(final AsyncResponseHandler<WanInfo> handler) {
        sendJsonRequest(
                "/api/xqnetwork/wan_info",
                false,
                "GET",
                null,
                new JSONParser<WanInfo>() {
                    @Override
                    public WanInfo parse(JSONObject json) throws JSONException {
                        // A reply with info goes to HttpBasedRouterApi$4.parseWanInfo. Otherwise
                        // Gson maps the reply's top-level keys onto WanInfo fields of the same
                        // name and ignores keys that have no field.
                        if (json.has("info")) return new HttpBasedRouterApi$4(HttpBasedRouterApi.this).parseWanInfo(json);
                        return new Gson().fromJson(json.toString(), WanInfo.class);
                    }
                }, handler);
    }

    @Override
    public void setDeviceNickname(String deviceMac, String deviceName, AsyncResponseHandler<Void> handler) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("mac", deviceMac));
        params.add(new BasicNameValuePair("name", deviceName));

        // Sent by POST with no parser, so success carries null.
        sendJsonRequest("/api/xqsystem/set_device_nickname", false, "POST",
                params, (JSONParser) null, handler);

    }

    @Override
    public void getInitInfo(AsyncResponseHandler<RouterInitInfo> handler) {
        sendJsonRequest(
                "/api/xqsystem/init_info",
                false,
                "GET",
                null,
                new JSONParser<RouterInitInfo>() {
                    @Override
                    public RouterInitInfo parse(JSONObject json) throws JSONException {
                        // Each parsed reply replaces lastInitInfo before the handler hears of it,
                        // so setRouterName, getRouterProperty and getRouterSetting read the newest
                        // answer. A failed call, or one whose Gson mapping throws, leaves the old
                        // value in place.
                        lastInitInfo = new Gson().fromJson(json.toString(), RouterInitInfo.class);
                        return lastInitInfo;
                    }
                },
                handler);
    }

    @Override
    public void getZigbeeDeviceList(AsyncResponseHandler<List<ClientDevice>> handler) {
        sendJsonRequest(
                "/api/xqsystem/device_list_zigbee",
                false,
                "GET",
                null,
                new JSONParser<List<ClientDevice>>() {
                    @Override
                    public List<ClientDevice> parse(JSONObject json) throws JSONException {
                        if (json.has("nodes")) {
                            // A reply without nodes gives null, while an empty nodes array gives
                            // an empty list.
                            List<ClientDevice> devs = new LinkedList<ClientDevice>();
                            JSONArray jsonDeviceArray = json.getJSONArray("nodes");
                            for (int i = 0; i < jsonDeviceArray.length(); i++) {
                                JSONObject jsonDevice = jsonDeviceArray.getJSONObject(i);
                                ClientDevice device = new ClientDevice();
                                device.type = "zigbee"; // the list holds the zigbee nodes, which isOnline tells by their type
                                if (jsonDevice.has("mac")) {
                                    device.mac = jsonDevice.getString("mac");
                                }
                                if (jsonDevice.has("nickname")) {
                                    // nickname fills both name and nickname; without it both keep
                                    // ClientDevice's defaults.
                                    device.name = device.nickname = jsonDevice.getString("nickname");
                                }
                                if (jsonDevice.has("icon")) {
                                    device.icon = jsonDevice.getString("icon");
                                }
                                // parent is required: getString throws on a missing key, so one
                                // node without parent fails the whole list with ERROR_UNKNOWN.
                                device.parent = jsonDevice.getString("parent");
                                devs.add(device);
                            }
                            return devs;
                        }
                        return null;

                    }
                }, handler);
    }

    @Override
    public void reboot(AsyncResponseHandler<Void> handler) {
        // A null pair list means this call adds no parameters of its own; whatever
        // buildRequestParams adds by itself still goes.
        sendJsonRequest("/api/xqsystem/reboot", false, "GET", (List<NameValuePair>) null,
                (JSONParser) null, handler);
    }

    @Override
    public void shutdown(AsyncResponseHandler<Void> handler) {
        sendJsonRequest("/api/xqsystem/shutdown", false, "GET", (List<NameValuePair>) null,
                (JSONParser) null, handler);
    }

    @Override
    public void setAllWifi(WifiInfo wifiInfo24, WifiInfo wifiInfo5, WifiInfo wifiGuest24,
                           AsyncResponseHandler<Void> handler) {
        // The parameter names number the bands 1 for wifiInfo24, 2 for wifiInfo5 and 3 for
        // wifiGuest24. Each WifiInfo needs a non-null encryption, because equalsIgnoreCase is
        // called on it.
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("on1", wifiInfo24.enabled ? "1" : "0"));
        // An empty or null SSID is left out of the request altogether rather than sent as an empty
        // value.
        if (!TextUtils.isEmpty(wifiInfo24.ssid)) {
            list.add(new BasicNameValuePair("ssid1", wifiInfo24.ssid));
        }
        list.add(new BasicNameValuePair("encryption1", wifiInfo24.encryption));
        // When encryption is none, in any letter case, the fixed placeholder 12345678 goes instead
        // of the stored password, so a null password there is never sent. Example: encryption
        // "NONE", password null gives pwd1=12345678; encryption "psk2", password "abc" gives
        // pwd1=abc.
        String pwd1 = wifiInfo24.encryption.equalsIgnoreCase("none") ? "12345678"
                : wifiInfo24.password;
        list.add(new BasicNameValuePair("pwd1", pwd1));
        // Transmit power is sent for bands 1 and 2 only. The guest band gets on, ssid, pwd and
        // encryption but no txpwr.
        list.add(new BasicNameValuePair("txpwr1", wifiInfo24.txPower));

        list.add(new BasicNameValuePair("on2", wifiInfo5.enabled ? "1" : "0"));
        if (!TextUtils.isEmpty(wifiInfo5.ssid)) {
            list.add(new BasicNameValuePair("ssid2", wifiInfo5.ssid));
        }
        String pwd2 = wifiInfo5.encryption.equalsIgnoreCase("none") ? "12345678"
                : wifiInfo5.password;
        list.add(new BasicNameValuePair("pwd2", pwd2));
        list.add(new BasicNameValuePair("encryption2", wifiInfo5.encryption));
        list.add(new BasicNameValuePair("txpwr2", wifiInfo5.txPower));

        list.add(new BasicNameValuePair("on3", wifiGuest24.enabled ? "1" : "0"));
        if (!TextUtils.isEmpty(wifiGuest24.ssid)) {
            list.add(new BasicNameValuePair("ssid3", wifiGuest24.ssid));
        }
        String pwd3 = wifiGuest24.encryption.equalsIgnoreCase("none") ? "12345678"
                : wifiGuest24.password;
        list.add(new BasicNameValuePair("pwd3", pwd3));
        list.add(new BasicNameValuePair("encryption3", wifiGuest24.encryption));
        // All three bands go in one GET request. changeAllWifi relies on this to write back the
        // full set it read with getAllWifiDetail.
        sendJsonRequest("/api/xqnetwork/set_all_wifi", false, "GET", list,
                (JSONParser) null, handler);
    }

    @Override
    public void getWifiDetail(int wifiIndex, AsyncResponseHandler<WifiInfo> handler) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        // The index goes as decimal text, e.g. 1 gives wifiIndex=1.
        list.add(new BasicNameValuePair("wifiIndex", Integer.toString(wifiIndex)));

        sendJsonRequest("/api/xqnetwork/wifi_detail", false, "GET", list,
                new JSONParser<WifiInfo>() {
                    @Override
                    public WifiInfo parse(JSONObject json) throws JSONException {
                        // optString gives the info value as text (an object becomes its JSON), or
                        // an empty string when info is missing. Gson returns null for empty text,
                        // so the handler then gets null.
                        return new Gson().fromJson(json.optString("info"), WifiInfo.class);
                    }
                }, handler);
    }

    @Override
    public void getAllWifiDetail(AsyncResponseHandler<ArrayList<WifiInfo>> handler) {
        sendJsonRequest(
                "/api/xqnetwork/wifi_detail_all",
                false,
                "GET",
                null,
                new JSONParser<ArrayList<WifiInfo>>() {
                    @Override
                    public ArrayList<WifiInfo> parse(JSONObject json) throws JSONException {
                        // The TypeToken subclass carries the full generic type that a class
                        // literal loses to erasure, so Gson builds WifiInfo elements instead of
                        // maps. A missing info gives null, as in getWifiDetail.
                        return new Gson().fromJson(json.optString("info"),
                                new TypeToken<ArrayList<WifiInfo>>() {
                                }.getType());
                    }
                }, handler);
    }

    @Override
    public void checkRomUpdate(AsyncResponseHandler<RouterVersionInfo> handler) {
        sendJsonRequest("/api/xqsystem/check_rom_update", false, "GET", null, new JSONParser<RouterVersionInfo>() {
            @Override
            public RouterVersionInfo parse(JSONObject json) throws JSONException {
                // Gson maps the whole reply object by field name. hasNewVersion and
                // getRouterVersionInfo reuse this call.
                return new Gson().fromJson(json.toString(), RouterVersionInfo.class);
            }
        }, handler);
    }

    public void upgradeRom(String deviceType, String url, String md5, int size,
                           AsyncResponseHandler<Void> handler) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        // deviceType goes out under the key deviceId, and the md5 argument under hash.
        list.add(new BasicNameValuePair("deviceId", deviceType));

        list.add(new BasicNameValuePair("url", url));
        list.add(new BasicNameValuePair("hash", md5));
        // size is widened to long for Long.toString; the text is the same as for the int, e.g.
        // 1048576 gives "1048576".
        list.add(new BasicNameValuePair("filesize", Long.toString(size)));

        sendJsonRequest("/api/xqsystem/upgrade_rom", false, "GET", list,
                (JSONParser) null, handler);

    }

    @Override
    public void setFlashPermission(String mac, AsyncResponseHandler<Void> handler) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();

        // Without a MAC, only permission=1 is sent.
        if (mac != null) {
            list.add(new BasicNameValuePair("deviceId", mac));
        }
        list.add(new BasicNameValuePair("permission", "1"));
        sendJsonRequest("/api/xqsystem/flash_permission", false, "GET", list,
                (JSONParser) null, handler);
    }

    public void getUpgradeStatus(String mac,
                                 AsyncResponseHandler<VersionInfo.UpdateStatus> handler) {
        // The list stays null for a null MAC, so no deviceId parameter goes out at all.
        List<NameValuePair> list = null;
        if (mac != null) {
            list = new ArrayList<NameValuePair>();
            list.add(new BasicNameValuePair("deviceId", mac));
        }
        sendJsonRequest(
                "/api/xqsystem/upgrade_status",
                false,
                "GET",
                list,
                new JSONParser<VersionInfo.UpdateStatus>() {
                    @Override
                    public VersionInfo.UpdateStatus parse(JSONObject json) throws JSONException {
                        // Gson maps the whole reply onto VersionInfo.UpdateStatus by field name.
                        return new Gson().fromJson(json.toString(), VersionInfo.UpdateStatus.class);
                    }
                }, handler);
    }

    @Override
    public void uploadLog(AsyncResponseHandler<Void> handler) {
        sendJsonRequest("/api/xqsystem/upload_log", false, "GET", (List<NameValuePair>) null,
                (JSONParser) null, handler);

    }

    @Override
    public void reset(Boolean format, AsyncResponseHandler<Void> handler) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        // format is a boxed Boolean and is unboxed here, so null throws NullPointerException
        // before any request. resetAllSettings passes FALSE.
        list.add(new BasicNameValuePair("format", format ? "1" : "0"));

        sendJsonRequest("/api/xqsystem/reset", false, "GET", list,
                (JSONParser) null, handler);
    }

    @Override
    public void setNamePassword(String originPwd, String newPwd,
                                AsyncResponseHandler<Void> handler) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();

        // A fresh nonce per call. The same nonce is sent as a parameter and salted into oldPwd, so
        // both must come from this one call to generateRequestNonce.
        String nonce = generateRequestNonce();
        list.add(new BasicNameValuePair("nonce", nonce));
        // oldPwd is digest(nonce + digest(originPwd + salt)), as built by hashPassword.
        list.add(new BasicNameValuePair("oldPwd", hashPassword(originPwd,
                nonce)));
        // The new password is never sent as typed. Its salted digest is encrypted with
        // XMEncryptUtils.encryptAes, using the salted digest of the old password as the key.
        String pwd = StringUtils.digest(newPwd + salt);

        String key = StringUtils.digest(originPwd + salt);
        // If encryption throws, the exception is dropped and the request still goes out with nonce
        // and oldPwd but without newPwd.
        try {
            String encpwd = XMEncryptUtils.encryptAes(pwd, key);
            list.add(new BasicNameValuePair("newPwd", encpwd));
        } catch (Exception e) {
        }

        sendJsonRequest("/api/xqsystem/set_name_password", false, "GET", list,
                (JSONParser) null, handler);
    }

    @Override
    public void setMacFilter(String deviceMac, Ability internetState,
                             Ability intranetState, Ability managerState,
                             Ability privateDiskState, AsyncResponseHandler<Void> handler) {
        // mac is always sent. Each Ability then adds its key only for ALLOW (1) or DENY (0), while
        // NONE or null leaves the key out. Example: internet DENY and the rest NONE sends mac and
        // wan=0 only.
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("mac", deviceMac));

        if (internetState == Ability.ALLOW) {
            list.add(new BasicNameValuePair("wan", "1"));
        } else if (internetState == Ability.DENY) {
            list.add(new BasicNameValuePair("wan", "0"));
        }

        if (intranetState == Ability.ALLOW) {
            list.add(new BasicNameValuePair("lan", "1"));
        } else if (intranetState == Ability.DENY) {
            list.add(new BasicNameValuePair("lan", "0"));
        }

        if (managerState == Ability.ALLOW) {
            list.add(new BasicNameValuePair("admin", "1"));
        } else if (managerState == Ability.DENY) {
            list.add(new BasicNameValuePair("admin", "0"));
        }

        if (privateDiskState == Ability.ALLOW) {
            list.add(new BasicNameValuePair("pridisk", "1"));
        } else if (privateDiskState == Ability.DENY) {
            list.add(new BasicNameValuePair("pridisk", "0"));
        }

        // Sent by POST. setClientBlocked, setClientAccess and setAbilities all end here.
        sendJsonRequest("/api/xqsystem/set_mac_filter", false, "POST", list,
                (JSONParser) null, handler);
    }

    @Override
    public void checkRouterNamePending(AsyncResponseHandler<RouterNamePendingStatus> handler) {
        sendJsonRequest("/api/xqsystem/check_router_name_pending",
                false,
                "GET",
                null,
                new JSONParser<RouterNamePendingStatus>() {
                    @Override
                    public RouterNamePendingStatus parse(JSONObject json) throws JSONException {
                        // Gson maps the whole reply by field name.
                        return new Gson().fromJson(json.toString(), RouterNamePendingStatus.class);
                    }
                }, handler);
    }

    @Override
    public void clearRouterNamePending(AsyncResponseHandler<Void> handler) {
        sendJsonRequest("/api/xqsystem/clear_router_name_pending", false, "GET", (List<NameValuePair>) null,
                (JSONParser) null, handler);
    }

    @Override
    public void startWps(AsyncResponseHandler<Void> handler) {
        sendJsonRequest("/api/xqsystem/wps", false, "GET", (List<NameValuePair>) null,
                (JSONParser) null, handler);
    }

    @Override
    public void getWpsStatus(AsyncResponseHandler<WpsStatus> handler) {
        sendJsonRequest("/api/xqsystem/wps_status", false, "GET", null,
                new JSONParser<WpsStatus>() {
                    @Override
                    public WpsStatus parse(JSONObject json) throws JSONException {
                        // Gson maps the whole reply onto WpsStatus by field name.
                        return new Gson().fromJson(json.toString(), WpsStatus.class);
                    }
                }, handler);
    }

    @Override
    public void cancelWps(AsyncResponseHandler<Void> handler) {
        sendJsonRequest("/api/xqsystem/wps_cancel", false, "GET",
                (List<NameValuePair>) null, (JSONParser) null, handler);
    }

    @Override
    public void getMainStatus(AsyncResponseHandler<BasicStatusInfo> handler) {
        sendJsonRequest(
                "/api/xqsystem/main_status_for_app",
                false,
                "GET",
                null,
                new JSONParser<BasicStatusInfo>() {
                    @Override
                    public BasicStatusInfo parse(JSONObject json) throws JSONException {
                        // The router's flags are numbers (hasDownloading, apmode: 1 or 0).
                        return BasicStatusInfo.fromJson(json);
                    }
                },
                handler);
    }

    @Override
    public void getDiagnosisTime(AsyncResponseHandler<RouterDiagnosisTime> handler) {
        // Uses the text path, sendRequest, so the parser gets the raw body and still builds a
        // result when detection_ts is missing.
        this.sendRequest(
                "/api/xqsystem/detection_ts",
                false,
                "GET",
                null,
                new JsonStrParser<RouterDiagnosisTime>() {
                    @Override
                    public RouterDiagnosisTime parse(String response) {
                        RouterDiagnosisTime routerDiagnosisTime = new RouterDiagnosisTime();
                        // With a null body the result carries neither an error nor a time.
                        if (response != null) {
                            RouterError error = HttpJsonDataParser
                                    .getRouterError(response);
                            routerDiagnosisTime.setRouterError(error);
                            JSONObject json;
                            try {
                                json = new JSONObject(response);
                                // getLong also accepts numeric text. A missing or non-numeric
                                // detection_ts throws JSONException, which is dropped, so the
                                // result keeps its error and the default time.
                                long time = json.getLong("detection_ts");
                                routerDiagnosisTime.setTime(time);
                            } catch (JSONException e) {
                            }
                        }
                        return routerDiagnosisTime;
                    }
                }, handler);
    }

    @Override
    public void runDiagnosis(AsyncResponseHandler<RouterDiagnosisResult> handler) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        // simple=1, sent by POST.
        list.add(new BasicNameValuePair("simple", Integer
                .toString(1)));

        sendRequest("/api/xqnetdetect/detect", false, "POST", list,
                new JsonStrParser<RouterDiagnosisResult>() {
                    @Override
                    public RouterDiagnosisResult parse(String response) {
                        RouterDiagnosisResult routerDiagnosisResult = new RouterDiagnosisResult();
                        if (response != null) {
                            RouterError error = HttpJsonDataParser
                                    .getRouterError(response);
                            routerDiagnosisResult.setRouterError(error);
                            // Fields are read only when the body's error is NONE; for any other
                            // error, that error is the whole result.
                            if (error == RouterError.NONE) {

                                String temp;
                                try {
                                    JSONObject json = new JSONObject(response);
                                    // DNS_P wins when present. Only without it is DNS_R read, and
                                    // then it is required.
                                    if (json.has("DNS_P")) {
                                        temp = json.getString("DNS_P");
                                        routerDiagnosisResult
                                                .setHasPublicDns(temp);
                                    } else {
                                        temp = json.getString("DNS_R");
                                        routerDiagnosisResult
                                                .setHasFixableDnsHijack(temp);
                                    }
                                    // LAN_P and WAN_P are required in every reply with error NONE.
                                    temp = json.getString("LAN_P");
                                    routerDiagnosisResult.setLanState(temp);
                                    temp = json.getString("WAN_P");
                                    routerDiagnosisResult.setWanState(temp);
                                    // UPNP_R wins over UPNP_P, which is required only when UPNP_R
                                    // is absent. Example: a reply with DNS_R, LAN_P, WAN_P and
                                    // UPNP_P fills the DNS hijack flag, LAN state, WAN state and
                                    // UPnP state.
                                    if (json.has("UPNP_R")) {
                                        temp = json.getString("UPNP_R");
                                        routerDiagnosisResult
                                                .setUpnpError(temp);
                                    } else {
                                        temp = json.getString("UPNP_P");
                                        routerDiagnosisResult
                                                .setUpnpState(temp);
                                    }

                                } catch (Exception e) {
                                    // Any exception, JSON or not, becomes PARSE_ERROR inside the
                                    // result, but the handler still gets onSuccess with that
                                    // result. Callers must look at the error stored in it, and
                                    // startDiagnosis, which drops the result, reports success
                                    // either way.
                                    routerDiagnosisResult.setRouterError(RouterError.PARSE_ERROR);
                                }
                            }
                        }
                        return routerDiagnosisResult;
                    }
                }, handler);
    }

    @Override
    public void startChannelScan(AsyncResponseHandler<Void> handler) {
        sendJsonRequest("/api/xqnetwork/channel_scan_start", false, "GET",
                (List<NameValuePair>) null, (JSONParser) null, handler);
    }

    @Override
    public void getChannelScanResult(AsyncResponseHandler<ChannelDetectResult> handler) {
        sendJsonRequest("/api/xqnetwork/channel_scan_result", false, "GET", null,
                new JSONParser<ChannelDetectResult>() {
                    @Override
                    public ChannelDetectResult parse(JSONObject json) throws JSONException {
                        // ChannelDetectResult.fromJson builds the result first. channel0 and
                        // channel1 are then required ints that fill channel24 and channel5,
                        // replacing whatever fromJson set there.
                        ChannelDetectResult result = ChannelDetectResult.fromJson(json);
                        result.channel24 = json.getInt("channel0");
                        result.channel5 = json.getInt("channel1");
                        return result;
                    }
                }, handler);
    }

    @Override
    public void setChannel(int channel24, int channel5, AsyncResponseHandler<Void> handler) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        // A negative channel leaves that band out. The names shift: channel24 goes as channel1 and
        // channel5 as channel2, while the scan result reads them from channel0 and channel1.
        // Example: setChannel(-1, 149) sends only channel2=149.
        if (channel24 >= 0) {
            list.add(new BasicNameValuePair("channel1", String
                    .valueOf(channel24)));
        }

        if (channel5 >= 0) {
            list.add(new BasicNameValuePair("channel2", String
                    .valueOf(channel5)));
        }

        sendJsonRequest("/api/xqnetwork/set_channel", false, "GET", list,
                (JSONParser) null, handler);
    }

    /**
     * Copies params into one JSON object, then adds api=req last, so a params key named api is
     * overwritten. org.json removes a key whose value is null instead of storing it. It throws for
     * a NaN or infinite number, which is logged and that entry left out. Example: {path:"/a"} with
     * req 3 gives {"path":"/a","api":3}.
     */
    private String buildApiPayload(int req, Map<String, Object> params) {
        JSONObject object = new JSONObject();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                try {
                    object.put(entry.getKey(), entry.getValue());
                } catch (JSONException e) {
                    logger.error(e.getMessage());
                }
            }
        }
        try {
            object.put("api", req);
        } catch (JSONException e) {
            logger.error(e.getMessage());
        }
        return object.toString();
    }

    /**
     * Path of the file-download endpoint. getDownloadUrl turns it into a full URL with the file
     * and the token as query parameters.
     */
    final String downloadApiPath = "/api/xqdatacenter/download";

    private void requestDataCenter(String method,
                                   int req,
                                   Map<String, Object> params,
                                   JSONParser<?> jsonParser,
                                   AsyncResponseHandler handler) {
        // The number req goes inside the payload as api. Every data-center call shares one
        // endpoint and is told apart by that number.
        final String payloadStr = buildApiPayload(req, params);
        // When the payload is empty the method returns without calling the handler; only the log
        // records it.
        if (TextUtils.isEmpty(payloadStr)) {
            logger.error("Error: DataCenter API payload must not be null!");
            return;
        }

        List<NameValuePair> postParams = new ArrayList<NameValuePair>();
        postParams.add(new BasicNameValuePair("payload", payloadStr));

        String path = "/api/xqdatacenter/request";

        // urlWithAuth is false for every data-center call. The method passes through as given, so
        // even GETs carry the whole payload as one parameter.
        sendJsonRequest(path, false, method, postParams, jsonParser, handler);
    }

    /**
     * Text-path twin of requestDataCenter: same payload and endpoint, but the parser gets the raw
     * body. getFileToken and getShareLink pass that body through rawParser unchanged.
     */
    @SuppressWarnings("unused")
    private void requestDataCenterStr(String method,
                                      int req,
                                      Map<String, Object> params,
                                      JsonStrParser<?> jsonParser,
                                      AsyncResponseHandler handler) {
        final String payloadStr = buildApiPayload(req, params);
        if (TextUtils.isEmpty(payloadStr)) {
            logger.error("Error: DataCenter API payload must not be null!");
            return;
        }

        List<NameValuePair> postParams = new ArrayList<NameValuePair>();
        postParams.add(new BasicNameValuePair("payload", payloadStr));

        String path = "/api/xqdatacenter/request";
        sendRequest(path, false, method, postParams, jsonParser, handler);
    }

    private void requestSmartHomeGet(Map<String, Object> params,
                                     JSONParser<?> jsonParser,
                                     AsyncResponseHandler handler) {
        requestSmartHome("GET", params, jsonParser, handler);
    }

    private void requestSmartHome(String method,
                                  Map<String, Object> params,
                                  JSONParser<?> jsonParser,
                                  AsyncResponseHandler handler) {
        // The payload holds params as given, command included; unlike data-center payloads, no api
        // number is added.
        final String payloadStr = buildSmartHomePayload(params);
        if (TextUtils.isEmpty(payloadStr)) {
            logger.error("Error: SmartHome API payload must not be null!");
            return;
        }

        List<NameValuePair> postParams = new ArrayList<NameValuePair>();
        postParams.add(new BasicNameValuePair("payload",  payloadStr));
        // Every call through here shares this endpoint and is told apart by the command value in
        // the payload.
        String path = "/api/xqsmarthome/request";

        sendJsonRequest(path, false, method, postParams, jsonParser, handler);
    }

    private void requestSmartHomeScene(String method,
                                  Map<String, Object> params,
                                  JSONParser<?> jsonParser,
                                  AsyncResponseHandler handler) {
        final String payloadStr = buildSmartHomePayload(params);
        if (TextUtils.isEmpty(payloadStr)) {
            logger.error("Error: SmartHomeScene API payload must not be null!");
            return;
        }

        List<NameValuePair> postParams = new ArrayList<NameValuePair>();
        postParams.add(new BasicNameValuePair("payload",  payloadStr));
        // Scene calls use their own endpoint; the payload is built the same way as for
        // requestSmartHome.
        String path = "/api/xqsmarthome/request_smartcontroller";

        sendJsonRequest(path, false, method, postParams, jsonParser, handler);
    }

    /**
     * Same copy as buildApiPayload without the api key. Null params give {}, a null value drops
     * its key, and a NaN or infinite number is logged and left out.
     */
    private String buildSmartHomePayload(Map<String, Object> params) {
        JSONObject object = new JSONObject();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                try {
                    object.put(entry.getKey(), entry.getValue());
                } catch (JSONException e) {
                    logger.error(e.getMessage());
                }
            }
        }
        return object.toString();
    }

    /**
     * @return the MD5 of the lower-cased MAC address, or an empty string if there is none
     */
    public String getToken() {
        String mac = WifiUtils.getMacAddress(context);
        // Lower-casing first makes the same MAC give one token whatever its case. An empty result
        // makes the file calls leave token out and puts an empty secret into download URLs.
        return TextUtils.isEmpty(mac)? "" : Md5Utils.md5Hex(mac.toLowerCase());
    }

    @Override
    public void deleteFiles(List<String> paths, List<Integer> fileTypes, List<String> movieIds, String targetPath, AsyncResponseHandler<Void> handler) {
        // Needs at least one path or movie id; otherwise it logs and returns without calling the
        // handler.
        if ((paths == null || paths.size() == 0) &&
                (movieIds == null || movieIds.size() == 0)) {
            logger.error("Error: You must send the files you want to delete!");
            return;
        }
        // A LinkedHashMap keeps insertion order, and Android's JSONObject keeps it too. The
        // payload therefore lists token, path, type, movieIds and rootPath, then api.
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        String token = getToken();
        if (!TextUtils.isEmpty(token)) {
            params.put("token", token);
        }
        if (paths != null && paths.size() > 0) {
            // Paths and types are joined with semicolons. Example: ["/a","/b"] with types [1,0]
            // gives path "/a;/b" and type "1;0"; types are sent only together with paths.
            String path = StringUtils.join(paths, ";");
            params.put("path", path);
            if (fileTypes != null && fileTypes.size() > 0) {
                String type = StringUtils.join(fileTypes, ";");
                params.put("type", type);
            }
        }

        if (movieIds != null && movieIds.size() > 0) {
            String movieIdList = StringUtils.join(movieIds, ";");
            params.put("movieIds", movieIdList);
        }

        if (!TextUtils.isEmpty(targetPath)){
            // targetPath goes under the key rootPath, and only when non-empty.
            params.put("rootPath", targetPath);
        }
        // api 2 by POST with no parser, so success carries null.
        requestDataCenter("POST", 2, params, null, handler);
    }

    @Override
    public void listDirectory(String path, AsyncResponseHandler<List<FileInfo>> handler) {
        // An empty or null path logs and returns without calling the handler.
        if (TextUtils.isEmpty(path)) {
            logger.error("Error: You must send the directory you want to get!");
            return;
        }

        JSONParser<List<FileInfo>> jsonParser = new JSONParser<List<FileInfo>>() {
            public List<FileInfo> parse(JSONObject json) throws JSONException {
                // An items array wins: each entry goes through FileInfo.parse, and the list is
                // sorted before the handler sees it.
                if (json.has("items")) {
                    List<FileInfo> devices = new ArrayList<FileInfo>();
                    JSONArray jsonDeviceArray = json.getJSONArray("items");
                    for (int i = 0; i < jsonDeviceArray.length(); i++) {
                        JSONObject jsonDevice = jsonDeviceArray.getJSONObject(i);
                        FileInfo fi = FileInfo.parse(jsonDevice);
                        devices.add(fi);
                    }
                    return sortDirectory(devices);
                }
                // Without items, a reply with info goes to HttpBasedRouterApi$32 together with the
                // requested path; a reply with neither gives null.
                if (json.has("info")) return new HttpBasedRouterApi$32(HttpBasedRouterApi.this, path).parseFileInfoList(json);
                return null;
            }

            // Sorts in place and returns the same list: folders before everything else, then
            // ascending updateTime within each group. Example: [file t=5, folder t=9, folder t=2]
            // gives [folder t=2, folder t=9, file t=5].
            private List<FileInfo> sortDirectory(List<FileInfo> infos) {
                Collections.sort(infos, new Comparator<FileInfo>() {
                    public int compare(FileInfo fileInfo, FileInfo fileInfo1) {
                        if (fileInfo.getType() != FileInfo.TYPE_FOLDER &&
                                fileInfo1.getType() == FileInfo.TYPE_FOLDER) {
                            return 1;
                        } else if (fileInfo.getType() == FileInfo.TYPE_FOLDER &&
                                fileInfo1.getType() != FileInfo.TYPE_FOLDER) {
                            return -1;
                        } else {
                            // Ties on folder-ness fall to updateTime's own compareTo, so every
                            // entry needs a non-null updateTime. Collections.sort is stable, so
                            // entries with equal times keep the router's order.
                            return fileInfo.updateTime.compareTo(fileInfo1.updateTime);
                        }
                    }
                });
                return infos;
            }
        };

        Map<String, Object> params = new LinkedHashMap<String, Object>();
        String token = getToken();
        if (!TextUtils.isEmpty(token)) {
            params.put("token", token);
        }
        params.put("path", path);

        // api 3 by GET; the token, when known, comes before path in the payload.
        requestDataCenter("GET", 3, params, jsonParser, handler);
    }

    @Override
    public void copyFiles(List<String> paths, String toPath, AsyncResponseHandler<Void> handler) {
        // Needs a non-empty source list and a non-empty target; otherwise it logs and returns
        // without calling the handler.
        if (paths == null || paths.size() == 0 || TextUtils.isEmpty(toPath)) {
            logger.error("Error: " +
                    "You must specify the source and target when copy files!");
            return;
        }
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        String token = getToken();
        if (!TextUtils.isEmpty(token)) {
            params.put("token", token);
        }
        // Every source goes to the one target: ["/a","/b"] to "/x" sends source "/a;/b" and target
        // "/x". api 4 by POST.
        String path = StringUtils.join(paths, ";");
        params.put("source", path);
        params.put("target", toPath);
        requestDataCenter("POST", 4, params, null, handler);
    }

    @Override
    public void moveFiles(List<String> paths, String toPath, AsyncResponseHandler<Void> handler) {
        if (paths == null || paths.size() == 0 || TextUtils.isEmpty(toPath)) {
            logger.error("Error: " +
                    "You must specify the source and target when move files!");
            return;
        }
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        String token = getToken();
        if (!TextUtils.isEmpty(token)) {
            params.put("token", token);
        }
        String path = StringUtils.join(paths, ";");
        params.put("source", path);
        params.put("target", toPath);
        // Same payload as copyFiles, with api 5 instead of 4.
        requestDataCenter("POST", 5, params, null, handler);
    }

    @Override
    public void createFolder(String path, AsyncResponseHandler<Void> handler) {
        if (TextUtils.isEmpty(path)) {
            logger.error("Error: " +
                    "You must specify the directory path when create folder!");
            return;
        }
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        String token = getToken();
        if (!TextUtils.isEmpty(token)) {
            params.put("token", token);
        }
        params.put("path", path);
        // api 6, sent by GET, unlike copy and move.
        requestDataCenter("GET", 6, params, null, handler);
    }

    @Override
    public void sendPathRequest(String path, AsyncResponseHandler<Void> handler) {
        // Unlike deleteFiles, listDirectory and the other token-bearing file calls, no token is
        // added here; api 15 by GET.
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("path", path);
        requestDataCenter("GET", 15, params, null, handler);
    }

    @Override
    public void getFileTree(String path, AsyncResponseHandler<List<BasicFileInfo>> handler) {
        JSONParser<List<BasicFileInfo>> jsonParser =
                new JSONParser<List<BasicFileInfo>>() {
                    @Override
                    public List<BasicFileInfo> parse(JSONObject jsonObject)
                            throws JSONException {
                        // A reply with info goes to HttpBasedRouterApi$34; otherwise the tree
                        // comes from root.items.
                        if (jsonObject.has("info")) return new HttpBasedRouterApi$34(HttpBasedRouterApi.this).parseBasicFileInfoList(jsonObject);
                        List<BasicFileInfo> result = new ArrayList<BasicFileInfo>();
                        // Without root the result is an empty list, never null; with root, its
                        // items array is required.
                        if (jsonObject.has("root")) {
                            JSONObject root = jsonObject.getJSONObject("root");
                            parseBasicFileInfos(root.getJSONArray("items"), result);
                        }
                        return result;
                    }
                };

        Map<String, Object> params = new LinkedHashMap<String, Object>();
        String token = getToken();
        if (!TextUtils.isEmpty(token)) {
            params.put("token", token);
        }
        params.put("path", path);
        requestDataCenter("GET", 16, params, jsonParser, handler);
    }

    /**
     * Walks the tree depth-first; each entry needs path and an int type. Only type 1 with an items
     * array gets a children list, filled by the recursive call; every other entry, including type
     * 1 without items, gets null children. Example:
     * [{path:"/a",type:1,items:[{path:"/a/b",type:0}]}] gives /a with one child /a/b, whose
     * children is null.
     */
    void parseBasicFileInfos(JSONArray jsonArray, List<BasicFileInfo> list) throws JSONException {
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            String path = jsonObject.getString("path");
            int type = jsonObject.getInt("type");

            BasicFileInfo currentFileInfo = new BasicFileInfo();
            currentFileInfo.path = path;
            currentFileInfo.type = type;

            if (type == 1 && jsonObject.has("items")) {
                List<BasicFileInfo> children = new ArrayList<BasicFileInfo>();
                currentFileInfo.children = children;
                parseBasicFileInfos(jsonObject.getJSONArray("items"), children);
            } else {
                currentFileInfo.children = null;
            }
            list.add(currentFileInfo);
        }
    }

    @Override
    public void getVolumeInfo(AsyncResponseHandler<List<RouterVolumeInfo>> handler) {
        JSONParser<List<RouterVolumeInfo>> jsonParser =
                new JSONParser<List<RouterVolumeInfo>>() {
                    @Override
                    public List<RouterVolumeInfo> parse(JSONObject jsonObject)
                            throws JSONException {
                        // HttpBasedRouterApi$35 takes replies that have allpath but no volumes. A
                        // reply with volumes is read here even if it also has allpath.
                        if (!jsonObject.has("volumes") && jsonObject.has("allpath")) return new HttpBasedRouterApi$35(HttpBasedRouterApi.this).parseRouterVolumeInfoList(jsonObject);
                        List<RouterVolumeInfo> result = new ArrayList<RouterVolumeInfo>();
                        // Each volume needs all eight keys, and one missing key fails the request
                        // with ERROR_UNKNOWN. A reply with no volumes key gives an empty list.
                        if (jsonObject.has("volumes")) {
                            JSONArray jsonPhysicalDisks =
                                    jsonObject.getJSONArray("volumes");

                            for (int i = 0; i < jsonPhysicalDisks.length(); i++) {
                                RouterVolumeInfo volumeInfo = new RouterVolumeInfo();

                                JSONObject jsonVolume = jsonPhysicalDisks.getJSONObject(i);
                                volumeInfo.id = jsonVolume.getInt("id");
                                volumeInfo.state = jsonVolume.getInt("state");
                                volumeInfo.usedAsBackup = jsonVolume.getInt("usedAsBackup");
                                volumeInfo.label = jsonVolume.getString("label");
                                // getInt and getLong also take numeric text and cut fractions; a
                                // total of 1.5E9 reads as 1500000000.
                                volumeInfo.total = jsonVolume.getLong("total");
                                volumeInfo.free = jsonVolume.getLong("free");
                                volumeInfo.path = jsonVolume.getString("path");
                                volumeInfo.sharePath = jsonVolume.getInt("sharePath");
                                result.add(volumeInfo);
                            }
                        }
                        return result;
                    }
                };

        Map<String, Object> params = new LinkedHashMap<String, Object>();
        String token = getToken();
        if (!TextUtils.isEmpty(token)) {
            params.put("token", token);
        }
        // api 17 by GET; the payload carries only the token, when known, and api.
        requestDataCenter("GET", 17, params, jsonParser, handler);

    }

    @Override
    public void cancelPaste(AsyncResponseHandler<Void> handler) {
        // No params, so the payload is just {"api":28}.
        requestDataCenter("GET", 28, null, null, handler);
    }

    @Override
    public void getPasteProgress(AsyncResponseHandler<PasteProgressInfo> handler) {
        requestDataCenter("GET",
                30,
                null,
                new JSONParser<PasteProgressInfo>() {
                    @Override
                    public PasteProgressInfo parse(JSONObject json) throws JSONException {
                        // A reply with finish goes to HttpBasedRouterApi$37.
                        if (json.has("finish")) return new HttpBasedRouterApi$37(HttpBasedRouterApi.this).parsePasteProgressInfo(json);
                        PasteProgressInfo progressInfo = new PasteProgressInfo();
                        if (json.has("task")) {
                            JSONObject jsonTask = json.getJSONObject("task");
                            if (jsonTask.has("detail")) {
                                JSONObject jsonDetail = jsonTask.getJSONObject("detail");
                                // In task.detail, state is optional but speed and progress are
                                // required. speed is read as text, so a number 512 becomes "512".
                                if (jsonDetail.has("state")) {
                                    progressInfo.state = jsonDetail.getInt("state");
                                }
                                progressInfo.speed = jsonDetail.getString("speed");
                                progressInfo.progress = jsonDetail.getInt("progress");
                                return progressInfo;
                            }
                        }
                        // No task, or a task without detail, gives null.
                        return null;
                    }
                }, handler);
    }

    @Override
    public void renameFile(String source, String target, AsyncResponseHandler<Void> handler) {
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        String token = getToken();
        if (!TextUtils.isEmpty(token)) {
            params.put("token", token);
        }
        params.put("source", source);
        params.put("target", target);
        // Renames one entry per call, token first; api 50 by GET. renameFiles chains these calls
        // one at a time.
        requestDataCenter("GET", 50, params, null, handler);
    }

    @Override
    public void stopCopyTask(AsyncResponseHandler<Void> handler) {
        requestDataCenter("GET", 52, null, null, handler);
    }

    @Override
    public void setReadOnly(boolean readOnly, AsyncResponseHandler<Void> handler) {
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        // The flag goes as the number 1 or 0, not as a JSON boolean; api 31.
        params.put("readonly", readOnly ? 1 : 0);
        requestDataCenter("GET", 31, params, null, handler);
    }

    @Override
    public void checkNotExist(AsyncResponseHandler<Boolean> handler) {
        requestDataCenter("GET", 41, null,
                new JSONParser<Boolean>() {
                    @Override
                    public Boolean parse(JSONObject jsonObject) throws JSONException {
                        // True unless exist is present and true: missing gives true, false gives
                        // true, true gives false. getBoolean also accepts the text true or false,
                        // in any letter case.
                        return !jsonObject.has("exist") || !jsonObject.getBoolean("exist");
                    }
                }, handler);
    }

    @Override
    public void checkHashExist(List<String> images, String id, AsyncResponseHandler<List<String>> handler) {
        JSONParser<List<String>> jsonParser = new JSONParser<List<String>>() {
            @Override
            public List<String> parse(JSONObject json) throws JSONException {
                // A reply with dupHash goes to HttpBasedRouterApi$39, and one with existList is
                // copied as text. A reply with neither gives null, unlike checkBackupHashExist's
                // empty list.
                if (json.has("dupHash")) return new HttpBasedRouterApi$39(HttpBasedRouterApi.this).parseDupHashList(json);
                if (json.has("existList")) {
                    List<String> result = new ArrayList<String>();
                    JSONArray jsonArray = json.getJSONArray("existList");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String e = jsonArray.getString(i);
                        result.add(e);
                    }
                    return result;
                }
                return null;
            }
        };

        Map<String, Object> params = new LinkedHashMap<String, Object>();
        // Hashes are joined with commas, not the semicolons the path calls use: ["h1","h2"] gives
        // "h1,h2". api 54 by POST.
        params.put("hash", StringUtils.join(images, ","));
        params.put("deviceId", id);
        requestDataCenter("POST", 54, params, jsonParser, handler);
    }

    @Override
    public void getMediaFiles(final MediaCategory category,
                              int cursor,
                              int count,
                              String rootPath,
                              String deviceId,
                              AsyncResponseHandler<MediaFileInformation> handler) {
        JSONParser<MediaFileInformation> jsonParser =
                new JSONParser<MediaFileInformation>() {
                    @Override
                    public MediaFileInformation parse(JSONObject jsonObject) throws JSONException {
                        // A reply with hasMore goes to HttpBasedRouterApi$40, which also gets the
                        // requested category.
                        if (jsonObject.has("hasMore")) return new HttpBasedRouterApi$40(HttpBasedRouterApi.this, category).parseMediaFileInformation(jsonObject);
                        MediaFileInformation information = new MediaFileInformation();
                        // The category comes from the request, not the reply; total and cursor are
                        // optional.
                        information.category = category;
                        if (jsonObject.has("total")) {
                            information.total = jsonObject.getInt("total");
                        }
                        if (jsonObject.has("cursor")) {
                            information.cursor = jsonObject.getInt("cursor");
                        }

                        if (jsonObject.has("items")) {
                            JSONArray jsonArray = jsonObject.getJSONArray("items");
                            information.items = new ArrayList<MediaFileItem>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                // Each item is built by MediaFileFactory.create with the requested
                                // category.
                                MediaFileItem media = MediaFileFactory.create(category, jsonObject1);
                                information.items.add(media);
                            }
                        }

                        if (jsonObject.has("folders")) {
                            JSONArray jsonArray1 = jsonObject.getJSONArray("folders");
                            List<MediaFolder> mediaFolders = new ArrayList<MediaFolder>();
                            for (int i = 0; i < jsonArray1.length(); i++) {
                                MediaFolder mediaFolder = new MediaFolder();
                                JSONObject jsonObject1 = jsonArray1.getJSONObject(i);

                                if (jsonObject1.has("name")) {
                                    // The folder's name is stored in newName; count and cover are
                                    // optional too.
                                    mediaFolder.newName = jsonObject1.getString("name");
                                }

                                if (jsonObject1.has("count")) {
                                    mediaFolder.count = jsonObject1.getInt("count");
                                }

                                if (jsonObject1.has("cover")) {
                                    // Folder covers go through the same factory, but with a null
                                    // category.
                                    mediaFolder.setCover(MediaFileFactory.create(null, jsonObject1.getJSONObject("cover")));
                                }
                                mediaFolders.add(mediaFolder);
                            }
                            information.folders = mediaFolders;
                        }
                        return information;
                    }
                };

        Map<String, Object> params = new LinkedHashMap<String, Object>();

        String token = getToken();
        if (!TextUtils.isEmpty(token)) {
            params.put("token", token);
        }

        // The three known categories map to image, video and audio; any other value sends no
        // category key. A null category throws NullPointerException, as any switch on an enum
        // does.
        switch (category) {
            case MEDIA_CATEGORY_IMAGE:
                params.put("category", "image");
                break;
            case MEDIA_CATEGORY_VIDEO:
                params.put("category", "video");
                break;
            case MEDIA_CATEGORY_AUDIO:
                params.put("category", "audio");
                break;
            default:
                break;
        }

        // cursor and count are always sent, as JSON numbers.
        params.put("cursor", cursor);
        params.put("count", count);

        if (!TextUtils.isEmpty(rootPath)){
            params.put("rootPath", rootPath);
        }

        if (!TextUtils.isEmpty(deviceId)){
            params.put("deviceId", deviceId);
        }

        // api 55 by GET.
        requestDataCenter("GET", 55, params, jsonParser, handler);
    }

    @Override
    public void getMovieInfo(String movieId, String rootPath, AsyncResponseHandler<List<MovieInformation>> handler) {
        JSONParser<List<MovieInformation>> jsonParser = new JSONParser<List<MovieInformation>>() {
            @Override
            public List<MovieInformation> parse(JSONObject jsonObject) throws JSONException {
                // A reply with movies goes to HttpBasedRouterApi$43. Otherwise movieSet, when
                // present, must hold an edges array, and a reply with neither gives an empty list.
                if (jsonObject.has("movies")) return new HttpBasedRouterApi$43(HttpBasedRouterApi.this).parseMovieInformationList(jsonObject);
                List<MovieInformation> result = new ArrayList<MovieInformation>();
                if (jsonObject.has("movieSet")) {
                    JSONObject movieJsonObject = jsonObject.getJSONObject("movieSet");

                    JSONArray jsonArray = movieJsonObject.getJSONArray("edges");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        MovieInformation entity = new MovieInformation();

                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                        // Every field of an edge is optional; absent ones keep MovieInformation's
                        // defaults.
                        if (jsonObject1.has("id")) {
                            entity.id = jsonObject1.getString("id");
                        }

                        if (jsonObject1.has("name")) {
                            entity.name = jsonObject1.getString("name");
                        }

                        if (jsonObject1.has("posterUrl")) {
                            entity.posterUrl = jsonObject1.getString("posterUrl");
                        }

                        if (jsonObject1.has("infoUrl")) {
                            entity.infoUrl = jsonObject1.getString("infoUrl");
                        }

                        if (jsonObject1.has("path")) {
                            entity.path = jsonObject1.getString("path");
                        }
                        result.add(entity);
                    }
                }
                return result;
            }
        };

        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("movieId", movieId);
        if (!TextUtils.isEmpty(rootPath)){
            params.put("rootPath", rootPath);
        }
        // No token here, and rootPath only when non-empty; api 58.
        requestDataCenter("GET", 58, params, jsonParser, handler);
    }

    @Override
    public void getUsbStatus(AsyncResponseHandler<UsbStatus> handler) {
        JSONParser<UsbStatus> jsonParser = new JSONParser<UsbStatus>() {
            @Override
            public UsbStatus parse(JSONObject jsonObject) throws JSONException {
                // A reply with status goes to HttpBasedRouterApi$44; otherwise capacity and speed
                // are required booleans.
                if (jsonObject.has("status")) return new HttpBasedRouterApi$44(HttpBasedRouterApi.this).parseUsbStatus(jsonObject);
                UsbStatus usbStatus = new UsbStatus();
                usbStatus.capacity = jsonObject.getBoolean("capacity");
                usbStatus.speed = jsonObject.getBoolean("speed");
                return usbStatus;
            }
        };
        requestDataCenter("GET", 62, null, jsonParser, handler);
    }

    @Override
    public void stopBackup(AsyncResponseHandler<Void> handler) {
        requestDataCenter("GET", 64, null, null, handler);
    }

    @Override
    public void startBackup(String deviceId, String operation, AsyncResponseHandler<String> handler) {
        JSONParser<String> p = new JSONParser<String>() {
            @Override
            public String parse(JSONObject json) throws JSONException {
                // The task id comes back as text, so a number 7 becomes "7". operation goes under
                // the key category, and the call is api 65.
                return json.getString("task");
            }
        };
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("category", operation);
        params.put("deviceId", deviceId);
        requestDataCenter("GET", 65, params, p, handler);
    }

    @Override
    public void getBackupProgress(String id, AsyncResponseHandler<String> handler) {
        JSONParser<String> p = new JSONParser<String>() {
            @Override
            public String parse(JSONObject json) throws JSONException {
                // progress is read with getString, which turns a number into text: 42 gives "42".
                return json.getString("progress");
            }
        };
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("deviceId", id);
        requestDataCenter("GET", 66, params, p, handler);
    }

    @Override
    public void getBackupStorageInfo(AsyncResponseHandler<BackupStorageInfo> handler) {
        JSONParser<BackupStorageInfo> p = new JSONParser<BackupStorageInfo>() {
            @Override
            public BackupStorageInfo parse(JSONObject json) throws JSONException {
                // A reply with rootPath goes to HttpBasedRouterApi$47 as JSON text rather than as
                // the object.
                if (json.has("rootPath")) return new HttpBasedRouterApi$47(HttpBasedRouterApi.this).parseBackupStorageInfo(json.toString());
                BackupStorageInfo backupStorageInfo = new BackupStorageInfo();
                // All four keys are required. getInt cuts fractions, so a total of 12.7 reads as
                // 12; total, free and used fill the limit, free and used fields.
                backupStorageInfo.backupNumber = json.getInt("backupNumber");
                backupStorageInfo.backupStorageLimit = json.getInt("total");
                backupStorageInfo.backupFreeStorage = json.getInt("free");
                backupStorageInfo.backupUsedStorage = json.getInt("used");
                return backupStorageInfo;
            }
        };
        requestDataCenter("GET", 77, null, p, handler);
    }

    @Override
    public void checkBackupHashExist(List<String> hashes, AsyncResponseHandler<List<String>> handler) {
        JSONParser<List<String>> p = new JSONParser<List<String>>() {
            @Override
            public List<String> parse(JSONObject json) throws JSONException {
                // A reply with existHash goes to HttpBasedRouterApi$48 together with the hashes
                // that were asked about.
                if (json.has("existHash")) return new HttpBasedRouterApi$48(HttpBasedRouterApi.this, hashes).parseExistHashList(json);
                List<String> existHashes = new ArrayList<String>();
                if (json.has("existList")) {
                    JSONArray jsonHashArray = json.getJSONArray("existList");
                    for (int i = 0; i < jsonHashArray.length(); i++) {
                        existHashes.add(jsonHashArray.getString(i));
                    }
                }
                // This branch always returns a list, empty when existList is missing.
                return existHashes;
            }
        };
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        // Comma-joined like checkHashExist, but sent by GET as api 67.
        params.put("hash", StringUtils.join(hashes, ","));
        requestDataCenter("GET", 67, params, p, handler);
    }

    @Override
    public void updateBackupPaths(List<String> backupPaths, List<String> removeBackupPaths, AsyncResponseHandler<Void> handler) {
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        // Both arrays are always sent, empty when a list is null or empty, and JSONArray values
        // nest as real arrays inside the payload. Example: ["/a"] and null give
        // {"addPaths":["/a"],"delPaths":[],"api":71}.
        JSONArray addBackupJsonArray = new JSONArray();
        if (backupPaths != null && backupPaths.size() > 0) {
            for (String backupPath : backupPaths) {
                addBackupJsonArray.put(backupPath);
            }
        }
        params.put("addPaths", addBackupJsonArray);

        JSONArray removeBackupJsonArray = new JSONArray();
        if (removeBackupPaths != null && removeBackupPaths.size() > 0) {
            for (String removeBackupPath : removeBackupPaths) {
                removeBackupJsonArray.put(removeBackupPath);
            }
        }
        params.put("delPaths", removeBackupJsonArray);
        requestDataCenter("GET", 71, params, null, handler);
    }

    @Override
    public void getUserInstructionFlag(AsyncResponseHandler<Boolean> handler) {
        JSONParser<Boolean> p = new JSONParser<Boolean>() {
            @Override
            public Boolean parse(JSONObject json) throws JSONException {
                // A reply with needUserInstruction goes to HttpBasedRouterApi$49. Otherwise the
                // flag is true only when show is present and true.
                if (json != null && json.has("needUserInstruction")) return new HttpBasedRouterApi$49(HttpBasedRouterApi.this).parseNeedUserInstruction(json);
                return json != null && json.has("show") && json.getBoolean("show");
            }
        };
        requestDataCenter("GET", 72, null, p, handler);
    }

    @Override
    public void setUserInstructionFlag(boolean show, AsyncResponseHandler<Void> handler) {
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        // The flag goes as a JSON boolean, unlike setReadOnly's 1 or 0; api 73.
        params.put("userInstructionFlag", show);
        requestDataCenter("GET", 73, params, null, handler);
    }

    @Override
    public void getBackupDirectories(String path, AsyncResponseHandler<List<DirectoryInfo>> handler) {
        JSONParser<List<DirectoryInfo>> p = new JSONParser<List<DirectoryInfo>>() {
            @Override
            public List<DirectoryInfo> parse(JSONObject json) throws JSONException {
                // No items gives null. Each item needs path, type, backupTime, totalSize and
                // usedSize, and one missing key fails the call.
                if (json.has("items")) {
                    List<DirectoryInfo> directoryInfos = new ArrayList<DirectoryInfo>();
                    JSONArray itemJSONArray = json.getJSONArray("items");
                    for (int i = 0; i < itemJSONArray.length(); i++) {
                        DirectoryInfo directoryInfo =
                                new DirectoryInfo();
                        JSONObject itemJSONObject = itemJSONArray.getJSONObject(i);
                        directoryInfo.path = itemJSONObject.getString("path");
                        // type is mapped by getDiskTypeByString; the sizes go through getInt,
                        // which cuts fractions.
                        directoryInfo.type = getDiskTypeByString(itemJSONObject.getString("type"));
                        directoryInfo.backupTime = itemJSONObject.getString("backupTime");
                        directoryInfo.totalSize = itemJSONObject.getInt("totalSize");
                        directoryInfo.usedSize = itemJSONObject.getInt("usedSize");
                        directoryInfos.add(directoryInfo);
                    }
                    return directoryInfos;
                }
                return null;
            }

            // Matches exact, case-sensitive names. Several names map to one type (fuseblk to
            // EXFAT, fusefat to FAT, tmpfs to HTTPFS), and anything else, "NTFS" included, gives
            // NONE.
            private PhysicalDiskUtils.Type getDiskTypeByString(String type) {
                if (type.equals("cifs")) {
                    return PhysicalDiskUtils.Type.CIFS;
                }

                if (type.equals("fat")) {
                    return PhysicalDiskUtils.Type.FAT;
                }

                if (type.equals("exfat")) {
                    return PhysicalDiskUtils.Type.EXFAT;
                }

                if (type.equals("fuseblk")) {
                    return PhysicalDiskUtils.Type.EXFAT;
                }

                if (type.equals("fusefat")) {
                    return PhysicalDiskUtils.Type.FAT;
                }

                if (type.equals("tmpfs")) {
                    return PhysicalDiskUtils.Type.HTTPFS;
                }

                if (type.equals("httpfs")) {
                    return PhysicalDiskUtils.Type.HTTPFS;
                }
                if (type.equals("ntfs")) {
                    return PhysicalDiskUtils.Type.NTFS;
                }
                if (type.equals("smbfs")) {
                    return PhysicalDiskUtils.Type.SMBFS;
                }
                if (type.equals("udfs")) {
                    return PhysicalDiskUtils.Type.UDFS;
                }
                if (type.equals("ext2")) {
                    return PhysicalDiskUtils.Type.EXT2;
                }
                if (type.equals("ext3")) {
                    return PhysicalDiskUtils.Type.EXT3;
                }
                if (type.equals("ext4")) {
                    return PhysicalDiskUtils.Type.EXT4;
                }
                return PhysicalDiskUtils.Type.NONE;
            }
        };

        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("path", path);
        // api 74 by GET, with no token.
        requestDataCenter("GET", 74, params, p, handler);
    }

    @Override
    public void unmountDisk(String path, AsyncResponseHandler<UnmountDiskResult> handler) {
        JSONParser<UnmountDiskResult> p = new JSONParser<UnmountDiskResult>() {
            @Override
            public UnmountDiskResult parse(JSONObject json) throws JSONException {
                // A reply with umountPaths goes to HttpBasedRouterApi$51; otherwise result and
                // taskId are required.
                if (json.has("umountPaths")) return new HttpBasedRouterApi$51(HttpBasedRouterApi.this).parseUnmountDiskResult(json);
                UnmountDiskResult result = new UnmountDiskResult();
                result.result = json.getInt("result");
                result.taskId = json.getString("taskId");
                return result;
            }
        };
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("path", path);
        requestDataCenter("GET", 78, params, p, handler);
    }

    @Override
    public void sybedorLogin(String username, String password, AsyncResponseHandler<SybedorAccountInfo> handler) {
        JSONParser<SybedorAccountInfo> p = new JSONParser<SybedorAccountInfo>() {
            @Override
            public SybedorAccountInfo parse(JSONObject json) throws JSONException {
                // A reply with totalSpace goes to HttpBasedRouterApi$52; otherwise name,
                // quota_used, quota_total and uid are required.
                if (json.has("totalSpace")) return new HttpBasedRouterApi$52(HttpBasedRouterApi.this).parseSybedorAccountInfo(json);
                SybedorAccountInfo sybedorAccountInfo = new SybedorAccountInfo();
                sybedorAccountInfo.name = json.getString("name");
                sybedorAccountInfo.quotaUsed = json.getString("quota_used");
                sybedorAccountInfo.quotaTotal = json.getString("quota_total");
                // uid must be numeric and is stored as decimal text: 1001 becomes "1001".
                sybedorAccountInfo.uid = String.valueOf(json.getInt("uid"));
                return sybedorAccountInfo;
            }
        };
        // A HashMap, so the payload's key order follows hashing, not the order of the puts.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("username", username);
        // The password's bytes, in the platform default charset, go through Base64Coder.encode
        // before entering the payload. A null password throws before any request.
        params.put("password", Base64Coder.encode(password.getBytes()));
        requestDataCenter("GET", 18, params, p, handler);
    }

    @Override
    public void sybedorLogout(AsyncResponseHandler<Void> handler) {
        requestDataCenter("GET", 20, null, null, handler);
    }

    @Override
    public void startSybedorSync(AsyncResponseHandler<Void> handler) {
        JSONParser<Void> p = new JSONParser<Void>() {
            @Override
            public Void parse(JSONObject json) throws JSONException {
                // Reading task only checks that it is there. A reply without task fails with
                // ERROR_UNKNOWN, while success itself carries null.
                json.getString("task");
                return null;
            }
        };
        requestDataCenter("GET", 21, null, p, handler);
    }

    @Override
    public void getSybedorSyncState(AsyncResponseHandler<String> handler) {
        JSONParser<String> p = new JSONParser<String>() {
            @Override
            public String parse(JSONObject json) throws JSONException {
                // A reply with globalStatus goes to HttpBasedRouterApi$53; otherwise state is
                // required.
                if (json.has("globalStatus")) return new HttpBasedRouterApi$53(HttpBasedRouterApi.this).parseGlobalStatus(json);
                return json.getString("state");
            }
        };
        requestDataCenter("GET", 22, null, p, handler);
    }

    @Override
    public void operateFiles(List<String> paths, List<Integer> isDirs, List<String> targets, String type,
                             AsyncResponseHandler<Void> handler) {
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        // The three lists are joined with semicolons and matched by position. Example: paths
        // ["/a","/b"], isDirs [1,0] and targets ["/x","/y"] give path "/a;/b", isDir "1;0" and
        // target "/x;/y". api 57 by POST.
        params.put("path", StringUtils.join(paths, ";"));
        params.put("isDir", StringUtils.join(isDirs, ";"));
        params.put("target", StringUtils.join(targets, ";"));
        params.put("type", type);
        requestDataCenter("POST", 57, params, null, handler);
    }

    /** The backup location of the device deviceId on the router, as the router's raw reply. */
    @Override
    public void getFileToken(String deviceId, AsyncResponseHandler<String> handler) {
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("deviceId", deviceId);
        // rawParser hands the accepted body on unchanged, so the caller gets the JSON text and
        // parses it itself.
        requestDataCenterStr("GET", 88, params, rawParser(), handler);
    }

    /** Whether directory exists in the backup of deviceId, as the router's raw reply. */
    @Override
    public void getShareLink(String deviceId, String directory, AsyncResponseHandler<String> handler) {
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("deviceId", deviceId);
        params.put("path", directory);
        // Same raw path as getFileToken, with the directory under path; api 89.
        requestDataCenterStr("GET", 89, params, rawParser(), handler);
    }

    @Override
    public void updateSharedFolders(List<String> toAdd, List<String> toRemove, AsyncResponseHandler<Void> handler) {
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        // Both lists are joined with semicolons; api 90 by POST.
        params.put("add", StringUtils.join(toAdd, ";"));
        params.put("remove", StringUtils.join(toRemove, ";"));
        requestDataCenter("POST", 90, params, null, handler);
    }

    @Override
    public void refreshShareSettings(boolean force, AsyncResponseHandler<Void> handler) {
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        // force goes as 1 or 0; api 91 by POST.
        params.put("force", force ? 1 : 0);
        requestDataCenter("POST", 91, params, null, handler);
    }

    @Override
    public void transferSharedFolders(List<String> sharedPaths, List<String> localPaths, AsyncResponseHandler<Void> handler) {
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        // Shared and local paths are joined with semicolons and paired by position; api 92 by
        // POST.
        params.put("sharedPath", StringUtils.join(sharedPaths, ";"));
        params.put("localPath", StringUtils.join(localPaths, ";"));
        requestDataCenter("POST", 92, params, null, handler);
    }

    /**
     * Identity parser for the text path: the handler gets exactly the body that checkResponseCode
     * accepted.
     */
    private static JsonStrParser<String> rawParser() {
        return new JsonStrParser<String>() {
            @Override
            public String parse(String response) {
                return response;
            }
        };
    }

    @Override
    public void getSybedorSyncInfo(AsyncResponseHandler<SybedorSyncInfo> handler) {
        JSONParser<SybedorSyncInfo> p = new JSONParser<SybedorSyncInfo>() {
            @Override
            public SybedorSyncInfo parse(JSONObject json) throws JSONException {
                // A reply with syncRate goes to HttpBasedRouterApi$55. Otherwise curr, total and
                // errcode are required, with curr filling current.
                if (json.has("syncRate")) return new HttpBasedRouterApi$55(HttpBasedRouterApi.this).parseSybedorSyncInfo(json);
                SybedorSyncInfo sybedorSyncInfo=new SybedorSyncInfo();
                sybedorSyncInfo.current=json.getLong("curr");
                sybedorSyncInfo.total=json.getLong("total");
                sybedorSyncInfo.errorCode=json.getInt("errcode");
                return sybedorSyncInfo;
            }
        };
        requestDataCenter("GET", 23, null, p, handler);
    }

    @Override
    public void startSybedorTask(AsyncResponseHandler<String> handler) {
        JSONParser<String> p = new JSONParser<String>() {
            @Override
            public String parse(JSONObject json) throws JSONException {
                // The task id comes back as text; api 69.
                return json.getString("task");
            }
        };
        requestDataCenter("GET", 69, null, p, handler);
    }

    @Override
    public void getSybedorSyncTasks(AsyncResponseHandler<ArrayList<SybedorSyncTask>> handler) {
        JSONParser<ArrayList<SybedorSyncTask>> p = new JSONParser<ArrayList<SybedorSyncTask>>() {
            @Override
            public ArrayList<SybedorSyncTask> parse(JSONObject json) throws JSONException {
                // A reply with taskList goes to HttpBasedRouterApi$57. Otherwise watch_dirs is
                // required, and each entry needs path and shared.
                if (json.has("taskList")) return new HttpBasedRouterApi$57(HttpBasedRouterApi.this).parseSybedorSyncTaskList(json);
                JSONArray jsonArray = json.getJSONArray("watch_dirs");
                ArrayList<SybedorSyncTask> sybedorSyncTaskList = new ArrayList<SybedorSyncTask>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    SybedorSyncTask sybedorSyncTask = new SybedorSyncTask();
                    sybedorSyncTask.path = jsonObject.getString("path");
                    // shared is true only when its text, trimmed, is exactly 1: " 1 " and the
                    // number 1 give true, "true" gives false.
                    sybedorSyncTask.shared = jsonObject.getString("shared").trim().equals("1");
                    sybedorSyncTaskList.add(sybedorSyncTask);
                }
                return sybedorSyncTaskList;
            }
        };
        requestDataCenter("GET", 24, null, p, handler);
    }

    @Override
    public void getSybedorWebToken(AsyncResponseHandler<SybedorWebToken> handler) {
        JSONParser<SybedorWebToken> p = new JSONParser<SybedorWebToken>() {
            @Override
            public SybedorWebToken parse(JSONObject json) throws JSONException {
                // A reply with webToken goes to HttpBasedRouterApi$59. Otherwise app_id and
                // client_token are required, passed in that order to the constructor.
                if (json.has("webToken")) return new HttpBasedRouterApi$59(HttpBasedRouterApi.this).parseSybedorWebToken(json);
                return new SybedorWebToken(json.getString("app_id"), json.getString("client_token"));
            }
        };
        requestDataCenter("GET", 49, null, p, handler);
    }

    @Override
    public void sybedorOauth(String clientToken, AsyncResponseHandler<String> handler) {
        JSONParser<String> p = new JSONParser<String>() {
            @Override
            public String parse(JSONObject json) throws JSONException {
                // The client token goes as oauthToken, and the reply's cmd text comes back; api
                // 47.
                return json.getString("cmd");
            }
        };
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("oauthToken", clientToken);
        requestDataCenter("GET", 47, params, p, handler);
    }

    @Override
    public void getSybedorAccount(AsyncResponseHandler<SybedorAccountInfo> handler) {
        JSONParser<SybedorAccountInfo> p = new JSONParser<SybedorAccountInfo>() {
            @Override
            public SybedorAccountInfo parse(JSONObject json) throws JSONException {
                if (json.has("totalSpace")) return new HttpBasedRouterApi$61(HttpBasedRouterApi.this).parseSybedorAccountInfoV2(json);
                // This reply is read with "username". getSybedorAccountDetail and
                // checkSybedorAccount read "name" for the same field.
                SybedorAccountInfo info = new SybedorAccountInfo(
                        json.getString("username"),
                        json.getString("quota_used"),
                        json.getString("quota_total"),
                        json.getInt("uid"));
                // The screens hand the account on by its username.
                info.username = info.name;
                return info;
            }
        };
        // api 32 with no params; getSybedorAccountInfo and bindSybedorAccount both end here.
        requestDataCenter("GET", 32, null, p, handler);
    }

    @Override
    public void getSybedorAccountDetail(AsyncResponseHandler<SybedorAccountInfo> handler) {
        JSONParser<SybedorAccountInfo> p = new JSONParser<SybedorAccountInfo>() {
            @Override
            public SybedorAccountInfo parse(JSONObject json) throws JSONException {
                // All four keys are required, uid as an int; api 33.
                return new SybedorAccountInfo(
                        json.getString("name"),
                        json.getString("quota_used"),
                        json.getString("quota_total"),
                        json.getInt("uid"));
            }
        };
        requestDataCenter("GET", 33, null, p, handler);
    }

    @Override
    public void sybedorRegister(String username, String password, AsyncResponseHandler<Void> handler) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("username", username);
        // The password is encoded the same way as in sybedorLogin; api 34.
        params.put("password", Base64Coder.encode(password.getBytes()));
        requestDataCenter("GET", 34, params, null, handler);
    }

    @Override
    public void checkSybedorAccount(String username, AsyncResponseHandler<SybedorAccountInfo> handler) {
        JSONParser<SybedorAccountInfo> p = new JSONParser<SybedorAccountInfo>() {
            @Override
            public SybedorAccountInfo parse(JSONObject json) throws JSONException {
                // Same four required keys as getSybedorAccountDetail; api 35.
                return new SybedorAccountInfo(json.getString("name"), json.getString("quota_used"), json.getString("quota_total"), json.getInt("uid"));
            }
        };
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("username", username);
        requestDataCenter("GET", 35, params, p, handler);
    }

    @Override
    public void sendSybedorVerifyCode(String mobile, AsyncResponseHandler<Void> handler) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("mobile", mobile);
        // api 36, with the mobile number as the only param.
        requestDataCenter("GET", 36, params, null, handler);
    }

    @Override
    public void registerSybedorByMobile(String password, String mobile, String verifyCode, AsyncResponseHandler<Void> handler) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("mobile", mobile);
        // The password is encoded as in sybedorLogin and sent with mobile and verifyCode; api 37.
        params.put("password", Base64Coder.encode(password.getBytes()));
        params.put("verifyCode", verifyCode);
        requestDataCenter("GET", 37, params, null, handler);
    }

    @Override
    public void enableSybedorSync(AsyncResponseHandler<Void> handler) {
        // Like the other bare switches (43 disable, 45 unbind, 46 logout), this sends no params
        // and has no parser.
        requestDataCenter("GET", 42, null, null, handler);
    }

    @Override
    public void unbindSybedorAccount(AsyncResponseHandler<Void> handler) {
        requestDataCenter("GET", 45, null, null, handler);
    }

    @Override
    public void logoutSybedor(AsyncResponseHandler<Void> handler) {
        requestDataCenter("GET", 46, null, null, handler);
    }

    /**
     * Exports the synced data and unbinds; the result is the path the router exported to.
     */
    @Override
    public void exportAndUnbindSybedor(AsyncResponseHandler<String> handler) {
        JSONParser<String> p = new JSONParser<String>() {
            @Override
            public String parse(JSONObject json) throws JSONException {
                // The export path comes back as text; api 48.
                return json.getString("path");
            }
        };
        requestDataCenter("GET", 48, null, p, handler);
    }

    @Override
    public void confirmSybedorToken(String token, AsyncResponseHandler<Void> handler) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("token", token);
        // token here is the caller's argument, not the MAC digest from getToken; api 51.
        requestDataCenter("GET", 51, params, null, handler);
    }

    @Override
    public void disableSybedorSync(AsyncResponseHandler<Void> handler) {
        requestDataCenter("GET", 43, null, null, handler);
    }

    @Override
    public void getSybedorFolderStatus(String rootPath, AsyncResponseHandler<List<SybedorFileSyncStatus>> handler) {
        JSONParser<List<SybedorFileSyncStatus>> p = new JSONParser<List<SybedorFileSyncStatus>>() {
            @Override
            public List<SybedorFileSyncStatus> parse(JSONObject json) throws JSONException {
                // "sybedor" and each node's "children" are required. Children are added to the
                // list that SybedorFileSyncStatus already holds.
                JSONArray jsonArray = json.getJSONArray("sybedor");
                // status is read as an int and kept as decimal text, so 2 becomes "2". Top-level
                // entries get no path here.
                List<SybedorFileSyncStatus> list = new ArrayList<SybedorFileSyncStatus>(jsonArray.length());
                for (int i = 0; i < jsonArray.length(); i++) {
                    SybedorFileSyncStatus sybedorFileSyncStatus = new SybedorFileSyncStatus();
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    sybedorFileSyncStatus.id = jsonObject.getInt("id");
                    sybedorFileSyncStatus.name = jsonObject.getString("name");
                    sybedorFileSyncStatus.status = String.valueOf(jsonObject.getInt("status"));
                    JSONArray children = jsonObject.getJSONArray("children");
                    for (int j = 0; j < children.length(); j++) {
                        SybedorFileSyncStatus sybedorChild = new SybedorFileSyncStatus();
                        JSONObject jsonChild = children.getJSONObject(j);
                        sybedorChild.id = jsonChild.getInt("id");
                        sybedorChild.name = jsonChild.getString("name");
                        sybedorChild.path = jsonChild.getString("path");
                        sybedorChild.status = String.valueOf(jsonChild.getInt("status"));
                        sybedorFileSyncStatus.children.add(sybedorChild);
                    }
                    list.add(sybedorFileSyncStatus);
                }
                return list;
            }
        };
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("rootPath", rootPath);
        // api 44, with rootPath as the only param.
        requestDataCenter("GET", 44, params, p, handler);
    }

    @Override
    public void getSybedorMediaFolderStatus(AsyncResponseHandler<List<SybedorFileSyncStatus>> handler) {
        JSONParser<List<SybedorFileSyncStatus>> p = new JSONParser<List<SybedorFileSyncStatus>>() {
            @Override
            public List<SybedorFileSyncStatus> parse(JSONObject json) throws JSONException {
                // Same shape and rules as getSybedorFolderStatus, but request 86 sends no root
                // path.
                JSONArray jsonArray = json.getJSONArray("sybedor");
                List<SybedorFileSyncStatus> list = new ArrayList<SybedorFileSyncStatus>(jsonArray.length());
                for (int i = 0; i < jsonArray.length(); i++) {
                    SybedorFileSyncStatus sybedorFileSyncStatus = new SybedorFileSyncStatus();
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    sybedorFileSyncStatus.id = jsonObject.getInt("id");
                    sybedorFileSyncStatus.name = jsonObject.getString("name");
                    // Unlike getSybedorFolderStatus, top-level entries here also read path, and it
                    // is required.
                    sybedorFileSyncStatus.path = jsonObject.getString("path");
                    sybedorFileSyncStatus.status = String.valueOf(jsonObject.getInt("status"));
                    JSONArray children = jsonObject.getJSONArray("children");
                    for (int j = 0; j < children.length(); j++) {
                        SybedorFileSyncStatus sybedorChild = new SybedorFileSyncStatus();
                        JSONObject jsonChild = children.getJSONObject(j);
                        sybedorChild.id = jsonChild.getInt("id");
                        sybedorChild.name = jsonChild.getString("name");
                        sybedorChild.path = jsonChild.getString("path");
                        sybedorChild.status = String.valueOf(jsonChild.getInt("status"));
                        sybedorFileSyncStatus.children.add(sybedorChild);
                    }
                    list.add(sybedorFileSyncStatus);
                }
                return list;
            }
        };
        // api 86 with no params; getSybedorFileSyncStatuses ends here.
        requestDataCenter("GET", 86, null, p, handler);
    }

    @Override
    public void setSybedorFolderSelection(List<SybedorFileSyncStatus> sybedorFileSyncStatusList, AsyncResponseHandler<RequestResult> handler) {
        JSONParser<RequestResult> p = new JSONParser<RequestResult>() {
            @Override
            public RequestResult parse(JSONObject json) throws JSONException {
                // result is a required int.
                return new RequestResult(
                        json.getInt("result"));
            }
        };

        // Each status becomes {path, selState}, with status sent as the text it holds. An item
        // whose put throws is left out without notice, and a null path drops that key from its
        // item. The list itself must not be null.
        JSONArray mediaFolderChooseArray = new JSONArray();
        for (SybedorFileSyncStatus sybedorFileSyncStatus : sybedorFileSyncStatusList) {
            JSONObject item = new JSONObject();
            try {
                item.put("path", sybedorFileSyncStatus.path);
                item.put("selState", sybedorFileSyncStatus.status);
                mediaFolderChooseArray.put(item);
            } catch (Exception e) {
            }
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("selDir", mediaFolderChooseArray);
        // selDir nests as a real JSON array in the payload; api 87 by POST.
        requestDataCenter("POST", 87, params, p, handler);
    }

    @Override
    public void getSybedorUnsupportedFiles(AsyncResponseHandler<List<SybedorUnsupportSyncFile>> handler) {
        JSONParser<List<SybedorUnsupportSyncFile>> p = new JSONParser<List<SybedorUnsupportSyncFile>>() {
            @Override
            public List<SybedorUnsupportSyncFile> parse(JSONObject json) throws JSONException {
                // items is required, each entry needs path and reason, and other is optional.
                JSONArray jsonArray = json.getJSONArray("items");
                List<SybedorUnsupportSyncFile> result = new ArrayList<SybedorUnsupportSyncFile>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    SybedorUnsupportSyncFile sybedorUnsupportSyncFile = new SybedorUnsupportSyncFile();
                    sybedorUnsupportSyncFile.path = jsonObject.getString("path");
                    sybedorUnsupportSyncFile.reason = jsonObject.getString("reason");
                    if (jsonObject.has("other")) {
                        sybedorUnsupportSyncFile.other = jsonObject.getString("other");
                    }
                    result.add(sybedorUnsupportSyncFile);
                }
                return result;
            }
        };
        // api 38, no params.
        requestDataCenter("GET", 38, null, p, handler);
    }

    @Override
    public String getThumbnailUrl(String path) {
        // No request is made. URLEncoder.encode uses the platform default charset and turns a
        // space into +; for example, "/a b.jpg" gives ...thumb?filePath=%2Fa+b.jpg.
        return buildUrl("/api/xqdatacenter/thumb", false)
                + "?filePath="
                + URLEncoder.encode(path);
    }

    @Override
    public String getDownloadUrl(String path) {
        // The token goes as secret. With no MAC it is empty and the URL ends in &secret=. Example:
        // "/x" gives ...download?path=%2Fx&secret=<token>.
        return buildUrl(downloadApiPath, false)
                + "?path="
                + URLEncoder.encode(path)
                + "&secret=" + getToken();
    }

    @Override
    public String getUploadUrl() {
        // The only URL getter here that passes true to buildUrl.
        return buildUrl("/upload", true);
    }

    @Override
    public void checkFileExist(String filePath, AsyncResponseHandler<Boolean> handler) {
        JSONParser<Boolean> parser = new JSONParser<Boolean>() {
            @Override
            public Boolean parse(JSONObject json) throws JSONException {
                // True only when exist is present and true. This goes to its own endpoint, not
                // through the data-center payload.
                return json.has("exist") && json.getBoolean("exist");
            }
        };
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("filePath", filePath));
        sendJsonRequest(
                "/api/xqdatacenter/check_file_exist",
                false, "GET",
                list, parser, handler);
    }

    @Override
    public void getDownloadTasks(AsyncResponseHandler<List<DownloadFileInfo>> handler) {

        // DownloadFileListParser gets this instance; api 503 by GET with no params.
        JSONParser<List<DownloadFileInfo>> parser = new DownloadFileListParser(this);
        requestDataCenter("GET", 503, null, parser, handler);
    }

    @Override
    public void createDownloadTask(String url, int storageType, int redownload, String dupId, AsyncResponseHandler<OngoingDownloadFileInfo> handler) {
        JSONParser<OngoingDownloadFileInfo> parser = new OngoingDownloadFileInfoParser(this);
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("url", url);
        params.put("type", storageType);
        params.put("redownload", redownload);
        // dupId goes only when redownload is exactly 1, and storageType goes under type; api 504.
        if (redownload == 1) {
            params.put("dupId", dupId);
        }
        requestDataCenter("GET", 504, params, parser, handler);
    }

    @Override
    public void pauseDownloadTasks(List<String> fileIds, AsyncResponseHandler<List<String>> handler) {
        JSONParser<List<String>> parser = new JSONParser<List<String>>() {
            @Override
            public List<String> parse(JSONObject json) throws JSONException {
                // The result lists the ids that failed to stop; it is empty, not null, when
                // stopFailList is missing. Ids are joined with semicolons; api 505.
                List<String> list = new ArrayList<String>();
                if (json.has("stopFailList")) {
                    JSONArray stopFailList = json.getJSONArray("stopFailList");
                    for (int i = 0; i < stopFailList.length(); i++) {
                        list.add(stopFailList.getString(i));
                    }
                }
                return list;
            }
        };
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("idList", StringUtils.join(fileIds, ";"));
        requestDataCenter("GET", 505, params, parser, handler);
    }

    @Override
    public void resumeDownloadTasks(List<String> fileIds, AsyncResponseHandler<List<String>> handler) {
        JSONParser<List<String>> parser = new JSONParser<List<String>>() {
            @Override
            public List<String> parse(JSONObject json) throws JSONException {
                // Failed ids come from continueFailList, empty when it is missing; api 506.
                List<String> list = new ArrayList<String>();
                if (json.has("continueFailList")) {
                    JSONArray continueFailList = json.getJSONArray("continueFailList");
                    for (int i = 0; i < continueFailList.length(); i++) {
                        list.add(continueFailList.getString(i));
                    }
                }
                return list;
            }
        };
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("idList", StringUtils.join(fileIds, ";"));
        requestDataCenter("GET", 506, params, parser, handler);
    }

    @Override
    public void deleteDownloadTasks(List<String> fileIds, boolean deleteTmp, AsyncResponseHandler<List<String>> handler) {
        JSONParser<List<String>> parser = new JSONParser<List<String>>() {
            @Override
            public List<String> parse(JSONObject json) throws JSONException {
                // Failed ids come from deleteFailList; deleteTmp goes as the JSON boolean
                // deletefile; api 507.
                List<String> list = new ArrayList<String>();
                if (json.has("deleteFailList")) {
                    JSONArray deleteFailList = json.getJSONArray("deleteFailList");
                    for (int i = 0; i < deleteFailList.length(); i++) {
                        list.add(deleteFailList.getString(i));
                    }
                }
                return list;
            }
        };
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("idList", StringUtils.join(fileIds, ";"));
        params.put("deletefile", deleteTmp);
        requestDataCenter("GET", 507, params, parser, handler);
    }

    @Override
    public void cleanDownloadCookie(AsyncResponseHandler<Void> handler) {
        // api 513, no params.
        requestDataCenter("GET", 513, null, null, handler);
    }

    @Override
    public void getInstalledPlugins(AsyncResponseHandler<List<InstalledPluginV2>> handler) {
        JSONParser<List<InstalledPluginV2>> parser = new JSONParser<List<InstalledPluginV2>>() {
            @Override
            public List<InstalledPluginV2> parse(JSONObject json) throws JSONException {
                List<InstalledPluginV2> list = new ArrayList<InstalledPluginV2>();
                // No pluginList gives an empty list.
                if (json.has("pluginList")) {
                    JSONArray pluginList = json.getJSONArray("pluginList");
                    for (int i = 0; i < pluginList.length(); i++) {
                        JSONObject jsonObject = pluginList.getJSONObject(i);
                        // name, controlUrl and the rest that the plugin screens show and keep.
                        InstalledPluginV2 plugin = InstalledPluginV2.parse(jsonObject);
                        // After InstalledPluginV2.parse, appid, status, version, pluginVersion and
                        // upgradeFlag are required and overwrite its values. Without xpk, xpkList
                        // keeps whatever parse left in it.
                        plugin.appId = jsonObject.getString("appid");
                        plugin.status = jsonObject.getInt("status");
                        plugin.versionCode = jsonObject.getInt("version");
                        plugin.pluginVersion = jsonObject.getString("pluginVersion");
                        plugin.upgradeFlag = jsonObject.getInt("upgradeFlag");
                        if (jsonObject.has("xpk")) {
                            plugin.xpkList = new ArrayList<String>();
                            JSONArray xpk = jsonObject.getJSONArray("xpk");
                            for (int j = 0; j < xpk.length(); j++) {
                                plugin.xpkList.add(xpk.getString(j));
                            }
                        }
                        list.add(plugin);
                    }
                }
                return list;
            }
        };
        // api 601, no params.
        requestDataCenter("GET", 601, null, parser, handler);
    }

    @Override
    public void installPlugin(String pluginPath, AsyncResponseHandler<Void> handler) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("pluginPath", pluginPath);
        // api 602, with the plugin path as the only param.
        requestDataCenter("GET", 602, params, null, handler);
    }

    @Override
    public void upgradePlugin(String appId, String upgradePluginUrl, AsyncResponseHandler<Void> handler) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("pluginID", appId);
        params.put("url", upgradePluginUrl);
        // appId goes as pluginID; api 603.
        requestDataCenter("GET", 603, params, null, handler);
    }

    @Override
    public void isPluginInstallSucceed(String url, AsyncResponseHandler<PluginInstallStatusV2> handler) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("url", url);
        // No parser, so success hands the handler null even though the handler is typed for a
        // status; api 623.
        requestDataCenter("GET", 623, params, null, handler);
    }

    @Override
    public void getPluginInstallStatus(AsyncResponseHandler<PluginInstallStatusV2> handler) {
        requestDataCenter("GET", 624, null, new JSONParser<PluginInstallStatusV2>() {
            @Override
            public PluginInstallStatusV2 parse(JSONObject json) throws JSONException {
                // appid, progress and status are all required; api 624.
                PluginInstallStatusV2 status = new PluginInstallStatusV2();
                status.appId = json.getString("appid");
                status.progress = json.getInt("progress");
                status.status = json.getInt("status");
                return status;
            }
        }, handler);
    }

    @Override
    public void getPluginStatuses(List<String> appIds, AsyncResponseHandler<List<PluginInstallStatusV2>> handler) {
        JSONParser<List<PluginInstallStatusV2>> parser = new JSONParser<List<PluginInstallStatusV2>>() {
            @Override
            public List<PluginInstallStatusV2> parse(JSONObject json) throws JSONException {
                List<PluginInstallStatusV2> list = new ArrayList<PluginInstallStatusV2>();
                // No plugins key gives an empty list; each entry needs appid, status and progress.
                if (json.has("plugins")) {
                    JSONArray plugins = json.getJSONArray("plugins");
                    for (int i = 0; i < plugins.length(); i++) {
                        JSONObject jsonObject = plugins.getJSONObject(i);
                        PluginInstallStatusV2 status = new PluginInstallStatusV2();
                        status.appId = jsonObject.getString("appid");
                        status.status = jsonObject.getInt("status");
                        status.progress = jsonObject.getInt("progress");
                        list.add(status);
                    }
                }
                return list;
            }
        };
        Map<String, Object> params = new HashMap<String, Object>();
        // Ids are joined with semicolons; getPluginInstallStatusById sends a list of one.
        params.put("ids", StringUtils.join(appIds, ";"));
        requestDataCenter("GET", 604, params, parser, handler);
    }

    @Override
    public void enableRouterPlugin(String appId, AsyncResponseHandler<Void> handler) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("pluginID", appId);
        requestDataCenter("GET", 605, params, null, handler);
    }

    @Override
    public void removePlugin(String appId, String url, AsyncResponseHandler<Void> handler) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("pluginID", appId);
        params.put("url", url);
        // api 609; uninstallPlugin passes an empty url.
        requestDataCenter("GET", 609, params, null, handler);
    }

    /**
     * Uploads the push ID of this device.
     */
    public void addPushId(String userId, String routerId, String pushId, String locale, AsyncResponseHandler<Void> handler) {
        // urlWithAuth is true for these /s/ paths, so buildUrl gets its flag set. userId goes as
        // deviceId and routerId as softDeviceId, with pushType fixed at 1.
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("deviceId", userId));
        list.add(new BasicNameValuePair("softDeviceId", routerId));
        list.add(new BasicNameValuePair("pushId", pushId));
        list.add(new BasicNameValuePair("pushType", "1"));
        list.add(new BasicNameValuePair("locale", locale));
        sendJsonRequest("/s/xmpush/v2",
                true,
                "POST",
                list,
                (JSONParser<Void>) null,
                handler);
    }

    /**
     * Deletes the push ID of this device.
     */
    public void deletePushId(String userId, String routerId, AsyncResponseHandler<Void> handler) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("deviceId", userId));
        list.add(new BasicNameValuePair("softDeviceId", routerId));
        // Same keys as addPushId minus pushId, pushType and locale, sent by POST to the delete
        // path.
        sendJsonRequest("/s/xmpush/v2/delete",
                true,
                "POST",
                list,
                (JSONParser<Void>) null,
                handler);
    }

    public void checkAppUpgrade(String channel, String version, String filterId, String locale, final AsyncResponseHandler<VersionInfo> handler) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        // platform APP and checkUpgrade true are fixed; the other values come from the caller.
        list.add(new BasicNameValuePair("platform", "APP"));
        list.add(new BasicNameValuePair("channel", channel));
        list.add(new BasicNameValuePair("version", version));
        list.add(new BasicNameValuePair("filterId", filterId));
        list.add(new BasicNameValuePair("checkUpgrade", "true"));
        list.add(new BasicNameValuePair("locale", locale));
        sendJsonRequest("/s/upgrade/",
                true,
                "GET",
                list,
                new JSONParser<VersionInfo>() {
                    @Override
                    public VersionInfo parse(JSONObject json) throws JSONException {
                        // optString gives an empty string when result is missing; that splits into
                        // one part and so yields null.
                        String result = json.optString("result");
                        return tryParseVersionInfo(result);
                    }

                    private VersionInfo tryParseVersionInfo(String result) {
                        try {
                            // Accepts exactly five dash-separated parts, the third ending in svc.
                            // Example: "r1-v2-900svc-p-q" gives deviceName r1, version v2 and
                            // svnVersion 900; "r1-v2-900-p-q" gives null.
                            String[] ss = result.split("-");
                            if (ss != null && ss.length == 5) {
                                VersionInfo v = new VersionInfo();
                                v.deviceName = ss[0];
                                v.version = ss[1];
                                String temp = ss[2];
                                // A third part shorter than three characters makes substring
                                // throw, and the catch turns that into null too.
                                if (!TextUtils.equals(temp.substring(temp.length() - 3, temp.length()), "svc")) {
                                    return null;
                                }
                                v.svnVersion = temp.substring(0, temp.length() - 3);
                                return v;
                            } else {
                                return null;
                            }
                        } catch (Exception e) {
                        }
                        return null;
                    }
                },
                handler);
    }

    public void getWeeklyReport(String deviceId, String key, String mac, AsyncResponseHandler<JSONObject> handler) {
        String url = "/s/report/weekly/";
        boolean urlWithAuth = true;
        JSONParser<JSONObject> jsonParser = new JSONParser<JSONObject>() {
            @Override
            public JSONObject parse(JSONObject json) throws JSONException {
                // result must be an object; anything else fails the call with ERROR_UNKNOWN.
                return json.getJSONObject("result");
            }
        };

        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("deviceId", deviceId));
        list.add(new BasicNameValuePair("key", key));
        list.add(new BasicNameValuePair("mac", mac));

        sendJsonRequest(url, urlWithAuth, "GET", list, jsonParser,
                handler);
    }

    public void enableCloudPlugin(String deviceId, String pluginId, AsyncResponseHandler<Void> handler) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("deviceID", deviceId));
        list.add(new BasicNameValuePair("pluginID", pluginId));
        // deviceID and pluginID are spelled with a capital ID on these plugin paths; POST with no
        // parser.
        sendJsonRequest("/s/plugin/enable", true, "POST", list, (JSONParser<Void>) null,
                handler);
    }

    public void disableCloudPlugin(String deviceId, String pluginId, AsyncResponseHandler<Void> handler) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("deviceID", deviceId));
        list.add(new BasicNameValuePair("pluginID", pluginId));
        sendJsonRequest("/s/plugin/disable", true, "POST", list, (JSONParser<Void>) null,
                handler);
    }

    public void getPluginList(String deviceId, AsyncResponseHandler<List<Plugin>> handler) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("deviceID", deviceId));
        sendJsonRequest("/s/plugin/list",
                true,
                "GET",
                list,
                new JSONParser<List<Plugin>>() {
                    @Override
                    public List<Plugin> parse(JSONObject json) throws JSONException {
                        // plugins is required. Each entry starts from Plugin.fromJson; then id,
                        // appId, deviceId, enabled, type, name, publisher and iconUrl are required
                        // and overwrite it.
                        JSONArray jsonArray = json.getJSONArray("plugins");
                        List<Plugin> pluginList = new ArrayList<Plugin>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            // pluginId, pluginName and iconForList, which the plugin screens show.
                            Plugin plugin = Plugin.fromJson(jsonObject);
                            plugin.id = jsonObject.getString("id");
                            plugin.appId = jsonObject.getString("appId");
                            plugin.deviceId = jsonObject.getString("deviceId");
                            plugin.enabled = jsonObject.getBoolean("enabled");
                            plugin.type = jsonObject.getInt("type");
                            plugin.name = jsonObject.getString("name");
                            plugin.publisher = jsonObject.getString("publisher");
                            // The list's iconUrl goes into iconPic, while getPluginDetail puts the
                            // same key into iconUrl.
                            plugin.iconPic = jsonObject.getString("iconUrl");
                            pluginList.add(plugin);
                        }
                        return pluginList;
                    }
                }, handler);
    }

    @Override
    public void getPluginDetail(String pluginId, AsyncResponseHandler<Plugin> handler) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("pluginID", pluginId));
        sendJsonRequest("/s/plugin/detail",
                true,
                "GET",
                list,
                new JSONParser<Plugin>() {
                    @Override
                    public Plugin parse(JSONObject json) throws JSONException {
                        // Built with new rather than fromJson, so events and images are appended
                        // to the lists that a new Plugin already holds. Both arrays are required.
                        Plugin plugin = new Plugin();
                        plugin.appId = json.getString("appId");
                        plugin.id = json.getString("id");
                        plugin.deviceId = json.getString("deviceId");
                        plugin.enabled = json.getBoolean("enabled");
                        plugin.type = json.getInt("type");
                        plugin.name = json.getString("name");
                        plugin.publisher = json.getString("publisher");
                        plugin.description = json.getString("description");
                        plugin.needConfig = json.getBoolean("needConfig");
                        plugin.packageId = json.getString("packageId");
                        JSONArray eventArray = json.getJSONArray("events");
                        for (int i = 0; i < eventArray.length(); i++) {
                            JSONObject jsonObject = eventArray.getJSONObject(i);
                            PluginEvent pluginEvent = new PluginEvent();
                            pluginEvent.timestamp = jsonObject.getLong("timestamp");
                            pluginEvent.id = jsonObject.getString("id");
                            pluginEvent.title = jsonObject.getString("title");
                            pluginEvent.message = jsonObject.getString("message");
                            plugin.eventList.add(pluginEvent);
                        }
                        JSONArray imageArray = json.getJSONArray("images");
                        for (int i = 0; i < imageArray.length(); i++) {
                            plugin.imageList.add(imageArray.getString(i));
                        }
                        plugin.iconUrl = json.getString("iconUrl");
                        return plugin;
                    }
                }, handler);
    }

    public void getAvailablePlugins(String deviceId, String category, String countryCode, AsyncResponseHandler<List<AvailablePluginV2>> handler) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("deviceId", deviceId));
        list.add(new BasicNameValuePair("platform", "APP"));
        list.add(new BasicNameValuePair("category", category));
        list.add(new BasicNameValuePair("countryCode", countryCode));
        sendJsonRequest("/s/plugin/v2/list",
                true,
                "GET",
                list,
                new JSONParser<List<AvailablePluginV2>>() {
                    @Override
                    public List<AvailablePluginV2> parse(JSONObject json) throws JSONException {
                        List<AvailablePluginV2> availablePluginV2List = new ArrayList<AvailablePluginV2>();
                        JSONArray jsonArray = json.getJSONArray("appList");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            // name, summary, marketIcon and mipkUrl, which the plugin screens show and use.
                            AvailablePluginV2 availablePluginV2 = AvailablePluginV2.fromJson(jsonObject);
                            availablePluginV2.appId = jsonObject.getString("appId");
                            availablePluginV2.appName = jsonObject.getString("appName");
                            availablePluginV2.icon = jsonObject.getString("icon");
                            availablePluginV2.description = jsonObject.getString("description");
                            availablePluginV2.category = jsonObject.getString("category");
                            // Read under the spelling downloadCout; a reply keyed downloadCount
                            // would fail the list. After fromJson, inRouter is the only optional
                            // key.
                            availablePluginV2.downloadCount = jsonObject.getLong("downloadCout");
                            availablePluginV2.version = jsonObject.getString("version");
                            if (jsonObject.has("inRouter")) {
                                availablePluginV2.inRouter = jsonObject.getBoolean("inRouter");
                            }
                            availablePluginV2.packageName = jsonObject.getString("packageName");
                            availablePluginV2.downloadUrl = jsonObject.getString("downloadUrl");
                            availablePluginV2.packageId = jsonObject.getString("packageId");
                            availablePluginV2List.add(availablePluginV2);
                        }
                        return availablePluginV2List;
                    }
                }, handler);
    }

    public void getAvailablePluginDetail(String id, String version, AsyncResponseHandler<AvailablePluginV2> handler) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("appId", id));
        list.add(new BasicNameValuePair("appVersion", version));
        sendJsonRequest("/s/plugin/v2/detail",
                true,
                "GET",
                list,
                new JSONParser<AvailablePluginV2>() {
                    @Override
                    public AvailablePluginV2 parse(JSONObject json) throws JSONException {
                        AvailablePluginV2 availablePluginV2 = new AvailablePluginV2();
                        availablePluginV2.appId = json.getString("appId");
                        availablePluginV2.appName = json.getString("appName");
                        availablePluginV2.icon = json.getString("icon");
                        availablePluginV2.description = json.getString("description");
                        availablePluginV2.category = json.getString("category");
                        availablePluginV2.downloadCount = json.getLong("downloadCout");
                        availablePluginV2.version = json.getString("version");
                        // deviceId and inRouter are optional here, while the latest-detail call
                        // requires both.
                        if (json.has("deviceId")) {
                            availablePluginV2.deviceId = json.getString("deviceId");
                        }
                        if (json.has("inRouter")) {
                            availablePluginV2.inRouter = json.getBoolean("inRouter");
                        }
                        availablePluginV2.packageName = json.getString("packageName");
                        availablePluginV2.downloadUrl = json.getString("downloadUrl");
                        availablePluginV2.packageId = json.getString("packageId");
                        return availablePluginV2;
                    }
                }, handler);
    }

    public void getLatestPluginDetail(String deviceId, String appId, String countryCode, AsyncResponseHandler<AvailablePluginV2> handler) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("appId", appId));
        list.add(new BasicNameValuePair("deviceId", deviceId));
        list.add(new BasicNameValuePair("countryCode", countryCode));
        sendJsonRequest("/s/plugin/v2/latest/detail",
                true,
                "GET",
                list,
                new JSONParser<AvailablePluginV2>() {
                    @Override
                    public AvailablePluginV2 parse(JSONObject json) throws JSONException {
                        AvailablePluginV2 availablePluginV2 = new AvailablePluginV2();

                        // Every key is required here, deviceId and inRouter included.
                        availablePluginV2.appId = json.getString("appId");
                        availablePluginV2.appName = json.getString("appName");
                        availablePluginV2.icon = json.getString("icon");
                        availablePluginV2.description = json.getString("description");
                        availablePluginV2.category = json.getString("category");
                        availablePluginV2.downloadCount = json.getLong("downloadCout");
                        availablePluginV2.version = json.getString("version");
                        availablePluginV2.deviceId = json.getString("deviceId");
                        availablePluginV2.inRouter = json.getBoolean("inRouter");
                        availablePluginV2.packageName = json.getString("packageName");
                        availablePluginV2.downloadUrl = json.getString("downloadUrl");
                        availablePluginV2.packageId = json.getString("packageId");
                        return availablePluginV2;
                    }
                }, handler);
    }

    public void getTopMovies(String deviceId, AsyncResponseHandler<List<Movie>> handler) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("deviceID", deviceId));
        sendJsonRequest("/s/plugins/builtin/moviesTop/list",
                true,
                "GET",
                list,
                new JSONParser<List<Movie>>() {

                    @Override
                    public List<Movie> parse(JSONObject json) throws JSONException {
                        List<Movie> movies = new ArrayList<Movie>();
                        JSONArray jsonArray = json.getJSONArray("movies");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            Movie movie = new Movie();
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            // Each movie needs all six keys; rate is a double and rateCount a
                            // long.
                            movie.movieId = jsonObject.getString("movieId");
                            movie.rate = jsonObject.getDouble("rate");
                            movie.rateCount = jsonObject.getLong("rateCount");
                            movie.image = jsonObject.getString("image");
                            movie.infoUrl = jsonObject.getString("infoUrl");
                            movie.title = jsonObject.getString("title");
                            movies.add(movie);
                        }
                        return movies;
                    }
                }, handler);
    }

    public void getFeedsSince(String deviceId, String ts, int limit, String locale, AsyncResponseHandler<FeedSet> handler) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("deviceID", deviceId));
        // Sends ts; getFeedsBefore sends nextFeedID instead and parses the reply the same way.
        list.add(new BasicNameValuePair("ts", ts));
        list.add(new BasicNameValuePair("count", String.valueOf(limit)));
        list.add(new BasicNameValuePair("locale", locale));
        sendJsonRequest("/s/feed",
                true,
                "GET",
                list,
                new JSONParser<FeedSet>() {
                    @Override
                    public FeedSet parse(JSONObject json) throws JSONException {
                        FeedSet feedSet = new FeedSet();
                        // nextID and msgs are required; each message goes through Feed.parse and
                        // is appended to the set's feeds list.
                        feedSet.nextId = json.getString("nextID");
                        JSONArray jsonArray = json.getJSONArray("msgs");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            Feed feed = Feed.parse(jsonObject);
                            feedSet.feeds.add(feed);
                        }
                        return feedSet;
                    }
                }, handler);
    }

    public void getFeedsBefore(String deviceId, String lastId, int limit, String locale, AsyncResponseHandler<FeedSet> handler) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("deviceID", deviceId));
        // lastId goes as nextFeedID.
        list.add(new BasicNameValuePair("nextFeedID", lastId));
        list.add(new BasicNameValuePair("count", String.valueOf(limit)));
        list.add(new BasicNameValuePair("locale", locale));
        sendJsonRequest("/s/feed",
                true,
                "GET",
                list,
                new JSONParser<FeedSet>() {
                    @Override
                    public FeedSet parse(JSONObject json) throws JSONException {
                        FeedSet feedSet = new FeedSet();
                        feedSet.nextId = json.getString("nextID");
                        JSONArray jsonArray = json.getJSONArray("msgs");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            Feed feed = Feed.parse(jsonObject);
                            feedSet.feeds.add(feed);
                        }
                        return feedSet;
                    }
                }, handler);
    }

    public void postFeed(String deviceId, FeedPayload feedPayload, AsyncResponseHandler<String> handler) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("deviceID", deviceId));
        // The payload goes as its toString text, and the new feed's id comes back.
        list.add(new BasicNameValuePair("payload", feedPayload.toString()));
        sendJsonRequest("/s/feed",
                true,
                "POST",
                list,
                new JSONParser<String>() {
                    @Override
                    public String parse(JSONObject json) throws JSONException {
                        return json.getString("id");
                    }
                }, handler);
    }

    @Override
    public void cancelSmartConfig(AsyncResponseHandler<Void> handler) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("command", "smartconfig_cancel");
        requestSmartHomeGet(params, null, handler);
    }

    @Override
    public void getSubDevices(String macDevice, AsyncResponseHandler<ArrayList<SHSubDevice>> handler) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("command", "module_list");
        // An empty or null MAC goes as an empty string, not as a missing key.
        params.put("mac", TextUtils.isEmpty(macDevice) ? "" : macDevice);
        requestSmartHomeGet(params,
                new JSONParser<ArrayList<SHSubDevice>>() {
                    @Override
                    public ArrayList<SHSubDevice> parse(JSONObject json) throws JSONException {
                        ArrayList<SHSubDevice> modules = new ArrayList<SHSubDevice>();
                        if (json.has("module_list")) {
                            JSONArray moduleList = json.getJSONArray("module_list");
                            for (int i = 0; i < moduleList.length(); i++) {
                                JSONObject module = moduleList.getJSONObject(i);
                                // Every module needs id, name, mac, bind_device, zigbee_type,
                                // module_status and type; module_status and type are set after the
                                // constructor.
                                int id = module.getInt("id");
                                String name = module.getString("name");
                                String mac = module.getString("mac");
                                String bindDevice = module.getString("bind_device");
                                int zigbeeType = module.getInt("zigbee_type");
                                int moduleStatus = module.getInt("module_status");
                                int moduleType = module.getInt("type");
                                SHSubDevice subDevice = new SHSubDevice(id, name, mac, bindDevice, zigbeeType);
                                subDevice.status = moduleStatus;
                                subDevice.type = moduleType;
                                modules.add(subDevice);
                            }
                        }
                        return modules;
                    }
                },
                handler
        );
    }

    @Override
    public void addSubDevice(SHSubDevice subDevice, AsyncResponseHandler<Integer> handler) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("command", "module_add");
        params.put("name", subDevice.name);
        params.put("mac", subDevice.mac);
        params.put("type", subDevice.type);
        requestSmartHomeGet(params,
                new JSONParser<Integer>() {
                    @Override
                    public Integer parse(JSONObject json) throws JSONException {
                        // The id comes back under moudle_id, spelled that way; addCustomGroupKey
                        // reads moudleid instead.
                        return json.getInt("moudle_id");
                    }
                },
                handler
        );
    }

    @Override
    public void deleteSubDevice(int id, AsyncResponseHandler<Void> handler) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("command", "module_delete");
        params.put("id", id);
        requestSmartHomeGet(params, null, handler);
    }

    @Override
    public void renameSubDevice(int id, String name, AsyncResponseHandler<Void> handler) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("command", "module_update");
        params.put("id", id);
        params.put("name", name);
        requestSmartHomeGet(params, null, handler);
    }

    @Override
    public void getSubDeviceKeys(int id, AsyncResponseHandler<ArrayList<SHSubDeviceKey>> handler) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("command", "key_list");
        // id goes as module_id.
        params.put("module_id", id);
        requestSmartHomeGet(params,
                new JSONParser<ArrayList<SHSubDeviceKey>>() {
                    @Override
                    public ArrayList<SHSubDeviceKey> parse(JSONObject json) throws JSONException {
                        // No key_list gives an empty list; each key needs index, status, name and
                        // attribute.
                        ArrayList<SHSubDeviceKey> keyItems = new ArrayList<SHSubDeviceKey>();
                        if (json.has("key_list")) {
                            JSONArray keyList = json.getJSONArray("key_list");
                            for (int i = 0; i < keyList.length(); i++) {
                                JSONObject key = keyList.getJSONObject(i);
                                int index = key.getInt("index");
                                int status = key.getInt("status");
                                String name = key.getString("name");
                                String attribute = key.getString("attribute");
                                SHSubDeviceKey keyItem = new SHSubDeviceKey(
                                        index,
                                        status,
                                        name,
                                        attribute
                                );
                                keyItems.add(keyItem);
                            }
                        }
                        return keyItems;
                    }
                }, handler);
    }

    @Override
    public void addSubDeviceKey(int id, SHSubDeviceKey shSubDeviceKey, AsyncResponseHandler<Void> handler) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("command", "key_add");
        params.put("module_id", id);
        params.put("index", shSubDeviceKey.index);
        params.put("status", shSubDeviceKey.status);
        params.put("name", shSubDeviceKey.name);
        params.put("attribute", shSubDeviceKey.attribute);
        requestSmartHomeGet(params, null, handler);
    }

    @Override
    public void deleteSubDeviceKey(int id, int index, AsyncResponseHandler<Void> handler) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("command", "key_delete");
        params.put("module_id", id);
        params.put("index", index);
        requestSmartHomeGet(params, null, handler);
    }

    @Override
    public void studyKey(int id, int index, int delay, AsyncResponseHandler<Void> handler) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("command", "key_study");
        params.put("module_id", id);
        params.put("index", index);
        // delay goes as given; learnSubDeviceKey passes 0.
        params.put("delay", delay);
        requestSmartHomeGet(params, null, handler);
    }

    @Override
    public void getKeyStudyStatus(int id, int index, AsyncResponseHandler<Integer> handler) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("command", "key_study_status");
        params.put("module_id", id);
        params.put("index", index);
        requestSmartHomeGet(params,
                new JSONParser<Integer>() {
                    @Override
                    public Integer parse(JSONObject json) throws JSONException {
                        // studyStatus is a required int; learnSubDeviceKey hands it on.
                        return json.getInt("studyStatus");
                    }
                }, handler);
    }

    @Override
    public void cancelKeyStudy(int id, int index, AsyncResponseHandler<Void> handler) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("command", "key_study_cancel");
        params.put("module_id", id);
        params.put("index", index);
        requestSmartHomeGet(params, null, handler);
    }

    @Override
    public void sendKey(int id, int index, AsyncResponseHandler<Void> handler) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("command", "key_send");
        params.put("module_id", id);
        params.put("index", index);
        requestSmartHomeGet(params, null, handler);
    }

    @Override
    public void addSubDeviceWithKeys(SHSubDevice subDevice, ArrayList<SHSubDeviceKey> items, AsyncResponseHandler<Integer> handler) {
        Map<String, Object> params = new HashMap<String, Object>();
        // Adds the module and all its keys in one POST request; each key is serialized with
        // toJson(true).
        params.put("command", "module_add_init");
        params.put("name", subDevice.name);
        params.put("mac", subDevice.mac);
        params.put("type", subDevice.type);
        try {
            JSONArray jsonArray = new JSONArray();
            for (SHSubDeviceKey shSubDeviceKey : items) {
                jsonArray.put(shSubDeviceKey.toJson(true));
            }
            params.put("key_list", jsonArray);
        } catch (JSONException e) {
            MyLog.logException(e);
        }
        requestSmartHome(
                "POST",
                params,
                new JSONParser<Integer>() {
                    @Override
                    public Integer parse(JSONObject json) throws JSONException {
                        return json.getInt("moudle_id");
                    }
                },
                handler);
    }

    /**
     * A null or empty collection gives an empty array. Otherwise the array holds one toJson result
     * per item, in iteration order.
     */
    public static <T extends ToJSON> JSONArray toJsonArray(Collection<T> collection) throws JSONException  {
        JSONArray jsonArray = new JSONArray();
        if (collection != null && collection.size() > 0) {
            for (T item:collection) {
                jsonArray.put(item.toJson());
            }
        }
        return jsonArray;
    }

    @Override
    public void addCustomGroupKey(String name, String mac, int moduleId, List<SHKey> shKeyList, AsyncResponseHandler<Integer> handler) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("command", "custom_group_key");
        params.put("name", name);
        params.put("mac", mac);
        params.put("module_id", moduleId);
        try {
            params.put("key_list", toJsonArray(shKeyList));
        } catch (JSONException e) {
            MyLog.logException(e);
        }
        requestSmartHome(
                "POST",
                params,
                new JSONParser<Integer>() {
                    @Override
                    public Integer parse(JSONObject json) throws JSONException {
                        // The id comes back under moudleid, without the underscore of
                        // addSubDevice's key.
                        return json.getInt("moudleid");
                    }
                },
                handler);
    }

    @Override
    public void getKeys(String mac, int moduleId, int type, AsyncResponseHandler<ArrayList<SHKey>> handler) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("command", "get_key");
        params.put("mac", mac);
        params.put("module_id", moduleId);
        // type goes under the key index.
        params.put("index", type);
        requestSmartHomeGet(params,
                new JSONParser<ArrayList<SHKey>>() {
                    @Override
                    public ArrayList<SHKey> parse(JSONObject json) throws JSONException {
                        ArrayList<SHKey> shKeyList = new ArrayList<SHKey>();
                        // key_list is required; SHKey.parse fills each key.
                        JSONArray keyListJSONArray = json.getJSONArray("key_list");
                        for (int i = 0; i < keyListJSONArray.length(); i++) {
                            JSONObject keyJSONObject = keyListJSONArray.getJSONObject(i);
                            SHKey key = new SHKey();
                            key.parse(keyJSONObject);
                            shKeyList.add(key);
                        }
                        return shKeyList;
                    }
                },
                handler);
    }

    @Override
    public void switchOperation(String mac, int index, AsyncResponseHandler<Void> handler) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("command", "switch_operation");
        params.put("mac", mac);
        params.put("index", index);
        // GET through requestSmartHome directly, with mac and index.
        requestSmartHome("GET", params, null, handler);
    }

    @Override
    public void getSmartHomeDevices(String mac, AsyncResponseHandler<List<SHDeviceInfo>> handler) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("command", "get_device");
        // Without a MAC, only the command is sent.
        if (!TextUtils.isEmpty(mac)){
            params.put("mac", mac);
        }
        requestSmartHome("GET", params, new JSONParser<List<SHDeviceInfo>>() {
            @Override
            public List<SHDeviceInfo> parse(JSONObject json) throws JSONException {
                JSONArray modelJSONArray = json.getJSONArray("model");
                List<SHDeviceInfo> shDeviceInfoList = new ArrayList<SHDeviceInfo>();
                for (int i = 0; i < modelJSONArray.length(); i++) {
                    JSONObject modelJSONObject = modelJSONArray.getJSONObject(i);
                    // type picks the class: the switch product type is built by
                    // SHDeviceInfoSwitch.parseSwitch, any other type as a plain SHDeviceInfo. The
                    // fields set next overwrite whatever parseSwitch set for them.
                    SHDeviceInfo shDeviceInfo = modelJSONObject.getInt("type") == ClientDevice.PRODUCT_TYPE_SWITCH
                            ? SHDeviceInfoSwitch.parseSwitch(modelJSONObject) : new SHDeviceInfo();
                    shDeviceInfo.type = String.valueOf(modelJSONObject.getInt("type"));
                    shDeviceInfo.mac = modelJSONObject.getString("mac");
                    shDeviceInfo.status = modelJSONObject.getInt("status");
                    shDeviceInfo.name = modelJSONObject.getString("name");
                    // subDeviceType is set first because parseDeviceInfo needs it.
                    shDeviceInfo.subDeviceType = SubDeviceInfoHelper.parseSubDeviceType(modelJSONObject);
                    shDeviceInfo.deviceInfo = SubDeviceInfoHelper.parseDeviceInfo(shDeviceInfo.subDeviceType, modelJSONObject);
                    shDeviceInfoList.add(shDeviceInfo);
                }
                return shDeviceInfoList;
            }
        }, handler);
    }

    @Override
    public void getSubDeviceInfo(String mac, int moduleType, final int infoType, AsyncResponseHandler<Object> handler) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("command", "sub_device_info");
        params.put("mac", mac);
        // moduleType goes as module_id and infoType as type.
        params.put("module_id", moduleType);
        params.put("type", infoType);
        requestSmartHome("GET", params, new JSONParser<Object>() {
            @Override
            public Object parse(JSONObject json) throws JSONException {
                if (json.has("info") && json.optJSONArray("info") != null) {
                    // An air conditioner remote (type 250) answers its state; any other module
                    // its learnt keys. A missing or non-array "info" gives the handler null.
                    JSONArray info = json.optJSONArray("info");
                    return infoType == 250 ? RouterApi.SHSubDeviceDetailAirCon.fromJson(info.optJSONObject(0))
                            : RouterApi.SHSubDeviceDetailCommon.fromJson(info);
                }
                return null;
            }
        }, handler);
    }

    @Override
    public void startAirconRecognize(String mac, int type, AsyncResponseHandler<Void> handler) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("command", "aircon_recognize");
        params.put("mac", mac);
        params.put("module_id", type);
        requestSmartHome("GET", params, null, handler);
    }

    @Override
    public void cancelAirconRecognize(String mac, int type, AsyncResponseHandler<Void> handler) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("command", "aircon_recognize_cancel");
        params.put("mac", mac);
        params.put("module_id", type);
        requestSmartHome("GET", params, null, handler);
    }

    @Override
    public void getAirconRecognizeStatus(String mac, int type, AsyncResponseHandler<AirconRecognizeStatus> handler) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("command", "aircon_recognize_status");
        params.put("mac", mac);
        params.put("module_id", type);
        requestSmartHome("GET", params, new JSONParser<AirconRecognizeStatus>() {
            @Override
            public AirconRecognizeStatus parse(JSONObject json) throws JSONException {
                AirconRecognizeStatus status = new AirconRecognizeStatus();
                // optInt gives 0 for a missing or non-numeric value, so this parser never fails on
                // those keys.
                status.status=json.optInt("status");
                status.process=json.optInt("process");
                return status;
            }
        }, handler);
    }

    @Override
    public void initAircon(String mac, int type, String airBrand, String airCode, AsyncResponseHandler<Void> handler) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("command", "aircon_init");
        params.put("mac", mac);
        params.put("module_id", type);
        // airBrand goes under name and airCode under url.
        params.put("name", airBrand);
        params.put("url", airCode);
        requestSmartHome("GET", params, null, handler);
    }

    @Override
    public void operateAircon(String mac, int type, int power, int temperature, int windSpeed, int workMode, int key, AsyncResponseHandler<Void> handler) {
        Map<String, Object> params = new HashMap<String, Object>();
        // Every setting is sent each time, so the caller must pass the full state.
        params.put("command", "aircon_operation");
        params.put("mac", mac);
        params.put("module_id", type);
        params.put("power", power);
        params.put("temperature", temperature);
        params.put("wind_speed", windSpeed);
        params.put("work_mode", workMode);
        params.put("key", key);
        requestSmartHome("GET", params, null, handler);
    }

    @Override
    public void saveScene(SmartHomeScene scene, AsyncResponseHandler<Integer> handler) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("command", "scene_setting");
        params.put("name", scene.name);
        // id goes only when positive, so a scene whose id is 0 is sent without one.
        if (scene.id > 0) {
            params.put("id", scene.id);
        }
        try {
            // launch is left out when it is unset or of type CLICK.
            if (scene.launch != null && scene.launch.type != Launch.LAUNCH_TYPE.CLICK) {
                params.put("launch", scene.launch.toJson());
            }
            // action_list is always sent, as [] for a scene without items. scene.items itself must
            // not be null.
            JSONArray jsonArray = new JSONArray();
            for (SmartHomeSceneItem sceneItem:scene.items) {
                jsonArray.put(sceneItem.toJson());
            }
            params.put("action_list", jsonArray);
        } catch (JSONException e) {
            // A JSONException is logged, and the request still goes without whatever had not yet
            // been put.
            MyLog.logException(e);
        }
        requestSmartHomeScene(
                "POST",
                params,
                new JSONParser<Integer>() {
                    @Override
                    public Integer parse(JSONObject json) throws JSONException {
                        // The saved scene's id is read under JSON_KEY_ID.
                        return json.getInt(JSONConst.JSON_KEY_ID);
                    }
                },
                handler);
    }

    @Override
    public void getScenes(AsyncResponseHandler<List<SmartHomeScene>> handler) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("command", "get_scene_setting");
        requestSmartHomeScene("GET", params, new JSONParser<List<SmartHomeScene>>() {
            @Override
            public List<SmartHomeScene> parse(JSONObject json) throws JSONException {
                // The list key is required, and each scene parses its own entry.
                JSONArray sceneJSONArray = json.getJSONArray(JSONConst.JSON_KEY_SCENE_SET_LIST);
                List<SmartHomeScene> smartHomeSceneList = new ArrayList<SmartHomeScene>();
                for (int i = 0; i < sceneJSONArray.length(); i++) {
                    SmartHomeScene smartHomeScene = new SmartHomeScene();
                    smartHomeScene.parse(sceneJSONArray.getJSONObject(i));
                    smartHomeSceneList.add(smartHomeScene);
                }
                return smartHomeSceneList;
            }
        }, handler);
    }

    @Override
    public void updateScene(SmartHomeScene scene, AsyncResponseHandler<Void> handler) {
        Map<String, Object> params = new HashMap<String, Object>();
        // Same payload as saveScene, but under scene_update and with no parser.
        params.put("command", "scene_update");
        params.put("name", scene.name);
        if (scene.id > 0) {
            params.put("id", scene.id);
        }
        try {
            if (scene.launch != null && scene.launch.type != Launch.LAUNCH_TYPE.CLICK) {
                params.put("launch", scene.launch.toJson());
            }
            JSONArray jsonArray = new JSONArray();
            for (SmartHomeSceneItem sceneItem:scene.items) {
                jsonArray.put(sceneItem.toJson());
            }
            params.put("action_list", jsonArray);
        } catch (JSONException e) {
            MyLog.logException(e);
        }
        requestSmartHomeScene(
                "POST",
                params,
                null,
                handler);
    }

    @Override
    public void startScene(int id, AsyncResponseHandler<Void> handler) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("command", "scene_start");
        params.put("id", id);
        // Start, delete and stop each send command and id by GET to the scene endpoint.
        requestSmartHomeScene("GET", params, null, handler);
    }

    @Override
    public void deleteScene(int id, AsyncResponseHandler<Void> handler) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("command", "scene_delete");
        params.put("id", id);
        requestSmartHomeScene("GET", params, null, handler);
    }

    @Override
    public void stopScene(int id, AsyncResponseHandler<Void> handler) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("command", "scene_stop");
        params.put("id", id);
        requestSmartHomeScene("GET", params, null, handler);
    }

    @Override
    public void isSceneProcessing(int id, AsyncResponseHandler<Integer> handler) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("command", "is_scene_processing");
        params.put("id", id);
        requestSmartHomeScene("GET", params, new JSONParser<Integer>() {
            @Override
            public Integer parse(JSONObject json) throws JSONException {
                // A required int read under JSON_KEY_IS_SCENE_PROCESSING.
                return json.getInt(JSONConst.JSON_KEY_IS_SCENE_PROCESSING);
            }
        }, handler);
    }

    @Override
    public void getYeelinkDevices(String mac, final AsyncResponseHandler<YeeLinkDeviceList> handler) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("thirdParty", "yeelink");
        params.put("command", "get_device");
        params.put("mac", mac);
        // A fixed path with the smart-home payload; thirdParty, command and mac go inside it.
        // code, info and response are required.
        requestSmartHomeMitvGet("/api/xqsmarthome/request_yeelink", "GET", params, new JSONParser<YeeLinkDeviceList>() {
            @Override
            public YeeLinkDeviceList parse(JSONObject json) throws JSONException {
                YeeLinkDeviceList list = new YeeLinkDeviceList();
                list.code = json.getInt("code");
                list.info = json.getString("info");
                // response is kept as raw text and then parsed again by
                // YeeLinkDeviceList.parseDevices, so both the text and the devices reach the
                // handler.
                list.raw = json.getString("response");
                list.devices = YeeLinkDeviceList.parseDevices(list.raw);
                return list;
            }
        }, handler);

    }

    @Override
    public void operateYeelinkLight(String mac, int r, int g, int b, int bright, AsyncResponseHandler<Void> handler) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("thirdParty", "yeelink");
        params.put("command", "light_operation");
        params.put("mac", mac);
        params.put("r", r);
        params.put("g", g);
        params.put("b", b);
        params.put("bright", bright);
        // Same path as getYeelinkDevices; the colour goes as r, g and b, the brightness as bright.
        requestSmartHomeMitvGet("/api/xqsmarthome/request_yeelink", "GET", params, null, handler);
    }

    @Override
    public void lutuoControl(String mac, int controlType, AsyncResponseHandler<Void> handler) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("mac", mac);
        params.put("command", "lutuo_control");
        params.put("value", controlType);
        // mac, command and value go by GET to the miio endpoint.
        requestMiioGet(params, null, handler);
    }

    @Override
    public void getLutuoDevices(AsyncResponseHandler<LutuoDeviceStateList> handler) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("command", "lutuo_device_list");
        requestMiioGet(params, new JSONParser<LutuoDeviceStateList>() {
            @Override
            public LutuoDeviceStateList parse(JSONObject json) throws JSONException {
                LutuoDeviceStateList stateList = new LutuoDeviceStateList();
                stateList.code = json.getInt("code");
                // retode and statuInfo are read under those spellings. code and retode are
                // required; device_list is optional.
                stateList.retCode = json.getInt("retode");
                if (json.has("device_list")) {
                    JSONArray deviceState = json.getJSONArray("device_list");
                    for (int i = 0; i < deviceState.length(); i++) {
                        JSONObject state = deviceState.getJSONObject(i);
                        // Each device starts from LutuoDeviceState.fromJson; then did, code, info,
                        // response and statuInfo are required and overwrite it.
                        LutuoDeviceStateList.LutuoDeviceState lutuoDeviceState = LutuoDeviceStateList.LutuoDeviceState.fromJson(state);
                        lutuoDeviceState.did = state.getInt("did");
                        lutuoDeviceState.code = state.getInt("code");
                        lutuoDeviceState.info = state.getString("info");
                        lutuoDeviceState.response = state.getString("response");
                        lutuoDeviceState.statusInfo = state.getString("statuInfo");
                        stateList.devices.add(lutuoDeviceState);
                    }
                }
                return stateList;
            }
        }, handler);
    }

    /**
     * Builds the same payload as requestSmartHome but takes the path and method from the caller.
     */
    private void requestSmartHomeMitvGet(String url,
                                         String httpMethod,
                                         Map<String, Object> params,
                                         JSONParser<?> jsonParser,
                                         AsyncResponseHandler handler) {
        final String payloadStr = buildSmartHomePayload(params);
        if (TextUtils.isEmpty(payloadStr)) {
            logger.error("Error: SmartHomeMitv API payload must not be null!");
            return;
        }

        List<NameValuePair> postParams = new ArrayList<NameValuePair>();
        postParams.add(new BasicNameValuePair("payload",  payloadStr));

        sendJsonRequest(url, false, httpMethod, postParams, jsonParser, handler);
    }

    private void requestMiioGet(Map<String, Object> params,
                                JSONParser<?> jsonParser,
                                AsyncResponseHandler handler) {
        requestMiio("GET", params, jsonParser, handler);
    }

    /**
     * Fixed miio endpoint; the payload carries the command.
     */
    private void requestMiio(String httpMethod,
                             Map<String, Object> params,
                             JSONParser<?> jsonParser,
                             AsyncResponseHandler handler) {
        final String payloadStr = buildSmartHomePayload(params);
        if (TextUtils.isEmpty(payloadStr)) {
            logger.error("Error: miio API payload must not be null!");
            return;
        }

        List<NameValuePair> postParams = new ArrayList<NameValuePair>();
        postParams.add(new BasicNameValuePair("payload",  payloadStr));

        String url = "/api/xqsmarthome/request_miio";

        sendJsonRequest(url, false, httpMethod, postParams, jsonParser, handler);
    }

    @Override
    public void getKuailianStatus(AsyncResponseHandler<List<String>> handler) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("command", "status_kuailian");
        requestMiioGet(params, new JSONParser<List<String>>() {
            @Override
            public List<String> parse(JSONObject json) throws JSONException {
                List<String> result = new ArrayList<String>();
                // isNull is true both for a missing key and for a JSON null, and either gives an
                // empty list. split drops trailing empty parts: "a\nb\n" gives ["a","b"].
                if (!json.isNull("message")) {
                    for (String s : json.getString("message").split("\n")) {
                        result.add(s);
                    }
                }
                return result;
            }
        }, handler);
    }

    @Override
    public void triggerKuailian(AsyncResponseHandler<Void> handler) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("command", "trigger_all1");
        requestMiioGet(params, null, handler);

    }

    @Override
    public void cleanKuailianStatus(AsyncResponseHandler<Void> handler) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("command", "clean_status_kuailian");
        requestMiioGet(params, null, handler);
    }

    @Override
    public void miioDelegate(String mac, String ipAddress, String message, String token, long did, long stamp, AsyncResponseHandler<JSONObject> handler) {
        // did and stamp are longs and go as JSON numbers.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("command", "delegate");
        params.put("mac", mac);
        params.put("ip", ipAddress);
        params.put("body", message);
        params.put("token", token);
        params.put("did", did);
        params.put("stamp", stamp);
        requestMiioGet(params, new JSONParser<JSONObject>() {
            @Override
            public JSONObject parse(JSONObject json) throws JSONException {
                // The whole reply object, code included, reaches the handler.
                return json;
            }
        }, handler);
    }

    /**
     * Text twin of sendJsonRequest. URL and parameter building and the GET-or-POST choice are the
     * same, but the parser gets the body text.
     */
    protected <T> void sendRequest(
            String uri,
            boolean urlWithAuth,
            String httpMethod,
            List<NameValuePair> nvPairs,
            JsonStrParser<T> jsonParser,
            final AsyncResponseHandler<T> handler) {

        final String url = buildUrl(uri, urlWithAuth);
        Pair<RequestParams, String> paramsPair = buildRequestParams(nvPairs,
                uri, urlWithAuth, httpMethod);
        AsyncHttpResponseHandler responseHandler = createResponseHandler(jsonParser,
                handler, url, paramsPair);
        // Only the exact text POST posts; anything else, post included, goes as GET. A null method
        // throws NullPointerException.
        if (httpMethod.equals("POST")) {
            logRequestWithParams("POST", url, nvPairs, paramsPair.first);
            httpClient.post(context, url,
                    paramsPair.first, responseHandler);
        } else {
            logRequestWithParams("GET", url, nvPairs, paramsPair.first);
            httpClient.get(context, url,
                    paramsPair.first, responseHandler);
        }
    }

    private <T> AsyncHttpResponseHandler createResponseHandler(final JsonStrParser<T> jsonParser,
                                                               final AsyncResponseHandler<T> handler,
                                                               final String url,
                                                               final Pair<RequestParams, String> paramsPair) {
        return new AsyncHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
                // Any failure the client reports, whatever its status or throwable, reaches the
                // handler as ERROR_NETWORK; onRequestError sees the throwable first.
                String errorResponse = responseBody == null ? null : new String(responseBody);
                logFailure(url, errorResponse, throwable);
                onRequestError(throwable);
                notifyFailure(handler, RouterError.ERROR_NETWORK);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // An empty body becomes null here, while the JSON path uses an empty string.
                String str = responseBody == null ? null : new String(responseBody);
                // Passing true lets a code that maps to ERROR_SYSTEM_ROM_UPGRADE open the upgrade
                // screen.
                if (checkResponseCode(str, handler, url, true)) {
                    logSuccess(url, str);
                    notifySuccess(handler, jsonParser == null ? null : jsonParser.parse(str));
                }
            }
        };
    }

    protected <T> void sendJsonRequest(
            String uri,
            boolean urlWithAuth,
            String httpMethod,
            List<NameValuePair> nvPairs,
            JSONParser<T> jsonParser,
            final AsyncResponseHandler<T> handler) {
        // For example, reboot() leads to buildUrl("/api/xqsystem/reboot", false), then
        // buildRequestParams(null, ...), then a GET; a reply {"code":0} then gives
        // handler.onSuccess(null).
        final String url = buildUrl(uri, urlWithAuth);
        Pair<RequestParams, String> paramsPair = buildRequestParams(nvPairs,
                uri, urlWithAuth, httpMethod);
        AsyncHttpResponseHandler responseHandler = createJsonResponseHandler(jsonParser,
                handler, url, paramsPair);
        // Only the exact text POST posts; every other value, post included, goes as GET.
        if (httpMethod.equals("POST")) {
            logRequestWithParams("POST", url, nvPairs, paramsPair.first);
            httpClient.post(context, url,
                    paramsPair.first, responseHandler);
        } else {
            logRequestWithParams("GET", url, nvPairs, paramsPair.first);
            httpClient.get(context, url,
                    paramsPair.first, responseHandler);
        }
    }

    private <T> AsyncHttpResponseHandler createJsonResponseHandler(final JSONParser<T> jsonParser,
                                                                   final AsyncResponseHandler<T> handler,
                                                                   final String url,
                                                                   final Pair<RequestParams, String> paramsPair) {
        return new AsyncHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
                // The body, if any, is only logged; the handler gets ERROR_NETWORK whatever the
                // body says.
                String errorResponse = responseBody == null ? null : new String(responseBody);
                logFailure(url, errorResponse, throwable);
                onRequestError(throwable);
                notifyFailure(handler, RouterError.ERROR_NETWORK);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // A null body becomes "", which new JSONObject rejects, so an empty reply ends in
                // ERROR_UNKNOWN.
                String str = responseBody == null ? "" : new String(responseBody);
                try {
                    // The body must be a JSON object: an array or plain text lands in the catch
                    // and ends as ERROR_UNKNOWN.
                    JSONObject jsonObject = new JSONObject(str);
                    if (checkJsonResponse(jsonObject, handler, url, true)) {
                        logSuccess(url, str);
                        // logSuccess runs before the parser, so a parser that throws leaves both a
                        // success line and a failure line, and the handler gets ERROR_UNKNOWN.
                        // Only JSONException is caught here; other exceptions from the parser or
                        // the handler leave this method.
                        notifySuccess(handler, jsonParser == null ? null : jsonParser.parse(jsonObject));
                    }
                } catch (JSONException e) {
                    logFailure(url, "code=ERROR response = " + str, e);
                    notifyFailure(handler, RouterError.ERROR_UNKNOWN);
                }
            }

        };
    }

    protected <T> boolean checkResponseCode(
            String rawJsonResponse,
            AsyncResponseHandler<T> handler,
            String url,
            boolean checkRomUpgrade) {
        // ResponseHeadInfo.parse reads the head of the raw text. A null result counts as code -1
        // and fails the call with no info attached.
        ResponseHeadInfo headInfo = ResponseHeadInfo.parse(rawJsonResponse);
        int code = headInfo == null ? -1 : headInfo.code;
        if (code == 0) {
            return true;
        } else {
            logFailure(url, "code=" + code + " response = " + rawJsonResponse, null);
            if (checkRomUpgrade) {
                // The code is checked for the ROM upgrade case only on failure, and only when the
                // caller asks for it.
                openRomUpgradeIfNeeded(code);
            }
            notifyFailureCode(handler, code, headInfo == null ? null : headInfo.info);
            return false;
        }
    }

    protected <T> boolean checkJsonResponse(
            JSONObject jsonResponse,
            AsyncResponseHandler<T> handler,
            String url,
            boolean checkRomUpgrade) throws JSONException {
        // getInt also takes numeric text. A missing or non-numeric code throws JSONException,
        // which the caller turns into ERROR_UNKNOWN.
        int code = jsonResponse.getInt("code");
        if (code == 0) {
            return true;
        } else {
            logFailure(url, "code=" + code + " response = " + jsonResponse, null);
            if (checkRomUpgrade) {
                openRomUpgradeIfNeeded(code);
            }
            // opt returns info as whatever JSON value it is, or null when missing, and it is
            // attached to the RouterError.
            notifyFailureCode(handler, code, jsonResponse.opt("info"));
            return false;
        }
    }

    protected <T> void notifySuccess(AsyncResponseHandler<T> handler, T data) {
        // A null handler is allowed; the result is then dropped.
        if (handler != null) {
            handler.onSuccess(data);
        }
    }

    protected <T> void notifyFailureCode(AsyncResponseHandler<T> handler,
                                         int errno,
                                         Object info) {
        // fromCode turns the router's number into a RouterError, and info is attached to that
        // value before the handler sees it.
        RouterError error = RouterError.fromCode(errno);
        error.setErrorInfo(info);
        notifyFailure(handler, error);
    }

    protected <T> void notifyFailure(AsyncResponseHandler<T> handler, RouterError error) {
        if (handler != null) {
            handler.onFailure(error);
        }
    }

    protected void openRomUpgradeIfNeeded(int errno) {
        RouterError error = RouterError.fromCode(errno);
        // Opens the upgrade screen only for ERROR_SYSTEM_ROM_UPGRADE, and only while
        // GlobalData.versionInfoShowing is false.
        if (RouterError.ERROR_SYSTEM_ROM_UPGRADE == error
                && !GlobalData.versionInfoShowing) {
            Intent intent = new Intent(GlobalData.getApp(), VersionInfoActivity.class);
            intent.putExtra("source", "403");
            // The application context is not an Activity, so Android needs FLAG_ACTIVITY_NEW_TASK
            // to start one from it. CLEAR_TOP with SINGLE_TOP reuses an instance already on top
            // instead of stacking another.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP);
            GlobalData.getApp().startActivity(intent);
        }
    }

    protected void logRequest(String type, String url, RequestParams params) {
        logRequestWithParams(type, url, null, params);
    }

    protected void logRequestWithParams(String type, String url,
                                        List<NameValuePair> nvPairs,
                                        RequestParams params) {
        // ==> marks requests in the log and <== marks replies.
        String tag = getLogTag() + "==>";
        String log = tag + " " + type;
        log += " " + url;
        // parameters are only logged in debug or log-enabled builds
        if (BuildSettings.isDebug || BuildSettings.isLogEnabled) {
            if (nvPairs != null) {
                log += " " + nvPairs.toString();
            }
            if (params != null) {
                log += " " + params.toString();
            }
        }

        // For RemoteRouterApi instances, the line also names the router the account currently
        // points to, or N/A when that id is empty.
        if (this instanceof RemoteRouterApi) {
            RouterAccount account = managerContext.getAccount();
            if (account instanceof PassportAccount) {
                String currentRouteId = ((PassportAccount) account).getCurrentRouterPrivateId();
                log += TextUtils.isEmpty(currentRouteId) ? " deviceID=N/A" : " deviceID=" + currentRouteId;
            }
        }

        if (logger != null) {
            logger.info(log);
        }
    }

    protected void logSuccess(String url, String log) {
        if (logger != null) {
            // force is false, so the body shows only in debug or log-enabled builds.
            logger.info(buildLogMessage(false, url, log) + " success");
        }
    }

    protected void logFailure(String url, String log, Throwable throwable) {
        if (logger != null) {
            // force is true, so failure bodies are logged in every build.
            logger.error(buildLogMessageWithError(true, url, log, throwable) + ' ' + "fail");
        }
    }

    protected String buildLogMessage(boolean force, String url, String log) {
        return buildLogMessageWithError(force, url, log, null);
    }

    protected String buildLogMessageWithError(boolean force, String url, String log, Throwable throwable) {
        String responseTag = getLogTag() + "<==";
        // Lines read <tag><== [body] [Exception:...] url. The body shows in debug or log-enabled
        // builds or when force is true; the exception always shows.
        if (BuildSettings.isDebug || BuildSettings.isLogEnabled || force) {
            if (log != null) {
                responseTag += " " + log;
            }
        }

        if (throwable != null) {
            responseTag += " Exception:" + throwable.toString();
        }
        responseTag += " " + url;
        return responseTag;
    }

    protected String generateRequestNonce() {
        // The result has the shape 1_<installation id>_<milliseconds>_<random long>, and the
        // random part may be negative, e.g. 1_abc_123456_-42.
        return new StringBuilder()
                .append("1")
                .append("_")
                .append(Installation.getInstallationId(managerContext.getContext()))
                .append("_")
                .append(System.currentTimeMillis())
                .append("_")
                .append(random.nextLong())
                .toString();
    }

    protected String hashPassword(String password, String nonce) {
        // Two digests: first of password + salt, then of nonce + that digest. The inner one equals
        // encryptPassword(password), so hashPassword(p, n) is digest(n + encryptPassword(p)).
        return StringUtils.digest(nonce + StringUtils.digest(password + salt));
    }

    @Override
    public void sendMitvKeyEvent(String ip, String mac, String keyCode, String thirdParty, AsyncResponseHandler<Void> handler) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("command", "keyevent");
        params.put("ip", ip);
        params.put("mac", mac);
        params.put("keycode", keyCode);
        params.put("thirdParty", thirdParty);
        // GET to the request_mitv path, with the key code sent as keycode.
        requestSmartHomeMitv("/api/xqsmarthome/request_mitv", "GET", params, null, handler);
    }

    @Override
    public void isMitvAlive(String ip, String mac, String thirdParty, AsyncResponseHandler<Boolean> handler) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("command", "isalive");
        params.put("ip", ip);
        params.put("mac", mac);
        params.put("thirdParty", thirdParty);
        requestSmartHomeMitv("/api/xqsmarthome/request_mitv", "GET", params, new JSONParser<Boolean>() {
            @Override
            public Boolean parse(JSONObject json) throws JSONException {
                // TRUE on any code-0 reply. A non-zero code arrives in onFailure, so false is
                // never delivered.
                return Boolean.TRUE;
            }
        }, handler);
    }

    @Override
    public void playMitvVideo(String ip, String mac, String url, String thirdParty, AsyncResponseHandler<Void> handler) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("command", "video_playurl");
        params.put("ip", ip);
        params.put("mac", mac);
        params.put("url", url);
        params.put("thirdParty", thirdParty);
        requestSmartHomeMitv("/api/xqsmarthome/request_mitv", "GET", params, null, handler);
    }

    @Override
    public void wakeOnLan(String mac, String thirdParty, AsyncResponseHandler<Void> handler) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("command", "wol");
        params.put("mac", mac);
        params.put("thirdParty", thirdParty);
        // Goes to the request_miio path, but through the mitv helper.
        requestSmartHomeMitv("/api/xqsmarthome/request_miio", "GET", params, null, handler);
    }

    private void requestSmartHomeMitv(String url,
                                      String httpMethod,
                                      Map<String, Object> params,
                                      JSONParser<?> jsonParser,
                                      AsyncResponseHandler handler) {
        // Identical to requestSmartHomeMitvGet: the caller picks the path and the method.
        final String payloadStr = buildSmartHomePayload(params);
        if (TextUtils.isEmpty(payloadStr)) {
            logger.error("Error: SmartHomeMitv API payload must not be null!");
            return;
        }

        List<NameValuePair> postParams = new ArrayList<NameValuePair>();
        postParams.add(new BasicNameValuePair("payload", payloadStr));

        sendJsonRequest(url, false, httpMethod, postParams, jsonParser, handler);
    }

    @Override
    public void getCameraConfig(String did, AsyncResponseHandler<JSONObject> handler) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("command", "get_all");
        params.put("did", did);
        requestSmartHomeMitv("/api/xqsmarthome/request_camera", "GET", params, new JSONParser<JSONObject>() {
            @Override
            public JSONObject parse(JSONObject json) throws JSONException {
                // The whole reply object reaches the handler.
                return json;
            }
        }, handler);
    }

    @Override
    public void setCameraConfig(String did, JSONObject config, AsyncResponseHandler<Void> handler) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("command", "set_config");
        params.put("did", did);
        // config nests as a JSON object inside the payload.
        params.put("config", config);
        requestSmartHomeMitv("/api/xqsmarthome/request_camera", "GET", params, null, handler);
    }

    @Override
    public void setBandwidth(float upload, float download, AsyncResponseHandler<Void> handler) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        // Float.toString gives "10.0" for 10f and "0.5" for 0.5f.
        list.add(new BasicNameValuePair("upload", Float.toString(upload)));
        list.add(new BasicNameValuePair("download", Float.toString(download)));
        sendJsonRequest("/api/xqnetwork/set_band", false, "GET", list, (JSONParser) null, handler);
    }

    @Override
    public void getQosInfo(AsyncResponseHandler<QosInfo> handler) {
        sendJsonRequest("/api/xqnetwork/qos_info", false, "GET", null, new JSONParser<QosInfo>() {
            @Override
            public QosInfo parse(JSONObject json) throws JSONException {
                // Gson maps the whole reply; changeClientQos, setUploadBandwidth and
                // setDownloadBandwidth read its devices and bands.
                return new Gson().fromJson(json.toString(), QosInfo.class);
            }
        }, handler);
    }

    @Override
    public void setQosSwitch(int on, AsyncResponseHandler<Void> handler) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        // on goes as decimal text.
        list.add(new BasicNameValuePair("on", Integer.toString(on)));
        sendJsonRequest("/api/xqnetwork/qos_switch", false, "GET", list, (JSONParser) null, handler);
    }

    @Override
    public void setQosMode(int mode, AsyncResponseHandler<Void> handler) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("mode", Integer.toString(mode)));
        sendJsonRequest("/api/xqnetwork/qos_mode", false, "GET", list, (JSONParser) null, handler);
    }

    @Override
    public void setQosLimit(String mac, float upload, float download, int level, AsyncResponseHandler<Void> handler) {
        // The model is checked on every call through the application-wide routerManager. R1D uses
        // the single-device endpoint, every other model the list endpoint.
        if (XMRouterApplication.routerManager.getRouterModel() == RouterModel.R1D) {
            List<NameValuePair> list = new ArrayList<NameValuePair>();
            list.add(new BasicNameValuePair("mac", mac));
            // The floats are cut to ints toward zero, so 12.9 gives "12".
            list.add(new BasicNameValuePair("upload", Integer.toString((int) upload)));
            list.add(new BasicNameValuePair("download", Integer.toString((int) download)));
            list.add(new BasicNameValuePair("level", Integer.toString(level)));
            sendJsonRequest("/api/xqnetwork/qos_limit", false, "GET", list, (JSONParser) null, handler);
        } else {
            // Other models get a one-element JSON array. put widens each float to double, so 0.1f
            // appears in data as 0.10000000149011612.
            JSONArray array = new JSONArray();
            JSONObject object = new JSONObject();
            try {
                object.put("mac", mac);
                object.put("upload", upload);
                object.put("download", download);
                object.put("level", level);
            } catch (JSONException e) {
                // On a JSONException the trace is printed, and the object still goes out with the
                // keys put so far.
                e.printStackTrace();
            }
            array.put(object);
            List<NameValuePair> list = new ArrayList<NameValuePair>();
            list.add(new BasicNameValuePair("data", array.toString()));
            sendJsonRequest("/api/xqnetwork/qos_limits", false, "GET", list, (JSONParser) null, handler);
        }
    }

    @Override
    public void getWifiMacFilterInfo(AsyncResponseHandler<WifiMacFilterInfo> handler) {
        sendJsonRequest("/api/xqnetwork/wifi_macfilter_info", false, "GET",
                new ArrayList<NameValuePair>() {
                    {
                        // model=1 is fixed for this read.
                        add(new BasicNameValuePair("model", "1"));
                    }
                },
                new JSONParser<WifiMacFilterInfo>() {
                    @Override
                    public WifiMacFilterInfo parse(JSONObject json) throws JSONException {
                        return new Gson().fromJson(json.toString(), WifiMacFilterInfo.class);
                    }
                }, handler);
    }

    @Override
    public void editWifiFilterDevice(final boolean add, final String mac, AsyncResponseHandler<Void> handler) {
        sendRequest("/api/xqnetwork/edit_device", false, "GET",
                new ArrayList<NameValuePair>() {
                    {
                        add(new BasicNameValuePair("mac", mac));
                        // Inside the initializer, add(...) is ArrayList's method, while the bare
                        // add in the condition is the boolean parameter; Java keeps method and
                        // variable names apart. Adding sends option 0, removing option 1.
                        add(new BasicNameValuePair("option", add ? "0" : "1"));
                    }
                },
                (JsonStrParser<Void>) null, handler);
    }

    @Override
    public void setWifiMacFilter(final int mode, final boolean enable, AsyncResponseHandler<Void> handler) {
        // Only modes 0 and 1 pass; any other mode is logged and the method returns without calling
        // the handler.
        if (mode != 0 && mode != 1) {
            MyLog.error("Input argument illegal, must be constants in WifiMacfilterInfo. input mode %d", mode);
        } else {
            List<NameValuePair> list = new ArrayList<NameValuePair>() {
                {
                    add(new BasicNameValuePair("model", Integer.toString(mode)));
                    add(new BasicNameValuePair("enable", enable ? "1" : "0"));
                }
            };
            MyLog.debug("enable wifi filter mode %s, enable %s", Integer.valueOf(mode), Boolean.valueOf(enable));
            sendRequest("/api/xqnetwork/set_wifi_macfilter", false, "GET", list, (JsonStrParser<Void>) null,
                    handler);
        }
    }

    @Override
    public void setPushSwitch(final boolean auth, final boolean quiet, AsyncResponseHandler<Void> handler) {
        // Both flags go as 1 or 0 on the text path, with no parser.
        sendRequest("/api/xqsystem/push_switch", false, "GET",
                new ArrayList<NameValuePair>() {
                    {
                        add(new BasicNameValuePair("auth", auth ? "1" : "0"));
                        add(new BasicNameValuePair("quiet", quiet ? "1" : "0"));
                    }
                },
                (JsonStrParser<Void>) null, handler);
    }

    @Override
    public void setDeviceNotify(final String mac, final boolean notify, AsyncResponseHandler<Void> handler) {
        List<NameValuePair> list = new ArrayList<NameValuePair>() {
            {
                add(new BasicNameValuePair("mac", mac));
                add(new BasicNameValuePair("notify", notify ? "1" : "0"));
            }
        };
        MyLog.debug("set device notify %s %s", mac, Boolean.valueOf(notify));
        sendRequest("/api/xqsystem/dev_notify", false, "GET", list, (JsonStrParser<Void>) null, handler);
    }

    @Override
    public void getPushSettings(AsyncResponseHandler<WifiPushSettings> handler) {
        sendJsonRequest("/api/xqsystem/push_settings", false, "GET", null, new JSONParser<WifiPushSettings>() {
            @Override
            public WifiPushSettings parse(JSONObject json) throws JSONException {
                // Gson maps the whole reply by field name.
                return new Gson().fromJson(json.toString(), WifiPushSettings.class);
            }
        }, handler);
    }

    @Override
    public void measureNetSpeed(MeasureNetSpeedType type, AsyncResponseHandler<NetSpeed> handler) {
        // The suffix comes from measureUrlSuffixes, so LAN gives /api/xqnetdetect/lan_test.
        String url = "/api/xqnetdetect/" + measureUrlSuffixes.get(type);
        MyLog.debug("measure net speed url %s", url);
        sendJsonRequest(url, false, "GET", null, new JSONParser<NetSpeed>() {
            @Override
            public NetSpeed parse(JSONObject json) throws JSONException {
                return new Gson().fromJson(json.toString(), NetSpeed.class);
            }
        }, handler);
    }

    /**
     * Turns a path into the full URL. Every request passes its urlWithAuth here, and the URL
     * getters call it directly.
     */
    protected abstract String buildUrl(String path, boolean appendDeviceIDIfNeeded);

    protected abstract String signUrl(String url, String data);

    /**
     * first becomes the RequestParams of the request: the query string for GET, the body for POST.
     */
    protected abstract Pair<RequestParams, String> buildRequestParams(List<NameValuePair> nvPairs, String path,
                                                                      boolean appendDeviceIDIfNeeded,
                                                                      String httpMethod);

    /**
     * Called on every transport failure on both paths, before the handler's onFailure.
     */
    protected abstract void onRequestError(Throwable t);

    /**
     * Prefix for every log line of this instance.
     */
    protected abstract String getLogTag();

    /**
     * Double-brace HashMap shared by all instances; WAN, LAN and NEAR are the types given
     * suffixes.
     */
    private static final HashMap<MeasureNetSpeedType, String> measureUrlSuffixes = new HashMap<MeasureNetSpeedType, String>() {
        {
            put(MeasureNetSpeedType.WAN, "wan_test");
            put(MeasureNetSpeedType.LAN, "lan_test");
            put(MeasureNetSpeedType.NEAR, "near_test");
        }
    };

    @Override
    public void setAdminCredentials(String nickname, String password, AsyncResponseHandler<Void> handler) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("nickname", nickname));
        // nickname and password go as given, by POST; bindAdmin ends here.
        list.add(new BasicNameValuePair("password", password));
        sendJsonRequest("/api/xqsystem/set_admin", false, "POST", list, (JSONParser<Void>) null, handler);
    }

    @Override
    public void resetConfig(AsyncResponseHandler<Void> handler) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        sendJsonRequest("/api/xqsystem/reset_config", false, "GET", list, (JSONParser<Void>) null, handler);
    }

    @Override
    public void changePassword(String oldPassword, AsyncResponseHandler<Void> handler) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        // old_password goes as given, not hashed.
        list.add(new BasicNameValuePair("old_password", oldPassword));
        sendJsonRequest("/api/xqsystem/change_password", false, "POST", list, (JSONParser<Void>) null, handler);
    }

    @Override
    public void setSwitch(Boolean enable, AsyncResponseHandler<Void> handler) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        // A null enable sends the key with a null value; otherwise the value is 1 or 0.
        list.add(new BasicNameValuePair("enable", enable == null ? null : (enable ? "1" : "0")));
        sendJsonRequest("/api/xqsystem/set_switch", false, "GET", list, (JSONParser<Void>) null, handler);
    }

    @Override
    public void cancelDiagnosis(AsyncResponseHandler<Void> handler) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        sendJsonRequest("/api/xqsystem/cancel_diagnosis", false, "GET", list, (JSONParser<Void>) null, handler);
    }

    @Override
    public void setSubDeviceOption(int deviceId, int value, AsyncResponseHandler<Void> handler) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        // Ids and values go as decimal text.
        list.add(new BasicNameValuePair("device_id", String.valueOf(deviceId)));
        list.add(new BasicNameValuePair("value", String.valueOf(value)));
        sendJsonRequest("/api/xqsmarthome/set_sub_device_option", false, "GET", list, (JSONParser<Void>) null, handler);
    }

    @Override
    public void setSubDeviceValue(int cmd, int deviceId, int value, AsyncResponseHandler<Void> handler) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("cmd", String.valueOf(cmd)));
        list.add(new BasicNameValuePair("device_id", String.valueOf(deviceId)));
        list.add(new BasicNameValuePair("value", String.valueOf(value)));
        sendJsonRequest("/api/xqsmarthome/set_sub_device_value", false, "GET", list, (JSONParser<Void>) null, handler);
    }

    @Override
    public void getSubDeviceValue(int cmd, int deviceId, AsyncResponseHandler<Integer> handler) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("cmd", String.valueOf(cmd)));
        list.add(new BasicNameValuePair("device_id", String.valueOf(deviceId)));
        sendJsonRequest("/api/xqsmarthome/get_sub_device_value", false, "GET", list, new JSONParser<Integer>() {
            @Override
            public Integer parse(JSONObject json) throws JSONException {
                // value is a required int.
                return json.getInt("value");
            }
        }, handler);
    }

    @Override
    public void setSubDeviceState(int deviceId, int state, AsyncResponseHandler<Void> handler) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("device_id", String.valueOf(deviceId)));
        list.add(new BasicNameValuePair("state", String.valueOf(state)));
        sendJsonRequest("/api/xqsmarthome/set_sub_device_state", false, "GET", list, (JSONParser<Void>) null, handler);
    }

    @Override
    public void setSubDeviceLevel(int deviceId, int level, AsyncResponseHandler<Void> handler) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("device_id", String.valueOf(deviceId)));
        list.add(new BasicNameValuePair("level", String.valueOf(level)));
        sendJsonRequest("/api/xqsmarthome/set_sub_device_level", false, "GET", list, (JSONParser<Void>) null, handler);
    }

    @Override
    public void disableSubDevice(int deviceId, AsyncResponseHandler<Void> handler) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("device_id", String.valueOf(deviceId)));
        sendJsonRequest("/api/xqsmarthome/disable_sub_device", false, "GET", list, (JSONParser<Void>) null, handler);
    }

    @Override
    public void getSubDeviceState(int deviceId, AsyncResponseHandler<Integer> handler) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("device_id", String.valueOf(deviceId)));
        sendJsonRequest("/api/xqsmarthome/get_sub_device_state", false, "GET", list, new JSONParser<Integer>() {
            @Override
            public Integer parse(JSONObject json) throws JSONException {
                return json.getInt("value");
            }
        }, handler);
    }

    @Override
    public void uploadSHKeys(String ch, String did, int version, List<SHKey> keys, AsyncResponseHandler<Integer> handler) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("ch", ch));
        list.add(new BasicNameValuePair("did", did));
        list.add(new BasicNameValuePair("version", String.valueOf(version)));
        try {
            // keys go as one JSON text. If building it throws, the handler's onFailure gets
            // ERROR_UNKNOWN and nothing is sent, so handler must not be null here.
            list.add(new BasicNameValuePair("keys", toJsonArray(keys).toString()));
        } catch (JSONException e) {
            handler.onFailure(RouterError.ERROR_UNKNOWN);
            return;
        }
        sendJsonRequest("/api/xqsmarthome/upload_keys", false, "POST", list, new JSONParser<Integer>() {
            @Override
            public Integer parse(JSONObject json) throws JSONException {
                return json.getInt("value");
            }
        }, handler);
    }

    @Override
    public void setSHKeyState(String keyId, int state, AsyncResponseHandler<Void> handler) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("key_id", keyId));
        list.add(new BasicNameValuePair("state", String.valueOf(state)));
        sendJsonRequest("/api/xqsmarthome/set_key_state", false, "GET", list, (JSONParser<Void>) null, handler);
    }

    @Override
    public void enableSmartHomeScene(int id, AsyncResponseHandler<Void> handler) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("id", String.valueOf(id)));
        sendJsonRequest("/api/xqsmarthome/enable_scene", false, "GET", list, (JSONParser<Void>) null, handler);
    }

    @Override
    public void disableSmartHomeScene(int id, AsyncResponseHandler<Void> handler) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("id", String.valueOf(id)));
        sendJsonRequest("/api/xqsmarthome/disable_scene", false, "GET", list, (JSONParser<Void>) null, handler);
    }

    @Override
    public void sendSmartHomeCommand(String type, int did, int cmd, AsyncResponseHandler<Object> handler) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("type", type));
        list.add(new BasicNameValuePair("did", String.valueOf(did)));
        list.add(new BasicNameValuePair("cmd", String.valueOf(cmd)));
        sendJsonRequest("/api/xqsmarthome/send_command", false, "GET", list, new JSONParser<Object>() {
            @Override
            public Object parse(JSONObject json) throws JSONException {
                // opt returns value as whatever JSON type it is, or null when missing.
                return json.opt("value");
            }
        }, handler);
    }

    @Override
    public void setSmartHomeFlag(String type, int did, AsyncResponseHandler<Void> handler) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("type", type));
        list.add(new BasicNameValuePair("did", String.valueOf(did)));
        sendJsonRequest("/api/xqsmarthome/set_flag", false, "GET", list, (JSONParser<Void>) null, handler);
    }

    @Override
    public void clearSmartHomeFlag(String type, int did, AsyncResponseHandler<Void> handler) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("type", type));
        list.add(new BasicNameValuePair("did", String.valueOf(did)));
        sendJsonRequest("/api/xqsmarthome/clear_flag", false, "GET", list, (JSONParser<Void>) null, handler);
    }

    @Override
    public void setAirconSchedule(String type, int did, int keyId, int mode, int temp, int state, int zone, AsyncResponseHandler<Void> handler) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("type", type));
        list.add(new BasicNameValuePair("did", String.valueOf(did)));
        list.add(new BasicNameValuePair("key_id", String.valueOf(keyId)));
        list.add(new BasicNameValuePair("mode", String.valueOf(mode)));
        list.add(new BasicNameValuePair("temp", String.valueOf(temp)));
        list.add(new BasicNameValuePair("state", String.valueOf(state)));
        list.add(new BasicNameValuePair("zone", String.valueOf(zone)));
        sendJsonRequest("/api/xqsmarthome/set_aircon_schedule", false, "GET", list, (JSONParser<Void>) null, handler);
    }

    @Override
    public void renameRouter(String model, String name, AsyncResponseHandler<Void> handler) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("model", model));
        list.add(new BasicNameValuePair("name", name));
        // POST to the misystem path; setRouterName passes lastInitInfo's hardware as model.
        sendJsonRequest("/api/misystem/set_router_name", false, "POST", list, (JSONParser<Void>) null, handler);
    }

    @Override
    public void pasteFiles(List<String> sources, List<String> dest, AsyncResponseHandler<Void> handler) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        // Sources and destinations are joined with semicolons and sent by POST.
        list.add(new BasicNameValuePair("sources", StringUtils.join(sources, ";")));
        list.add(new BasicNameValuePair("dest", StringUtils.join(dest, ";")));
        sendJsonRequest("/api/xqdatacenter/paste_files", false, "POST", list, (JSONParser<Void>) null, handler);
    }

    @Override
    public void checkFileCapability(AsyncResponseHandler<Boolean> handler) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        sendJsonRequest("/api/xqdatacenter/file_capability", false, "GET", list, new JSONParser<Boolean>() {
            @Override
            public Boolean parse(JSONObject json) throws JSONException {
                // result is a required boolean; a missing one fails with ERROR_UNKNOWN.
                return json.getBoolean("result");
            }
        }, handler);
    }

    /** The current router's model, as the manager knows it from the account. */
    @Override
    public RouterModel getRouterModel() {
        // Read from XMRouterApplication.routerManager, not from this instance's managerContext.
        return XMRouterApplication.routerManager.getRouterModel();
    }

    @Override
    public void setFileSharing(boolean enable, AsyncResponseHandler<Void> handler) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("enable", enable ? "1" : "0"));
        sendJsonRequest("/api/xqdatacenter/set_file_sharing", false, "GET", list, (JSONParser<Void>) null, handler);
    }

    @Override
    public void setWifiChannel(int freq, int channel, AsyncResponseHandler<Void> handler) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        // freq and channel go as decimal text.
        list.add(new BasicNameValuePair("freq", String.valueOf(freq)));
        list.add(new BasicNameValuePair("channel", String.valueOf(channel)));
        sendJsonRequest("/api/xqnetwork/set_wifi_channel", false, "GET", list, (JSONParser<Void>) null, handler);
    }

    @Override
    public void checkUpdate(AsyncResponseHandler<Void> handler) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        sendJsonRequest("/api/xqsystem/check_update", false, "GET", list, (JSONParser<Void>) null, handler);
    }

    @Override
    public void updateSybedorSettings(String hostInfo, String diskInfo, AsyncResponseHandler<Void> handler) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("host_info", hostInfo));
        list.add(new BasicNameValuePair("disk_info", diskInfo));
        sendJsonRequest("/api/xqdatacenter/sybedor_settings", false, "POST", list, (JSONParser<Void>) null, handler);
    }

    @Override
    public void cancelSybedorSync(AsyncResponseHandler<Void> handler) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        sendJsonRequest("/api/xqdatacenter/sybedor_cancel_sync", false, "GET", list, (JSONParser<Void>) null, handler);
    }

    @Override
    public void getSybedorSyncPath(AsyncResponseHandler<String> handler) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        sendJsonRequest("/api/xqdatacenter/sybedor_sync_path", false, "GET", list, new JSONParser<String>() {
            @Override
            public String parse(JSONObject json) throws JSONException {
                // value is read with getString, so a number comes back as text.
                return json.getString("value");
            }
        }, handler);
    }

    @Override
    public void getSybedorFileLink(String path, AsyncResponseHandler<String> handler) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("path", path));
        sendJsonRequest("/api/xqdatacenter/sybedor_file_link", false, "GET", list, new JSONParser<String>() {
            @Override
            public String parse(JSONObject json) throws JSONException {
                return json.getString("value");
            }
        }, handler);
    }

    @Override
    public void deleteSybedorFile(String path, AsyncResponseHandler<Void> handler) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("path", path));
        sendJsonRequest("/api/xqdatacenter/sybedor_delete_file", false, "POST", list, (JSONParser<Void>) null, handler);
    }

    @Override
    public void addSybedorSyncRule(String host, String cloud, String ruleName, AsyncResponseHandler<Void> handler) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("host", host));
        list.add(new BasicNameValuePair("cloud", cloud));
        list.add(new BasicNameValuePair("rule_name", ruleName));
        sendJsonRequest("/api/xqdatacenter/sybedor_add_rule", false, "POST", list, (JSONParser<Void>) null, handler);
    }

    @Override
    public void resolveFilePaths(List<String> paths, AsyncResponseHandler<List<String>> handler) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("paths", StringUtils.join(paths, ";")));
        sendJsonRequest("/api/xqdatacenter/resolve_paths", false, "GET", list, new JSONParser<List<String>>() {
            @Override
            public List<String> parse(JSONObject json) throws JSONException {
                // list is required, and toStringList turns its elements into strings.
                return toStringList(json.getJSONArray("list"));
            }
        }, handler);
    }

    @Override
    public void getMediaFileInfo(MediaCategory category, int beginIndex, int limit, String sortBy, String sortOrder, AsyncResponseHandler<MediaFileInformation> handler) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        // category goes as its enum ordinal, so reordering the MediaCategory constants changes
        // what is sent. Gson maps the whole reply.
        list.add(new BasicNameValuePair("category", String.valueOf(category.ordinal())));
        list.add(new BasicNameValuePair("begin_index", String.valueOf(beginIndex)));
        list.add(new BasicNameValuePair("limit", String.valueOf(limit)));
        list.add(new BasicNameValuePair("sort_by", sortBy));
        list.add(new BasicNameValuePair("sort_order", sortOrder));
        sendJsonRequest("/api/xqdatacenter/media_file_info", false, "GET", list, new JSONParser<MediaFileInformation>() {
            @Override
            public MediaFileInformation parse(JSONObject json) throws JSONException {
                return new Gson().fromJson(json.toString(), MediaFileInformation.class);
            }
        }, handler);
    }

    @Override
    public void safeRemoveUsb(AsyncResponseHandler<Void> handler) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        sendJsonRequest("/api/xqsystem/safe_remove_usb", false, "GET", list, (JSONParser<Void>) null, handler);
    }

    @Override
    public void getOngoingDownloadFile(String order, int first, int limit, String runtime, AsyncResponseHandler<OngoingDownloadFileInfo> handler) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("order", order));
        list.add(new BasicNameValuePair("first", String.valueOf(first)));
        list.add(new BasicNameValuePair("limit", String.valueOf(limit)));
        list.add(new BasicNameValuePair("runtime", runtime));
        // Uses the same parser class as createDownloadTask, given this instance.
        sendJsonRequest("/api/xqdownload/ongoing", false, "GET", list, new OngoingDownloadFileInfoParser(this), handler);
    }

    @Override
    public void queryDownloadTasks(List<String> taskIds, AsyncResponseHandler<List<String>> handler) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        // Task ids are joined with semicolons; the reply's list is required.
        list.add(new BasicNameValuePair("task_ids", StringUtils.join(taskIds, ";")));
        sendJsonRequest("/api/xqdownload/query_tasks", false, "GET", list, new JSONParser<List<String>>() {
            @Override
            public List<String> parse(JSONObject json) throws JSONException {
                return toStringList(json.getJSONArray("list"));
            }
        }, handler);
    }

    @Override
    public void startDownloadTasks(List<String> taskIds, boolean remove, AsyncResponseHandler<List<String>> handler) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("task_ids", StringUtils.join(taskIds, ";")));
        // remove goes as 1 or 0.
        list.add(new BasicNameValuePair("remove", remove ? "1" : "0"));
        sendJsonRequest("/api/xqdownload/start_tasks", false, "GET", list, new JSONParser<List<String>>() {
            @Override
            public List<String> parse(JSONObject json) throws JSONException {
                return toStringList(json.getJSONArray("list"));
            }
        }, handler);
    }

    @Override
    public void clearDownloadHistory(AsyncResponseHandler<Void> handler) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        sendJsonRequest("/api/xqdownload/clear_history", false, "GET", list, (JSONParser<Void>) null, handler);
    }

    @Override
    public void checkRouterOnline(String deviceId, AsyncResponseHandler<Boolean> handler) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        // device_id goes as given; result is a required boolean.
        list.add(new BasicNameValuePair("device_id", deviceId));
        sendJsonRequest("/api/xqsystem/router_online", false, "GET", list, new JSONParser<Boolean>() {
            @Override
            public Boolean parse(JSONObject json) throws JSONException {
                return json.getBoolean("result");
            }
        }, handler);
    }

    @Override
    public void clearRouterLog(AsyncResponseHandler<Void> handler) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        sendJsonRequest("/api/xqsystem/clear_log", false, "GET", list, (JSONParser<Void>) null, handler);
    }

    @Override
    public void syncRouterTime(AsyncResponseHandler<Void> handler) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        sendJsonRequest("/api/xqsystem/sync_time", false, "GET", list, (JSONParser<Void>) null, handler);
    }

    @Override
    public void stopTimedTask(AsyncResponseHandler<Void> handler) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        sendJsonRequest("/api/xqsystem/stop_timed_task", false, "GET", list, (JSONParser<Void>) null, handler);
    }

    @Override
    public void getTrafficStats(String interfaceName, String type, String interval, String timestamp, long periodStart, long periodEnd, AsyncResponseHandler<JSONObject> handler) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("interface_name", interfaceName));
        list.add(new BasicNameValuePair("type", type));
        list.add(new BasicNameValuePair("interval", interval));
        list.add(new BasicNameValuePair("timestamp", timestamp));
        list.add(new BasicNameValuePair("period_start", String.valueOf(periodStart)));
        list.add(new BasicNameValuePair("period_end", String.valueOf(periodEnd)));
        // The whole reply object goes to the handler; queryPluginData ends here.
        sendJsonRequest("/api/xqnetwork/traffic_stats", false, "GET", list, new JSONParser<JSONObject>() {
            @Override
            public JSONObject parse(JSONObject json) throws JSONException {
                return json;
            }
        }, handler);
    }

    @Override
    public void getStorageList(AsyncResponseHandler<List<String>> handler) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        sendJsonRequest("/api/xqdatacenter/storage_list", false, "GET", list, new JSONParser<List<String>>() {
            @Override
            public List<String> parse(JSONObject json) throws JSONException {
                return toStringList(json.getJSONArray("list"));
            }
        }, handler);
    }

    @Override
    public void isRouterReady(AsyncResponseHandler<Boolean> handler) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        // result is required. A non-zero code arrives in onFailure, not as false.
        sendJsonRequest("/api/xqsystem/ready", false, "GET", list, new JSONParser<Boolean>() {
            @Override
            public Boolean parse(JSONObject json) throws JSONException {
                return json.getBoolean("result");
            }
        }, handler);
    }

    @Override
    public void setGuestNetwork(boolean enable, AsyncResponseHandler<Void> handler) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("enable", enable ? "1" : "0"));
        sendJsonRequest("/api/xqnetwork/set_guest_network", false, "GET", list, (JSONParser<Void>) null, handler);
    }

    @Override
    public void setDeviceSchedule(String did, int start, int end, int pause, int share, AsyncResponseHandler<Void> handler) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        // Every value goes as decimal text except did, which goes as given.
        list.add(new BasicNameValuePair("did", did));
        list.add(new BasicNameValuePair("start", String.valueOf(start)));
        list.add(new BasicNameValuePair("end", String.valueOf(end)));
        list.add(new BasicNameValuePair("pause", String.valueOf(pause)));
        list.add(new BasicNameValuePair("share", String.valueOf(share)));
        sendJsonRequest("/api/xqsmarthome/set_device_schedule", false, "GET", list, (JSONParser<Void>) null, handler);
    }

    @Override
    public void setDeviceMode(String did, int mode, AsyncResponseHandler<Void> handler) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("did", did));
        list.add(new BasicNameValuePair("mode", String.valueOf(mode)));
        sendJsonRequest("/api/xqsmarthome/set_device_mode", false, "GET", list, (JSONParser<Void>) null, handler);
    }

    @Override
    public void checkDeviceState(String model, String did, String key, AsyncResponseHandler<Boolean> handler) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("model", model));
        list.add(new BasicNameValuePair("did", did));
        list.add(new BasicNameValuePair("key", key));
        sendJsonRequest("/api/xqsmarthome/check_device_state", false, "GET", list, new JSONParser<Boolean>() {
            @Override
            public Boolean parse(JSONObject json) throws JSONException {
                // result is a required boolean.
                return json.getBoolean("result");
            }
        }, handler);
    }

    @Override
    public void setDeviceProperty(String did, String value, AsyncResponseHandler<Void> handler) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("did", did));
        list.add(new BasicNameValuePair("value", value));
        sendJsonRequest("/api/xqsmarthome/set_device_property", false, "GET", list, (JSONParser<Void>) null, handler);
    }

    @Override
    public void sendDeviceCommand(String model, String did, String cmd, String arg, AsyncResponseHandler<Void> handler) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("model", model));
        list.add(new BasicNameValuePair("did", did));
        list.add(new BasicNameValuePair("cmd", cmd));
        list.add(new BasicNameValuePair("arg", arg));
        sendJsonRequest("/api/xqsmarthome/send_device_command", false, "GET", list, (JSONParser<Void>) null, handler);
    }

    @Override
    public void queryTraffic(String channel, String gatewayId, long limit, String model, AsyncResponseHandler<JSONObject> handler) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        // limit goes as decimal text, and the whole reply comes back.
        list.add(new BasicNameValuePair("channel", channel));
        list.add(new BasicNameValuePair("gateway_id", gatewayId));
        list.add(new BasicNameValuePair("limit", String.valueOf(limit)));
        list.add(new BasicNameValuePair("model", model));
        sendJsonRequest("/api/xqnetwork/query_traffic", false, "GET", list, new JSONParser<JSONObject>() {
            @Override
            public JSONObject parse(JSONObject json) throws JSONException {
                return json;
            }
        }, handler);
    }

    @Override
    public void getRouterJson(String channel, AsyncResponseHandler<JSONObject> handler) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("channel", channel));
        // The whole reply object comes back; getPluginJson ends here.
        sendJsonRequest("/api/xqsystem/router_json", false, "GET", list, new JSONParser<JSONObject>() {
            @Override
            public JSONObject parse(JSONObject json) throws JSONException {
                return json;
            }
        }, handler);
    }

    @Override
    public void uploadRouterConfig(String channel, JSONObject config, AsyncResponseHandler<Void> handler) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("channel", channel));
        // String.valueOf gives the config's JSON text, or "null" for a null config.
        list.add(new BasicNameValuePair("config", String.valueOf(config)));
        sendJsonRequest("/api/xqsystem/upload_config", false, "POST", list, (JSONParser<Void>) null, handler);
    }

    @Override
    public void setQosLimit(int limit, AsyncResponseHandler<Void> handler) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        // One overall limit, sent to set_qos_limit, unlike the per-device setQosLimit.
        list.add(new BasicNameValuePair("limit", String.valueOf(limit)));
        sendJsonRequest("/api/xqnetwork/set_qos_limit", false, "GET", list, (JSONParser<Void>) null, handler);
    }

    @Override
    public void setQosPriority(int priority, AsyncResponseHandler<Void> handler) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("priority", String.valueOf(priority)));
        sendJsonRequest("/api/xqnetwork/set_qos_priority", false, "GET", list, (JSONParser<Void>) null, handler);
    }

    @Override
    public void setGeoFence(String earthId, float longitude, float latitude, int range, AsyncResponseHandler<Void> handler) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("earth_id", earthId));
        // Coordinates go through String.valueOf(float), so 116.4f gives "116.4".
        list.add(new BasicNameValuePair("longitude", String.valueOf(longitude)));
        list.add(new BasicNameValuePair("latitude", String.valueOf(latitude)));
        list.add(new BasicNameValuePair("range", String.valueOf(range)));
        sendJsonRequest("/api/xqsystem/set_geo_fence", false, "GET", list, (JSONParser<Void>) null, handler);
    }

    @Override
    public void setRouterLocation(float longitude, float latitude, AsyncResponseHandler<Void> handler) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("longitude", String.valueOf(longitude)));
        list.add(new BasicNameValuePair("latitude", String.valueOf(latitude)));
        sendJsonRequest("/api/xqsystem/set_location", false, "GET", list, (JSONParser<Void>) null, handler);
    }

    @Override
    public void setMacFilterMode(boolean isBlackList, String macList, AsyncResponseHandler<Void> handler) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        // macList goes as given.
        list.add(new BasicNameValuePair("is_black_list", isBlackList ? "1" : "0"));
        list.add(new BasicNameValuePair("mac_list", macList));
        sendJsonRequest("/api/xqnetwork/set_mac_filter_mode", false, "POST", list, (JSONParser<Void>) null, handler);
    }

    @Override
    public void setBandEnabled(int band, boolean enable, AsyncResponseHandler<Void> handler) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        // Same path as setBandwidth, but with band and enable instead of rates.
        list.add(new BasicNameValuePair("band", String.valueOf(band)));
        list.add(new BasicNameValuePair("enable", enable ? "1" : "0"));
        sendJsonRequest("/api/xqnetwork/set_band", false, "GET", list, (JSONParser<Void>) null, handler);
    }

    @Override
    public void setWifiFlags(boolean isAuto, boolean isOpen, AsyncResponseHandler<Void> handler) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("is_auto", isAuto ? "1" : "0"));
        list.add(new BasicNameValuePair("is_open", isOpen ? "1" : "0"));
        sendJsonRequest("/api/xqnetwork/set_wifi_flags", false, "GET", list, (JSONParser<Void>) null, handler);
    }

    @Override
    public void setRouterFlag(String key, boolean enable, AsyncResponseHandler<Void> handler) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("key", key));
        list.add(new BasicNameValuePair("enable", enable ? "1" : "0"));
        sendJsonRequest("/api/xqsystem/set_flag", false, "GET", list, (JSONParser<Void>) null, handler);
    }

    // ---- The interface's other forms of the jobs above: each runs the router call that does the job.

    /** Hands what one call delivers on to handler, turned by convert. */
    private interface ResultConverter<S, T> {
        T convert(S data);
    }

    /**
     * Wraps handler: a success is converted and passed on, a failure passed on unchanged. Unlike
     * notifySuccess, handler must not be null, and an exception from convert goes to whoever
     * delivered the success.
     */
    private static <S, T> AsyncResponseHandler<S> passOn(final AsyncResponseHandler<T> handler,
                                                        final ResultConverter<S, T> convert) {
        return new AsyncResponseHandler<S>() {
            @Override
            public void onSuccess(S data) {
                handler.onSuccess(convert.convert(data));
            }

            @Override
            public void onFailure(RouterError error) {
                handler.onFailure(error);
            }
        };
    }

    /** Reads the Wi-Fi settings of every band, lets change mend them and sends them back. */
    private interface WifiChange {
        void change(WifiInfo wifi24, WifiInfo wifi5, WifiInfo guest);
    }

    /**
     * Read, change, write: getAllWifiDetail, then change on the returned objects, then setAllWifi
     * with all three. These are two requests, so anything changed on the router in between is
     * overwritten with what was read.
     */
    private void changeAllWifi(final WifiChange change, final AsyncResponseHandler<Void> handler) {
        getAllWifiDetail(new AsyncResponseHandler<ArrayList<WifiInfo>>() {
            @Override
            public void onSuccess(ArrayList<WifiInfo> infos) {
                // Fewer than three entries fail with ERROR_UNKNOWN, and nothing is written.
                if (infos == null || infos.size() < 3) {
                    handler.onFailure(RouterError.ERROR_UNKNOWN);
                    return;
                }
                // Positions 0, 1 and 2 are taken as 2.4 GHz, 5 GHz and guest, the order in which
                // setAllWifi sends them.
                change.change(infos.get(0), infos.get(1), infos.get(2));
                setAllWifi(infos.get(0), infos.get(1), infos.get(2), handler);
            }

            @Override
            public void onFailure(RouterError error) {
                handler.onFailure(error);
            }
        });
    }

    /** Reads the QoS entry of the device mac and sends its limits with change applied. */
    private interface QosChange {
        void change(QosItem item);
    }

    /**
     * Read, change, write for one device: getQosInfo, pick the device's QoS entry, apply change,
     * then send all three values back with setQosLimit.
     */
    private void changeClientQos(final String mac, final QosChange change, final AsyncResponseHandler<Void> handler) {
        getQosInfo(new AsyncResponseHandler<QosInfo>() {
            @Override
            public void onSuccess(QosInfo info) {
                QosItem item = new QosItem();
                // The loop does not stop at a match, so the last entry with that MAC wins. A
                // device not listed starts from a new QosItem's defaults, and mac must not be
                // null.
                if (info != null && info.devices != null) {
                    for (QosDevice device : info.devices) {
                        if (device.client != null && mac.equalsIgnoreCase(device.client.mac) && device.qos != null) {
                            item = device.qos;
                        }
                    }
                }
                change.change(item);
                // All three values go back, so only the one that change touched differs from what
                // the router had.
                setQosLimit(mac, item.maxUpload, item.maxDownload, item.level, handler);
            }

            @Override
            public void onFailure(RouterError error) {
                handler.onFailure(error);
            }
        });
    }

    @Override
    public void isRouterBound(AsyncResponseHandler<Boolean> handler) {
        getInitInfo(passOn(handler, new ResultConverter<RouterInitInfo, Boolean>() {
            @Override
            public Boolean convert(RouterInitInfo info) {
                // bound must equal 1, and a null info gives false. The call also refreshes
                // lastInitInfo.
                return info != null && info.bound == 1;
            }
        }));
    }

    @Override
    public void restartRouter(AsyncResponseHandler<Void> handler) {
        reboot(handler);
    }

    @Override
    public void getRouterId(AsyncResponseHandler<String> handler) {
        getInitInfo(passOn(handler, new ResultConverter<RouterInitInfo, String>() {
            @Override
            public String convert(RouterInitInfo info) {
                // routerId from the same init info, or null.
                return info == null ? null : info.routerId;
            }
        }));
    }

    @Override
    public void getSybedorAccountInfo(AsyncResponseHandler<SybedorAccountInfo> handler) {
        getSybedorAccount(handler);
    }

    @Override
    public void refreshSybedorAccountInfo(AsyncResponseHandler<SybedorAccountInfo> handler) {
        getSybedorAccountDetail(handler);
    }

    @Override
    public void stopSybedorSync(AsyncResponseHandler<Void> handler) {
        disableSybedorSync(handler);
    }

    @Override
    public void getSybedorFileSyncStatuses(AsyncResponseHandler<List<SybedorFileSyncStatus>> handler) {
        getSybedorMediaFolderStatus(handler);
    }

    @Override
    public void getSybedorUnsupportSyncFiles(AsyncResponseHandler<List<SybedorUnsupportSyncFile>> handler) {
        getSybedorUnsupportedFiles(handler);
    }

    @Override
    public void getDownloadFileInfos(AsyncResponseHandler<List<DownloadFileInfo>> handler) {
        getDownloadTasks(handler);
    }

    @Override
    public void clearDownloadTasks(AsyncResponseHandler<Void> handler) {
        clearDownloadHistory(handler);
    }

    @Override
    public void resetPluginState(AsyncResponseHandler<Void> handler) {
        // GET with no params and no parser.
        sendJsonRequest("/api/xqsystem/reset_plugin_state", false, "GET", (List<NameValuePair>) null,
                (JSONParser<Void>) null, handler);
    }

    @Override
    public void getSmartHomeScenes(AsyncResponseHandler<List<SmartHomeScene>> handler) {
        getScenes(handler);
    }

    @Override
    public void getLutuoDeviceStates(AsyncResponseHandler<LutuoDeviceStateList> handler) {
        getLutuoDevices(handler);
    }

    @Override
    public void getNetworkTags(AsyncResponseHandler<List<String>> handler) {
        sendJsonRequest("/api/xqnetwork/network_tags", false, "GET", null, new JSONParser<List<String>>() {
            @Override
            public List<String> parse(JSONObject json) throws JSONException {
                // optJSONArray gives null when tags is missing or not an array, which yields an
                // empty list.
                JSONArray tags = json.optJSONArray("tags");
                return tags == null ? new ArrayList<String>() : toStringList(tags);
            }
        }, handler);
    }

    @Override
    public void clearRouterLogs(AsyncResponseHandler<Void> handler) {
        clearRouterLog(handler);
    }

    @Override
    public void resetAllSettings(AsyncResponseHandler<Void> handler) {
        // Resets without formatting.
        reset(Boolean.FALSE, handler);
    }

    @Override
    public void getWifiMacFilter(AsyncResponseHandler<WifiMacFilterInfo> handler) {
        getWifiMacFilterInfo(handler);
    }

    /** The salted digest that the router keeps of a password (the inner digest of hashPassword). */
    @Override
    public String encryptPassword(String password) {
        return StringUtils.digest(password + salt);
    }

    @Override
    public void setLedSchedule(int enable, int start, int end, AsyncResponseHandler<Void> handler) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        // All three values go as decimal text.
        list.add(new BasicNameValuePair("on", Integer.toString(enable)));
        list.add(new BasicNameValuePair("start", Integer.toString(start)));
        list.add(new BasicNameValuePair("end", Integer.toString(end)));
        sendJsonRequest("/api/xqsystem/led_schedule", false, "GET", list, (JSONParser<Void>) null, handler);
    }

    @Override
    public void setSleepTime(int start, int end, AsyncResponseHandler<Void> handler) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("start", Integer.toString(start)));
        list.add(new BasicNameValuePair("end", Integer.toString(end)));
        sendJsonRequest("/api/xqsystem/set_sleep_time", false, "GET", list, (JSONParser<Void>) null, handler);
    }

    @Override
    public void getWifiInfo(int index, AsyncResponseHandler<WifiInfo> handler) {
        getWifiDetail(index, handler);
    }

    @Override
    public void updateSubDeviceKey(int deviceId, SHSubDeviceKey key, AsyncResponseHandler<Void> handler) {
        // Goes through addSubDeviceKey, so it sends key_add.
        addSubDeviceKey(deviceId, key, handler);
    }

    @Override
    public void setSubDeviceEnabled(int deviceId, boolean enabled, AsyncResponseHandler<Void> handler) {
        // Enabling sets state 1 through set_sub_device_state; disabling uses its own endpoint.
        if (enabled) {
            setSubDeviceState(deviceId, 1, handler);
        } else {
            disableSubDevice(deviceId, handler);
        }
    }

    @Override
    public void detectWan(AsyncResponseHandler<DetectedWanInfo> handler) {
        checkWanType(handler);
    }

    @Override
    public void setNetworkParams(NetworkParams params, AsyncResponseHandler<Void> handler) {
        setWan(params, handler);
    }

    @Override
    public void addSmartHomeScene(SmartHomeScene scene, AsyncResponseHandler<Integer> handler) {
        saveScene(scene, handler);
    }

    @Override
    public void setWifiInfos(WifiInfo wifi24, WifiInfo wifi5, WifiInfo guest, AsyncResponseHandler<Void> handler) {
        setAllWifi(wifi24, wifi5, guest, handler);
    }

    @Override
    public void setAutoUpgrade(Boolean enabled, AsyncResponseHandler<Void> handler) {
        // enabled is unboxed for setRouterFlag, so null throws NullPointerException.
        setRouterFlag("auto_upgrade", enabled, handler);
    }

    @Override
    public void setClientQos(String mac, float upload, float download, int level, AsyncResponseHandler<Void> handler) {
        setQosLimit(mac, upload, download, level, handler);
    }

    @Override
    public void setClientSchedule(String mac, int enable, int startHour, int startMinute, int endHour, int endMinute,
                                  int weekdays, AsyncResponseHandler<Void> handler) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("mac", mac));
        list.add(new BasicNameValuePair("on", Integer.toString(enable)));
        // Times are formatted as two-digit hour and minute, so 7 and 5 give "07:05".
        list.add(new BasicNameValuePair("start", String.format("%02d:%02d", startHour, startMinute)));
        list.add(new BasicNameValuePair("end", String.format("%02d:%02d", endHour, endMinute)));
        list.add(new BasicNameValuePair("weekdays", Integer.toString(weekdays)));
        sendJsonRequest("/api/xqnetwork/set_device_schedule", false, "POST", list, (JSONParser<Void>) null, handler);
    }

    @Override
    public void setClientTimeLimit(String mac, int enable, int minutes, int start, int end,
                                   AsyncResponseHandler<Void> handler) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("mac", mac));
        list.add(new BasicNameValuePair("on", Integer.toString(enable)));
        // minutes goes under the key limit.
        list.add(new BasicNameValuePair("limit", Integer.toString(minutes)));
        list.add(new BasicNameValuePair("start", Integer.toString(start)));
        list.add(new BasicNameValuePair("end", Integer.toString(end)));
        sendJsonRequest("/api/xqnetwork/set_device_time_limit", false, "POST", list, (JSONParser<Void>) null, handler);
    }

    @Override
    public void getSHKeys(String deviceId, int moduleId, int type, AsyncResponseHandler<ArrayList<SHKey>> handler) {
        getKeys(deviceId, moduleId, type, handler);
    }

    @Override
    public void getOngoingDownloads(String order, int first, int limit, String runtime,
                                    AsyncResponseHandler<OngoingDownloadFileInfo> handler) {
        getOngoingDownloadFile(order, first, limit, runtime, handler);
    }

    @Override
    public void setClientUploadLimit(String mac, final int value, AsyncResponseHandler<Void> handler) {
        changeClientQos(mac, new QosChange() {
            @Override
            public void change(QosItem item) {
                // Only maxUpload changes; the current download limit and level are sent back as
                // read.
                item.maxUpload = value;
            }
        }, handler);
    }

    @Override
    public void addPortForward(String name, int port, String ip, String proto, AsyncResponseHandler<Void> handler) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("name", name));
        list.add(new BasicNameValuePair("port", Integer.toString(port)));
        list.add(new BasicNameValuePair("ip", ip));
        list.add(new BasicNameValuePair("proto", proto));
        // POST, with port as decimal text.
        sendJsonRequest("/api/xqnetwork/add_port_forward", false, "POST", list, (JSONParser<Void>) null, handler);
    }

    @Override
    public void setRouterName(String name, AsyncResponseHandler<Void> handler) {
        // The model is lastInitInfo's hardware, or an empty string before any init info has been
        // read. Call getInitInfo first for the model to be sent.
        renameRouter(lastInitInfo == null ? "" : lastInitInfo.hardware, name, handler);
    }

    @Override
    public void setAbilities(String mac, Ability internet, Ability intranet, Ability manager, Ability privateDisk,
                             AsyncResponseHandler<Void> handler) {
        setMacFilter(mac, internet, intranet, manager, privateDisk, handler);
    }

    @Override
    public void addSHKeys(String deviceId, String name, int moduleId, List<SHKey> keys,
                          AsyncResponseHandler<Integer> handler) {
        // The arguments are reordered: deviceId becomes the mac of addCustomGroupKey.
        addCustomGroupKey(name, deviceId, moduleId, keys, handler);
    }

    @Override
    public void callPluginMethod(String appId, String method, long timestamp, String params,
                                 AsyncResponseHandler<JSONObject> handler) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("appid", appId));
        list.add(new BasicNameValuePair("method", method));
        // The timestamp goes as decimal text, and the whole reply comes back.
        list.add(new BasicNameValuePair("ts", Long.toString(timestamp)));
        list.add(new BasicNameValuePair("params", params));
        sendJsonRequest("/api/xqdatacenter/plugin_call", false, "POST", list, new JSONParser<JSONObject>() {
            @Override
            public JSONObject parse(JSONObject json) throws JSONException {
                return json;
            }
        }, handler);
    }

    @Override
    public void setWifiCredentials(final String ssid, final String password, final String encryption,
                                   AsyncResponseHandler<Void> handler) {
        changeAllWifi(new WifiChange() {
            @Override
            public void change(WifiInfo wifi24, WifiInfo wifi5, WifiInfo guest) {
                // Only the 2.4 and 5 GHz entries take the new SSID, password and encryption; the
                // guest entry is written back unchanged.
                for (WifiInfo wifi : new WifiInfo[]{wifi24, wifi5}) {
                    wifi.ssid = ssid;
                    wifi.password = password;
                    wifi.encryption = encryption;
                }
            }
        }, handler);
    }

    @Override
    public void queryPluginData(String interfaceName, String type, String interval, String timestamp, long start,
                                long end, AsyncResponseHandler<JSONObject> handler) {
        getTrafficStats(interfaceName, type, interval, timestamp, start, end, handler);
    }

    @Override
    public void setPluginConfig(String id, JSONObject config, AsyncResponseHandler<Void> handler) {
        uploadRouterConfig(id, config, handler);
    }

    @Override
    public void setClientBlocked(String mac, boolean blocked, AsyncResponseHandler<Void> handler) {
        // Only internet access changes: DENY when blocked, ALLOW otherwise. The rest are NONE and
        // so left out.
        setMacFilter(mac, blocked ? Ability.DENY : Ability.ALLOW, Ability.NONE, Ability.NONE, Ability.NONE, handler);
    }

    @Override
    public void deleteFiles(final List<String> paths, AsyncResponseHandler<List<String>> handler) {
        deleteFiles(paths, null, null, null, passOn(handler, new ResultConverter<Void, List<String>>() {
            @Override
            public List<String> convert(Void data) {
                // The result is the same list the caller passed in, not anything from the reply.
                return paths;
            }
        }));
    }

    @Override
    public void renameFiles(final List<String> from, final List<String> to, final AsyncResponseHandler<Void> handler) {
        // An empty list succeeds at once, synchronously, without a request.
        if (from.isEmpty()) {
            handler.onSuccess(null);
            return;
        }
        // One rename at a time: the next starts only after the router accepts this one, and the
        // first failure stops the chain. to needs at least as many entries as from, and three
        // renames mean three sequential requests.
        renameFile(from.get(0), to.get(0), new AsyncResponseHandler<Void>() {
            @Override
            public void onSuccess(Void data) {
                // These are subList views of the caller's lists, so the caller must not change the
                // lists while the chain runs.
                renameFiles(from.subList(1, from.size()), to.subList(1, to.size()), handler);
            }

            @Override
            public void onFailure(RouterError error) {
                handler.onFailure(error);
            }
        });
    }

    @Override
    public void addDownloadTasks(final List<String> urls, final List<Integer> types, final List<String> names,
                                 final String target, final AsyncResponseHandler<Void> handler) {
        // An empty list succeeds at once without a request.
        if (urls.isEmpty()) {
            handler.onSuccess(null);
            return;
        }
        // Each URL becomes a new task with redownload 0 and no dupId, sent one after another, and
        // the first failure stops the rest. types needs at least as many entries as urls.
        createDownloadTask(urls.get(0), types.get(0), 0, null, new AsyncResponseHandler<OngoingDownloadFileInfo>() {
            @Override
            public void onSuccess(OngoingDownloadFileInfo data) {
                addDownloadTasks(urls.subList(1, urls.size()), types.subList(1, types.size()),
                        names == null ? null : names.subList(1, names.size()), target, handler);
            }

            @Override
            public void onFailure(RouterError error) {
                handler.onFailure(error);
            }
        });
    }

    @Override
    public void removeDownloadTasks(List<String> ids, boolean deleteFile, AsyncResponseHandler<List<String>> handler) {
        deleteDownloadTasks(ids, deleteFile, handler);
    }

    @Override
    public void getClientDevices(boolean online, AsyncResponseHandler<List<ClientDevice>> handler) {
        getDeviceList(online, handler);
    }

    @Override
    public void setGuestWifi(final boolean enabled, final String password, AsyncResponseHandler<Void> handler) {
        changeAllWifi(new WifiChange() {
            @Override
            public void change(WifiInfo wifi24, WifiInfo wifi5, WifiInfo guest) {
                // Only the guest entry changes, and an empty password keeps the one read from the
                // router.
                guest.enabled = enabled;
                if (!TextUtils.isEmpty(password)) {
                    guest.password = password;
                }
            }
        }, handler);
    }

    @Override
    public void setWifiSwitches(final boolean on24, final boolean on5, AsyncResponseHandler<Void> handler) {
        changeAllWifi(new WifiChange() {
            @Override
            public void change(WifiInfo wifi24, WifiInfo wifi5, WifiInfo guest) {
                // The guest band keeps its state.
                wifi24.enabled = on24;
                wifi5.enabled = on5;
            }
        }, handler);
    }

    @Override
    public void getWifiPushSettings(AsyncResponseHandler<WifiPushSettings> handler) {
        getPushSettings(handler);
    }

    @Override
    public String getRouterHost() {
        return android.net.Uri.parse(buildUrl("/", false)).getHost();
    }

    @Override
    public String resolveUrl(String path) {
        return buildUrl(path, false);
    }

    @Override
    public void updateSmartHomeScene(SmartHomeScene scene, AsyncResponseHandler<Void> handler) {
        updateScene(scene, handler);
    }

    @Override
    public void getSubDeviceData(String deviceId, int moduleType, int infoType, AsyncResponseHandler<Object> handler) {
        getSubDeviceInfo(deviceId, moduleType, infoType, handler);
    }

    @Override
    public void setClientDownloadLimit(String mac, final int value, AsyncResponseHandler<Void> handler) {
        changeClientQos(mac, new QosChange() {
            @Override
            public void change(QosItem item) {
                // Only maxDownload changes; the upload limit and level go back as read.
                item.maxDownload = value;
            }
        }, handler);
    }

    @Override
    public void moveFile(String from, String to, AsyncResponseHandler<Void> handler) {
        // A one-element immutable list.
        moveFiles(Collections.singletonList(from), to, handler);
    }

    @Override
    public void updateSybedorFileSyncStatuses(List<SybedorFileSyncStatus> statuses,
                                              AsyncResponseHandler<RequestResult> handler) {
        setSybedorFolderSelection(statuses, handler);
    }

    @Override
    public void setWifiEnabled(final boolean enabled, AsyncResponseHandler<Void> handler) {
        changeAllWifi(new WifiChange() {
            @Override
            public void change(WifiInfo wifi24, WifiInfo wifi5, WifiInfo guest) {
                // Both main bands take the value; the guest band keeps its state.
                wifi24.enabled = enabled;
                wifi5.enabled = enabled;
            }
        }, handler);
    }

    /** Starts learning key keyId of the device and hands back the learning state the router reports. */
    @Override
    public void learnSubDeviceKey(final int deviceId, final int keyId, final AsyncResponseHandler<Integer> handler) {
        // Starts learning with no delay, then reads the status once right after. The handler gets
        // that first status, not the final outcome.
        studyKey(deviceId, keyId, 0, new AsyncResponseHandler<Void>() {
            @Override
            public void onSuccess(Void data) {
                getKeyStudyStatus(deviceId, keyId, handler);
            }

            @Override
            public void onFailure(RouterError error) {
                handler.onFailure(error);
            }
        });
    }

    @Override
    public void getRouterInitInfo(AsyncResponseHandler<RouterInitInfo> handler) {
        getInitInfo(handler);
    }

    @Override
    public void setClientPriority(String mac, final int value, AsyncResponseHandler<Void> handler) {
        changeClientQos(mac, new QosChange() {
            @Override
            public void change(QosItem item) {
                // Only level changes; both limits go back as read.
                item.level = value;
            }
        }, handler);
    }

    @Override
    public void listFiles(String path, AsyncResponseHandler<List<FileInfo>> handler) {
        listDirectory(path, handler);
    }

    @Override
    public void copyFile(String from, String to, AsyncResponseHandler<Void> handler) {
        copyFiles(Collections.singletonList(from), to, handler);
    }

    @Override
    public void setPppoeAccount(String name, String password, String mtu, String dns,
                                AsyncResponseHandler<Void> handler) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("wanType", "pppoe"));
        list.add(new BasicNameValuePair("pppoeName", name));
        list.add(new BasicNameValuePair("pppoePwd", password));
        // mtu and dns1 go only when non-empty.
        if (!TextUtils.isEmpty(mtu)) {
            list.add(new BasicNameValuePair("mtu", mtu));
        }
        if (!TextUtils.isEmpty(dns)) {
            list.add(new BasicNameValuePair("dns1", dns));
        }
        sendJsonRequest("/api/xqnetwork/set_wan", false, "POST", list, (JSONParser<Void>) null, handler);
    }

    @Override
    public void checkFiles(List<String> paths, AsyncResponseHandler<List<String>> handler) {
        // The paths are passed on as the hash list.
        checkBackupHashExist(paths, handler);
    }

    @Override
    public void moveFilesWithResult(final List<String> paths, String target, AsyncResponseHandler<List<String>> handler) {
        moveFiles(paths, target, passOn(handler, new ResultConverter<Void, List<String>>() {
            @Override
            public List<String> convert(Void data) {
                // The result is the caller's list, not anything from the reply.
                return paths;
            }
        }));
    }

    @Override
    public void setLedEnabled(boolean enabled, AsyncResponseHandler<Void> handler) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("on", enabled ? "1" : "0"));
        // setLedBrightness uses the same path, with brightness instead of on.
        sendJsonRequest("/api/misystem/led", false, "GET", list, (JSONParser<Void>) null, handler);
    }

    @Override
    public void setWifiTxPower(final int band, final int power, AsyncResponseHandler<Void> handler) {
        // band 1 picks the 5 GHz entry and any other value the 2.4 GHz one; power is stored as
        // decimal text.
        changeAllWifi(new WifiChange() {
            @Override
            public void change(WifiInfo wifi24, WifiInfo wifi5, WifiInfo guest) {
                (band == 1 ? wifi5 : wifi24).txPower = Integer.toString(power);
            }
        }, handler);
    }

    @Override
    public void setLedBrightness(int value, AsyncResponseHandler<Void> handler) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("brightness", Integer.toString(value)));
        sendJsonRequest("/api/misystem/led", false, "GET", list, (JSONParser<Void>) null, handler);
    }

    @Override
    public void getOnlineClientDevices(AsyncResponseHandler<List<ClientDevice>> handler) {
        // Always asks with online set to true.
        getDeviceList(true, handler);
    }

    @Override
    public void deleteFile(String path, AsyncResponseHandler<Void> handler) {
        // One path, with no types, movie ids or target.
        deleteFiles(Collections.singletonList(path), null, null, null, handler);
    }

    @Override
    public void searchMovies(String movieId, String rootPath, AsyncResponseHandler<List<MovieInformation>> handler) {
        getMovieInfo(movieId, rootPath, handler);
    }

    @Override
    public void setStaticIp(String ip, String netmask, String gateway, String dns, AsyncResponseHandler<Void> handler) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("wanType", "static"));
        list.add(new BasicNameValuePair("staticIp", ip));
        list.add(new BasicNameValuePair("staticMask", netmask));
        list.add(new BasicNameValuePair("staticGateway", gateway));
        // wanType static with address, mask, gateway and one DNS server, sent by POST.
        list.add(new BasicNameValuePair("dns1", dns));
        sendJsonRequest("/api/xqnetwork/set_wan", false, "POST", list, (JSONParser<Void>) null, handler);
    }

    @Override
    public void getFileUrls(List<String> paths, AsyncResponseHandler<List<String>> handler) {
        // No request: every URL is built locally, and the handler is called before this method
        // returns.
        List<String> urls = new ArrayList<String>();
        for (String path : paths) {
            urls.add(getDownloadUrl(path));
        }
        handler.onSuccess(urls);
    }

    @Override
    public void setBandwidthLimit(int upload, int download, AsyncResponseHandler<Void> handler) {
        // The ints widen to float, so 10 goes out as "10.0".
        setBandwidth(upload, download, handler);
    }

    @Override
    public void setUploadBandwidth(final int value, final AsyncResponseHandler<Void> handler) {
        getQosInfo(new AsyncResponseHandler<QosInfo>() {
            @Override
            public void onSuccess(QosInfo info) {
                // Keeps the router's download rate; a null info sends 0 for it.
                setBandwidth(value, info == null ? 0 : info.downloadBand, handler);
            }

            @Override
            public void onFailure(RouterError error) {
                handler.onFailure(error);
            }
        });
    }

    @Override
    public void shutdownRouter(AsyncResponseHandler<Void> handler) {
        shutdown(handler);
    }

    @Override
    public void setClientAccess(String mac, int value, AsyncResponseHandler<Void> handler) {
        // Any non-zero value allows internet access; 0 denies it.
        setMacFilter(mac, value != 0 ? Ability.ALLOW : Ability.DENY, Ability.NONE, Ability.NONE, Ability.NONE, handler);
    }

    @Override
    public void createDirectory(String path, AsyncResponseHandler<Void> handler) {
        createFolder(path, handler);
    }

    /** Signs in to the router with the user name and password; true when the router takes them. */
    @Override
    public void verifyCredentials(String username, String password, String logType, AsyncResponseHandler<Boolean> handler) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        String nonce = generateRequestNonce();
        list.add(new BasicNameValuePair("username", username));
        list.add(new BasicNameValuePair("nonce", nonce));
        // password is digest(nonce + digest(password + salt)), with the same nonce sent alongside
        // it.
        list.add(new BasicNameValuePair("password", hashPassword(password, nonce)));
        list.add(new BasicNameValuePair("logtype", logType));
        sendJsonRequest("/api/xqsystem/login", false, "POST", list, new JSONParser<Boolean>() {
            @Override
            public Boolean parse(JSONObject json) throws JSONException {
                // TRUE on any code-0 reply. A rejection arrives in onFailure, never as false.
                return Boolean.TRUE;
            }
        }, handler);
    }

    @Override
    public void getPluginInstallStatuses(List<String> ids, AsyncResponseHandler<List<PluginInstallStatusV2>> handler) {
        getPluginStatuses(ids, handler);
    }

    @Override
    public void setDownloadBandwidth(final int value, final AsyncResponseHandler<Void> handler) {
        getQosInfo(new AsyncResponseHandler<QosInfo>() {
            @Override
            public void onSuccess(QosInfo info) {
                setBandwidth(info == null ? 0 : info.uploadBand, value, handler);
            }

            @Override
            public void onFailure(RouterError error) {
                handler.onFailure(error);
            }
        });
    }

    @Override
    public void loginSybedor(String username, String password, AsyncResponseHandler<SybedorAccountInfo> handler) {
        sybedorLogin(username, password, handler);
    }

    @Override
    public void getWifiInfos(AsyncResponseHandler<ArrayList<WifiInfo>> handler) {
        getAllWifiDetail(handler);
    }

    @Override
    public void getFileUrl(String path, AsyncResponseHandler<String> handler) {
        // No request; the URL is handed over synchronously.
        handler.onSuccess(getDownloadUrl(path));
    }

    @Override
    public void setClientName(String mac, String name, AsyncResponseHandler<Void> handler) {
        setDeviceNickname(mac, name, handler);
    }

    @Override
    public void getRouterVersionInfo(AsyncResponseHandler<RouterVersionInfo> handler) {
        checkRomUpdate(handler);
    }

    @Override
    public void getDirectories(String path, AsyncResponseHandler<List<DirectoryInfo>> handler) {
        getBackupDirectories(path, handler);
    }

    @Override
    public void bindAdmin(String nickname, String password, AsyncResponseHandler<Void> handler) {
        setAdminCredentials(nickname, password, handler);
    }

    @Override
    public void deleteSmartHomeScene(int sceneId, AsyncResponseHandler<Void> handler) {
        deleteScene(sceneId, handler);
    }

    @Override
    public void changeAdminPassword(String oldPassword, String newPassword, AsyncResponseHandler<Void> handler) {
        // Goes through setNamePassword, so the old password is hashed and the new one encrypted.
        setNamePassword(oldPassword, newPassword, handler);
    }

    @Override
    public void getRouterNamePendingStatus(AsyncResponseHandler<RouterNamePendingStatus> handler) {
        checkRouterNamePending(handler);
    }

    @Override
    public void getFileMd5(String path, AsyncResponseHandler<String> handler) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("path", path));
        sendJsonRequest("/api/xqdatacenter/file_md5", false, "GET", list, new JSONParser<String>() {
            @Override
            public String parse(JSONObject json) throws JSONException {
                // md5 is required text.
                return json.getString("md5");
            }
        }, handler);
    }

    @Override
    public void stopWps(AsyncResponseHandler<Void> handler) {
        cancelWps(handler);
    }

    /** Hands the token to the router's cloud-drive sign-in, then reads the account it bound. */
    @Override
    public void bindSybedorAccount(String token, final AsyncResponseHandler<SybedorAccountInfo> handler) {
        // The cmd text from sybedorOauth is not passed on. A success starts getSybedorAccount,
        // whose result goes to the caller.
        sybedorOauth(token, new AsyncResponseHandler<String>() {
            @Override
            public void onSuccess(String data) {
                getSybedorAccount(handler);
            }

            @Override
            public void onFailure(RouterError error) {
                handler.onFailure(error);
            }
        });
    }

    @Override
    public void startChannelDetect(AsyncResponseHandler<Void> handler) {
        startChannelScan(handler);
    }

    @Override
    public void unbindDevice(String deviceId, AsyncResponseHandler<Void> handler) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("deviceId", deviceId));
        // deviceId goes as given, by GET.
        sendJsonRequest("/api/xqsystem/unbind", false, "GET", list, (JSONParser<Void>) null, handler);
    }

    @Override
    public void getSybedorFileSyncStatusesInPath(String path, AsyncResponseHandler<List<SybedorFileSyncStatus>> handler) {
        getSybedorFolderStatus(path, handler);
    }

    @Override
    public void startDiagnosis(AsyncResponseHandler<Void> handler) {
        // The result is dropped. Since runDiagnosis reports parse errors inside a successful
        // result, this reports success in that case too.
        runDiagnosis(passOn(handler, new ResultConverter<RouterDiagnosisResult, Void>() {
            @Override
            public Void convert(RouterDiagnosisResult data) {
                return null;
            }
        }));
    }

    @Override
    public void checkFileExists(String path, AsyncResponseHandler<Boolean> handler) {
        checkFileExist(path, handler);
    }

    @Override
    public void setWifiPassword(final String ssid, final String password, AsyncResponseHandler<Void> handler) {
        changeAllWifi(new WifiChange() {
            @Override
            public void change(WifiInfo wifi24, WifiInfo wifi5, WifiInfo guest) {
                // Both main bands take the password, null included; the SSID changes only when
                // non-empty.
                for (WifiInfo wifi : new WifiInfo[]{wifi24, wifi5}) {
                    if (!TextUtils.isEmpty(ssid)) {
                        wifi.ssid = ssid;
                    }
                    wifi.password = password;
                }
            }
        }, handler);
    }

    @Override
    public void getBasicStatusInfo(AsyncResponseHandler<BasicStatusInfo> handler) {
        getMainStatus(handler);
    }

    @Override
    public void getRouterDiagnosisTime(AsyncResponseHandler<RouterDiagnosisTime> handler) {
        getDiagnosisTime(handler);
    }

    @Override
    public void getPluginInstallStatusById(String id, AsyncResponseHandler<PluginInstallStatusV2> handler) {
        getPluginStatuses(Collections.singletonList(id), passOn(handler,
                new ResultConverter<List<PluginInstallStatusV2>, PluginInstallStatusV2>() {
                    @Override
                    public PluginInstallStatusV2 convert(List<PluginInstallStatusV2> data) {
                        // The first status of the list, or null when the list is empty or null.
                        return data == null || data.isEmpty() ? null : data.get(0);
                    }
                }));
    }

    @Override
    public void getRouterDiagnosisResult(AsyncResponseHandler<RouterDiagnosisResult> handler) {
        runDiagnosis(handler);
    }

    @Override
    public void uninstallPlugin(String id, AsyncResponseHandler<Void> handler) {
        // An empty url is passed to removePlugin.
        removePlugin(id, "", handler);
    }

    @Override
    public void getChannelDetectResult(AsyncResponseHandler<ChannelDetectResult> handler) {
        getChannelScanResult(handler);
    }

    @Override
    public void getRouterVolumes(AsyncResponseHandler<List<RouterVolumeInfo>> handler) {
        getVolumeInfo(handler);
    }

    /** Lets the router fetch and flash the ROM it last offered. */
    @Override
    public void upgradeRom(AsyncResponseHandler<Void> handler) {
        // No params: unlike the four-argument upgradeRom, no URL, hash or size is sent.
        sendJsonRequest("/api/xqsystem/upgrade_rom", false, "GET", (List<NameValuePair>) null,
                (JSONParser<Void>) null, handler);
    }

    @Override
    public void getSHDeviceInfos(String mac, AsyncResponseHandler<List<SHDeviceInfo>> handler) {
        getSmartHomeDevices(mac, handler);
    }

    @Override
    public void cancelUpgrade(AsyncResponseHandler<Void> handler) {
        sendJsonRequest("/api/xqsystem/cancel_upgrade", false, "GET", (List<NameValuePair>) null,
                (JSONParser<Void>) null, handler);
    }

    @Override
    public void getYeeLinkDevices(String mac, AsyncResponseHandler<YeeLinkDeviceList> handler) {
        getYeelinkDevices(mac, handler);
    }

    @Override
    public void hasNewVersion(AsyncResponseHandler<Boolean> handler) {
        checkRomUpdate(passOn(handler, new ResultConverter<RouterVersionInfo, Boolean>() {
            @Override
            public Boolean convert(RouterVersionInfo info) {
                // True only when info is non-null and needUpgrade is set.
                return info != null && info.needUpgrade;
            }
        }));
    }

    @Override
    public void getPluginJson(String channel, AsyncResponseHandler<JSONObject> handler) {
        getRouterJson(channel, handler);
    }

    @Override
    public void ejectUsb(AsyncResponseHandler<Void> handler) {
        safeRemoveUsb(handler);
    }

    /** The guest Wi-Fi is the third entry of the router's Wi-Fi list. */
    @Override
    public void getGuestModeEnabled(AsyncResponseHandler<Boolean> handler) {
        getAllWifiDetail(passOn(handler, new ResultConverter<ArrayList<WifiInfo>, Boolean>() {
            @Override
            public Boolean convert(ArrayList<WifiInfo> infos) {
                // Fewer than three entries give false.
                return infos != null && infos.size() > 2 && infos.get(2).enabled;
            }
        }));
    }

    @Override
    public void installUsbDriver(AsyncResponseHandler<Void> handler) {
        sendJsonRequest("/api/xqsystem/usb_driver_install", false, "GET", (List<NameValuePair>) null,
                (JSONParser<Void>) null, handler);
    }

    @Override
    public void formatDisk(AsyncResponseHandler<Void> handler) {
        sendJsonRequest("/api/xqsystem/format_disk", false, "GET", (List<NameValuePair>) null,
                (JSONParser<Void>) null, handler);
    }

    /** The router's answer to the last getInitInfo, which the synchronous getters read. */
    protected RouterInitInfo lastInitInfo;

    /** The router's module flag name from the last init info; "" when unknown. */
    @Override
    public String getRouterProperty(String name) {
        // Reads the modules map of lastInitInfo; null before any init info, or for an unknown
        // name, becomes an empty string.
        String value = lastInitInfo == null ? null : lastInitInfo.modules.get(name);
        return value == null ? "" : value;
    }

    /** The router's extra setting name from the last init info; "" when unknown. */
    @Override
    public String getRouterSetting(String name) {
        // Same rule, applied to the extras map.
        String value = lastInitInfo == null ? null : lastInitInfo.extras.get(name);
        return value == null ? "" : value;
    }

    /**
     * getString turns numbers, booleans and JSON null into text: [1,"a",true,null] gives
     * ["1","a","true","null"].
     */
    private static List<String> toStringList(JSONArray array) throws JSONException {
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.getString(i));
        }
        return list;
    }

}
