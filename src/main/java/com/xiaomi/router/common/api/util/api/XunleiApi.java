/*
 * Static helpers that call a remote service's account, device-binding, VIP and flux endpoints and
 * hand the parsed results to Callback2 callbacks. ensureLogin makes sure a valid session exists
 * and then runs postInit. postInit sets the userId and serviceToken cookies, fetches a vendor id
 * into idForVendor and, when the account is bound, fetches an access key into accessKey. Those two
 * static fields are the state this class shares, and they stay null until the asynchronous calls
 * that fill them succeed. Most methods build a GenericRequest and enqueue it through
 * RouterManager. getVipInfo and queryHighSpeedFlux instead use the OkHttp client directly, parse
 * the body by hand and post to the main thread. Each endpoint URL starts from the
 * PROP_API_BASE_URL system property when it is set, so one property value sends every call to the
 * same host.
 */
package com.xiaomi.router.common.api.util.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.xiaomi.router.common.api.RouterConstants;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.RouterListener;
import com.xiaomi.router.common.api.RouterManager;
import com.xiaomi.router.common.api.internal.model.LoginMetaData;
import com.xiaomi.router.common.api.model.XunleiResponse;
import com.xiaomi.router.common.api.model.device.XunleiIdForVendorResponse;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.request.DefaultRequest;
import com.xiaomi.router.common.api.request.GenericRequest;
import com.xiaomi.router.common.api.request.GenericRequest.Callback2;
import com.xiaomi.router.common.api.request.LoginRequest;
import com.xiaomi.router.common.api.util.GsonUtils;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.util.Md5Utils;
import com.xiaomi.router.common.util.HandlerManager;
import com.xiaomi.router.module.backuppic.helpers.BackupLogger;

