/*
 * Finds the router reachable on the current Wi-Fi network and sends LuCI HTTP requests to it.
 * refreshHost clears all discovered values, points at the Wi-Fi gateway (or the configured
 * override), asks for the router's init info, then moves through checkPassportAccount,
 * requestRouterIdViaPassport and tryRemoteChannel; every path ends in finishRefresh. Only a token
 * obtained in tryRemoteChannel with a passport account sets managed, state RESULT_XIAOQIANG and
 * router availability to true. The refreshing and refreshPending flags fold overlapping refresh
 * requests into one rerun. Request URLs carry the stok token of the local account that matches
 * routerId.
 */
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
    /**
     * Shared result for requests with no parameters: both the RequestParams and the second element
     * are null.
     */
    private static Pair<RequestParams, String> EMPTY_PARAMS = Pair.create((RequestParams) null, (String) null);
    String baseUrl;
    /**
     * Keeps the Wi-Fi gateway address even when requestRouterIdViaPassport later replaces
     * routerHost with a relay-found IP; fetchLoginToken and the host-based buildUrl fall back to
     * it.
     */
    private String gatewayHost;
    /**
     * Time of the last 401-triggered refresh when no local account exists, used for the 20-second
     * throttle in openRomUpgradeIfNeeded.
     */
    private long lastRefreshTime;
    RouterLogger logger2;
    boolean managed = false;
    String routerHost;
    String routerId;
    /**
     * Set when refreshHost is called during a refresh; finishRefresh then starts exactly one more
     * refresh, however many calls arrived.
     */
    private boolean refreshPending = false;
    private boolean refreshing = false;
    State state;

    /**
     * UNKNOWN right after a reset, DETECTING while init info is being fetched, and one of the
     * RESULT_ values once the refresh chain reaches a result.
     */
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

    /**
     * Returns an account only once a router was found and its id is known: a LocalAccount is used
     * directly, while a PassportAccount is asked for the local account stored under routerId.
     */
    private LocalAccount getLocalAccount() {
        boolean routerFound = this.state == State.RESULT_XIAOQIANG || this.state == State.RESULT_UNINITIALIZED_XIAOQIANG;
        if (routerFound && !TextUtils.isEmpty(this.routerId)) {
            RouterAccount account = this.managerContext.getAccount();
            return account == null ? null : account instanceof LocalAccount ? (LocalAccount) account : ((PassportAccount) account).getLocalAccount(this.routerId);
        }
        return null;
    }

    private void refreshHost() {
        boolean onWifi;
        // Only one refresh runs at a time; a call during it is remembered and replayed by
        // finishRefresh.
        if (this.refreshing) {
            this.refreshPending = true;
            return;
        }
        android.net.wifi.WifiInfo connectionInfo;
        this.logger2.info("RefreshHost begins");
        // Everything is reset before detection so callers see the router as unavailable and
        // unmanaged until the chain finishes.
        this.managed = false;
        this.managerContext.setRouterAvailable(false);
        this.refreshing = true;
        String ssid = null;
        this.baseUrl = null;
        this.routerHost = null;
        this.gatewayHost = null;
        this.routerId = null;
        this.state = State.UNKNOWN;
        // Without an active Wi-Fi network the refresh ends at once with RESULT_NOT_XIAOQIANG.
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) this.context.getSystemService("connectivity")).getActiveNetworkInfo();
        if (activeNetworkInfo != null) {
            onWifi = activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI;
        } else {
            onWifi = false;
        }
        if (onWifi) {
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
                ssid = connectionInfo.getSSID();
            }
            this.logger2.info(String.format("RefreshHost updates: SSID=%1$s state=%2$s host=%3$s", ssid == null ? "N/A" : ssid, this.state.toString(), this.routerHost == null ? "N/A" : this.routerHost));
            // The callback picks the next step from the router's answer; until some later step
            // sets it, state stays DETECTING.
            getInitInfo(new AsyncResponseHandler<RouterApi.RouterInitInfo>() {
                @Override
                public void onSuccess(RouterApi.RouterInitInfo routerInitInfo) {
                    handleRouterInfo(routerInitInfo);
                }

                public void handleRouterInfo(RouterApi.RouterInitInfo routerInitInfo) {
                    // This state is a local used only for logging and choosing the branch; the
                    // field this.state is not set here.
                    State state;
                    // The router id is taken from the mac reported in the init info.
                    LocalRouterApi.this.routerId = routerInitInfo.mac;
                    if (routerInitInfo.deviceType == 0) {
                        state = State.RESULT_UNINITIALIZED_XIAOQIANG;
                    } else {
                        state = State.RESULT_XIAOQIANG;
                    }
                    LocalRouterApi.this.logger2.info(String.format("RefreshHost updates: state=%1$s connected router ID=%2$s", state.toString(), TextUtils.isEmpty(LocalRouterApi.this.routerId) ? "N/A" : LocalRouterApi.this.routerId));
                    // Only a set-up router (deviceType not 0) is checked against the passport
                    // account; an uninitialized router, like a failed request, falls back to the
                    // passport's current router id.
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

    /**
     * Needs a PassportAccount with a current router id; the relay hunter then looks for that
     * router's IP. On success routerHost and baseUrl move to the found IP while gatewayHost keeps
     * the gateway, and tryRemoteChannel takes over; each other outcome ends with
     * RESULT_NOT_XIAOQIANG.
     */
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
            // new Handler() binds to the calling thread's Looper, so this must run on a thread
            // that has one.
            XMRouterApplication.relayRouterHunter.findRouterIp(new Handler(), new RelayRouterHunter$OnRouterIpListener() {
                @Override
                public void onRouterIpResult(boolean success, String ip) {
                    if (success) {
                        LocalRouterApi.this.routerHost = ip;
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

    /**
     * Each refresh chain ends here. refreshing is cleared before the replayed refreshHost call,
     * since otherwise that call would only set refreshPending again.
     */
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
    protected String buildUrl(String path, boolean appendDeviceIDIfNeeded) {
        if (appendDeviceIDIfNeeded) {
            if (!TextUtils.isEmpty(this.routerHost)) {
                String stok = getStok();
                if (TextUtils.isEmpty(stok)) {
                    return "http://" + this.routerHost + path;
                }
                return "http://" + this.routerHost + path + "?stok=" + stok + "&secret=" + getToken();
            }
        } else if (TextUtils.isEmpty(this.baseUrl)) {
            return "http://" + RouterConstants.getDefaultRouterAddress() + "/cgi-bin/luci" + path;
        } else {
            String stok = getStok();
            if (TextUtils.isEmpty(stok)) {
                return this.baseUrl + path;
            }
            return this.baseUrl + "/;stok=" + stok + path;
        }
        return path;
    }

    @Override
    protected String signUrl(String url, String data) {
        return url;
    }

    /**
     * Gives the token of the direct LocalAccount, or of the passport's local account for the
     * current routerId; null when either is missing.
     */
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

    /**
     * Uses the remote channel only when the passport's current router id equals the detected
     * routerId and the passport holds that router; otherwise it tries the passport's own router id
     * via requestRouterIdViaPassport.
     */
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

    /**
     * A false return from getTokenViaPassport is treated as failure to start and finishes the
     * refresh here.
     */
    final void tryRemoteChannel() {
        if (!this.managerContext.getTokenViaPassport(new AsyncResponseHandler<String>() {
            @Override
            public void onSuccess(String token) {
                handleToken(token);
            }

            public void handleToken(String token) {
                // The state starts as not found and is raised only when the token, routerId and a
                // passport account are all present.
                LocalRouterApi.this.state = State.RESULT_NOT_XIAOQIANG;
                if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(LocalRouterApi.this.routerId)) {
                    RouterAccount account = LocalRouterApi.this.managerContext.getAccount();
                    if (account instanceof PassportAccount) {
                        PassportAccount passportAccount = (PassportAccount) account;
                        LocalAccount localAccount = passportAccount.getLocalAccount(LocalRouterApi.this.routerId);
                        // An existing local account gets its password cleared and the new token;
                        // otherwise a new "admin" account for this router is added to the
                        // passport.
                        if (localAccount != null) {
                            localAccount.setPassword("");
                            localAccount.setToken(token);
                        } else {
                            LocalAccount newLocalAccount = new LocalAccount();
                            newLocalAccount.setUserId("admin");
                            newLocalAccount.setPassword("");
                            newLocalAccount.setRouterId(LocalRouterApi.this.routerId);
                            newLocalAccount.setToken(token);
                            passportAccount.addLocalAccount(newLocalAccount);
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
    protected Pair<RequestParams, String> buildRequestParams(List<NameValuePair> nvPairs, String path, boolean appendDeviceIDIfNeeded, String httpMethod) {
        if (nvPairs != null) {
            RequestParams requestParams = new RequestParams();
            for (NameValuePair next : nvPairs) {
                requestParams.put(next.getName(), next.getValue());
            }
            return Pair.create(requestParams, (String) null);
        }
        return EMPTY_PARAMS;
    }

    @Override
    protected void openRomUpgradeIfNeeded(int errno) {
        if (errno == 401) {
            LocalAccount localAccount = getLocalAccount();
            if (localAccount != null) {
                localAccount.clearToken();
                // convert truncates, so 20,999 ms counts as 20 seconds and does not pass the > 20
                // test.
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
        super.openRomUpgradeIfNeeded(errno);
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
    public void sendMiioRequest(String body, String ip, long id, String installationId, AsyncResponseHandler<JSONObject> asyncResponseHandler) {
        ArrayList nvPairs = new ArrayList();
        JSONObject payload = new JSONObject();
        try {
            payload.put("command", "delegate");
            payload.put("ip", ip);
            payload.put("id", id);
            payload.put("body", body);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        nvPairs.add(new BasicNameValuePair("payload", payload.toString()));
        sendJsonRequest("/api/xqsmarthome/request_miio", false, "GET", nvPairs, new HttpBasedRouterApi.JSONParser<JSONObject>() {
            @Override
            public JSONObject parse(JSONObject response) {
                return parseData(response);
            }

            public JSONObject parseData(JSONObject response) {
                return response.optJSONObject("data");
            }
        }, asyncResponseHandler);
    }

    /**
     * An empty host falls back to gatewayHost, then to the default router address. The password is
     * sent hashed with a fresh nonce. A response code of 0 gives the token and name; any other
     * code, including a missing one (read as -1), gives INVALID_USER_OR_PASSWORD, and HTTP or
     * parse failures give NOT_XIAOQIANG.
     */
    public void fetchLoginToken(String host, String userName, String password, final AsyncResponseHandler<Pair<String, String>> asyncResponseHandler) {
        if (TextUtils.isEmpty(host)) {
            if (!TextUtils.isEmpty(this.gatewayHost)) {
                host = this.gatewayHost;
            } else {
                host = RouterConstants.getDefaultRouterAddress();
            }
        }
        String url = "http://" + host + "/cgi-bin/luci/api/xqsystem/token";
        RequestParams requestParams = new RequestParams();
        requestParams.put("username", userName);
        String nonce = generateRequestNonce();
        requestParams.put("nonce", nonce);
        requestParams.put("password", hashPassword(password, nonce));
        this.httpClient.post(this.context, url, requestParams, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                if (response.optInt("code", -1) == 0) {
                    String token = response.optString("token");
                    if (asyncResponseHandler != null) {
                        asyncResponseHandler.onSuccess(Pair.create(token, response.optString("name")));
                    }
                } else if (asyncResponseHandler != null) {
                    asyncResponseHandler.onFailure(RouterError.INVALID_USER_OR_PASSWORD);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable th) {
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

    /**
     * Uses the given host and stok instead of routerHost and the account; any method other than
     * "POST" is sent as GET.
     */
    private <T> void sendRequest(String host, String stok, String path, String httpMethod, List<NameValuePair> nvPairs, HttpBasedRouterApi.JSONParser<T> parser, AsyncResponseHandler<T> handler) {
        String url = buildUrl(host, stok, path);
        Pair<RequestParams, String> params = buildRequestParams(nvPairs, path, false, httpMethod);
        if (httpMethod.equals("POST")) {
            logRequestWithParams("POST", url, nvPairs, params.first);
            this.httpClient.post(this.context, url, params.first, createJsonResponseHandler(parser, handler, url, params));
            return;
        }
        logRequestWithParams("GET", url, nvPairs, params.first);
        this.httpClient.get(this.context, url, params.first, createJsonResponseHandler(parser, handler, url, params));
    }

    public void identifyDevice(String host, String stok, AsyncResponseHandler<String> handler) {
        // getString throws when "info" is missing, and createJsonResponseHandler turns that into
        // INVALID_RESPONSE.
        sendRequest(host, stok, "/api/xqdatacenter/identify_device", "GET", (List<NameValuePair>) null, new HttpBasedRouterApi.JSONParser<String>() {
            @Override
            public String parse(JSONObject response) throws JSONException {
                return parseInfo(response);
            }

            public String parseInfo(JSONObject response) throws JSONException {
                return response.getString("info");
            }
        }, handler);
    }

    private String buildUrl(String host, String stok, String path) {
        if (TextUtils.isEmpty(host)) {
            if (!TextUtils.isEmpty(this.gatewayHost)) {
                host = this.gatewayHost;
            } else {
                host = RouterConstants.getDefaultRouterAddress();
            }
        }
        return "http://" + host + "/cgi-bin/luci/;stok=" + stok + path;
    }

    public void setPassportBound(String host, String stok, AsyncResponseHandler<Void> handler) {
        List<NameValuePair> nvPairs = new ArrayList<>();
        // The cast requires the current account to be a PassportAccount, or this throws
        // ClassCastException.
        nvPairs.add(new BasicNameValuePair("uuid", ((PassportAccount) this.managerContext.getAccount()).getUserId()));
        sendRequest(host, stok, "/api/xqsystem/set_passport_bound", "POST", nvPairs, (HttpBasedRouterApi.JSONParser<Void>) null, handler);
    }

    /**
     * A body reaches the handler only when it parses as JSON and checkJsonResponse accepts it;
     * with no parser the success value is null. Any exception, including one from the parser, and
     * every HTTP failure report INVALID_RESPONSE.
     */
    private <T> AsyncHttpResponseHandler createJsonResponseHandler(final HttpBasedRouterApi.JSONParser<T> parser, final AsyncResponseHandler<T> handler, final String url, final Pair<RequestParams, String> params) {
        return new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                String signedResponse = null;
                try {
                    signedResponse = LocalRouterApi.this.signUrl(response, params.second);
                    JSONObject json = new JSONObject(signedResponse);
                    if (LocalRouterApi.this.checkJsonResponse(json, (AsyncResponseHandler) handler, url, false)) {
                        LocalRouterApi.this.logSuccess(url, signedResponse);
                        LocalRouterApi.this.notifySuccess(handler, parser != null ? parser.parse(json) : null);
                    }
                } catch (Exception e) {
                    MyLog.logException(e);
                    LocalRouterApi.this.logFailure(url, signedResponse, e);
                    LocalRouterApi.this.notifyFailure(handler, RouterError.INVALID_RESPONSE);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable th) {
                LocalRouterApi.this.logFailure(url, response, th);
                LocalRouterApi.this.notifyFailure(handler, RouterError.INVALID_RESPONSE);
            }

            public void onFailure(Throwable th, String response) {
                LocalRouterApi.this.logFailure(url, response, th);
                LocalRouterApi.this.notifyFailure(handler, RouterError.INVALID_RESPONSE);
            }
        };
    }
}
