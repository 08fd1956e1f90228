/*
 * Gets per-service login credentials for the signed-in user, either from the Android
 * AccountManager or by replaying a pass token over HTTP. getServiceKey is the entry point: it
 * reuses a still-valid third-party key from RouterBridge, or else calls loginBySystem when logged
 * in and loginByPassToken when not, then queues a LoginTask with the result on RouterManager. The
 * pass-token path seeds userId and passToken cookies into one CookieManager, calls serviceLogin
 * for location, nonce and ssecurity, then requests the location with a client signature and reads
 * the serviceToken cookie back from the same store.
 */
package com.xiaomi.router.common.account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.os.Bundle;
import android.text.TextUtils;

import com.xiaomi.router.common.api.LoginTask;
import com.xiaomi.router.common.api.RouterConstants;
import com.xiaomi.router.common.api.RouterListener;
import com.xiaomi.router.common.api.RouterManager;
import com.xiaomi.router.common.api.util.UrlUtils;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.crypto.ClientSigner;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.module.backuppic.helpers.BackupLogger;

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

public class MiAccountHelper {

    /**
     * Used in place of an empty sid. For this sid, the pass-token login returns only the location,
     * with no service token.
     */
    private static final String DEFAULT_SID = "passport";

    /**
     * 检查给出的url是否与账号服务的协议和域名相同。
     */

    public static boolean isRouterUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        try {
            URL newUrl = new URL(url);
            URL originUrl = new URL(RouterConstants.getAccountBaseUrl());

            return originUrl.getProtocol().equalsIgnoreCase(newUrl.getProtocol())
                    && originUrl.getHost().equalsIgnoreCase(newUrl.getHost());
        } catch (MalformedURLException e) {
            // ignored
        }

