/*
 * Fills the HttpBasedRouterApi hooks so that each request goes to the cloud's base address with
 * the passport account's credentials added as parameters, then builds the cloud calls on
 * sendJsonRequest from a path, a flag asking for the current router's deviceID, a method,
 * parameters from params() and a JSONParser. Every "/s" path sets that flag. The available flag is
 * recomputed by refresh() from the stored account, set by a successful sign-in, and checked by
 * getTokenViaPassport. The sign-in and router-list parsers write back through
 * managerContext.setAccount, so later requests read the new token from the stored account.
 */
package com.xiaomi.router.api;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Pair;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.xiaomi.router.RouterError;
import com.xiaomi.router.account.PassportAccount;
import com.xiaomi.router.account.RouterAccount;
import com.xiaomi.router.common.api.RouterConstants;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The router reached through the cloud: the same HTTP API as the local router, sent to the cloud's
 * base address (the cloud.base setting, RouterConstants), which relays the "/s/" calls to the
 * account's current router (deviceID), together with the account's own cloud calls (sign-in with
 * the passport token, the router list, invitations). Requests carry the account's user id and
 * service token.
 */
public class RemoteRouterApi extends HttpBasedRouterApi {

    /** The outcome of a sign-in: the account's user id and the service token the cloud gave. */
    public static class LoginResult {
        /**
         * Filled from the reply by loginParser, or from the stored account when fetchServiceToken
         * skips the request; in that second case, and when the reply lacks it, ssecurity stays
         * null.
         */
        public String userId;
        public String serviceToken;
        public String ssecurity;
    }

    /**
     * Set true by loginParser and by fetchServiceToken's stored-token path; only refresh() can set
     * it back to false.
     */
    private boolean available;

    public RemoteRouterApi(RouterManagerContext managerContext) {
        super(managerContext);
    }

    /** Available while the account is a passport account holding a service token. */
    public boolean isAvailable() {
        return available;
    }

    /**
     * A missing passport account, or one with an empty service token, makes the API unavailable.
     */
    public void refresh() {
        PassportAccount account = getPassportAccount();
        available = account != null && !TextUtils.isEmpty(account.getServiceToken());
    }

    /**
     * Null when no account is stored or it is another kind of RouterAccount, which makes the
     * callers here skip the account's credentials.
     */
    private PassportAccount getPassportAccount() {
        RouterAccount account = managerContext.getAccount();
        return account instanceof PassportAccount ? (PassportAccount) account : null;
    }

    @Override
    protected String buildUrl(String path, boolean appendDeviceIDIfNeeded) {
        // Only joins the path to the cloud base; appendDeviceIDIfNeeded is honoured in
        // buildRequestParams, where deviceID becomes a parameter.
        return RouterConstants.getApiBaseUrl() + path;
    }

    @Override
    protected String signUrl(String url, String data) {
        // Returned unchanged: requests carry userId and serviceToken as parameters rather than a
        // URL signature.
        return url;
    }

    @Override
    protected Pair<RequestParams, String> buildRequestParams(List<NameValuePair> nvPairs, String path,
                                                             boolean appendDeviceIDIfNeeded, String httpMethod) {
        RequestParams requestParams = new RequestParams();
        if (nvPairs != null) {
            for (NameValuePair pair : nvPairs) {
                requestParams.put(pair.getName(), pair.getValue());
            }
        }
        PassportAccount account = getPassportAccount();
        if (account != null) {
            // The account's credentials are added only when the caller gave neither, so
            // fetchRouterInfo's own pair wins; if a caller gives just one of the two, the other is
            // not added.
            if (!requestParams.has("userId") && !requestParams.has("serviceToken")) {
                requestParams.put("userId", account.getUserId());
                requestParams.put("serviceToken", account.getServiceToken());
            }
            // deviceID is added only for calls that ask for it, when the caller named none
            // (unbindRouter and getUserInfo pass their own) and the account has a current router.
            if (appendDeviceIDIfNeeded && !requestParams.has("deviceID")
                    && !TextUtils.isEmpty(account.getCurrentRouterPrivateId())) {
                requestParams.put("deviceID", account.getCurrentRouterPrivateId());
            }
        }
        // Every value travels in RequestParams; the second element is left null.
        return Pair.create(requestParams, (String) null);
    }

    @Override
    protected void onRequestError(Throwable t) {
    }

