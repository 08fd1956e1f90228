/*
 * Two-step account login shared by subclasses. The first response is parsed into login data, and
 * the location it names is then called to exchange for a service token. A subclass sets state to
 * SERVER_CREDIT_GOT and sends the first request. handleResult then routes by state: the login
 * response moves the task to PASSPORT_GOT and sends the exchange, and the exchange response saves
 * credentials and finishes. Between the steps the task keeps the server clock offset, the
 * ssecurity value and the host of the location URL, and all three are used when the service
 * credential is saved.
 */
package com.xiaomi.router.common.api.internal.task;

import com.xiaomi.router.common.api.RouterConstants;
import com.xiaomi.router.common.api.internal.LoginManager;
import com.xiaomi.router.common.api.internal.model.AsyncCallResult;
import com.xiaomi.router.common.api.internal.model.HttpCallResult;
import com.xiaomi.router.common.api.internal.model.LoginMetaData;
import com.xiaomi.router.common.api.request.CallbackRequest;
import com.xiaomi.router.common.api.util.GsonUtils;
import com.xiaomi.router.common.api.util.UrlUtils;
import com.xiaomi.router.common.crypto.ClientSigner;

import java.io.IOException;
import java.io.Reader;
import java.net.HttpCookie;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

import okhttp3.Request;
import okhttp3.Response;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.joda.time.format.DateTimeFormat;

@Deprecated
public abstract class PassportOtherAccountLoginTask extends BasePassportLoginTask {

    /**
     * The body begins with this marker, and exactly its length in characters is skipped before the
     * JSON is parsed.
     */
    protected static final String START_MARKER = "&&&START&&&";

    enum State {
        INITIALIZED,
        LOGIN_START,
        SERVER_CREDIT_GOT,
        PASSPORT_GOT,
        SERVICE_TOKEN_GOT
    }

    protected String logTag =  "OtherAccount";
    protected final com.google.gson.Gson gson = GsonUtils.getPlainGson();
    protected State state = State.INITIALIZED;

    /**
     * Passed with the login response to build the login result. Nothing in this class assigns it,
     * so it holds whatever a subclass set, or null.
     */
    protected LoginMetaData.ServerCredit serverCredit;

    /**
     * host is set from the location URL in exchangeServiceToken and read back in
     * handleServiceToken. ssecurity is kept from the login response so it can be saved after the
     * exchange.
     */
    private String host;
    private String ssecurity;

    /**
     * Server clock minus local clock in milliseconds, taken from the Date header of the login
     * response. It stays 0 when that header is absent.
     */
    private long serverTimeOffset = 0;

    public PassportOtherAccountLoginTask(LoginManager loginManager, CallbackRequest request) {
        super(loginManager, request);
    }

    @Override
    public boolean handleResult(AsyncCallResult result) {
        if (request.isCancelled()) {
            return true;
        }

        // Results arriving in any state other than the two waiting states return false, which
        // leaves them unhandled for the caller.
        switch (state) {
            case SERVER_CREDIT_GOT:
                handlePassportResult(result);
                break;
            case PASSPORT_GOT:
                handleServiceToken(result);
                break;
            default:
                return false;
        }

        return true;
    }

    private void handlePassportResult(AsyncCallResult result) {
        if (request.isCancelled()) {
            return;
        }

        log(logTag, "handle passport login result: {}ms", getElapsedTime());

        if (result.success && ((HttpCallResult)result).response.isSuccessful()) {
            Response response = ((HttpCallResult)result).response;
            String date = response.header("Date");
            if (null != date) {
                serverTimeOffset = DateTimeFormat.forPattern("").withLocale(Locale.US).parseDateTime(date).getMillis() - System.currentTimeMillis();
            }

            Reader reader = null;
            try {
                reader = response.body().charStream();
                // The marker is skipped on the same char stream that gson then reads, so parsing
                // starts right after it.
                reader.skip(START_MARKER.length());
            } catch (IOException e) {
                e.printStackTrace();
                log(logTag, "skip safe prefix exception");
                finishFailure();
                return;
            }

            try {
                LoginMetaData.OtherAccountLoginResponse loginResponse =
                        gson.fromJson(reader, LoginMetaData.OtherAccountLoginResponse.class);

                // Success is judged from the parsed response and the server credit, not from the
                // HTTP status alone.
                LoginMetaData.LoginResult loginResult = LoginMetaData.LoginResult.getOtherAccountLoginResult(loginResponse, serverCredit);

                if (loginResult.success) {
                    // For non-OAuth2 logins, the user id, cuser id and pass token are read from
                    // cookies on the account base URL and saved. A missing cookie saves null for
                    // that value.
                    if (!isOauth2()) {
                        HttpCookie c_userId = loginManager.getCookieByName(RouterConstants.getAccountBaseUrl(), "userId");
                        HttpCookie c_cuserId = loginManager.getCookieByName(RouterConstants.getAccountBaseUrl(), "");
                        HttpCookie c_passToken = loginManager.getCookieByName(RouterConstants.getAccountBaseUrl(), "passToken");

                        String userId = c_userId == null ? null : c_userId.getValue();
                        String cuserId = c_cuserId == null ? null : c_cuserId.getValue();
                        String passToken = c_passToken == null ? null : c_passToken.getValue();

                        loginManager.savePassportCredential(false, userId, cuserId, passToken);
                    }

                    // State moves to PASSPORT_GOT before the exchange request is sent, so its
                    // response is routed to handleServiceToken.
                    ssecurity = loginResponse.ssecurity;
                    state = State.PASSPORT_GOT;
                    exchangeServiceToken(loginResponse.location, loginResponse.nonce, loginResponse.ssecurity);
                } else {
                    log(logTag, "refresh service token failed, message is \"{}\", code={}", loginResult.errorData.message, loginResponse.code);
                    finishWithResult(loginResult);
                }
            } catch (Exception e) {
                log(logTag, "parse result of passtoken request failed, exception={}", e.getMessage());
                finishFailure();
            }
        } else if (result.success) {
            log(logTag, "login for passtoken request failed, code={}", ((HttpCallResult)result).response.code());
            finishWithError(((HttpCallResult)result).response.code(), ((HttpCallResult)result).response.message());
        } else {
            log(logTag, "login for passtoken request exception");
            finishFailure();
        }

    }

