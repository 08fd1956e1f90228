package com.xiaomi.router.common.api.util.api;

import android.content.Context;

import com.xiaomi.router.common.api.Logger2;
import com.xiaomi.router.common.api.RouterListener;
import com.xiaomi.router.common.XMEncryptUtils;
import com.xiaomi.router.common.api.RouterManager;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.request.RequestParams;
import com.xiaomi.router.common.api.request.TypedCallback;
import com.xiaomi.router.common.api.util.DataCenterPayloadBuilder;
import com.xiaomi.router.common.api.util.Installation;
import com.xiaomi.router.common.util.DeviceIdUtils;
import com.xiaomi.router.common.util.StringUtils;

import android.util.Pair;

import java.security.SecureRandom;
import java.util.List;
import java.util.TreeMap;

import org.apache.http.NameValuePair;
import java.util.Map;
import java.util.Random;

/**
 * Base of the static API classes. RouterManager hands it the application context, the logger and
 * the host's listener once, in init; every API class reads them from here.
 */
public class DataCenterApi {

    /** The application context, under the names the API classes use. */
    protected static Context appContext;
    protected static Context context;
    protected static Context sContext;

    protected static Logger2 logger;

    /** The host's listener, which knows the current router. */
    protected static RouterInfoSource routerProvider;
    protected static RouterInfoSource routerInfoProvider;
    protected static RouterInfoSource routerClient;

    public static void init(Context ctx, Logger2 log, RouterListener listener) {
        appContext = ctx;
        context = ctx;
        sContext = ctx;
        logger = log;
        RouterInfoSource source = new RouterInfoSource(listener);
        routerProvider = source;
        routerInfoProvider = source;
        routerClient = source;
    }

    private static final String DATA_CENTER_PATH = "/api/xqdatacenter/request";

    /** Mixed into every password digest the router is sent. */
    private static final String PASSWORD_SALT = "a2ffa5c9be07488bbb04a3a47d3c5f6a";

    private static final Random random = new SecureRandom();

    /**
     * A data-center call: a GET of /api/xqdatacenter/request whose "payload" parameter holds the
     * api code and the given params as JSON, sent to the current router.
     */
    protected static <T extends BaseResponse> ApiRequest<T> getRequest(int api, RequestParams params, TypedCallback<T> callback) {
        return buildRequest("GET", api, null, params, callback);
    }

    protected static <T extends BaseResponse> ApiRequest<T> createGetRequest(int api, RequestParams params, TypedCallback<T> callback) {
        return buildRequest("GET", api, null, params, callback);
    }

    /**
     * An empty deviceId falls back to the current router. The response class is the one the
     * callback names (BaseResponse when no callback is given).
     */
    protected static <T extends BaseResponse> ApiRequest<T> buildRequest(String method, int api, String deviceId,
                                                                          RequestParams params, TypedCallback<T> callback) {
        DataCenterPayloadBuilder payload = new DataCenterPayloadBuilder(api);
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.getEntries()) {
                payload.put(entry.getKey(), entry.getValue());
            }
        }
        if (android.text.TextUtils.isEmpty(deviceId) && currentRouter() != null) {
            deviceId = currentRouter().routerPrivateId;
        }
        ApiRequest.Builder<T> builder = new ApiRequest.Builder<T>()
                .method(method)
                .url(DATA_CENTER_PATH)
                .addParam("payload", payload.toJson())
                .responseClass(callback != null ? callback.getResponseClass() : BaseResponse.class)
                .callback(callback);
        if (deviceId != null) {
            builder.deviceId(deviceId);
        }
        ApiRequest<T> request = builder.build();
        RouterManager.getInstance(appContext).enqueueRequest(request);
        return request;
    }

    protected static <T extends BaseResponse> ApiRequest<T> createRequest(String method, int api, String deviceId,
                                                                           RequestParams params, TypedCallback<T> callback) {
        return buildRequest(method, api, deviceId, params, callback);
    }

    /**
     * A new nonce for a signed router call: type, installation id, time and a random number,
     * joined with "_". Each call gives a different value.
     */
    protected static String createRequestId() {
        return "1_" + Installation.getInstallationId(appContext) + "_" + System.currentTimeMillis() + "_" + random.nextLong();
    }

    /** digest(nonce + digest(password + salt)): the password as the router checks it. */
    protected static String sign(String password, String nonce) {
        return StringUtils.digest(nonce + StringUtils.digest(password + PASSWORD_SALT));
    }

    protected static String signPayload(String password, String nonce) {
        return sign(password, nonce);
    }

    /**
     * The new password's salted digest, encrypted with the old password's salted digest as the
     * key, so that the plain new password is never sent. Null when encryption fails.
     */
    public static String reencrypt(String oldPassword, String newPassword) {
        try {
            return XMEncryptUtils.encryptAes(StringUtils.digest(newPassword + PASSWORD_SALT),
                    StringUtils.digest(oldPassword + PASSWORD_SALT));
        } catch (Exception e) {
            return null;
        }
    }

    protected static String encryptPayload(String oldPassword, String newPassword) {
        return reencrypt(oldPassword, newPassword);
    }

    /**
     * Signs plain server parameters: the pair holds the time in milliseconds (first) and the digest
     * of the parameters sorted by name, each as name=value joined with "&", followed by that time
     * (second). The server checks both.
     */
    protected static Pair<String, String> signParams(List<NameValuePair> params) {
        String time = String.valueOf(System.currentTimeMillis());
        TreeMap<String, String> sorted = new TreeMap<String, String>();
        for (NameValuePair pair : params) {
            sorted.put(pair.getName(), pair.getValue() == null ? "" : pair.getValue());
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : sorted.entrySet()) {
            sb.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        sb.append(time);
        return new Pair<String, String>(time, StringUtils.digest(sb.toString()));
    }

    protected static Pair<String, String> buildSignedParams(List<NameValuePair> params) {
        return signParams(params);
    }

    /** The digest of this phone's device id, which the router takes as the download secret. */
    protected static String getDeviceIdHash() {
        return StringUtils.digest(DeviceIdUtils.getDeviceId(appContext));
    }

    /** Current router of the listener given to init, or null before init. */
    static CoreResponseData.RouterInfo currentRouter() {
        return routerProvider == null ? null : routerProvider.getRouterInfo();
    }

    /**
     * Reads the current router from the listener.
     */
    public static class RouterInfoSource {
        private final RouterListener listener;

        RouterInfoSource(RouterListener listener) {
            this.listener = listener;
        }

        public CoreResponseData.RouterInfo getRouterInfo() {
            return listener == null ? null : listener.getRouterInfo();
        }

        public CoreResponseData.RouterInfo getCurrentRouter() {
            return getRouterInfo();
        }
    }
}