import java.io.IOException;
import java.math.BigInteger;
import java.net.URI;
import java.net.URISyntaxException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SignatureException;
import java.security.interfaces.RSAPrivateKey;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XunleiApi extends DataCenterApi {
    /**
     * Filled asynchronously by postInit from getXunleiIdForVendor. It is null until that request
     * succeeds, and it is overwritten on each successful init.
     */
    public static String idForVendor;
    /**
     * Filled asynchronously by postInit, and only when checkXunleiBind reports the account as
     * bound and getAccessToken returns non-null data. unionBind and queryHighSpeedFlux take their
     * own accessKey parameter, which shadows this field inside those methods.
     */
    public static String accessKey;

    public static boolean isAvailable() {
        // Returns false unconditionally, so any caller that gates on this check treats the feature
        // as off.
        return false;
    }

    /**
     * The login request and postInit complete asynchronously, so the caller gets no result from
     * this method itself, only the side effects on the cookies and static fields.
     */
    public static void ensureLogin(Context context, final RouterListener listener) {
        // A missing session and an expired session are handled the same way: a fresh login is
        // enqueued and postInit runs only from its success callback.
        if (listener.getSession() == null || !listener.getSession().isValid()) {
            BackupLogger.logDebug("XunleiApi refreshToken");
            RouterManager.getInstance(context).enqueueRequest(new DefaultRequest(new LoginRequest.LoginCallback() {

                @Override
                public void onSuccess() {
                    RouterLog.info3("XunleiApi init login success");
                    postInit(context, listener);
                }

                @Override
                public void onError(LoginMetaData.LoginErrorData error) {
                    // On login failure the error is only logged, postInit is not reached, and
                    // idForVendor and accessKey keep their previous values.
                    RouterLog.error3("XunleiApi init login getServiceToken failed");
                }
            }));
            return;
        }
        postInit(context, listener);
    }

    /**
     * Requires a non-empty auth token; without one it returns before setting any cookie or sending
     * any request.
     */
    static void postInit(Context context, RouterListener listener) {
        if (listener.getAuthInfo() == null || TextUtils.isEmpty(listener.getAuthInfo().getToken())) {
            return;
        }

        // The userId cookie is set before the session check, so with a null session this cookie is
        // still planted even though the method then returns early.
        RouterManager.getInstance(context).getLoginManager().setCookie("http://open.account.xiaomi.com",
                "userId",
                listener.getAuthInfo().getToken(),
                "open.account.xiaomi.com",
                "/");
        // The serviceToken cookie needs the session, so a null session stops here, before the
        // vendor-id and bind requests are sent.
        if(listener.getSession() == null) {
            RouterLog.error3("[XunleiApi]  getPluginServiceKey() is null");
            return;
        } else {
            RouterManager.getInstance(context).getLoginManager().setCookie("http://open.account.xiaomi.com",
                    "serviceToken",
                    listener.getSession().getServiceToken(),
                    "open.account.xiaomi.com",
                    "/");
        }

        // This request and checkXunleiBind below are started independently, so either of
        // idForVendor or accessKey may be filled first, or only one of them.
        DeviceApi.getXunleiIdForVendor(new ApiRequest.Listener<XunleiIdForVendorResponse>() {
            @Override
            public void onSuccess(XunleiIdForVendorResponse response) {
                idForVendor = response.data.idForVendor;
            }
            @Override
            public void onFailure(RouterError error) {
                RouterLog.error3("XunleiApi postInit getIdForXunlei onFailure " + error);
            }
        });
        checkXunleiBind(listener.getAuthInfo().getToken(),
                new Callback2<XunleiResponse.XMAccountBindXunleiAccountStatus>() {
                    @Override
                    public void onSuccess(XunleiResponse.XMAccountBindXunleiAccountStatus status) {
                        if(status != null && status.binded){
                            // The token is read again inside the callback because the listener's
                            // auth info can change or be cleared while the bind check is in
                            // flight.
                            if (listener.getAuthInfo() == null || TextUtils.isEmpty(listener.getAuthInfo().getToken())) {
                                return;
                            }
                            // The success handler leaves accessKey untouched when the response or
                            // its data is null.
                            getAccessToken(listener.getAuthInfo().getToken(), new Callback2<XunleiResponse.AccessTokenResponse>() {
                                @Override
                                public void onSuccess(XunleiResponse.AccessTokenResponse response) {
                                    if(response != null && response.data != null) {
                                        accessKey = response.data.key;
                                    }
                                }

                                @Override
                                public void onFailure(RouterError error) {
                                    RouterLog.error3("XunleiApi getXMBindXunleiAccountStatus getAccessToken onFailure " + error.name());
                                }
                            });
                        }

                    }

                    @Override
                    public void onFailure(RouterError error) {

                    }
                });
    }

    /**
     * 查询设备是否与迅雷账户绑定
     */
    public static void getDeviceInfo(final RouterListener listener, String deviceId, Callback2<XunleiResponse.XunleiBindDeviceStatus> callback) {
        // The company code is picked by router model, and the first matching check wins. For
        // example, a router reporting both isR1CM and isR3 gets "593X". Models not listed fall
        // back to "591X".
        String company = "591X";
        if (listener.getRouterInfo().isR1CM()) {
            company = "593X";
        } else if(listener.getRouterInfo().isR2D() || listener.getRouterInfo().isR3D()) {
            company = "594X";
        } else if(listener.getRouterInfo().isR3() || listener.getRouterInfo().isR3P() || listener.getRouterInfo().isRA70() || listener.getRouterInfo().isR3G()) {
            company = "595X";
        }

        // The plain Gson instance decodes the JSON body into XunleiBindDeviceStatus, and the
        // callback receives the result or the error.
        GenericRequest request = new GenericRequest.Builder<XunleiResponse.XunleiBindDeviceStatus>()
                .method("GET")
                .url(System.getProperty(RouterConstants.PROP_API_BASE_URL, "http://homecloud.yuancheng.xunlei.com") + "/1/getDeviceInfo")
                .addParam("deviceId", deviceId)
                .addParam("company", company)
                .addParam("platform", "0020")
                .addParam("ct", "15")
                .responseClass(XunleiResponse.XunleiBindDeviceStatus.class)
                .gson(GsonUtils.getPlainGson())
                .callback(callback)
                .build();
        // Goes through appContext, while getVipInfo and queryHighSpeedFlux use
        // XMRouterApplication.sContext.
        RouterManager.getInstance(appContext).enqueueRequest(request);
    }

    /**
     * 绑定路由器（设备）到迅雷账户（用户）
     */
    public static void unionBind(final RouterListener listener, String xunleiUid, String deviceId, String accessKey, Callback2<XunleiResponse.BindDeviceResult> callback) {
        // The appid follows the same model ladder as the company code in getDeviceInfo, again with
        // the first match winning and "59120" as the fallback.
        String appid = "59120";
        if (listener.getRouterInfo().isR1CM()) {
            appid = "59320";
        } else if(listener.getRouterInfo().isR2D() || listener.getRouterInfo().isR3D()) {
            appid = "59420";
        } else if(listener.getRouterInfo().isR3() || listener.getRouterInfo().isR3P() || listener.getRouterInfo().isRA70() || listener.getRouterInfo().isR3G()) {
            appid = "59520";
        }

        // The access_token here is the method parameter, not the static accessKey field.
        GenericRequest request = new GenericRequest.Builder<XunleiResponse.BindDeviceResult>()
                .method("GET")
                .url(System.getProperty(RouterConstants.PROP_API_BASE_URL, "http://homecloud.yuancheng.xunlei.com") + "/unionBind")
                .addParam("tuid", xunleiUid)
                .addParam("device_id", deviceId)
                .addParam("appid", appid)
                .addParam("access_token", accessKey)
                .responseClass(XunleiResponse.BindDeviceResult.class)
                .gson(GsonUtils.getPlainGson())
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);


    }


    public static void changeAccount(String oldUid, String newUid, RSAPrivateKey rsaPrivateKey, Callback2<XunleiResponse.BindDeviceResult> callback) {
        // This formatted URL is the exact byte string that is signed. It must stay in step with
        // the olduid, newuid and ct parameters sent below, or the signature will not match the
        // request.
        String changeAccount = String.format("http://homecloud.yuancheng.xunlei.com/changeAccount?olduid=%s&newuid=%s&ct=15",oldUid,newUid);
        // getBytes uses the platform default charset, so non-ASCII uids encode according to the
        // device setting.
        byte[] data = changeAccount.getBytes();
        java.security.Signature sig = null;
        try {
            sig = java.security.Signature.getInstance("MD5withRSA");

            sig.initSign(rsaPrivateKey);

            sig.update(data);
            byte[] signatureBytes = sig.sign();
            // The zero padding keeps two hex digits per signature byte. A 128-byte signature gives
            // the format "%0256x", so a leading 0x00 byte still appears as "00" instead of being
            // dropped by BigInteger.
            String signString = String.format("%0" + (signatureBytes.length * 2) + "x", new BigInteger(1, signatureBytes));

            GenericRequest request = new GenericRequest.Builder<XunleiResponse.BindDeviceResult>()
                    .method("GET")
                    .url(System.getProperty(RouterConstants.PROP_API_BASE_URL, "http://homecloud.yuancheng.xunlei.com") + "/changeAccount")
                    .addParam("olduid", oldUid)
                    .addParam("newuid", newUid)
                    .addParam("ct", "15")
                    .addParam("sig", signString)
                    .responseClass(XunleiResponse.BindDeviceResult.class)
                    .gson(GsonUtils.getPlainGson())
                    .callback(callback)
                    .build();
            RouterManager.getInstance(appContext).enqueueRequest(request);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            // Each of the three signing errors is reported as INVALID_RESPONSE, and no request is
            // sent.
            callback.onFailure(RouterError.INVALID_RESPONSE);
        } catch (InvalidKeyException e) {
            e.printStackTrace();
            callback.onFailure(RouterError.INVALID_RESPONSE);
        } catch (SignatureException e) {
            e.printStackTrace();
            callback.onFailure(RouterError.INVALID_RESPONSE);

        }

    }

    /**
     * Sends pid and uid to the platform endpoint with cmd deviceInit; the response is decoded into
     * DeviceInitResule.
     */
    public static void deviceInit(String pid, String uid, Callback2<XunleiResponse.DeviceInitResule> callback) {
        GenericRequest request = new GenericRequest.Builder<XunleiResponse.DeviceInitResule>()
                .method("GET")
                .url(System.getProperty(RouterConstants.PROP_API_BASE_URL, "https://open-api-auth.xunlei.com") + "/platform")
                .addParam("version", "2")
                .addParam("module", "api")
                .addParam("cmd", "deviceInit")
                .addParam("pid", pid)
                .addParam("uid", uid)
                .responseClass(XunleiResponse.DeviceInitResule.class)
                .gson(GsonUtils.getPlainGson())
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
    }
    /**
     * Called from postInit with the auth token as userId; the key in the response becomes the
     * static accessKey there.
     */
    public static void getAccessToken(String userId, Callback2<XunleiResponse.AccessTokenResponse> callback) {
        GenericRequest request = new GenericRequest.Builder<XunleiResponse.AccessTokenResponse>()
                .method("GET")
                .url(System.getProperty(RouterConstants.PROP_API_BASE_URL, "https://open.account.xiaomi.com") + "/third/getToken")
                .addParam("userId", userId)
                .addParam("snsType", "XUNLEI")
                .addParam("sid", "oauth2.0")
                .responseClass(XunleiResponse.AccessTokenResponse.class)
                .gson(GsonUtils.getPlainGson())
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
    }

    /**
     * Builds a GET with client_id, scope and the given access_token; the body is decoded into
     * UserInfo.
     */
    public static void getUserInfo(String token, Callback2<XunleiResponse.UserInfo> callback) {
        GenericRequest request = new GenericRequest.Builder<XunleiResponse.UserInfo>()
                .method("GET")
                .url(System.getProperty(RouterConstants.PROP_API_BASE_URL, "http://developer.open-api-auth.xunlei.com") + "/get_user_info")
                .addParam("client_id", "YOUR_XUNLEI_CLIENT_ID")
                .addParam("scope", "get_user_info")
                .addParam("access_token", token)
                .responseClass(XunleiResponse.UserInfo.class)
                .gson(GsonUtils.getPlainGson())
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
    }

    /**
     * 查询VIP状态
     */
    public static void getVipInfo(String userId, final Callback2<XunleiResponse.VIPInfo> callback) {
        // The body is not JSON, so this call bypasses GenericRequest and parses the response
        // itself. The userId is placed into the query unencoded through String.format.
        RouterManager.getInstance(XMRouterApplication.sContext)
                .getHttpClient().newCall(new Request.Builder()
                .url(String.format(System.getProperty(RouterConstants.PROP_API_BASE_URL, "http://cache2.vip.xunlei.com:8001") + "/cache?userid=%s&protocol_version=110", userId))
                .build()).enqueue(new Callback () {

            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp runs its callbacks on a background thread, so every outcome is posted to
                // the main looper before the callback is invoked.
                new Handler(Looper.getMainLooper()).post(
                        new Runnable() {
                            @Override
                            public void run() {
                                callback.onFailure(RouterError.HTTP_RESPONSE_NOT_OK);
                            }
                        });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // The whole body is read into memory and trimmed, so a trailing newline does
                    // not end up in the last value.
                    String content = response.body().string().trim();
                    // 把返回内容当作URL查询串解析
                    List<NameValuePair> params = URLEncodedUtils.parse(new URI("http://example.org?" + content), "UTF-8");
                    // Values are decoded as UTF-8 query pairs after a dummy URL prefix. For
                    // example, a body "ret=0&isvip=1&isyear=1" gives ret 0, isvip 1 and isyear
                    // true. Keys not matched below, plus daily, autodeduct, remind and
                    // month_expire, are ignored.
                    final XunleiResponse.VIPInfo vipInfo = new XunleiResponse.VIPInfo();
                    for (NameValuePair p : params) {
                        //返回的值 id=value
                        if (p.getName().equals("ret")) {
                            vipInfo.ret = Integer.valueOf(p.getValue());
                        } else if (p.getName().equals("userid")) {
                            vipInfo.userid = p.getValue();
                        } else if (p.getName().equals("isvip")) {
                            vipInfo.isvip = Integer.valueOf(p.getValue());
                        } else if (p.getName().equals("uservas")) {
                            vipInfo.uservas = Integer.valueOf(p.getValue());
                        } else if (p.getName().equals("level")) {
                            vipInfo.level = Integer.valueOf(p.getValue());
                        } else if (p.getName().equals("grow")) {
                            vipInfo.grow = Integer.valueOf(p.getValue());
                        } else if (p.getName().equals("payid")) {
                            vipInfo.payid = Integer.valueOf(p.getValue());
                        } else if (p.getName().equals("payname")) {
                            vipInfo.payname = p.getValue();
                        } else if (p.getName().equals("daily")) {

                        } else if (p.getName().equals("expire")) {
                            vipInfo.expire = p.getValue();
                        } else if (p.getName().equals("autodeduct") || p.getName().equals("remind")) {
                            continue;
                        } else if (p.getName().equals("isyear")) {
                            // Only the value 1 maps to true, and any other integer maps to false.
                            // A non-numeric value throws NumberFormatException, which the catch
                            // below turns into a failure.
                            vipInfo.isyear = Integer.valueOf(p.getValue()) == 1 ? true : false;
                        } else if (p.getName().equals("month_expire")) {
                            continue;
                        } else if (p.getName().equals("vas_type")) {
                            vipInfo.vas_type = Integer.valueOf(p.getValue());
                        } else if (p.getName().equals("register")) {
                            vipInfo.register = p.getValue();
                        }
                    }

                    // Success is reported even when ret or other expected keys are absent; such
                    // fields keep the defaults of a new VIPInfo.
                    new Handler(Looper.getMainLooper()).post(
                            new Runnable() {
                                @Override
                                public void run() {
                                    callback.onSuccess(vipInfo);
                                }
                            });
                } catch (URISyntaxException | NumberFormatException e) {
                    // A malformed body or a non-integer numeric field is reported as
                    // HTTP_RESPONSE_NOT_OK, the same error as a network failure.
                    e.printStackTrace();

                    new Handler(Looper.getMainLooper()).post(
                            new Runnable() {
                                @Override
                                public void run() {
                                    callback.onFailure(RouterError.HTTP_RESPONSE_NOT_OK);
                                }
                            });
                }
            }
        });
    }

    /**
     * 查询云流量接口
     */
    public static void queryHighSpeedFlux(final RouterListener listener, String accessKey, final Callback2<XunleiResponse.HighSpeedInfo> callback) {
        // Only R1CM and the R2D/R3D pair get their own partner id here; every other model,
        // including R3, uses "10032".
        String partnerId = "10032";
        if (listener.getRouterInfo().isR1CM()) {
            partnerId = "10033";//R1CM
        } else if(listener.getRouterInfo().isR2D() || listener.getRouterInfo().isR3D()) {
            partnerId = "10034";//R2D, R3D
        }

        // The timestamp is in whole seconds, and the same value goes into both the timestamp field
        // and the check hash, so the two cannot disagree.
        long timestamp = System.currentTimeMillis() / 1000;

        //http://openapi.service.cdn.vip.xunlei.com/high_speed_channel/query_flux
        JSONObject params = new JSONObject();
        try {
            params.put("client_id", "");
            params.put("access_token", accessKey);
            params.put("partner_id", partnerId);
            params.put("peerid", "0000000000000000");
            params.put("timestamp", timestamp);
            params.put("mta", new JSONArray());
            // The check is an MD5 hex digest of the access key, partner id, the fixed peer id and
            // the seconds timestamp, concatenated in that order. For example, key "k", partner
            // "10032" and timestamp 1000 hash the string "k100320000000000000000001000".
            params.put("check", Md5Utils.md5Hex(accessKey + partnerId + "0000000000000000" + String.valueOf(timestamp)));
        } catch (JSONException e) {
            // On a JSONException the request is still sent, carrying whatever fields were put
            // before the failure.
            e.printStackTrace();
        }
        final OkHttpClient okHttpClient = RouterManager.getInstance(XMRouterApplication.sContext).getHttpClient();
        // The JSON object is sent as a UTF-8 JSON POST body.
        final RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toString());
        okHttpClient.newCall(new Request.Builder().url(System.getProperty(RouterConstants.PROP_API_BASE_URL, "http://openapi.service.cdn.vip.xunlei.com") + "/high_speed_channel/query_flux") //查询云流量接口
                .post(requestBody)
                .build()
            ).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                new Handler(Looper.getMainLooper()).post(
                        new Runnable() {
                            @Override
                            public void run() {
                                callback.onFailure(RouterError.HTTP_RESPONSE_NOT_OK);
                            }
                        });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                XunleiResponse.HighSpeedInfo highSpeedInfo = new XunleiResponse.HighSpeedInfo();
                try {
                    // Any exception below, including a body that is not JSON or a missing capacity
                    // key, goes to the single catch and is reported as a failure.
                    String content = response.body().string();
                    JSONObject result = new JSONObject(content);
                    // optInt and optString yield 0 and "" for absent keys. The remain value read
                    // here is replaced a few lines later.
                    highSpeedInfo.result = result.optInt("result");
                    highSpeedInfo.remain = result.optInt("remain");
                    highSpeedInfo.message = result.optString("message");

                    // capacity is read with getLong, so a response without it fails the whole
                    // parse, while needed uses optLong and becomes 0 when absent.
                    highSpeedInfo.capacity = result.getLong("capacity");
                    // remain and needed are divided by 31457280, which is 1024 * 1024 * 30, and
                    // the integer division truncates. For example, a raw remain of 94371840
                    // becomes 3, and 31457279 becomes 0.
                    highSpeedInfo.remain = result.getLong("remain") / (1024 * 1024 * 30);
                    highSpeedInfo.needed = result.optLong("needed") / (1024 * 1024 * 30);

                    new Handler(Looper.getMainLooper()).post(
                            new Runnable() {
                                @Override
                                public void run() {
                                    callback.onSuccess(highSpeedInfo);
                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                    // Failure is posted through HandlerManager's main handler, while the other
                    // paths create a new main-looper Handler; both deliver the callback on the
                    // main thread.
                    HandlerManager.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(RouterError.HTTP_RESPONSE_NOT_OK);
                        }
                    });

                }
            }
        });
    }

    public static void queryAccelerateCount(RouterListener listener, String token, Callback2<XunleiResponse.AccelerateCountInfo> callback) {
        // The type string is chosen by model. R3D and every other model not listed get "router",
        // since only R1CM and R2D are special-cased here.
        String type = "router";
        if (listener.getRouterInfo().isR1CM()) {
            type = "mini";
        } else if (listener.getRouterInfo().isR2D()) {
            type = "router_2";
        }

        GenericRequest request = new GenericRequest.Builder<XunleiResponse.AccelerateCountInfo>()
                .method("GET")
                .url(System.getProperty(RouterConstants.PROP_API_BASE_URL, "https://open-api-auth.xunlei.com") + "/platform")
                .addParam("type", type)
                .addParam("token", token)
                .addParam("version", "2")
                .addParam("cmd", "queryFlux")
                .addParam("module", "api")
                .responseClass(XunleiResponse.AccelerateCountInfo.class)
                .gson(GsonUtils.getPlainGson())
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
    }

    /**
     * 查询小米账号是否绑定迅雷账户
     */
    public static void checkXunleiBind(String mid, Callback2<XunleiResponse.XMAccountBindXunleiAccountStatus> callback) {
        // postInit passes the auth token as mid. Its success handler fetches an access key only
        // when the returned status is non-null and binded is true.
        GenericRequest request = new GenericRequest.Builder<XunleiResponse.XMAccountBindXunleiAccountStatus>()
                .method("GET")
                .url(System.getProperty(RouterConstants.PROP_API_BASE_URL, "https://open-api-auth.xunlei.com") + "/platform")
                .addParam("cmd", "checkBind")
                .addParam("module", "api")
                .addParam("version", "2")
                .addParam("mid", mid)
                .responseClass(XunleiResponse.XMAccountBindXunleiAccountStatus.class)
                .gson(GsonUtils.getPlainGson())
                .callback(callback)
                .build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
    }
}
