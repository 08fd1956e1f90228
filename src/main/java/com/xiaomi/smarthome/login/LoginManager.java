/*
 * Signs a user in to the account service and stores the resulting per-service credentials on the
 * shared SHManager account. Three HTTP flows share one AsyncHttpClient and its persistent cookie
 * jar, and each clears the jar first. loginBySid only parses the first response into a
 * LoginResult. loginWithPassToken and loginWithCredentials seed cookies or post credentials,
 * follow the returned location with a signed nonce, and read back the serviceToken cookie the
 * server sets. refreshAccountToken instead asks Android's AccountManager for a comma-joined token
 * pair on a background thread. JSON bodies must follow an 11-character guard prefix, and the two
 * full flows record the server Date header as a per-sid clock offset.
 */
package com.xiaomi.smarthome.login;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.xiaomi.router.build.BuildSettings;
import com.xiaomi.router.common.AsyncTaskUtils;
import com.xiaomi.router.common.util.StringUtils;
import com.xiaomi.router.crypto.CloudCoder;
import com.xiaomi.smarthome.SHManager;
import com.xiaomi.smarthome.framework.api.AsyncResponseCallback;
import com.xiaomi.smarthome.framework.api.SHError;
import com.xiaomi.smarthome.miio.Miio;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.client.CookieStore;
import cz.msebera.android.httpclient.client.protocol.ClientContext;
import cz.msebera.android.httpclient.client.utils.URLEncodedUtils;
import cz.msebera.android.httpclient.cookie.Cookie;
import cz.msebera.android.httpclient.impl.cookie.BasicClientCookie;
import org.joda.time.format.DateTimeFormat;
import org.json.JSONObject;

public class LoginManager {
    public final static String serviceLoginUrl;
    public final static String serviceLoginAuthUrl;
    public final static String accountBaseUrl;
    public final static String accountDomain;

    static {
        // Resolved once when the class loads, from the BuildSettings flags, so later flag changes
        // are not seen. Each getter checks the staging flag before the preview flag, so staging
        // wins when both are set.
        accountDomain = getAccountDomain();
        serviceLoginUrl = getServiceLoginUrl();
        serviceLoginAuthUrl = getServiceLoginAuthUrl();
        accountBaseUrl = getAccountUrl();
    }

    /**
     * Single client reused by every request here. Its cookie store carries state from one step of
     * a login to the next: seeded passToken, userId or ick cookies go out, and userId, passToken
     * and serviceToken cookies come back. Overlapping calls therefore share, and can clear, each
     * other's cookies.
     */
    AsyncHttpClient httpClient;
    Context context;
    private Map<String, String> hostMap = new HashMap<String, String>();

    public LoginManager(Context context) {
        this.context = context;
        httpClient = new AsyncHttpClient();
        // PersistentCookieStore writes cookies to app preferences, so they outlive the process
        // until clearCookies empties the store.
        PersistentCookieStore myCookieStore = new PersistentCookieStore(context);
        httpClient.setCookieStore(myCookieStore);
        // Cookie domain per sid, used when reading the serviceToken cookie after login.
        // getCookieValueForDomain compares with equals, so this string, leading dot included, must
        // match the stored cookie's domain exactly.
        hostMap.put("xiaomiio", ".io.example");
    }

    /**
     * Returns null for any sid other than the single one registered in the constructor.
     */
    final String getHost(String sid) {
        return hostMap.get(sid);
    }

    /**
     * Staging returns a plain-HTTP base, while preview and release return the same HTTPS base. The
     * value is used to make relative captcha URLs absolute.
     */
    private static String getAccountUrl() {
        if (BuildSettings.isStagingBuild) {
            return "http://account.preview.example";
        } else if (BuildSettings.isPreviewBuild) {
            return "https://account.example";
        } else {
            return "https://account.example";
        }
    }

    /**
     * Bare host name without a scheme, used as the domain of the cookies seeded by
     * loginWithPassToken.
     */
    private static String getAccountDomain() {
        if (BuildSettings.isStagingBuild) {
            return "account.preview.example";
        } else if (BuildSettings.isPreviewBuild) {
            return "account.example";
        } else {
            return "account.example";
        }
    }