    /** The private id of the account's current router; "" when there is none. */
    @Override
    public String getRouterIdentity() {
        PassportAccount account = getPassportAccount();
        String id = account == null ? null : account.getCurrentRouterPrivateId();
        return id == null ? "" : id;
    }

    @Override
    protected String getLogTag() {
        return "R";
    }

    /**
     * Pairs alternating keys and values as text via String.valueOf, dropping a pair whose value is
     * null and a trailing key without a value: params("id", 7, "old", null, "x") gives only id=7.
     * Callers turn booleans into 1 or 0 first.
     */
    private static List<NameValuePair> params(Object... keysAndValues) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            if (keysAndValues[i + 1] != null) {
                list.add(new BasicNameValuePair(String.valueOf(keysAndValues[i]), String.valueOf(keysAndValues[i + 1])));
            }
        }
        return list;
    }

    /** Reads the reply's member key (the whole reply when key is null) as a T. */
    private static <T> JSONParser<T> gson(final java.lang.reflect.Type type, final String key) {
        return new JSONParser<T>() {
            @Override
            public T parse(JSONObject json) throws JSONException {
                // json.get throws JSONException for a missing key, so the call fails rather than
                // yielding null; the value is written back to text for Gson to map onto type.
                Object value = key == null ? json : json.get(key);
                return new Gson().fromJson(value.toString(), type);
            }
        };
    }

    /** The sign-in reply: stores the service token on the passport account and keeps it. */
    private JSONParser<LoginResult> loginParser() {
        return new JSONParser<LoginResult>() {
            @Override
            public LoginResult parse(JSONObject json) throws JSONException {
                LoginResult result = new LoginResult();
                result.userId = json.getString("userId");
                result.serviceToken = json.getString("serviceToken");
                // The null fallback keeps ssecurity null when the reply has none, so the check
                // below leaves the stored one as it is.
                result.ssecurity = json.optString("ssecurity", null);
                PassportAccount account = getPassportAccount();
                // No account, or a different user id, starts a fresh PassportAccount holding only
                // the new user id, so nothing of the previous account carries over; the same user
                // keeps its account with the new token.
                if (account == null || !result.userId.equals(account.getUserId())) {
                    account = new PassportAccount();
                    account.setUserId(result.userId);
                }
                account.setServiceToken(result.serviceToken);
                if (result.ssecurity != null) {
                    account.setSsecurity(result.ssecurity);
                }
                // Storing the account here makes the new token the one buildRequestParams reads
                // for every later call.
                managerContext.setAccount(account);
                available = true;
                return result;
            }
        };
    }

    public void fetchServiceToken(boolean force, AsyncResponseHandler<LoginResult> handler) {
        PassportAccount account = getPassportAccount();
        if (account == null) {
            handler.onFailure(RouterError.NO_SAVED_PASSPORT_ACCOUNT);
            return;
        }
        // Without force a stored token is reused: the handler is answered before this method
        // returns, and no request is made.
        if (!force && !TextUtils.isEmpty(account.getServiceToken())) {
            available = true;
            LoginResult result = new LoginResult();
            result.userId = account.getUserId();
            result.serviceToken = account.getServiceToken();
            handler.onSuccess(result);
            return;
        }
        // The stored pass token is exchanged for a new service token, which loginParser stores;
        // false means no deviceID is added.
        sendJsonRequest("/passport/serviceToken", false, "POST",
                params("userId", account.getUserId(), "passToken", account.getPassToken()), loginParser(), handler);
    }

    public void loginWithPassword(String userId, String passport, String ssecurity, String location, String code,
                                  String pass, String sid, String nonce, String weakPass,
                                  AsyncResponseHandler<LoginResult> handler) {
        sendJsonRequest("/passport/login", false, "POST",
                params("userId", userId, "passport", passport, "ssecurity", ssecurity, "location", location,
                        "code", code, "pass", pass, "sid", sid, "nonce", nonce, "weakPass", weakPass),
                loginParser(), handler);
    }

    public void loginWithVerifyCode(String userId, String passport, String ssecurity, String location, String code,
                                    String pass, String sid, String nonce, String weakPass, boolean force,
                                    AsyncResponseHandler<LoginResult> handler) {
        // The same request as loginWithPassword with one more parameter, force sent as 1 or 0.
        sendJsonRequest("/passport/login", false, "POST",
                params("userId", userId, "passport", passport, "ssecurity", ssecurity, "location", location,
                        "code", code, "pass", pass, "sid", sid, "nonce", nonce, "weakPass", weakPass,
                        "force", force ? 1 : 0),
                loginParser(), handler);
    }

    /** Signs in with the account the system holds: its pass token, as a saved account has it. */
    public void loginWithSystemPassport(Activity activity, AsyncResponseHandler<LoginResult> handler) {
        // Forces a fresh exchange of the stored pass token even when a service token is held.
        fetchServiceToken(true, handler);
    }

    /** Binds the passport: asks the cloud for the account's OAuth token and keeps it. */
    public void loginWithOAuth2(Activity activity, AsyncResponseHandler<Void> handler) {
        final PassportAccount account = getPassportAccount();
        if (account == null) {
            handler.onFailure(RouterError.NO_SAVED_PASSPORT_ACCOUNT);
            return;
        }
        sendJsonRequest("/passport/oauth2", true, "GET", null, new JSONParser<Void>() {
            @Override
            public Void parse(JSONObject json) throws JSONException {
                // A reply without expiresIn stores an expiry of 0.
                account.setOauth20Token(json.getString("accessToken"), json.optLong("expiresIn"));
                managerContext.setAccount(account);
                return null;
            }
        }, handler);
    }

    /** Gives the router's token for this account; false when no passport account is signed in. */
    public boolean getTokenViaPassport(AsyncResponseHandler<String> handler) {
        // Returns false without calling the handler, so the caller must handle that path itself;
        // available comes from refresh() or a sign-in.
        if (getPassportAccount() == null || !available) {
            return false;
        }
        sendJsonRequest("/s/passport/router_token", true, "GET", null, new JSONParser<String>() {
            @Override
            public String parse(JSONObject json) throws JSONException {
                return json.getString("token");
            }
        }, handler);
        return true;
    }

    public void getRouterList(AsyncResponseHandler<List<RouterApi.RouterInfo>> handler) {
        sendJsonRequest("/admin/routers", false, "GET", null, new JSONParser<List<RouterApi.RouterInfo>>() {
            @Override
            public List<RouterApi.RouterInfo> parse(JSONObject json) throws JSONException {
                // A reply without the routers array fails with JSONException before anything is
                // stored.
                List<RouterApi.RouterInfo> list = new Gson().fromJson(json.getJSONArray("routers").toString(),
                        new TypeToken<List<RouterApi.RouterInfo>>() {}.getType());
                PassportAccount account = getPassportAccount();
                // The fetched list is kept on the account and saved only while a passport account
                // is signed in.
                if (account != null) {
                    account.setRouterList(list);
                    managerContext.setAccount(account);
                }
                return list;
            }
        }, handler);
    }

    public void fetchRouterInfo(String userId, String serviceToken, AsyncResponseHandler<RouterApi.RouterInfo> handler) {
        sendJsonRequest("/s/admin/router_info", true, "GET", params("userId", userId, "serviceToken", serviceToken),
                RemoteRouterApi.<RouterApi.RouterInfo>gson(RouterApi.RouterInfo.class, "info"), handler);
    }

    public void reportRouterInfo(String routerPrivateId, String routerName, AsyncResponseHandler<Void> handler) {
        // deviceID is passed explicitly here because the flag is false and buildRequestParams
        // would add none.
        sendJsonRequest("/admin/report_router", false, "POST",
                params("deviceID", routerPrivateId, "name", routerName), null, handler);
    }

    public void unbindRouter(String deviceId, AsyncResponseHandler<Void> handler) {
        sendJsonRequest("/s/admin/unbind", true, "POST", params("deviceID", deviceId), null, handler);
    }

    public void quitRouter(AsyncResponseHandler<LoginResult> handler) {
        sendJsonRequest("/s/admin/quit", true, "POST", null, null, handler);
    }

    public void leaveRouter(AsyncResponseHandler<LoginResult> handler) {
        sendJsonRequest("/s/admin/leave", true, "POST", null, null, handler);
    }

    public void queryRouterBound(AsyncResponseHandler<Boolean> handler) {
        sendJsonRequest("/s/admin/bound", true, "GET", null, new JSONParser<Boolean>() {
            @Override
            public Boolean parse(JSONObject json) throws JSONException {
                return json.getBoolean("bound");
            }
        }, handler);
    }

    public void getUserInfo(String deviceId, AsyncResponseHandler<RouterApi.UserInfo> handler) {
        sendJsonRequest("/s/admin/user_info", true, "GET", params("deviceID", deviceId),
                RemoteRouterApi.<RouterApi.UserInfo>gson(RouterApi.UserInfo.class, "info"), handler);
    }

    public void createGuestInvitation(long duration, boolean isOld, AsyncResponseHandler<Void> handler) {
        // duration is sent as its decimal text through String.valueOf.
        sendJsonRequest("/s/invitation/guest", true, "POST", params("duration", duration, "old", isOld ? 1 : 0),
                null, handler);
    }

    public void sendAdminInvitation(String deviceId, String user, boolean isOld,
                                    AsyncResponseHandler<RouterApi.AdminInvitation> handler) {
        sendJsonRequest("/s/invitation/admin", true, "POST",
                params("deviceID", deviceId, "user", user, "old", isOld ? 1 : 0),
                RemoteRouterApi.<RouterApi.AdminInvitation>gson(RouterApi.AdminInvitation.class, "invitation"), handler);
    }

    public void getGuestInvitations(AsyncResponseHandler<List<RouterApi.GuestInvitation>> handler) {
        // The TypeToken keeps the element type for Gson, so the invitations array becomes a list
        // of GuestInvitation.
        sendJsonRequest("/s/invitation/guests", true, "GET", null,
                RemoteRouterApi.<List<RouterApi.GuestInvitation>>gson(
                        new TypeToken<List<RouterApi.GuestInvitation>>() {}.getType(), "invitations"), handler);
    }

    public void removeGuest(long id, AsyncResponseHandler<Void> handler) {
        sendJsonRequest("/s/invitation/remove_guest", true, "POST", params("id", id), null, handler);
    }

    public void removeAdmin(long id, AsyncResponseHandler<Void> handler) {
        sendJsonRequest("/s/invitation/remove_admin", true, "POST", params("id", id), null, handler);
    }

    public void removeInvitation(long id, AsyncResponseHandler<Void> handler) {
        sendJsonRequest("/s/invitation/remove", true, "POST", params("id", id), null, handler);
    }

    public void acceptInvitation(long id, AsyncResponseHandler<Void> handler) {
        sendJsonRequest("/invitation/accept", false, "POST", params("id", id), null, handler);
    }

    @Override
    public void changePassword(String oldPass, AsyncResponseHandler<Void> handler) {
        sendJsonRequest("/s/api/xqsystem/set_name_password", true, "POST", params("oldPwd", oldPass), null, handler);
    }

    /** Whether each router (pairs of its id and router id) is bound to an account, by router id. */
    public void fetchFlags(List<Pair<String, String>> pairs, AsyncResponseHandler<Map<String, Boolean>> handler) {
        JSONArray routers = new JSONArray();
        for (Pair<String, String> pair : pairs) {
            JSONObject router = new JSONObject();
            try {
                router.put("id", pair.first);
                router.put("routerId", pair.second);
            } catch (JSONException e) {
                handler.onFailure(RouterError.ERROR_UNKNOWN);
                return;
            }
            routers.put(router);
        }
        // The whole array travels as one JSON text in the routers query parameter.
        sendJsonRequest("/admin/bound_status", false, "GET", params("routers", routers.toString()), new JSONParser<Map<String, Boolean>>() {
            @Override
            public Map<String, Boolean> parse(JSONObject json) throws JSONException {
                Map<String, Boolean> flags = new HashMap<String, Boolean>();
                JSONObject object = json.getJSONObject("bound");
                JSONArray names = object.names();
                // names() is null for an empty object, which yields an empty map.
                for (int i = 0; names != null && i < names.length(); i++) {
                    flags.put(names.getString(i), object.getBoolean(names.getString(i)));
                }
                return flags;
            }
        }, handler);
    }

    public void upgradeFirmware(String model, String region, String romVersion, int updateType,
                                AsyncResponseHandler<Void> handler) {
        sendJsonRequest("/s/api/xqsystem/upgrade_rom", true, "GET",
                params("model", model, "region", region, "romVersion", romVersion, "type", updateType), null, handler);
    }

    public void getUpdateStatus(String version, AsyncResponseHandler<VersionInfo.UpdateStatus> handler) {
        // With a null key the whole reply is read as the status.
        sendJsonRequest("/s/api/xqsystem/upgrade_status", true, "GET", params("version", version),
                RemoteRouterApi.<VersionInfo.UpdateStatus>gson(VersionInfo.UpdateStatus.class, null), handler);
    }

    public void getVersionInfo(String model, String region, String romVersion, String channel,
                               AsyncResponseHandler<VersionInfo> handler) {
        // A cloud call without deviceID; the VersionInfo is read from the reply's data member.
        sendJsonRequest("/rom/version", false, "GET",
                params("model", model, "region", region, "romVersion", romVersion, "channel", channel),
                RemoteRouterApi.<VersionInfo>gson(VersionInfo.class, "data"), handler);
    }

    /** Sends content to the router's path url through the cloud and gives its JSON reply. */
    public void queryJson(String url, String method, String content, AsyncResponseHandler<JSONObject> handler) {
        // The url is appended after "/s", so "/api/x" becomes "/s/api/x"; a null content is
        // dropped by params.
        sendJsonRequest("/s" + url, true, method, params("content", content), new JSONParser<JSONObject>() {
            @Override
            public JSONObject parse(JSONObject json) {
                return json;
            }
        }, handler);
    }

    public void remoteSwitch(String url, String method, AsyncResponseHandler<JSONObject> handler) {
        // No content parameter is sent, since params drops the null.
        queryJson(url, method, null, handler);
    }

    public void sendRouterCommand(String model, String deviceId, String cmd, String arg, AsyncResponseHandler<Void> handler) {
        sendJsonRequest("/s/api/command", true, "POST",
                params("model", model, "deviceID", deviceId, "cmd", cmd, "arg", arg), null, handler);
    }

    public void setRouterOption(String deviceId, String token, AsyncResponseHandler<Void> handler) {
        sendJsonRequest("/s/admin/option", true, "POST", params("deviceID", deviceId, "token", token), null, handler);
    }

    public void setPluginOption(String deviceId, String token, AsyncResponseHandler<Void> handler) {
        sendJsonRequest("/s/plugin/option", true, "POST", params("deviceID", deviceId, "token", token), null, handler);
    }

    public void removePluginOption(String deviceId, String pluginId, AsyncResponseHandler<Void> handler) {
        sendJsonRequest("/s/plugin/remove_option", true, "POST", params("deviceID", deviceId, "pluginId", pluginId),
                null, handler);
    }

    public void getPluginInfo(String token, AsyncResponseHandler<RouterApi.Plugin> handler) {
        sendJsonRequest("/s/plugin/info", true, "GET", params("token", token),
                RemoteRouterApi.<RouterApi.Plugin>gson(RouterApi.Plugin.class, "plugin"), handler);
    }

    /** Tells the cloud the router's address on this network; true when the cloud knew the router. */
    public void updateLocalRouter(String ip, String mac, AsyncResponseHandler<Boolean> handler) {
        sendJsonRequest("/s/admin/local_router", true, "POST", params("ip", ip, "mac", mac), new JSONParser<Boolean>() {
            @Override
            public Boolean parse(JSONObject json) {
                // A reply without known counts as true.
                return json.optBoolean("known", true);
            }
        }, handler);
    }

    /** Hands body to the smart device with id at ip through the router, relayed by the cloud. */
    @Override
    public void sendMiioRequest(String body, String ip, long id, String installationId,
                                AsyncResponseHandler<JSONObject> handler) {
        JSONObject payload = new JSONObject();
        try {
            // The body, the target ip and the id travel as one JSON text in the payload parameter;
            // a JSONException here sends nothing and reports ERROR_UNKNOWN.
            payload.put("command", "delegate");
            payload.put("ip", ip);
            payload.put("id", id);
            payload.put("body", body);
        } catch (JSONException e) {
            handler.onFailure(RouterError.ERROR_UNKNOWN);
            return;
        }
        sendJsonRequest("/s/api/xqsmarthome/request_miio", true, "GET", params("payload", payload.toString()),
                new JSONParser<JSONObject>() {
                    @Override
                    public JSONObject parse(JSONObject json) {
                        // Only the reply's data member is handed on, or null when it is absent.
                        return json.optJSONObject("data");
                    }
                }, handler);
    }
}