    private void handleServiceToken(AsyncCallResult result) {
        if (request.isCancelled()) {
            return;
        }

        // An invalid request returns without finishing, so no login result is dispatched for it.
        if (!isRequestValid()) {
            return;
        }

        log(logTag, "handle service token: {}ms", getElapsedTime());

        if (result.success && ((HttpCallResult)result).response.isSuccessful()) {
            state = State.SERVICE_TOKEN_GOT;

            String sid, host;
            // OAuth2 credentials are saved under sid "oauth2.0" with the cookie looked up on the
            // account host. Otherwise they are saved under the request's sid with the host of the
            // location URL.
            if (!isOauth2()) {
                sid = getSid();
                host = this.host;
            } else {
                sid = "oauth2.0";
                host = RouterConstants.getAccountHost();
            }

            HttpCookie serviceToken = loginManager.getCookie("serviceToken", host, "/");
            String sst = serviceToken == null ? null : serviceToken.getValue();
            // 86400000 ms is 24 hours. It is passed together with the server offset measured from
            // the login response.
            loginManager.saveServiceCredential(sid, sst, ssecurity, 86400000L, serverTimeOffset);

            // Cookies are synced only for non-OAuth2 logins whose location host is not the API
            // host.
            if (!isOauth2() && !host.equals(RouterConstants.getApiHost())) {
                loginManager.syncServiceCookie(sid);
            }

            finishSuccess();
        } else if (result.success) {
            log(logTag, "exchange for service token request failed, code={}", ((HttpCallResult)result).response.code());
            finishWithError(((HttpCallResult)result).response.code(), ((HttpCallResult)result).response.message());
        } else {
            log(logTag, "exchange for service token request exception");
            finishFailure();
        }
    }

    /**
     * Location must be a full URL. Its host is kept for handleServiceToken, its query parameters
     * are carried over, and a client signature and a flag are added before the request is sent.
     */
    private void exchangeServiceToken(String url, long nonce, String ssecurity) {
        log(logTag, "start to exchange for service token");

        String location = "";
        try {
            java.net.URL mUrl = new URL(url);
            host = mUrl.getHost();
            location = String.format("", mUrl.getProtocol(), host, mUrl.getPath());
        } catch (MalformedURLException e) {
            // On a malformed URL, host and location keep their previous values and the request is
            // still built.
            e.printStackTrace();
        }

        List<NameValuePair> pairs = null;
        try {
            pairs = URLEncodedUtils.parse(new URI(url), "UTF-8");
        } catch (URISyntaxException e) {
            log(logTag, "url encode exception, message is \"{}\"", e.getMessage());
        }
        // A URI parse failure falls back to an empty list, so the signature and flag are still
        // sent.
        if (pairs == null) {
            pairs = new ArrayList<>();
        }

        String clientSign = buildClientSign(nonce, ssecurity);
        pairs.add(new BasicNameValuePair("clientSign", clientSign));
        pairs.add(new BasicNameValuePair("_userIdNeedEncrypt", "true"));

        Request httpRequest = new Request.Builder()
                .url(UrlUtils.appendQuery(location, pairs))
                .build();
        enqueueRequest(httpRequest);
    }

    /**
     * The signed map holds only the nonce as a decimal string, and ssecurity is passed to the
     * signer with it.
     */
    private String buildClientSign(long nonce, String ssecurity) {
        TreeMap<String, String> map = new TreeMap<>();
        map.put("nonce", String.valueOf(nonce));
        return ClientSigner.sign(null, null, map, ssecurity);
    }
}