    /**
     * Target of the GET in both loginBySid and loginWithPassToken.
     */
    private static String getServiceLoginUrl() {
        if (BuildSettings.isStagingBuild) {
            return "http://account.preview.example/pass/serviceLogin";
        } else if (BuildSettings.isPreviewBuild) {
            return "https://account.example/pass/serviceLogin";
        } else {
            return "https://account.example/pass/serviceLogin";
        }
    }

    /**
     * Target of the credential POST in loginWithCredentials.
     */
    private static String getServiceLoginAuthUrl() {
        if (BuildSettings.isStagingBuild) {
            return "http://account.preview.example/pass/serviceLoginAuth2";
        } else if (BuildSettings.isPreviewBuild) {
            return "https://account.example/pass/serviceLoginAuth2";
        } else {
            return "https://account.example/pass/serviceLoginAuth2";
        }
    }

    /**
     * Clears the cookie jar, then GETs the login endpoint for sid with _json=true and parses its
     * JSON into a LoginResult. Nothing is stored on the account and no clock offset is kept.
     */
    public void loginBySid(String sid, final AsyncResponseCallback<LoginResult> callback) {
        clearCookies();
        String url = serviceLoginUrl;
        RequestParams params = new RequestParams();
        params.put("sid", sid);
        params.put("_json", "true");
        httpClient.get(context, url, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String content) {
                try {
                    for (Header header : headers) {
                        if ("Date".equals(header.getName())) {
                            String dateStr = header.getValue();
                            long remoteTime =
                                    DateTimeFormat.forPattern("EEE, dd MMM yyyy HH:mm:ss zzz").withLocale
                                            (Locale.US).parseDateTime(dateStr)
                                            .getMillis();
                            long localTime = System.currentTimeMillis();
                            break;
                        }
                    }
                    // The guard prefix is 11 characters, so a body "&&&START&&&{"code":1}" leaves
                    // "{"code":1}" for JSONObject. A body without the prefix, or null content,
                    // throws and ends in the catch below as a failure.
                    int SAFE_JSON_PREFIX_LENGTH = 11;
                    String jsonString = content;
                    if (!jsonString.startsWith("&&&START&&&")) {
                        throw new Exception("Illegal response: not start with &&&START&&&");
                    }
                    JSONObject jsonObject = new JSONObject
                            (jsonString.substring(SAFE_JSON_PREFIX_LENGTH));
                    int code = jsonObject.getInt("code");
                    // In this flow a zero code goes to the callback as a failure with null, while
                    // any other code becomes a LoginResult delivered through onSuccess. Its
                    // callback, qs and sign fields line up with the callback, qs and
                    // serviceLocationSign parameters of loginWithCredentials.
                    if (code == 0) {
                        if (callback != null) {
                            callback.onFailure(null);
                        }
                        return;
                    }
                    final LoginResult loginResult = new LoginResult();
                    loginResult.code = code;
                    loginResult.location = jsonObject.optString("location");
                    loginResult.captchaUrl = jsonObject.optString("captchaUrl");
                    loginResult.callback = jsonObject.optString("callback");
                    loginResult.qs = jsonObject.optString("qs");
                    loginResult.sign = jsonObject.optString("_sign");
                    // optString gives "" for a missing key but the text "null" for a JSON null
                    // value. These lines fold both into an empty string, so the fields are never
                    // null afterwards.
                    loginResult.location = "null".equals(loginResult.location) ? "" : loginResult
                            .location;
                    loginResult.captchaUrl = "null".equals(loginResult.captchaUrl) ? ""
                            : loginResult.captchaUrl;
                    loginResult.callback = "null".equals(loginResult.callback) ? "" : loginResult
                            .callback;
                    loginResult.qs = "null".equals(loginResult.qs) ? "" : loginResult.qs;
                    loginResult.sign = "null".equals(loginResult.sign) ? "" : loginResult.sign;
                    // A relative captcha path starting with "/" is prefixed with accountBaseUrl;
                    // for example, "/captcha" becomes accountBaseUrl + "/captcha". Absolute or
                    // empty values are left as they are.
                    if (loginResult.captchaUrl.startsWith("/")) {
                        loginResult.captchaUrl = accountBaseUrl + loginResult.captchaUrl;
                    }
                    if (callback != null) {
                        callback.onSuccess(loginResult);
                    }
                } catch (Exception e) {
                    if (callback != null) {
                        callback.onFailure(null);
                    }
                }
            }

            // Reached for non-2xx statuses and transport errors. The callback only ever receives
            // null, so the status and body are not passed on.
            @Override
            public void onFailure(int statusCode, Header[] headers, String content, Throwable error) {
                if (callback != null) {
                    callback.onFailure(null);
                }
            }

            public void onFailure(Throwable error, String content) {
                if (callback != null) {
                    callback.onFailure(null);
                }
            }
        });
    }

    /**
     * Server-minus-local clock difference in milliseconds from the latest full login. It is reset
     * to 0 at the start of loginWithPassToken and loginWithCredentials and overwritten when a Date
     * header is parsed.
     */
    long timeOffset = 0;
    /**
     * Per-sid copy of the offset. Entries survive later logins for other sids and are replaced
     * only when the same sid logs in again.
     */
    Map<String, Long> timeOffsets = new HashMap<String, Long>();

    /**
     * Returns 0 for a sid with no parsed Date header yet. For example, a Date header parsing to
     * 1,000,005,000 ms against a local clock of 1,000,000,000 ms stores and returns 5000.
     */
    public long getServerTimeOffset(String sid) {
        Long value = timeOffsets.get(sid);
        value = value == null ? 0l : value;
        return value;
    }

    /**
     * Logs in again from the stored pass token in two requests. The first goes to serviceLogin
     * carrying the passToken and userId cookies; the second goes to the returned location with a
     * clientSign. After that, the serviceToken cookie is read for sid.
     */
    public void loginWithPassToken(final String sid, final AsyncResponseCallback<LoginResult>
            callback) {
        clearCookies();
        // The account from SHManager must be non-null, because its getters are called directly
        // here, before any handler and outside any try block.
        com.xiaomi.smarthome.framework.account.Account account = SHManager.getInstance()
                .getAccount();
        addCookie("passToken", account.getPassToken(), accountDomain, "/");
        addCookie("userId", account.getUserId(), accountDomain, "/");

        String url = serviceLoginUrl;
        RequestParams params = new RequestParams();
        params.put("sid", sid);
        params.put("_json", "true");
        timeOffset = 0;
        httpClient.get(context, url, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String content) {
                try {
                    // Only the first Date header is used. If parseDateTime rejects its format, the
                    // exception reaches the outer catch and the whole login fails, even when the
                    // body itself is valid.
                    for (Header header : headers) {
                        if ("Date".equals(header.getName())) {
                            String dateStr = header.getValue();
                            long remoteTime =
                                    DateTimeFormat.forPattern("EEE, dd MMM yyyy HH:mm:ss zzz").withLocale
                                            (Locale.US).parseDateTime(dateStr)
                                            .getMillis();
                            long localTime = System.currentTimeMillis();
                            timeOffset = remoteTime - localTime;
                            timeOffsets.put(sid, timeOffset);
                            break;
                        }
                    }
                    int SAFE_JSON_PREFIX_LENGTH = 11;
                    String jsonString = content;
                    if (!jsonString.startsWith("&&&START&&&")) {
                        throw new Exception("Illegal response: not start with &&&START&&&");
                    }
                    JSONObject jsonObject = new JSONObject
                            (jsonString.substring(SAFE_JSON_PREFIX_LENGTH));
                    int code = jsonObject.getInt("code");
                    // Any non-zero code fails with null; unlike loginWithCredentials, no
                    // LoginResult is handed back.
                    if (code != 0) {
                        if (callback != null) {
                            callback.onFailure(null);
                        }
                        return;
                    }
                    com.xiaomi.smarthome.framework.account.Account account = SHManager
                            .getInstance().getAccount();
                    // The first response's cookies are read back here. getCookieValue matches by
                    // name across all domains and yields "" when a cookie is absent, so the
                    // account can end up with an empty userId or passToken.
                    account.setSystemAccount(false);
                    account.setUserId(getCookieValue("userId"));
                    account.setPassToken(getCookieValue("passToken"));
                    SHManager.getInstance().setAccount(account);

                    // getString throws when location is missing, which the outer catch reports as
                    // a failure.
                    String location = jsonObject.getString("location");
                    String path;
                    try {
                        URL u = new URL(location);
                        // Keeps only protocol, host and path. The port and query string are
                        // dropped, and the query is re-sent below as request parameters instead.
                        path = String.format("%s://%s%s", u.getProtocol(), u.getHost(), u
                                .getPath());
                    } catch (MalformedURLException e) {
                        throw new Exception("Illegal response: location format illegal");
                    }
                    List<NameValuePair> nameValuePairArrayList;
                    try {
                        URI uri = new URI(location);
                        // URLEncodedUtils.parse splits the location's query into decoded
                        // name-value pairs. A name that appears twice keeps only its last value
                        // once put into RequestParams.
                        nameValuePairArrayList = URLEncodedUtils.parse(uri, "UTF-8");
                    } catch (URISyntaxException e) {
                        throw new Exception("Illegal response: location query string illegal");
                    }
                    RequestParams params = new RequestParams();
                    for (NameValuePair nameValuePair : nameValuePairArrayList) {
                        params.put(nameValuePair.getName(), nameValuePair.getValue());
                    }
                    // nonce and ssecurity are required, since getLong and getString throw
                    // otherwise. ssecurity both signs the nonce and is stored on the account once
                    // the second request succeeds.
                    long nonce = jsonObject.getLong("nonce");
                    final String ssecurity = jsonObject.getString("ssecurity");
                    params.put("clientSign", buildClientSign(nonce, ssecurity));
                    // Any 2xx response here counts as success without the body being inspected; if
                    // no matching serviceToken cookie was set, an empty token is stored.
                    // setAccount runs before connectMiio, so the connection starts from the
                    // updated account.
                    httpClient.get(context, path, params, new TextHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String content) {
                            com.xiaomi.smarthome.framework.account.Account account = SHManager
                                    .getInstance().getAccount();
                            account.setServiceSecurity(sid, ssecurity);
                            account.setServiceToken(sid, getCookieValueForDomain("serviceToken",
                                    getHost(sid)));
                            SHManager.getInstance().setAccount(account);
                            SHManager.getInstance().connectMiio(sid);
                            if (callback != null) {
                                callback.onSuccess(null);
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, String
                                content, Throwable error) {
                            if (callback != null) {
                                callback.onFailure(null);
                            }
                        }

                        public void onFailure(Throwable error, String content) {
                            if (callback != null) {
                                callback.onFailure(null);
                            }
                        }
                    });
                } catch (Exception e) {
                    if (callback != null) {
                        callback.onFailure(null);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String content, Throwable error) {
                if (callback != null) {
                    callback.onFailure(null);
                }
            }

            public void onFailure(Throwable error, String content) {
                if (callback != null) {
                    callback.onFailure(null);
                }
            }
        });
    }

    /**
     * Posts the user's account name and password to serviceLoginAuthUrl, together with the
     * callback, qs and serviceLocationSign values from an earlier loginBySid result. captCode is
     * sent only when a captcha answer is given.
     */
    public void loginWithCredentials(final String sid, String account, String password, String
            captAnswer, String callback, String qs, String serviceLocationSign, String ick,
                                     String ickDomain, String ickPath, final
                                     AsyncResponseCallback<LoginResult> loginListener) {
        clearCookies();
        // The ick cookie is added only for a non-empty value. A null or empty ickDomain or ickPath
        // leaves that attribute unset on the cookie.
        if (!TextUtils.isEmpty(ick)) {
            addCookie("ick", ick, ickDomain, ickPath);
        }
        String url = serviceLoginAuthUrl;
        RequestParams params = new RequestParams();
        params.put("user", account);
        params.put("pwd", password);
        params.put("sid", sid);
        if ((!TextUtils.isEmpty(captAnswer))) {
            params.put("captCode", captAnswer);
        }
        params.put("callback", callback);
        params.put("qs", qs);
        params.put("_sign", serviceLocationSign);
        params.put("_json", "true");
        timeOffset = 0;
        httpClient.post(context, url, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String content) {
                try {
                    for (Header header : headers) {
                        if ("Date".equals(header.getName())) {
                            String dateStr = header.getValue();
                            long remoteTime =
                                    DateTimeFormat.forPattern("EEE, dd MMM yyyy HH:mm:ss zzz").withLocale
                                            (Locale.US).parseDateTime(dateStr)
                                            .getMillis();
                            long localTime = System.currentTimeMillis();
                            timeOffset = remoteTime - localTime;
                            timeOffsets.put(sid, timeOffset);
                            break;
                        }
                    }
                    int SAFE_JSON_PREFIX_LENGTH = 11;
                    String jsonString = content;
                    if (!jsonString.startsWith("&&&START&&&")) {
                        throw new Exception("Illegal response: not start with &&&START&&&");
                    }
                    JSONObject jsonObject = new JSONObject
                            (jsonString.substring(SAFE_JSON_PREFIX_LENGTH));
                    int code = jsonObject.getInt("code");
                    // This is the only failure path that hands back data. The parsed LoginResult,
                    // normalised as in loginBySid, goes to onFailureWithData with
                    // SHError.LOGIN_XIAOMI_ACCOUNT_FAIL, so a caller can retry with its
                    // captchaUrl, callback, qs and sign.
                    if (code != 0) {
                        LoginResult loginResult = new LoginResult();
                        loginResult.code = code;
                        loginResult.location = jsonObject.optString("location");
                        loginResult.captchaUrl = jsonObject.optString("captchaUrl");
                        loginResult.callback = jsonObject.optString("callback");
                        loginResult.qs = jsonObject.optString("qs");
                        loginResult.sign = jsonObject.optString("_sign");
                        loginResult.location = "null".equals(loginResult.location) ? ""
                                : loginResult.location;
                        loginResult.captchaUrl = "null".equals(loginResult.captchaUrl) ? ""
                                : loginResult.captchaUrl;
                        loginResult.callback = "null".equals(loginResult.callback) ? ""
                                : loginResult.callback;
                        loginResult.qs = "null".equals(loginResult.qs) ? "" : loginResult.qs;
                        loginResult.sign = "null".equals(loginResult.sign) ? "" : loginResult.sign;
                        if (loginResult.captchaUrl.startsWith("/")) {
                            loginResult.captchaUrl = accountBaseUrl + loginResult.captchaUrl;
                        }
                        if (loginListener != null) {
                            loginListener.onFailureWithData(SHError.LOGIN_XIAOMI_ACCOUNT_FAIL,
                                    loginResult);
                        }
                        return;
                    }
                    // From here the flow matches loginWithPassToken: cookies are copied to the
                    // account, the location is followed with a signed nonce, then the service
                    // token and security are stored for sid and connectMiio is called.
                    com.xiaomi.smarthome.framework.account.Account account = SHManager
                            .getInstance().getAccount();
                    account.setSystemAccount(false);
                    account.setUserId(getCookieValue("userId"));
                    account.setPassToken(getCookieValue("passToken"));
                    SHManager.getInstance().setAccount(account);
                    String location = jsonObject.getString("location");
                    String path;
                    try {
                        URL u = new URL(location);
                        path = String.format("%s://%s%s", u.getProtocol(), u.getHost(), u
                                .getPath());
                    } catch (MalformedURLException e) {
                        throw new Exception("Illegal response: location format illegal");
                    }
                    List<NameValuePair> nameValuePairArrayList;
                    try {
                        URI uri = new URI(location);
                        nameValuePairArrayList = URLEncodedUtils.parse(uri, "UTF-8");
                    } catch (URISyntaxException e) {
                        throw new Exception("Illegal response: location query string illegal");
                    }
                    RequestParams params = new RequestParams();
                    for (NameValuePair nameValuePair : nameValuePairArrayList) {
                        params.put(nameValuePair.getName(), nameValuePair.getValue());
                    }
                    long nonce = jsonObject.getLong("nonce");
                    final String ssecurity = jsonObject.getString("ssecurity");
                    params.put("clientSign", buildClientSign(nonce, ssecurity));
                    httpClient.get(context, path, params, new TextHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String content) {
                            com.xiaomi.smarthome.framework.account.Account account = SHManager
                                    .getInstance().getAccount();
                            account.setServiceSecurity(sid, ssecurity);
                            account.setServiceToken(sid, getCookieValueForDomain("serviceToken",
                                    getHost(sid)));
                            SHManager.getInstance().setAccount(account);
                            SHManager.getInstance().connectMiio(sid);
                            if (loginListener != null) {
                                loginListener.onSuccess(null);
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, String
                                content, Throwable error) {
                            if (loginListener != null) {
                                loginListener.onFailure(null);
                            }
                        }

                        public void onFailure(Throwable error, String content) {
                            if (loginListener != null) {
                                loginListener.onFailure(null);
                            }
                        }
                    });
                } catch (Exception e) {
                    if (loginListener != null) {
                        loginListener.onFailure(null);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String content, Throwable error) {
                if (loginListener != null) {
                    loginListener.onFailure(null);
                }
            }

            public void onFailure(Throwable error, String content) {
                if (loginListener != null) {
                    loginListener.onFailure(null);
                }
            }
        });
    }

    /**
     * Takes the service token from Android's AccountManager rather than over HTTP. On success the
     * shared account becomes a system account, its pass token is cleared, and the token pair is
     * stored for sid.
     */
    public void refreshAccountToken(final String sid, final Activity activity, final
    AsyncResponseCallback<Void> callback) {
        clearCookies();
        // Runs on the calling thread before the background task, and its result is passed in
        // inverted. A system account that was just invalidated therefore gets one fetch. Any other
        // account gets a fetch, an invalidation of that token, and a second fetch.
        boolean needRequest = invalidateAuthTokens(sid);
        AsyncTaskUtils.executeOnThreadPool(new AsyncTask<Boolean, Void, Pair<String, String>>() {
            @Override
            protected Pair<String, String> doInBackground(Boolean... params) {
                boolean needRequest = params[0];
                String authToken = null;
                Pair<String, String> accountAuthToken = null;
                String accountType = "com.xiaomi";
                // Only the first account of this type is used. With none, null is returned and
                // onPostExecute reports failure.
                Account[] accounts = AccountManager.get(context).getAccountsByType(accountType);
                if (accounts.length > 0) {
                    // fetchAuthToken blocks on the AccountManager future, and AccountManager does
                    // not allow that on the main thread, hence doInBackground.
                    authToken = fetchAuthToken(context, activity, accounts[0], sid);
                    if (needRequest) {
                        AccountManager.get(context).invalidateAuthToken(accountType, authToken);
                        authToken = fetchAuthToken(context, activity, accounts[0], sid);
                    }
                    accountAuthToken = Pair.create(accounts[0].name, authToken);
                }
                return accountAuthToken;
            }

            @Override
            protected void onPostExecute(Pair<String, String> result) {
                String userId = (result != null) ? result.first : null;
                String authToken = (result != null) ? result.second : null;

                if (TextUtils.isEmpty(authToken) || TextUtils.isEmpty(userId)) {
                    if (callback != null) {
                        callback.onFailure(null);
                    }
                    return;
                }

                // The token must be exactly "serviceToken,security" with both parts non-empty; for
                // example, "abc,def" gives service token "abc" and security "def". A second comma
                // inside, as in "a,b,c", yields three parts and fails. This is the same order
                // invalidateAuthTokens joins them in.
                String[] payload = authToken.split(",");
                if ((payload.length != 2) ||
                        TextUtils.isEmpty(userId) ||
                        TextUtils.isEmpty(payload[0]) ||
                        TextUtils.isEmpty(payload[1])
                        ) {
                    if (callback != null) {
                        callback.onFailure(null);
                    }
                    return;
                }

                com.xiaomi.smarthome.framework.account.Account account = SHManager.getInstance()
                        .getAccount();
                // Marks the account as system-managed and clears the pass token, so a later
                // invalidateAuthTokens will invalidate this exact pair.
                account.setSystemAccount(true);
                account.setUserId(userId);
                account.setPassToken(null);
                account.setServiceToken(sid, payload[0]);
                account.setServiceSecurity(sid, payload[1]);
                SHManager.getInstance().setAccount(account);
                SHManager.getInstance().connectMiio(sid);
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }
        }, new Boolean[]{!needRequest});
    }

    /**
     * Signs a one-entry sorted map holding the nonce as a decimal string. Both callers pass
     * ssecurity as the second argument, which CloudCoder.sign receives last, with null for its
     * first two arguments.
     */
    protected static String buildClientSign(Long nonce, String url) {
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("nonce", String.valueOf(nonce));
        String result = CloudCoder.sign(null, null, params, url);
        return result;
    }

    final String getCookieValue(String cookieName) {
        // The store set in the constructor is exposed through the client's HttpContext under
        // COOKIE_STORE, so every helper here reads and writes the same jar.
        CookieStore cookieJar = (CookieStore) httpClient.getHttpContext().getAttribute(ClientContext
                .COOKIE_STORE);
        List<Cookie> cookies = cookieJar.getCookies();
        // Scans the whole jar regardless of domain and returns the first cookie with a matching
        // name, or "" (never null) when none matches.
        for (Cookie cookie : cookies) {
            if (cookieName.equals(cookie.getName())) {
                return cookie.getValue();
            }
        }
        return "";
    }

    /**
     * @param domain can be null
     * @param path   can be null
     */
    private void addCookie(String name, String value, String domain, String path) {
        // Writes into the same store the client sends from, so the cookie goes out with the next
        // request. An empty domain or path is treated like null and left unset.
        CookieStore cookieJar = (CookieStore) httpClient.getHttpContext().getAttribute(ClientContext
                .COOKIE_STORE);
        BasicClientCookie cookie = new BasicClientCookie(name, value);
        if (!TextUtils.isEmpty(domain)) {
            cookie.setDomain(domain);
        }
        if (!TextUtils.isEmpty(path)) {
            cookie.setPath(path);
        }
        cookieJar.addCookie(cookie);
    }

    private String getCookieValueForDomain(String cookieName, String cookieDomain) {
        CookieStore cookieJar = (CookieStore) httpClient.getHttpContext().getAttribute(ClientContext
                .COOKIE_STORE);
        List<Cookie> cookies = cookieJar.getCookies();
        // Unlike getCookieValue, the domain must match exactly, leading dot included. cookieDomain
        // must be non-null since equals is called on it, and "" is returned when nothing matches.
        for (Cookie cookie : cookies) {
            if (cookieName.equals(cookie.getName()) && cookieDomain.equals(cookie.getDomain())) {
                return cookie.getValue();
            }
        }
        return "";
    }

    private void clearCookies() {
        CookieStore cookieJar = (CookieStore) httpClient.getHttpContext().getAttribute(ClientContext
                .COOKIE_STORE);
        // Empties the shared jar, and because the store is persistent, cookies saved by earlier
        // sessions go too. Each login entry point calls this first, so tokens left from another
        // login are neither sent nor read back.
        cookieJar.clear();
    }

    /**
     * For a system account, rebuilds the "serviceToken,security" string in the order onPostExecute
     * splits it, invalidates it in the AccountManager cache, and returns true. A null or
     * non-system account invalidates nothing and returns false.
     */
    private boolean invalidateAuthTokens(String sid) {
        com.xiaomi.smarthome.framework.account.Account account = SHManager.getInstance()
                .getAccount();
        if (account != null && account.isSystemAccount()) {
            AccountManager.get(context).invalidateAuthToken("com.xiaomi", StringUtils.join(new
                    String[]{account
                    .getServiceToken(sid), account.getServiceSecurity(sid)}, ","));
            return true;
        }
        return false;
    }

    /**
     * With an activity, AccountManager can start any needed sign-in screen from it. Without one,
     * the notifyAuthFailure variant is used, which posts a notification instead when user input is
     * needed. Cancellation, authenticator and I/O errors pass the exception name to Miio.init and
     * return null, as does a result bundle without KEY_AUTHTOKEN.
     */
    private String fetchAuthToken(Context context, Activity activity, Account account, String sid) {
        String authToken = null;
        try {
            AccountManagerFuture<Bundle> amFuture;
            if (activity != null) {
                amFuture = AccountManager.get(context).getAuthToken(account, sid, null, activity,
                        null, null);
            } else {
                amFuture = AccountManager.get(context).getAuthToken(account, sid, true, null, null);
            }
            authToken = (amFuture != null) ? amFuture.getResult().getString(AccountManager
                    .KEY_AUTHTOKEN) : null;
        } catch (OperationCanceledException operationcanceledexception) {
            Miio.init("OperationCanceledException");
        } catch (AuthenticatorException authenticatorexception) {
            Miio.init("AuthenticatorException");
        } catch (IOException ioexception) {
            Miio.init("IOException");
        }
        return authToken;
    }
}
