/*
 * Obtains per-service credentials for the signed-in router account and answers questions about the
 * current login. Login state, the user id and the pass token all come from the AuthInfo held by
 * RouterBridge. loadServiceToken first checks RouterBridge's per-service cache, then either asks
 * Android's AccountManager for a token (fetchAccountCredential) or replays the user id and pass
 * token as cookies against the service-login URL (loginWithPassToken, which may make a second,
 * signed request through fetchServiceToken). A usable result is wrapped in a ServiceCredential and
 * handed to RouterManager inside a LoginTask. Both the AccountManager results and the OkHttp calls
 * block the calling thread.
 */
package com.xiaomi.router.common.account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.os.Bundle;
import android.text.TextUtils;

import com.xiaomi.router.common.api.RouterConstants;
import com.xiaomi.router.common.api.RouterListener;
import com.xiaomi.router.common.api.RouterManager;
import com.xiaomi.router.common.api.LoginTask;
import com.xiaomi.router.common.api.util.UrlUtils;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.crypto.ClientSigner;
import com.xiaomi.router.common.log.MyLog;

import java.io.IOException;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import okhttp3.JavaNetCookieJar;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class PassportAuth {
    /**
     * Default service id, used when the caller passes none; methods whose parameter is also named
     * serviceId reach this constant as PassportAuth.serviceId.
     */
    private static final String serviceId = "passport";

    /**
     * True only when the URL has the same protocol and host, ignoring case, as the account base
     * URL; port, path and query are not compared, and an empty or malformed URL gives false.
     */
    public static boolean isRouterUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        try {
            URL u = new URL(url);
            URL authUrl = new URL(RouterConstants.getAccountBaseUrl());
            boolean b = authUrl.getProtocol().equalsIgnoreCase(u.getProtocol())
                    && authUrl.getHost().equalsIgnoreCase(u.getHost());
            return b;
        } catch (MalformedURLException e) {
            return false;
        }
    }

    /**
     * Logged in means RouterBridge holds an AuthInfo whose success flag is set; with no AuthInfo
     * the answer is false.
     */
    public static boolean isLoggedIn() {
        RouterListener.AuthInfo result = RouterBridge.getInstance().getAuthInfo();
        return (result != null) && result.getSuccess();
    }

    public static String getUserId() {
        RouterListener.AuthInfo result = RouterBridge.getInstance().getAuthInfo();
        // The router name stands in as the user id; it is null when no AuthInfo is held.
        return (result != null) ? result.getRouterName() : null;
    }

    public static Account getAccount() {
        RouterListener.AuthInfo result = RouterBridge.getInstance().getAuthInfo();
        // Builds an Account of type "com.xiaomi" named after the router name, so
        // fetchAccountCredential can look it up in AccountManager.
        return (result != null) ? new Account(result.getRouterName(), "com.xiaomi") : null;
    }

    public static String getPassToken() {
        RouterListener.AuthInfo result = RouterBridge.getInstance().getAuthInfo();
        return (result != null) ? result.getPassToken() : null;
    }

    /**
     * Returns getUserId() of the loaded token, which for a ServiceCredential holds the service
     * token, or "" when loading fails.
     */
    public static String getServiceToken(String serviceId) {
        RouterListener.TimedToken token = PassportAuth.loadServiceToken(serviceId, false);
        return (token == null) ? "" : token.getUserId();
    }

    /**
     * 返回指定服务的 ServiceToken；未忽略缓存且缓存仍有效时直接返回缓存，
     * 否则重新登录获取 ServiceToken，并缓存
     */
    public static RouterListener.TimedToken loadServiceToken(String serviceId, boolean ignoreCache) {
        if (!ignoreCache) {
            RouterListener.TimedToken timedToken = RouterBridge.getInstance().getThirdPartyServiceKey(serviceId);
            if (timedToken != null && timedToken.isValid()) {
                return timedToken;
            }
        }
        // When not logged in, the user id and pass token still come from AuthInfo; if it is absent
        // both are null and loginWithPassToken returns null at once, so this method returns null.
        ServiceCredential credential;
        if (PassportAuth.isLoggedIn()) {
            credential = PassportAuth.fetchAccountCredential(PassportAuth.getAccount(), serviceId);
        } else {
            credential = PassportAuth.loginWithPassToken(PassportAuth.getUserId(), PassportAuth.getPassToken(), serviceId);
        }
        // A credential without a service token (for example the location-only ones built for
        // "weblogin:" or "passport" ids) is treated as a failure and not handed on.
        if (credential == null || TextUtils.isEmpty(credential.getUserId())) {
            return null;
        } else {
            final ServiceCredential serviceCredential = credential;
            RouterManager rm = RouterManager.getInstance(XMRouterApplication.appContext);
            // The LoginTask is only enqueued; this method returns the credential without waiting
            // for RouterManager to process it.
            rm.enqueueRequest(new LoginTask() {
                @Override
                public String getUsername() {
                    return serviceId;
                }

                @Override
                public RouterListener.ExpiringCredential getCredentials() {
                    return serviceCredential;
                }
            });
            return credential;
        }
    }

    /**
     * Returns null for a null account or empty service id, and also when the token is missing, has
     * fewer than two comma-separated parts, or AccountManager throws.
     */
    public static ServiceCredential fetchAccountCredential(Account account, String serviceId) {
        if (account == null || TextUtils.isEmpty(serviceId)) {
            return null;
        }
        String token = null;
        ServiceCredential credential = null;
        // Ids starting with "weblogin:" yield a location-only credential whose location is the raw
        // auth token.
        boolean isWebServiceLogin = serviceId.startsWith("weblogin:");
        try {
            AccountManager am = AccountManager.get(XMRouterApplication.appContext);
            AccountManagerFuture<Bundle> service = am.getAuthToken(account, serviceId, null, true, null, null);
            if (!isWebServiceLogin) {
                // For ordinary services the token from the first request is invalidated and
                // requested again, so a fresh token replaces any cached one.
                am.invalidateAuthToken(account.type, service.getResult().getString(AccountManager.KEY_AUTHTOKEN));
                service = am.getAuthToken(account, serviceId, null, true, null, null);
            }
            token = service.getResult().getString(AccountManager.KEY_AUTHTOKEN);
            if (token != null) {
                if (isWebServiceLogin) {
                    credential = new ServiceCredential.CredentialBuilder().setLocation(token).build();
                } else {
                    // The token is expected as "serviceToken,security"; for "a,b" the service
                    // token is a and the security value is b, and any further parts are ignored.
                    String[] stokens = token.split(",");
                    if (stokens.length >= 2) {
                        String serviceToken = stokens[0];
                        String security = stokens[1];
                        // User data stored as "x,y" is reduced to y; a value with any other number
                        // of commas is kept whole, and null stays null.
                        String ph = am.getUserData(account, serviceId + "_ph");
                        if (!TextUtils.isEmpty(ph)) {
                            String[] phs = ph.split(",");
                            if (phs.length == 2) {
                                ph = phs[1];
                            }
                        }
                        String sHome = am.getUserData(account, serviceId + "_slh");
                        if (!TextUtils.isEmpty(sHome)) {
                            String[] slh = sHome.split(",");
                            if (slh.length == 2) {
                                sHome = slh[1];
                            }
                        }
                        // 24 * 3600 * 1000 = 86,400,000 ms, so the credential expires one day
                        // after now; the product fits in an int.
                        long expiresAt = System.currentTimeMillis() + 24 * 3600 * 1000;
                        credential = new ServiceCredential.CredentialBuilder().setSecurity(security).setServiceToken(serviceToken).setPhCookie(ph).setSlhCookie(sHome).setExpiry(expiresAt).build();
                    }
                }
            }
        } catch (OperationCanceledException | AuthenticatorException | IOException e) {
            MyLog.error("hit exception, message is \"{}\"", e.getMessage());
        }
        return credential;
    }

    /**
     * Logs in against the configured service-login URL; see loginWithPassTokenAtUrl.
     */
    public static ServiceCredential loginWithPassToken(String userId, String passToken, String serviceId) {
        String serviceLoginUrl = RouterConstants.getServiceLoginUrl();
        return PassportAuth.loginWithPassTokenAtUrl(userId, passToken, serviceId, serviceLoginUrl);
    }

    /**
     * Returns null for an empty user id, pass token or URL, a non-2xx reply, a body without the
     * expected prefix, a non-zero code, a notification URL, a failed second step, or an I/O or
     * JSON error.
     */
    public static ServiceCredential loginWithPassTokenAtUrl(String userId, String passToken, String serviceId, String serviceLoginUrl) {
        ServiceCredential credential = null;
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(passToken) || TextUtils.isEmpty(serviceLoginUrl)) {
            return null;
        }
        RouterManager rm = RouterManager.getInstance(XMRouterApplication.appContext);
        OkHttpClient httpClient = rm.getHttpClient();
        // A new CookieManager seeded with the userId and passToken cookies is attached to a copy
        // of the shared client, so these cookies and any set by the replies stay out of the shared
        // client.
        CookieManager cookieManager = new CookieManager();
        PassportAuth.addCookie(cookieManager, "userId", userId);
        PassportAuth.addCookie(cookieManager, "passToken", passToken);
        httpClient = httpClient.newBuilder().cookieJar(new JavaNetCookieJar(cookieManager)).build();
        if (TextUtils.isEmpty(serviceId)) {
            serviceId = PassportAuth.serviceId;
        }
        List params = new ArrayList();
        params.add(new BasicNameValuePair("sid", serviceId));
        params.add(new BasicNameValuePair("_json", String.valueOf(true)));
        // The query carries sid and _json=true; an empty service id becomes "passport" first.
        String serviceLoginWithSidAndJsonUrl = UrlUtils.appendQuery(serviceLoginUrl, params);
        Request request = new Request.Builder().url(serviceLoginWithSidAndJsonUrl).build();
        try {
            Response response = httpClient.newCall(request).execute();
            if (response.isSuccessful()) {
                String responseBody = response.body().string();
                String prefix = "&&&START&&&";
                // The JSON follows the literal "&&&START&&&" prefix; a body without it is skipped
                // and the method returns null.
                if (responseBody.startsWith(prefix)) {
                    responseBody = responseBody.substring(prefix.length());
                    JSONObject jsonObj = new JSONObject(responseBody);
                    int code = jsonObj.getInt("code");
                    String notificationUrl = jsonObj.optString("notificationUrl");
                    // A non-empty notificationUrl stops the login even when code is 0.
                    if (code == 0 && TextUtils.isEmpty(notificationUrl)) {
                        String authLocation = jsonObj.getString("location");
                        long nonce = jsonObj.getLong("nonce");
                        String passToken2 = jsonObj.getString("ssecurity");
                        // For the default "passport" id only the location is kept; any other
                        // service needs the signed second request for its token.
                        if (TextUtils.isEmpty(serviceId) || PassportAuth.serviceId.equals(serviceId)) {
                            credential = new ServiceCredential.CredentialBuilder()
                                    .setLocation(authLocation).build();

                        } else {
                            String token = fetchServiceToken(httpClient, cookieManager, authLocation, nonce, passToken2);
                            if (!TextUtils.isEmpty(token)) {
                                long expiresAt = System.currentTimeMillis() + 24 * 3600 * 1000;
                                String phValue;
                                String sHomeValue;
                                HttpCookie sHome;
                                // The _ph and _slh cookies were set by the login replies in this
                                // request's cookie jar; a missing one becomes "".
                                HttpCookie ph = PassportAuth.findCookie(cookieManager, serviceId + "_ph");
                                phValue = (ph == null) ? "" : ph.getValue();
                                sHome = PassportAuth.findCookie(cookieManager, serviceId + "_slh");
                                sHomeValue = (sHome == null) ? "" : sHome.getValue();
                                credential = new ServiceCredential.CredentialBuilder().setSecurity(passToken2).setServiceToken(token).setPhCookie(phValue).setSlhCookie(sHomeValue).setExpiry(expiresAt).build();
                            }
                        }
                    }
                }
            } else {
                response.close();
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
        return credential;
    }

    private static String fetchServiceToken(OkHttpClient httpClient, CookieManager cookieManager, String serviceLoginAuthLocation,
                                            long nonce, String passToken) throws IOException {
        // If the location is malformed the prefix stays empty and only the query string is sent as
        // the URL.
        String prefix = "";
        try {
            URL locationUrl = new URL(serviceLoginAuthLocation);
            prefix = String.format("%s://%s%s", locationUrl.getProtocol(), locationUrl.getHost(),
                    locationUrl.getPath());
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        List<NameValuePair> params = null;
        try {
            params = URLEncodedUtils.parse(new URI(serviceLoginAuthLocation), "UTF-8");
        } catch (URISyntaxException e) {
            MyLog.error("url encode exception, message is \"{}\"", e.getMessage());
        }
        if (params == null) {
            params = new ArrayList<>();
        }
        String sign = signNonce(nonce, passToken);
        params.add(new BasicNameValuePair("clientSign", sign));
        params.add(new BasicNameValuePair("_userIdNeedEncrypt", "true"));
        String serviceAuthUrl = UrlUtils.appendQuery(prefix, params);

        Request request = new Request.Builder().url(serviceAuthUrl).build();

        Response response = httpClient.newCall(request).execute();
        // Closing before the status check is fine: the code is already known and the cookie jar
        // stored the reply's cookies when the call executed.
        response.close();
        if (response.isSuccessful()) {
            // The token is read from the serviceToken cookie set by this response in the client's
            // cookie jar.
            HttpCookie st = PassportAuth.findCookie(cookieManager, "serviceToken");
            return (st == null) ? null : st.getValue();
        } else {
            return null;
        }

    }

    /**
     * Puts the nonce as the single entry of a sorted map and signs it with the ssecurity value
     * from the login reply.
     */
    private static String signNonce(long nonce, String passToken) {
        TreeMap<String, String> params = new TreeMap<>();
        params.put("nonce", String.valueOf(nonce));
        return ClientSigner.sign(null, null, params, passToken);
    }

    /**
     * The cookie is scoped to the account host with path "/", so it is sent on every request to
     * that host; if the base URL cannot be parsed the cookie is not added.
     */
    private static void addCookie(CookieManager cookieManager, String key, String value) {
        HttpCookie cookie = new HttpCookie(key, value);
        cookie.setDomain(RouterConstants.getAccountHost());
        cookie.setPath("/");
        try {
            cookieManager.getCookieStore().add(new URI(RouterConstants.getAccountBaseUrl()), cookie);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first cookie with that exact name from the whole store, whatever its domain, or
     * null.
     */
    private static HttpCookie findCookie(CookieManager cookieManager, String key) {
        for (HttpCookie cookie : cookieManager.getCookieStore().getCookies()) {
            if (key.equals(cookie.getName())) {
                return cookie;
            }
        }
        return null;
    }
}