        return false;
    }

    public static boolean isLoggedIn() {
        // Null auth info counts as not logged in.
        RouterListener.AuthInfo authInfo = RouterBridge.getInstance().getAuthInfo();
        return authInfo != null && authInfo.getSuccess();
    }

    public static String getUserId() {
        // The user id is the auth info's router name; it is null when there is no auth info.
        RouterListener.AuthInfo authInfo = RouterBridge.getInstance().getAuthInfo();
        return authInfo != null ? authInfo.getRouterName() : null;
    }

    public static Account getAccount() {
        RouterListener.AuthInfo authInfo = RouterBridge.getInstance().getAuthInfo();
        // A missing or empty router name gives no Account rather than one with an empty name.
        if (authInfo == null || TextUtils.isEmpty(authInfo.getRouterName())) {
            return null;
        }

        return new Account(authInfo.getRouterName(), "com.xiaomi");
    }

    /** Same as {@link #isRouterUrl(String)}: the url is on the account server. */
    public static boolean isAccountUrl(String url) {
        return isRouterUrl(url);
    }

    /** Same as {@link #getAccount()}: the signed-in account, as the system knows it. */
    public static Account getSystemAccount() {
        return getAccount();
    }

    /** Same as {@link #isLoggedIn()}. */
    public static boolean isSystemLogin() {
        return isLoggedIn();
    }

    public static String getPassToken() {
        RouterListener.AuthInfo authInfo = RouterBridge.getInstance().getAuthInfo();
        // The pass token is the auth info's router token; it is null when there is no auth info.
        return authInfo != null ? authInfo.getRouterToken() : null;
    }

    public static String getServiceToken(String serviceId) {
        // Never forces a refresh. When no credential can be had, the result is "" rather than
        // null.
        RouterListener.ExpiringCredential credential = MiAccountHelper.getServiceKey(serviceId, false);
        return credential == null ? "" : credential.getToken();
    }

    public static RouterListener.ExpiringCredential getServiceKey(String serviceId, boolean forceRefresh) {
        // With forceRefresh false, a cached third-party key that isValid short-circuits every
        // login below. With true, a fresh login is always made.
        if (!forceRefresh) {
            RouterListener.ExpiringCredential thirdPartServiceKey = RouterBridge.getInstance().getThirdPartyServiceKey(serviceId);
            if (thirdPartServiceKey != null && thirdPartServiceKey.isValid()) {
                BackupLogger.logDebug("MiAccountHelper getServiceKey ThirdpartyServiceKey is valid return");
                return thirdPartServiceKey;
            }
        }
        LoginCredentials credentials = null;

        if(isLoggedIn()) {
            credentials = loginBySystem(getAccount(), serviceId);
        }else{
            // When not logged in, getUserId and getPassToken may be null; loginByPassTokenAt then
            // returns null, and so does this method.
            credentials = loginByPassToken(getUserId(), getPassToken(), serviceId);
        }

        if (credentials == null || TextUtils.isEmpty(credentials.getToken())) {
            return null;
        }
        // The anonymous LoginTask can only capture an effectively final variable, and credentials
        // is assigned twice above.
        final LoginCredentials finalCredentials = credentials;
        // The task is queued, and the credentials are returned without waiting for it. It reports
        // serviceId as its username.
        RouterManager.getInstance(XMRouterApplication.sContext).enqueueRequest(new LoginTask() {
            @Override
            public String getUsername() {
                return serviceId;
            }

            @Override
            public RouterListener.ExpiringCredential getCredentials() {
                return finalCredentials;
            }
        });
        return credentials;

    }

    public static LoginCredentials loginBySystem(Account account, String sid) {
        if (account == null || TextUtils.isEmpty(sid)) {
            return null;
        }
        BackupLogger.logDebug("{} MiAccountHelper loginBySystem", sid);
        // For a sid with the "weblogin:" prefix, the auth token is taken as a location URL, not a
        // token pair.
        boolean isWebLogin = sid.startsWith("weblogin:");
        try {
            AccountManager accountManager = AccountManager.get(XMRouterApplication.sContext);
            // getResult blocks until the account manager answers, so this method must not run on
            // the main thread.
            AccountManagerFuture<Bundle> result = accountManager.getAuthToken(account, sid, null, true, null, null);
            if (!isWebLogin) {
                // The first token is invalidated and a second one requested, so a cached, possibly
                // stale token is not reused.
                accountManager.invalidateAuthToken(account.type, result.getResult().getString(AccountManager.KEY_AUTHTOKEN));
                result = accountManager.getAuthToken(account, sid, null, true, null, null);
            }
            String token = result.getResult().getString(AccountManager.KEY_AUTHTOKEN);
            if (token == null) {
                return null;
            }
            if (isWebLogin) {
                return new LoginCredentials.Builder().setLocation(token).build();
            }
            // The token is "service,security": for "abc,def", the service token is "abc" and the
            // security is "def". A token with no comma gives null.
            String[] segs = token.split(",");
            if (segs.length < 2) {
                return null;
            }
            String security = segs[1];
            String service = segs[0];
            String ph = accountManager.getUserData(account, sid + "_ph");
            if (!TextUtils.isEmpty(ph)) {
                // A value with exactly two comma parts keeps only the second, so "a,b" becomes
                // "b". Any other value is kept whole.
                String[] strs = ph.split(",");
                if (strs.length == 2) {
                    ph = strs[1];
                }
            }
            String slh = accountManager.getUserData(account, sid + "_slh");
            if (!TextUtils.isEmpty(slh)) {
                String[] strs = slh.split(",");
                if (strs.length == 2) {
                    slh = strs[1];
                }
            }
            // 24 * 3600 * 1000 = 86,400,000 ms, so the credential is treated as valid for one day
            // from now.
            long expireTime = System.currentTimeMillis() + 24 * 3600 * 1000;
            return new LoginCredentials.Builder()
                    .setServiceToken(service)
                    .setSecurity(security)
                    .setCookiePh(ph)
                    .setCookieSlh(slh)
                    .setExpireTime(expireTime)
                    .build();
        } catch (OperationCanceledException | AuthenticatorException | IOException e) {
            // Failures are logged and fall through to the null return.
            RouterLog.error8("hit exception, message is \"{}\"", e.getMessage());
        }
        return null;
    }

    /**
     * 登陆小米账号，并获取给定sid的凭据。
     *
     * @param userId    userId的值
     * @param passToken passToken的值
     * @param sid       service identifier
     * @return 登陆成功时返回凭据，否则返回null
     */
    public static LoginCredentials loginByPassToken(String userId, String passToken, String sid) {
        // Uses the serviceLogin URL chosen by RouterConstants for the current environment.
        return loginByPassTokenAt(userId, passToken, sid, RouterConstants.getServiceLoginUrl());
    }

    public static LoginCredentials loginByPassTokenAt(String userId, String passToken, String sid, String serviceLoginUrl) {
        // An empty sid is allowed here and is replaced with DEFAULT_SID below. The other three
        // values must be non-empty.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(passToken) || TextUtils.isEmpty(serviceLoginUrl)) {
            return null;
        }
        BackupLogger.logDebug("{} MiAccountHelper loginByPassToken", sid);

        // 1. 准备好必要的cookies
        OkHttpClient client = new OkHttpClient();
        // The same manager backs the client's cookie jar, so cookies set by both responses land in
        // the store that findCookie reads later.
        CookieManager manager = new CookieManager();
        setCookie(manager, "userId", userId);
        setCookie(manager, "passToken", passToken);
        client = client.newBuilder().cookieJar(new JavaNetCookieJar(manager)).build();

        // 2. 调用serviceLogin拿到必要的参数
        if (TextUtils.isEmpty(sid)) {
            sid = DEFAULT_SID;
        }
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("sid", sid));
        // The _json=true query is passed along with the sid.
        params.add(new BasicNameValuePair("_json", "true"));
        String sLoginUri = UrlUtils.appendQuery(serviceLoginUrl, params);
        Request request = new Request.Builder().url(sLoginUri).build();
        // try-with-resources closes the response even when parsing throws.
        try (final Response response = client.newCall(request).execute()) {
            if (response.isSuccessful()) {
                String json = response.body().string();
                // A body without this prefix is not parsed and leads to null. The prefix is
                // stripped before the JSON is read.
                if (json.startsWith("&&&START&&&")) {
                    json = json.substring("&&&START&&&".length());
                    final JSONObject jsonObject = new JSONObject(json);
                    int code = jsonObject.getInt("code");
                    String descUrl = jsonObject.optString("notificationUrl");
                    // Only code 0 with no notificationUrl counts as success; any other reply leads
                    // to null. The getString and getLong calls throw JSONException when a field is
                    // absent.
                    if (code == 0 && TextUtils.isEmpty(descUrl)) {
                        String location = jsonObject.getString("location");
                        long nonce = jsonObject.getLong("nonce");
                        String ssecurity = jsonObject.getString("ssecurity");

                        // For the passport sid, the location alone is the result, with no token or
                        // expiry.
                        if (TextUtils.isEmpty(sid) || DEFAULT_SID.equals(sid)) {
                            return new LoginCredentials.Builder().setLocation(location).build();
                        }

                        // 3.使用获取到的参数请求location，从cookie拿serviceToken
                        String serviceToken = fetchServiceToken(client, manager, location, nonce, ssecurity);
                        if (!TextUtils.isEmpty(serviceToken)) {
                            long expireTime = System.currentTimeMillis() + 24 * 3600 * 1000;
                            // The ph and slh cookies are looked up by name only, as sid + "_ph"
                            // and sid + "_slh". A missing cookie becomes "".
                            HttpCookie ph = findCookie(manager, sid + "_ph");
                            String phStr = ph == null ? "" : ph.getValue();
                            HttpCookie slh = findCookie(manager, sid + "_slh");
                            String slhStr = slh == null ? "" : slh.getValue();
                            return new LoginCredentials.Builder()
                                    .setSecurity(ssecurity)
                                    .setServiceToken(serviceToken)
                                    .setCookiePh(phStr)
                                    .setCookieSlh(slhStr)
                                    .setExpireTime(expireTime)
                                    .build();
                        }
                    }
                }
            }
        } catch (IOException | JSONException e) {
            // Network and JSON errors are printed, and the method returns null.
            e.printStackTrace();
        }
        return null;
    }

    private static String fetchServiceToken(OkHttpClient client, CookieManager manager, String location, long nonce, String ssecurity) throws IOException {
        String uri = "";
        try {
            URL url = new URL(location);
            uri = String.format("%s://%s%s", url.getProtocol(), url.getAuthority(), url.getPath());
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        List<NameValuePair> pairs = null;
        try {
            pairs = URLEncodedUtils.parse(new URI(location), "UTF-8");
        } catch (URISyntaxException e) {
            RouterLog.error8("url encode exception, message is \"{}\"", e.getMessage());
        }
        // A location that cannot be parsed as a URI still gets the two added parameters.
        if (pairs == null) {
            pairs = new ArrayList<NameValuePair>();
        }
        final String token = generateClientSign(nonce, ssecurity);
        pairs.add(new BasicNameValuePair("clientSign", token));
        pairs.add(new BasicNameValuePair("_userIdNeedEncrypt", "true"));
        String url = UrlUtils.appendQuery(uri, pairs);
        Request request = new Request.Builder().url(url).build();
        // Closing before the status check is fine, because the cookie jar has already stored the
        // response's cookies and the status code stays readable.
        Response response = client.newCall(request).execute();
        response.close();
        if (response.isSuccessful()) {
            // The serviceToken is not in the body; it is the cookie the server set on this
            // response.
            HttpCookie cookie = findCookie(manager, "serviceToken");
            return cookie != null ? cookie.getValue() : null;
        }
        return null;
    }

    private static String generateClientSign(long nonce, String ssecurity) {
        // Only nonce is signed, as a decimal string, with ssecurity as the key.
        TreeMap<String, String> map = new TreeMap<>();
        map.put("nonce", String.valueOf(nonce));
        return ClientSigner.sign(null, null, map, ssecurity);
    }

    private static void setCookie(CookieManager manager, String name, String value) {
        HttpCookie cookie = new HttpCookie(name, value);
        // The cookie is scoped to the account host with path "/", so both the serviceLogin request
        // and the location request send it.
        cookie.setDomain(RouterConstants.getAccountHost());
        cookie.setPath("/");
        try {
            manager.getCookieStore().add(new URI(RouterConstants.getAccountBaseUrl()), cookie);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    private static HttpCookie findCookie(CookieManager manager, String key) {
        // The scan returns the first cookie with this name from any domain, or null when there is
        // none.
        List<HttpCookie> cookies = manager.getCookieStore().getCookies();
        for (HttpCookie cookie : cookies) {
            if (key.equals(cookie.getName())) {
                return cookie;
            }
        }
        return null;
    }

}
