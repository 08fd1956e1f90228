/*
 * Sends the older app's cloud calls and turns each JSON reply into a result for an
 * AsyncResponseHandler. Each public call fills RequestParams, joins its path to
 * RouterConstants.getApiBaseUrl() and passes the reply to a ResultHandler paired with a Parser.
 * ResultHandler decides success or failure from the reply's code, picks the data member and runs
 * the parser, so the parsers only read fields. All calls share one AsyncHttpClient and return
 * before the reply arrives; the outcome comes later through the handler.
 */
package com.xiaomi.router.api;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.xiaomi.router.RouterError;
import com.xiaomi.router.common.api.RouterConstants;

import org.json.JSONException;
import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;

/**
 * Calls of the older app that go to the cloud service rather than to the router: the newest app
 * version, crash reports, and the Xunlei binding of a router. The base address is the cloud's
 * (RouterConstants.getApiBaseUrl, which the system property cloud.base overrides).
 */
public class OtherApi {
    /**
     * One client serves every call of this instance.
     */
    protected AsyncHttpClient httpClient = new AsyncHttpClient();

    /**
     * Filled by getAppVersion's parser: versionCode and downloadUrl must be in the reply, while
     * the name and description fall back to an empty string.
     */
    public static class AppVersionInfo {
        public int versionCode = -1;
        public String versionName;
        public String downloadUrl;
        public String description;
    }

    /**
     * Filled by getXunleiBindInfo's parser: only isBound must be in the reply; the other fields
     * fall back to false, an empty string or 0.
     */
    public static class XunleiBindInfo {
        public boolean isBound;
        public boolean isVip;
        public String userId;
        public String name;
        public String avatarUrl;
        public String desc;
        public String detail;
        public int vipLevel;
    }

    /**
     * A JSONException thrown here, as from getInt on a missing key, makes ResultHandler report
     * INVALID_RESPONSE instead of a result.
     */
    private interface Parser<T> {
        T parse(JSONObject data) throws JSONException;
    }

    public void getAppVersion(AsyncResponseHandler<AppVersionInfo> handler) {
        RequestParams params = new RequestParams();
        params.put("platform", "android");
        get("/app/version", params, handler, new Parser<AppVersionInfo>() {
            @Override
            public AppVersionInfo parse(JSONObject data) throws JSONException {
                AppVersionInfo info = new AppVersionInfo();
                info.versionCode = data.getInt("versionCode");
                info.versionName = data.optString("versionName");
                info.downloadUrl = data.getString("downloadUrl");
                info.description = data.optString("description");
                return info;
            }
        });
    }

    public void reportException(Throwable e, String trace, AsyncResponseHandler<Void> handler) {
        RequestParams params = new RequestParams();
        // String.valueOf turns a null message into the text "null", so the parameter is still
        // sent.
        params.put("exception", e.getClass().getName());
        params.put("message", String.valueOf(e.getMessage()));
        params.put("trace", trace);
        // Posted directly because get only issues GET requests; the parser ignores the data, so
        // success only means the reply's code was 0 or absent.
        httpClient.post(RouterConstants.getApiBaseUrl() + "/app/report_exception", params,
                new ResultHandler<Void>(handler, new Parser<Void>() {
                    @Override
                    public Void parse(JSONObject data) {
                        return null;
                    }
                }));
    }

    public void getXunleiBindInfo(String routerId, AsyncResponseHandler<XunleiBindInfo> handler) {
        RequestParams params = new RequestParams();
        params.put("routerId", routerId);
        get("/xunlei/bind_info", params, handler, new Parser<XunleiBindInfo>() {
            @Override
            public XunleiBindInfo parse(JSONObject data) throws JSONException {
                XunleiBindInfo info = new XunleiBindInfo();
                info.isBound = data.getBoolean("isBound");
                info.isVip = data.optBoolean("isVip");
                info.userId = data.optString("userId");
                info.name = data.optString("name");
                info.avatarUrl = data.optString("avatarUrl");
                info.desc = data.optString("desc");
                info.detail = data.optString("detail");
                info.vipLevel = data.optInt("vipLevel");
                return info;
            }
        });
    }

    private <T> void get(String path, RequestParams params, AsyncResponseHandler<T> handler, Parser<T> parser) {
        httpClient.get(RouterConstants.getApiBaseUrl() + path, params, new ResultHandler<T>(handler, parser));
    }

    /**
     * The reply is {"code": 0, "data": {...}}: code 0 hands data to the parser, any other code is
     * the error of that number. A null handler drops the result.
     */
    private static class ResultHandler<T> extends TextHttpResponseHandler {
        private final AsyncResponseHandler<T> handler;
        private final Parser<T> parser;

        ResultHandler(AsyncResponseHandler<T> handler, Parser<T> parser) {
            this.handler = handler;
            this.parser = parser;
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String body) {
            // A null handler skips parsing, so a call can be made without a listener.
            if (handler == null) {
                return;
            }
            T result;
            try {
                JSONObject json = new JSONObject(body);
                // A missing code counts as 0, and a missing data member hands the whole reply to
                // the parser, so {"versionCode":5,"downloadUrl":"x"} parses from its top level.
                int code = json.optInt("code", 0);
                if (code != 0) {
                    handler.onFailure(RouterError.fromCode(code));
                    return;
                }
                JSONObject data = json.optJSONObject("data");
                result = parser.parse(data != null ? data : json);
            } catch (JSONException e) {
                handler.onFailure(RouterError.INVALID_RESPONSE);
                return;
            }
            // Called after the try, so only parsing errors turn into INVALID_RESPONSE.
            handler.onSuccess(result);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String body, Throwable error) {
            if (handler != null) {
                // Every HTTP failure, whatever its status or body, is reported as NOT_REACHABLE.
                handler.onFailure(RouterError.NOT_REACHABLE);
            }
        }
    }
}
