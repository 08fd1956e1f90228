/*
 * Gets service tokens for the signed-in account from a cache, from the Android AccountManager, or
 * from a passport login over HTTP using the stored userId and passToken. getServiceToken is the
 * entry point: it picks the source and hands any new token to RouterApiManager through
 * scheduleCallback. The passport path runs loginPassport, which logs in with cookies and parses
 * the JSON reply. For a named service it then calls fetchServiceToken, which trades a signed nonce
 * for a serviceToken cookie. OkHttp execute() and AccountManagerFuture.getResult() block, so these
 * methods must run off the main thread.
 */
package com.xiaomi.router.common.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.os.Bundle;
import android.text.TextUtils;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.xiaomi.router.common.api.ApiUrls;
import com.xiaomi.router.common.api.RouterApiListener;
import com.xiaomi.router.common.api.RouterApiManager;
import com.xiaomi.router.common.api.RouterCache;
import com.xiaomi.router.common.api.util.UrlUtils;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.crypto.ClientSigner;
import com.xiaomi.router.common.log.MyLog;

import java.io.IOException;
import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class AuthHelper {


    /**
     * Compares only scheme and host, ignoring case, against the account URL; port and path are
     * ignored, and an empty or malformed URL gives false.
     */
    public static boolean isSameOrigin(String testUrl) {
        boolean sameOrigin = false;
        if (!TextUtils.isEmpty(testUrl)) {
            try {
                URL url1 = new URL(testUrl);
                URL url2 = new URL(ApiUrls.accountUrl);
                sameOrigin = url2.getProtocol().equalsIgnoreCase(url1.getProtocol()) &&
                             url2.getHost().equalsIgnoreCase(url1.getHost());
            } catch (MalformedURLException e) {
                // url1 or url2 is invalid
                sameOrigin = false;
            }
        }
        return sameOrigin;
    }

    /**
     * Requires a login result that reports success, whereas getUserId and getPassToken only need a
     * login result to exist.
     */
    public static boolean isLoggedIn() {
        RouterCache.LoginResult loginResult = RouterBridge.getInstance().getLoginResult();
        return loginResult != null && loginResult.isSuccess();
    }

    public static String getUserId() {
        RouterCache.LoginResult loginResult = RouterBridge.getInstance().getLoginResult();
        return loginResult != null ? loginResult.getUsername() : null;
    }

    public static Account getAccount() {
        RouterCache.LoginResult loginResult = RouterBridge.getInstance().getLoginResult();
        // Builds the Account from the username with a fixed account type.
        return loginResult != null ? new Account(loginResult.getUsername(), "com.xiaomi") : null;
    }

    public static String getPassToken() {
        RouterCache.LoginResult loginResult = RouterBridge.getInstance().getLoginResult();
        return loginResult != null ? loginResult.passToken : null;
    }

    /**
     * Returns the cached token while it is valid; otherwise it fetches a new one, and returns an
     * empty string if that yields no token.
     */
    public static String getServiceToken(final String name) {
        RouterCache.ExpiringEntry authToken = RouterBridge.getInstance().getCachedToken(name);
        String serviceToken;
        if (authToken == null || !authToken.isValid()) {
            // Otherwise the stored userId and passToken are tried, and loginPassport returns null
            // if either is empty.
            if (isLoggedIn()) {
                authToken = requestAuthToken(getAccount(), name);
            }
            else
            {
                authToken = loginWithPassToken(getUserId(), getPassToken(), name);
            }

            if (authToken != null && !TextUtils.isEmpty(authToken.getToken())) {
                final RouterCache.ExpiringEntry finalAuthToken = authToken;
                // Passes the new token on under the service name as its label; this method does
                // not write it into the bridge's cache itself.
                RouterApiManager.getInstance(XMRouterApplication.appContext).scheduleCallback(new RouterApiListener() {
                    @Override
                    public String getLabel() {
                        return name;
                    }

                    @Override
                    public RouterCache.ExpiringEntry getPayload() {
                        return finalAuthToken;
                    }
                });

                serviceToken = authToken.getToken();
            } else {
                serviceToken = "";
            }
        } else {
            serviceToken = authToken.getToken();
        }
        return  serviceToken;
    }

    /**
     * For names starting with "weblogin:", the returned string is kept as a location. For other
     * names it must be "serviceToken,security" and gets a 24-hour expiry (now + 86,400,000 ms).
     * Returns null for a missing account or name, a malformed string, or an AccountManager error.
     */
    public static AuthToken requestAuthToken(Account account, String name) {
        AuthToken expiringEntry = null;
        if (account != null && !TextUtils.isEmpty(name)) {
            boolean needUrl = name.startsWith("weblogin:");
            try {
                AccountManager accountManager = AccountManager.get(XMRouterApplication.appContext);
                AccountManagerFuture<Bundle> future =
                        accountManager.getAuthToken(account, name, null, true, null, null);

                if (!needUrl) {
                    // Invalidate the cached token and request a fresh one
                    Bundle result = future.getResult();
                    String maybeStaleToken = result.getString(AccountManager.KEY_AUTHTOKEN);
                    accountManager.invalidateAuthToken(account.type, maybeStaleToken);

                    // Weblogin names skip the invalidation and use the first result.
                    future =
                            accountManager.getAuthToken(account, name, null, true, null, null);
                }

                String authTokenString = future.getResult().getString(AccountManager.KEY_AUTHTOKEN);
                if (authTokenString != null) {
                    if (needUrl) {
                        expiringEntry = new AuthToken.AuthTokenBuilder()
                                .setLocation(authTokenString).build();
                    } else {
                        String[] components = authTokenString.split(",");
                        // For example, "abc,def" gives serviceToken "abc" and security "def"; a
                        // string with no comma yields null, and parts after the second are
                        // ignored.
                        if (components.length >= 2) {
                            String serviceToken = components[0];
                            String security = components[1];
                            long expiry = System.currentTimeMillis() + 24 * 3600 * 1000;
                            expiringEntry = new AuthToken.AuthTokenBuilder()
                                    .setSecurity(security)
                                    .setServiceToken(serviceToken)
                                    .setExpiry(expiry).build();
                        }
                    }
                }
            } catch (OperationCanceledException | AuthenticatorException | IOException e) {
                MyLog.error("hit exception, message is \"{}\"", e.getMessage());
            }
        }
        return expiringEntry;
    }

    public static AuthToken loginWithPassToken(String userId, String passToken, String name) {
        return loginPassport(userId, passToken, name, ApiUrls.loginServiceUrl);
    }

    /**
     * Sends userId and passToken as cookies with sid=name (default "passport") and _json=true.
     * Returns null on HTTP failure, an IO or JSON error, a nonzero code, or a non-empty
     * notificationUrl.
     */
    public static AuthToken loginPassport(String userId, String passToken,
                                          String name, String serviceLoginUrl) {
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(passToken) || TextUtils.isEmpty(serviceLoginUrl)) {
            return null;
        }

        AuthToken expiringEntry = null;
        OkHttpClient loginClient = new OkHttpClient();
        CookieManager cookieManager = new CookieManager();
        addCookie(cookieManager, "userId", userId);
        addCookie(cookieManager, "passToken", passToken);
        loginClient.setCookieHandler(cookieManager);

        if (TextUtils.isEmpty(name)) {
            name = "passport";
        }

        List<NameValuePair> urlParams = new ArrayList<NameValuePair>();
        urlParams.add(new BasicNameValuePair("sid", name));
        urlParams.add(new BasicNameValuePair("_json", "true"));
        serviceLoginUrl = UrlUtils.appendQuery(serviceLoginUrl, urlParams);
        Request request = new Request.Builder().url(serviceLoginUrl).build();
        try {
            Response response = loginClient.newCall(request).execute();
            if (response.isSuccessful()) {
                String body = response.body().string();
                // The JSON starts after this marker, so the prefix is cut off before parsing; a
                // body without it counts as failure.
                if (body.startsWith("&&&START&&&")) {
                    JSONObject resultObject = new JSONObject(body.substring("&&&START&&&".length()));
                    int resultCode = resultObject.getInt("code");
                    String notificationUrl = resultObject.optString("notificationUrl");
                    if (resultCode == 0 && TextUtils.isEmpty(notificationUrl)) {
                        String location = resultObject.getString("location");
                        long nonce = resultObject.getLong("nonce");
                        String ssecurity = resultObject.getString("ssecurity");

                        // For a named service, the location is followed to get a serviceToken,
                        // which is stored with ssecurity and a 24-hour expiry. For "passport",
                        // only the location is kept, with no token or expiry.
                        if (!TextUtils.isEmpty(name) && !"passport".equals(name)) {
                            String serviceToken =
                                    fetchServiceToken(loginClient, location, nonce, ssecurity);
                            if (!TextUtils.isEmpty(serviceToken)) {
                                long expireAt = System.currentTimeMillis() + 24 * 3600 * 1000;
                                expiringEntry = new AuthToken.AuthTokenBuilder().setSecurity(ssecurity)
                                        .setServiceToken(serviceToken).setExpiry(expireAt).build();
                            }
                        } else {
                            expiringEntry = new AuthToken.AuthTokenBuilder()
                                    .setLocation(location).build();
                        }
                    }
                }
            } else {
                // The body of a failed response is still closed so OkHttp can release the
                // connection.
                response.body().close();
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
        }
        return expiringEntry;
    }

    /**
     * Requests location on the same client, so the login cookies go with it, then reads
     * serviceToken from the cookies the response set. Returns null if the request fails or no such
     * cookie exists.
     */
    private static String fetchServiceToken(OkHttpClient client,
                                            String location, long nonce, String ssecurity) {
        String url = "";
        try {
            URL locationUrl = new URL(location);
            // The query is dropped here and rebuilt from urlParams below, so the added parameters
            // join the original ones; a malformed location leaves url empty.
            url = String.format("%s://%s%s",
                    locationUrl.getProtocol(), locationUrl.getHost(), locationUrl.getPath());
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        List<NameValuePair> urlParams = null;
        try {
            urlParams = URLEncodedUtils.parse(new URI(location), "UTF-8");
        } catch (URISyntaxException e) {
            MyLog.error("url encode exception, message is \"{}\"", e.getMessage());
        }
        // If location is not a valid URI, only the two added parameters are sent.
        if (urlParams == null) {
            urlParams = new ArrayList<NameValuePair>();
        }
        String clientSign = signNonce(nonce, ssecurity);
        urlParams.add(new BasicNameValuePair("clientSign", clientSign));
        urlParams.add(new BasicNameValuePair("_userIdNeedEncrypt", "true"));

        String renewedToken = null;
        Request request = new Request.Builder().url(UrlUtils.appendQuery(url, urlParams)).build();
        try {
            Response response = client.newCall(request).execute();
            if (response.isSuccessful()) {
                CookieManager cookieManager = (CookieManager) client.getCookieHandler();
                HttpCookie serviceTokenCookie = findCookie(cookieManager, "serviceToken");
                if (serviceTokenCookie != null) {
                    renewedToken = serviceTokenCookie.getValue();
                }
            }
            response.body().close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return renewedToken;
    }

    /**
     * The map holds only the nonce as a decimal string, and ssecurity goes to ClientSigner with
     * it.
     */
    private static String signNonce(long nonce, String ssecurity) {
        TreeMap<String, String> treeMap = new TreeMap<String, String>();
        treeMap.put("nonce", String.valueOf(nonce));
        return ClientSigner.sign(null, null, treeMap, ssecurity);
    }

    /**
     * Scopes the cookie to the account host and path "/" so the cookie manager sends it there; if
     * accountUrl is not a valid URI, the cookie is skipped after printing the stack trace.
     */
    private static void addCookie(CookieManager cookieManager, String name, String value) {
        HttpCookie httpCookie = new HttpCookie(name, value);
        httpCookie.setDomain(ApiUrls.accountHost);
        httpCookie.setPath("/");
        try {
            cookieManager.getCookieStore().add(new URI(ApiUrls.accountUrl), httpCookie);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * Searches every stored cookie regardless of domain and returns the first exact name match, or
     * null.
     */
    private static HttpCookie findCookie(CookieManager cookieManager, String name) {
        HttpCookie found = null;
        CookieStore cookieStore = cookieManager.getCookieStore();
        for (HttpCookie cookie: cookieStore.getCookies()) {
            if (name.equals(cookie.getName())) {
                found = cookie;
                break;
            }
        }
        return  found;
    }
}
