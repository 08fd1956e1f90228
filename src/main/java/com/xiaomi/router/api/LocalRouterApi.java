package com.xiaomi.router.api;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Pair;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.xiaomi.router.RouterError;
import com.xiaomi.router.account.LocalAccount;
import com.xiaomi.router.account.PassportAccount;
import com.xiaomi.router.account.RouterAccount;
import com.xiaomi.router.application.XMRouterApplication;
import com.xiaomi.router.common.api.RouterConstants;
import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.relay.RelayRouterHunter;
import com.xiaomi.router.relay.RelayRouterHunter$OnRouterIpListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import cz.msebera.android.httpclient.Header;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class LocalRouterApi extends HttpBasedRouterApi {
    private static Pair<RequestParams, String> EMPTY_PARAMS = Pair.create((RequestParams) null, (String) null);
    String baseUrl;
    private String gatewayHost;
    private long lastRefreshTime;
    RouterLogger logger2;
    boolean managed = false;
    String routerHost;
    String routerId;
    private boolean refreshPending = false;
    private boolean refreshing = false;
    State state;

    enum State {
        UNKNOWN,
        DETECTING,
        RESULT_NOT_XIAOQIANG,
        RESULT_UNINITIALIZED_XIAOQIANG,
        RESULT_XIAOQIANG
    }

    public LocalRouterApi(RouterManagerContext routerManagerContext) {
        super(routerManagerContext);
        this.logger2 = routerManagerContext.getLogger();
    }

    public void refresh() {
        refreshHost();
    }

    public boolean isManaged() {
        return this.managed;
    }

    /** Whether the router on this network was found and answers this app (the same as isManaged). */
    public boolean isAvailable() {
        return this.managed;
    }

    private LocalAccount getLocalAccount() {
        boolean z = this.state == State.RESULT_XIAOQIANG || this.state == State.RESULT_UNINITIALIZED_XIAOQIANG;
        if (z && !TextUtils.isEmpty(this.routerId)) {
            RouterAccount account = this.managerContext.getAccount();
            return account == null ? null : account instanceof LocalAccount ? (LocalAccount) account : ((PassportAccount) account).getLocalAccount(this.routerId);
        }
        return null;
    }

    private void refreshHost() {
        boolean z;
        if (this.refreshing) {
            this.refreshPending = true;
            return;
        }
        android.net.wifi.WifiInfo connectionInfo;
        this.logger2.info("RefreshHost begins");
        this.managed = false;
        this.managerContext.setRouterAvailable(false);
        this.refreshing = true;
        String str = null;
        this.baseUrl = null;
        this.routerHost = null;
        this.gatewayHost = null;
        this.routerId = null;
        this.state = State.UNKNOWN;
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) this.context.getSystemService("connectivity")).getActiveNetworkInfo();
        if (activeNetworkInfo != null) {
            z = activeNetworkInfo.getType() == 1;
        } else {
            z = false;
        }
        if (z) {
            this.logger2.info("RefreshHost connected to WiFi");
            WifiManager wifiManager = (WifiManager) this.context.getSystemService("wifi");
            // The setting router.host (RouterConstants) stands before the Wi-Fi gateway.
            this.routerHost = RouterConstants.getRouterAddressOverride() != null ? RouterConstants.getRouterAddressOverride()
                    : Formatter.formatIpAddress(wifiManager.getDhcpInfo().gateway);
            this.gatewayHost = this.routerHost;
            this.baseUrl = "http://" + this.routerHost + "/cgi-bin/luci";
            this.state = State.DETECTING;
            connectionInfo = wifiManager.getConnectionInfo();
            if (connectionInfo != null) {
                str = connectionInfo.getSSID();
            }
            this.logger2.info(String.format("RefreshHost updates: SSID=%1$s state=%2$s host=%3$s", str == null ? "N/A" : str, this.state.toString(), this.routerHost == null ? "N/A" : this.routerHost));
            getInitInfo(new AsyncResponseHandler<RouterApi.RouterInitInfo>() {
                @Override
                public void onSuccess(RouterApi.RouterInitInfo routerInitInfo) {
                    handleRouterInfo(routerInitInfo);
                }

                public void handleRouterInfo(RouterApi.RouterInitInfo routerInitInfo) {
                    State state;
                    LocalRouterApi.this.routerId = routerInitInfo.mac;
                    if (routerInitInfo.deviceType == 0) {
                        state = State.RESULT_UNINITIALIZED_XIAOQIANG;
                    } else {
                        state = State.RESULT_XIAOQIANG;
                    }
                    LocalRouterApi.this.logger2.info(String.format("RefreshHost updates: state=%1$s connected router ID=%2$s", state.toString(), TextUtils.isEmpty(LocalRouterApi.this.routerId) ? "N/A" : LocalRouterApi.this.routerId));
                    if (state == State.RESULT_XIAOQIANG) {
                        LocalRouterApi.this.checkPassportAccount();
                    } else {
                        LocalRouterApi.this.requestRouterIdViaPassport();
                    }
                }

                @Override
                public void onFailure(RouterError routerError) {
                    LocalRouterApi.this.logger2.info("RefreshHost get router status fails");
                    LocalRouterApi.this.requestRouterIdViaPassport();
                }
            });
            return;
        }
        this.logger2.info("RefreshHost NOT connected to WiFi");
        this.state = State.RESULT_NOT_XIAOQIANG;
        finishRefresh();
    }

    final void requestRouterIdViaPassport() {
        RouterAccount account = this.managerContext.getAccount();
        if (account == null || !(account instanceof PassportAccount)) {
            this.state = State.RESULT_NOT_XIAOQIANG;
            finishRefresh();
            return;
        }
        String currentRouterId = ((PassportAccount) account).getCurrentRouterId();
        if (!TextUtils.isEmpty(currentRouterId)) {
            this.routerId = currentRouterId;
            XMRouterApplication.relayRouterHunter.findRouterIp(new Handler(), new RelayRouterHunter$OnRouterIpListener() {
                @Override
                public void onRouterIpResult(boolean z, String str) {
                    if (z) {
                        LocalRouterApi.this.routerHost = str;
                        LocalRouterApi.this.baseUrl = "http://" + LocalRouterApi.this.routerHost + "/cgi-bin/luci";
                        LocalRouterApi.this.tryRemoteChannel();
                        return;
                    }
                    LocalRouterApi.this.state = State.RESULT_NOT_XIAOQIANG;
                    LocalRouterApi.this.finishRefresh();
                }
            }, currentRouterId);
            return;
        }
        this.state = State.RESULT_NOT_XIAOQIANG;
        finishRefresh();
    }

    final void finishRefresh() {
        this.logger2.info(String.format("RefreshHost ends: state=%1$s host=%2$s", new Object[]{this.state.toString(), this.routerHost == null ? "N/A" : this.routerHost, this.routerId == null ? "N/A" : this.routerId}));
        if (this.refreshPending) {
            this.refreshPending = false;
            this.refreshing = false;
            refreshHost();
            return;
        }
        this.refreshing = false;
    }

    @Override
    protected String buildUrl(String str, boolean z) {
        if (z) {
            if (!TextUtils.isEmpty(this.routerHost)) {
                String stok = getStok();
                if (TextUtils.isEmpty(stok)) {
                    return "http://" + this.routerHost + str;
                }
                return "http://" + this.routerHost + str + "?stok=" + stok + "&secret=" + getToken();
            }
        } else if (TextUtils.isEmpty(this.baseUrl)) {
            return "http://" + RouterConstants.getDefaultRouterAddress() + "/cgi-bin/luci" + str;
        } else {
            String stok2 = getStok();
            if (TextUtils.isEmpty(stok2)) {
                return this.baseUrl + str;
            }
            return this.baseUrl + "/;stok=" + stok2 + str;
        }
        return str;
    }

    @Override
    protected String signUrl(String str, String str2) {
        return str;
    }

    public String getStok() {
        RouterAccount account = this.managerContext.getAccount();
        if (account == null) {
            return null;
        }
        if (account instanceof LocalAccount) {
            return ((LocalAccount) account).getToken();
        }
        LocalAccount localAccount = ((PassportAccount) account).getLocalAccount(this.routerId);
        return localAccount != null ? localAccount.getToken() : null;
    }

    @Override
    protected void onRequestError(Throwable th) {
    }

    final void checkPassportAccount() {
        RouterAccount account = this.managerContext.getAccount();
        if (account == null) {
            this.logger2.info("RefreshHost no account found");
            this.state = State.RESULT_NOT_XIAOQIANG;
            finishRefresh();
        } else if (!(account instanceof PassportAccount)) {
            this.logger2.warn("RefreshHost by local account should NOT happen");
            this.state = State.RESULT_NOT_XIAOQIANG;
            finishRefresh();
        } else {
            PassportAccount passportAccount = (PassportAccount) account;
            this.logger2.info(String.format("RefreshHost passport: connected router ID=%1$s last managed router ID=%2$s", new Object[]{TextUtils.isEmpty(this.routerId) ? "N/A" : this.routerId, TextUtils.isEmpty(passportAccount.getCurrentRouterId()) ? "N/A" : passportAccount.getCurrentRouterId()}));
            if (!this.routerId.equals(passportAccount.getCurrentRouterId()) || !passportAccount.hasRouter(this.routerId, false)) {
                this.logger2.info("RefreshHost passport: not managing this router");
                requestRouterIdViaPassport();
                return;
            }
            this.logger2.info("RefreshHost passport: using remote channel");
            tryRemoteChannel();
        }
    }

    final void tryRemoteChannel() {
        if (!this.managerContext.getTokenViaPassport(new AsyncResponseHandler<String>() {
            @Override
            public void onSuccess(String str) {
                handleToken(str);
            }

            public void handleToken(String str) {
                LocalRouterApi.this.state = State.RESULT_NOT_XIAOQIANG;
                if (!TextUtils.isEmpty(str) && !TextUtils.isEmpty(LocalRouterApi.this.routerId)) {
                    RouterAccount account = LocalRouterApi.this.managerContext.getAccount();
                    if (account instanceof PassportAccount) {
                        PassportAccount passportAccount = (PassportAccount) account;
                        LocalAccount localAccount = passportAccount.getLocalAccount(LocalRouterApi.this.routerId);
                        if (localAccount != null) {
                            localAccount.setPassword("");
                            localAccount.setToken(str);
                        } else {
                            LocalAccount localAccount2 = new LocalAccount();
                            localAccount2.setUserId("admin");
                            localAccount2.setPassword("");
                            localAccount2.setRouterId(LocalRouterApi.this.routerId);
                            localAccount2.setToken(str);
                            passportAccount.addLocalAccount(localAccount2);
                        }
                        LocalRouterApi.this.managed = true;
                        LocalRouterApi.this.state = State.RESULT_XIAOQIANG;
                        LocalRouterApi.this.managerContext.setRouterAvailable(true);
                    }
                }
                LocalRouterApi.this.finishRefresh();
            }

            @Override
            public void onFailure(RouterError routerError) {
                LocalRouterApi.this.managerContext.setRouterAvailable(false);
                LocalRouterApi.this.state = State.RESULT_NOT_XIAOQIANG;
                LocalRouterApi.this.finishRefresh();
            }
        })) {
            this.logger2.info("RefreshHost passport: getTokenViaPassport fails because of login");
            this.state = State.RESULT_NOT_XIAOQIANG;
            finishRefresh();
        }
    }

    @Override
    protected Pair<RequestParams, String> buildRequestParams(List<NameValuePair> list, String str, boolean z, String str2) {
        if (list != null) {
            RequestParams requestParams = new RequestParams();
            for (NameValuePair next : list) {
                requestParams.put(next.getName(), next.getValue());
            }
            return Pair.create(requestParams, (String) null);
        }
        return EMPTY_PARAMS;
    }

    @Override
    protected void openRomUpgradeIfNeeded(int i) {
        if (i == 401) {
            LocalAccount localAccount = getLocalAccount();
            if (localAccount != null) {
                localAccount.clearToken();
                if (TimeUnit.SECONDS.convert(System.currentTimeMillis() - localAccount.getLastTimeTokenGot(), TimeUnit.MILLISECONDS) > 20) {
                    localAccount.refreshLastTimeTokenGot();
                    refreshHost();
                    return;
                }
                return;
            } else if (TimeUnit.SECONDS.convert(System.currentTimeMillis() - this.lastRefreshTime, TimeUnit.MILLISECONDS) > 20) {
                this.lastRefreshTime = System.currentTimeMillis();
                refreshHost();
                return;
            } else {
                return;
            }
        }
        super.openRomUpgradeIfNeeded(i);
    }

    /** The id of the router found on this network; "" before one is found. */
    @Override
    public String getRouterIdentity() {
        return this.routerId == null ? "" : this.routerId;
    }

    @Override
    protected String getLogTag() {
        return "L";
    }

    @Override
    public void sendMiioRequest(String str, String str2, long j, String str3, AsyncResponseHandler<JSONObject> asyncResponseHandler) {
        ArrayList arrayList = new ArrayList();
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("command", "delegate");
            jSONObject.put("ip", str2);
            jSONObject.put("id", j);
            jSONObject.put("body", str);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        arrayList.add(new BasicNameValuePair("payload", jSONObject.toString()));
        sendJsonRequest("/api/xqsmarthome/request_miio", false, "GET", arrayList, new HttpBasedRouterApi.JSONParser<JSONObject>() {
            @Override
            public JSONObject parse(JSONObject jSONObject) {
                return parseData(jSONObject);
            }

            public JSONObject parseData(JSONObject jSONObject) {
                return jSONObject.optJSONObject("data");
            }
        }, asyncResponseHandler);
    }

    public void fetchLoginToken(String str, String str2, String str3, final AsyncResponseHandler<Pair<String, String>> asyncResponseHandler) {
        if (TextUtils.isEmpty(str)) {
            if (!TextUtils.isEmpty(this.gatewayHost)) {
                str = this.gatewayHost;
            } else {
                str = RouterConstants.getDefaultRouterAddress();
            }
        }
        String str4 = "http://" + str + "/cgi-bin/luci/api/xqsystem/token";
        RequestParams requestParams = new RequestParams();
        requestParams.put("username", str2);
        String generateRequestNonce = generateRequestNonce();
        requestParams.put("nonce", generateRequestNonce);
        requestParams.put("password", hashPassword(str3, generateRequestNonce));
        this.httpClient.post(this.context, str4, requestParams, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject jSONObject) {
                if (jSONObject.optInt("code", -1) == 0) {
                    String optString = jSONObject.optString("token");
                    if (asyncResponseHandler != null) {
                        asyncResponseHandler.onSuccess(Pair.create(optString, jSONObject.optString("name")));
                    }
                } else if (asyncResponseHandler != null) {
                    asyncResponseHandler.onFailure(RouterError.INVALID_USER_OR_PASSWORD);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String str, Throwable th) {
                if (asyncResponseHandler != null) {
                    asyncResponseHandler.onFailure(RouterError.NOT_XIAOQIANG);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable th, JSONObject errorResponse) {
                if (asyncResponseHandler != null) {
                    asyncResponseHandler.onFailure(RouterError.NOT_XIAOQIANG);
                }
            }
        });
    }

    private <T> void sendRequest(String str, String str2, String str3, String str4, List<NameValuePair> list, HttpBasedRouterApi.JSONParser<T> jSONParser, AsyncResponseHandler<T> asyncResponseHandler) {
        String buildUrl = buildUrl(str, str2, str3);
        Pair<RequestParams, String> buildRequestParams = buildRequestParams(list, str3, false, str4);
        if (str4.equals("POST")) {
            logRequestWithParams("POST", buildUrl, list, (RequestParams) buildRequestParams.first);
            this.httpClient.post(this.context, buildUrl, (RequestParams) buildRequestParams.first, createJsonResponseHandler(jSONParser, asyncResponseHandler, buildUrl, buildRequestParams));
            return;
        }
        logRequestWithParams("GET", buildUrl, list, (RequestParams) buildRequestParams.first);
        this.httpClient.get(this.context, buildUrl, (RequestParams) buildRequestParams.first, createJsonResponseHandler(jSONParser, asyncResponseHandler, buildUrl, buildRequestParams));
    }

    public void identifyDevice(String str, String str2, AsyncResponseHandler<String> asyncResponseHandler) {
        sendRequest(str, str2, "/api/xqdatacenter/identify_device", "GET", (List<NameValuePair>) null, new HttpBasedRouterApi.JSONParser<String>() {
            @Override
            public String parse(JSONObject jSONObject) throws JSONException {
                return parseInfo(jSONObject);
            }

            public String parseInfo(JSONObject jSONObject) throws JSONException {
                return jSONObject.getString("info");
            }
        }, asyncResponseHandler);
    }

    private String buildUrl(String str, String str2, String str3) {
        if (TextUtils.isEmpty(str)) {
            if (!TextUtils.isEmpty(this.gatewayHost)) {
                str = this.gatewayHost;
            } else {
                str = RouterConstants.getDefaultRouterAddress();
            }
        }
        return "http://" + str + "/cgi-bin/luci/;stok=" + str2 + str3;
    }

    public void setPassportBound(String str, String str2, AsyncResponseHandler<Void> asyncResponseHandler) {
        List<NameValuePair> arrayList = new ArrayList<>();
        arrayList.add(new BasicNameValuePair("uuid", ((PassportAccount) this.managerContext.getAccount()).getUserId()));
        sendRequest(str, str2, "/api/xqsystem/set_passport_bound", "POST", arrayList, (HttpBasedRouterApi.JSONParser<Void>) null, asyncResponseHandler);
    }

    private <T> AsyncHttpResponseHandler createJsonResponseHandler(final HttpBasedRouterApi.JSONParser<T> jSONParser, final AsyncResponseHandler<T> asyncResponseHandler, final String str, final Pair<RequestParams, String> pair) {
        return new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headerArr, String response) {
                String signUrl = null;
                try {
                    signUrl = LocalRouterApi.this.signUrl(response, pair.second);
                    JSONObject jSONObject = new JSONObject(signUrl);
                    if (LocalRouterApi.this.checkJsonResponse(jSONObject, (AsyncResponseHandler) asyncResponseHandler, str, false)) {
                        LocalRouterApi.this.logSuccess(str, signUrl);
                        LocalRouterApi.this.notifySuccess(asyncResponseHandler, jSONParser != null ? jSONParser.parse(jSONObject) : null);
                    }
                } catch (Exception e) {
                    MyLog.logException(e);
                    LocalRouterApi.this.logFailure(str, signUrl, e);
                    LocalRouterApi.this.notifyFailure(asyncResponseHandler, RouterError.INVALID_RESPONSE);
                }
            }

            @Override
            public void onFailure(int i, Header[] headerArr, String response, Throwable th) {
                LocalRouterApi.this.logFailure(str, response, th);
                LocalRouterApi.this.notifyFailure(asyncResponseHandler, RouterError.INVALID_RESPONSE);
            }

            public void onFailure(Throwable th, String response) {
                LocalRouterApi.this.logFailure(str, response, th);
                LocalRouterApi.this.notifyFailure(asyncResponseHandler, RouterError.INVALID_RESPONSE);
            }
        };
    }
}
