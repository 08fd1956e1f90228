/*
 * Runs one router API request through its whole life. dispatch reads the request's policy, picks
 * either a local router address or the signed server route, and fills url and params. The HTTP
 * client then reports back through onResponse or onFailure, which store the outcome and hand the
 * call to the listener. processResponse parses the body with the handler for that route. Unless
 * shouldRetry gives the call back to the login manager, it then runs interceptResult and passes
 * the call to the completer. deliverResult comes last and turns the stored error, response and
 * result into one deliverResponse or deliverError on the request.
 */
package com.xiaomi.router.common.api.internal.call;

import android.os.SystemClock;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.xiaomi.router.common.api.ApiTriple;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.internal.LoginManager;
import com.xiaomi.router.common.api.internal.request.PathUrlBuilder;
import com.xiaomi.router.common.api.internal.request.SignedRequestBuilder;
import com.xiaomi.router.common.api.internal.request.UrlBuilder;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.common.api.model.device.ClientMessageList;
import com.xiaomi.router.common.api.model.device.ClientZigbeeList;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.request.ApiRequest.Policy;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.debug.DebugFlags;
import com.xiaomi.router.common.util.DisplayUtil;
import com.xiaomi.router.common.util.PreferenceUtil;
import com.xiaomi.router.module.backuppic.helpers.BackupLogger;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.nio.charset.Charset;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.Util;

import org.apache.http.NameValuePair;

/**
 * A single call to remote router API.
 */
public class ApiCall<T extends BaseResponse> implements Callback {
    public static final int RETRY_LIMIT = 6;
    /**
     * Fallback parser, used when the request supplies no Gson of its own; see getGson.
     */
    private final Gson defaultGson = new Gson();
    /**
     * Sequence number from the login manager, used to tag this call's log lines so the lines of
     * one call can be matched up.
     */
    private long callId;
    private ApiCallListener listener;
    private ApiCallCompleter completer;
    /**
     * True when the last dispatch built a direct router URL, false for server and no-auth calls.
     * It picks the response handler and decides whether shouldRetry reads a 401 from the body or
     * from the HTTP status.
     */
    private boolean localCall;
    /**
     * Nonce from the last successful server signing, later handed to the signer to read the
     * server's response body; local calls do not set it.
     */
    private String encryptionKey;
    /**
     * Monotonic start time taken once at construction, so logged durations include every
     * re-dispatch of this object, not just the last round trip.
     */
    private long startTime;

    // Request

    private LoginManager loginManager;
    private ApiRequest<T> apiRequest;
    private String url;
    private List<NameValuePair> params;

    // Response
    private volatile Request request;
    /**
     * These fields are written from the HTTP client's callback and are volatile so another thread
     * that reads them later sees the values. A new callback overwrites all three, so after a retry
     * only the latest attempt is kept.
     */
    private volatile Response response;
    private volatile IOException ioError;
    /**
     * Parsed body; it stays null when parsing did not run. deliverResult reads it only when no
     * error was set and the response was 2xx.
     */
    private T result;

    /**
     * Failure recorded by preparation, parsing or setError; when non-null it takes precedence over
     * any response in deliverResult.
     */
    private RouterError error;

    /**
     * Counts server 401 retries with token refresh; shouldRetry caps it at three.
     */
    private int tokenRetryCount = 0;
    /**
     * Counts server 406 retries with clock correction; also capped at three.
     */
    private int timeDiffRetryCount = 0;

    /**
     * Set only under LOCAL_THEN_REMOTE when the local route was chosen. Together with
     * reauthPending it makes the next dispatch fall back to the server.
     */
    private boolean localAttempted;
    /**
     * Set once a local 401 has triggered a token renewal. It is never cleared here, so it only has
     * an effect while localAttempted is true.
     */
    private boolean reauthPending;

    public ApiCall(LoginManager loginManager, ApiRequest<T> request, ApiCallListener listener, ApiCallCompleter completer) {
        this.loginManager = loginManager;
        apiRequest = request;
        this.listener = listener;
        this.completer = completer;
        // The id is taken at construction, so every re-dispatch of this object logs under the same
        // id.
        callId = loginManager.nextRequestId();
        startTime = SystemClock.elapsedRealtime();
    }

    /* Getters */

    public boolean isLocal() {
        return localCall;
    }

    public Response getResponse() {
        return response;
    }

    public ApiRequest.Policy getPolicy() {
        return apiRequest.getPolicy();
    }

    /**
     * Return the method path for server calls. This is different from the url used
     * for actually sending to the server.
     */
    public String getServerPath() {
        return apiRequest.getMethod();
    }

    public String getUrl() {
        return url;
    }

    public List<NameValuePair> getParams() {
        return params;
    }

    public long getCallId() {
        return callId;
    }

    public ApiCallCompleter getCompleter() {
        return completer;
    }

    public void setError(RouterError error) {
        this.error = error;
    }

    /**
     * Get the value of specific parameter from the call.
     *
     * @param key the key of target parameter.
     * @return the value of specific parameter. Or null if there is no parameter with
     * key specified in request.
     */
    public String getParamValue(String key) {
        // Searches the request's original parameters, not the built params field, so values are
        // exactly what the caller passed before any signing. The first matching name wins, and
        // null means the key is absent.
        List<NameValuePair> params = apiRequest.getParams();
        if (params != null && !params.isEmpty()) {
            for (NameValuePair p : params) {
                if (p.getName().equals(key)) {
                    return p.getValue();
                }
            }
        }
        return null;
    }

    /**
     * Returns the token that this call is associated with.
     *
     * @return token of this call
     */
    public String getToken() {
        return apiRequest.getToken();
    }

    public boolean requiresAuth() {
        return apiRequest.requiresAuth();
    }

    /* Okhttp Listener */

    @Override
    public void onFailure(Call httpCall, IOException e) {
        // Record the failed request and the error, and clear any response from an earlier attempt
        // so the handlers take their IO-error branch.
        this.request = httpCall.request();
        ioError = e;
        response = null;

        // Parsing is left to processResponse; this only reports that the attempt has ended.
        listener.onCallFinished(this);
    }

    @Override
    public void onResponse(Call httpCall, Response response) throws IOException {
        this.request = httpCall.request();
        // Clear any IO error from an earlier attempt so that stale failure does not linger with
        // the new response.
        ioError = null;
        this.response = response;

        listener.onCallFinished(this);
    }

    /**
     * Do initial context processing for this call.
     */
    public boolean dispatch() {
        // A triple supplied through the request's getListener skips every policy check and goes
        // straight to prepareLocalCall.
        ApiTriple addr = apiRequest.getListener();
        Policy policy = getPolicy();
        if (addr == null) {
            // Local-only policies return false without setting error when the login manager has no
            // usable address. The token field is required only for LOCAL_ONLY.
            if (policy == Policy.LOCAL_ONLY) {
                addr = loginManager.getRouterAddress(apiRequest.getDeviceId());
                return isTripleValid(addr, true) && prepareLocalCall(addr);
            } else if (policy == Policy.LOCAL_ONLY_NO_AUTH) {
                addr = loginManager.getRouterAddress(apiRequest.getDeviceId());
                return isTripleValid(addr, false) && prepareLocalCall(addr);
            } else if (policy == Policy.LOCAL_THEN_REMOTE) {
                addr = loginManager.getRouterAddress(apiRequest.getDeviceId());
                // Worked case: on the first dispatch a valid address with a token sets
                // localAttempted and goes local. A 401 body code then makes shouldRetry set
                // reauthPending and re-dispatch, and this branch clears localAttempted and signs a
                // server call instead.
                if (localAttempted && reauthPending) {
                    localAttempted = false;
                    return prepareServerCall();
                } else if (isTripleValid(addr, true)) {
                    localAttempted = true;
                    return prepareLocalCall(addr);
                } else {
                    localAttempted = false;
                    return prepareServerCall();
                }
            } else if (policy == Policy.SERVER_NO_AUTH) {
                // SERVER_NO_AUTH sends an unsigned path URL.
                return prepareNoAuthCall();
            }
            // Any other policy, including null, uses the signed server route.
            return prepareServerCall();
        }
        return prepareLocalCall(addr);
    }

    public void processResponse() {
        // The policy is checked before localCall because a no-auth call has its own plain-JSON
        // handler. Local and server calls differ in whether the body must pass through the signer.
        if (getPolicy() == Policy.SERVER_NO_AUTH) {
            handleNoAuthResponse();
        } else if (localCall) {
            handleLocalResponse();
        } else {
            handleServerResponse();
        }
    }

    public void deliverResult() {
        // Order matters: a recorded error wins even over a 2xx response, then the HTTP status
        // decides, and a missing response means the transport failed.
        if (error != null) {
            apiRequest.deliverError(error);
        } else if (response != null) {
            if (response.isSuccessful()) {
                apiRequest.deliverResponse(result);
            } else {
                apiRequest.deliverError(RouterError.ROUTER_MANAGER_UNEXPECTED_RESPONSE);
            }
        } else {
            apiRequest.deliverError(RouterError.ROUTER_MANAGER_ENGINE_EXCEPTION);
        }
    }

    private boolean prepareLocalCall(ApiTriple addr) {
        // The triple's second and third fields go to UrlBuilder. isTripleValid has already checked
        // that second is non-empty, and third only when a token was required.
        UrlBuilder.BuiltUrl u = UrlBuilder.buildUrl(addr.second, addr.third, apiRequest.getUrl(), apiRequest.getParams());
        this.url = u.url;
        this.params = u.params;
        // This route always succeeds and sets no error.
        localCall = true;
        return true;
    }

    private boolean prepareServerCall() {
        // A null signer means the login manager has no service data for this token, so the call
        // fails before any URL is built.
        SignedRequestBuilder signer = loginManager.getServiceData(apiRequest.getToken());
        if (signer == null) {
            error = RouterError.ROUTER_MANAGER_SERVER_CALL_NOT_READY;
            return false;
        }

        SignedRequestBuilder.SignedRequest signedRequest = signer.buildSignedRequest(getPolicy(), getServerPath(),
                apiRequest.getServicePath(), apiRequest.getUrl(), apiRequest.getDeviceId(), apiRequest.getParams());
        if (signedRequest.success) {
            // The nonce is kept because handleServerResponse needs it to read this attempt's
            // response; each new signing replaces it.
            encryptionKey = signedRequest.nonce;
            url = signedRequest.url;
            params = signedRequest.params;
            localCall = false;
        } else {
            error = RouterError.ROUTER_MANAGER_BUILD_URL_FAILED;
            return false;
        }
        return true;
    }

    private boolean prepareNoAuthCall() {
        // No signing and no nonce; handleNoAuthResponse reads the reply as plain JSON.
        PathUrlBuilder.PathUrl rawUrl = PathUrlBuilder.buildPathUrl(apiRequest.getServicePath(), apiRequest.getUrl(), apiRequest.getParams());
        this.url = rawUrl.url;
        this.params = rawUrl.params;
        localCall = false;
        return true;
    }

    /*
     * Below are callback methods that process the received response.
     */
    private void handleLocalResponse() {
        if (response != null) {
            if (response.isSuccessful()) {
                CapturingReader parsingReader = null;
                try {
                    // parse JSON response in place
                    ResponseBody body = response.body();
                    // CapturingReader keeps up to 10000 characters of what Gson reads, so the body
                    // can be logged after a parse, or after a parse failure, without reading the
                    // stream a second time.
                    parsingReader = new CapturingReader(body.charStream(), 10000);
                    // If parsing yields null, shouldRetry throws on result.code and the catch
                    // reports UNEXPECTED_RESPONSE.
                    result = getGson().fromJson(parsingReader, apiRequest.getResponseClass());
                    if (DebugFlags.LOG_REQUEST || DebugFlags.LOG_RESPONSE) {
                        loginManager.getLogger().info("#{} request: {}", callId, apiRequest.toString()); // request dump
                    }
                    loginManager.getLogger().info("#{} {} {}", callId, parsingReader.getCount(), parsingReader.getCapturedText());   // response dump
                    final long finishTime = SystemClock.elapsedRealtime();
                    final long timeElapsed = finishTime - startTime;
                    loginManager.getLogger().info("#{} {}ms", callId, timeElapsed);

                    // When shouldRetry returns true the call has been handed back to the login
                    // manager, so the completer is not called for this attempt.
                    if (!shouldRetry()) {
                        interceptResult();
                        completer.onCallReady(this);
                    }
                } catch (Exception e) {
                    final long finishTime = SystemClock.elapsedRealtime();
                    final long timeElapsed = finishTime - startTime;
                    loginManager.getLogger().info("#{} {}ms {}", callId, timeElapsed, DisplayUtil.stackTraceToString(e));
                    if (parsingReader != null && e instanceof JsonParseException) {
                        loginManager.getLogger().warn("#{} response parse failed : {}", callId, parsingReader.getCapturedText()); //response dump
                    }
                    error = RouterError.ROUTER_MANAGER_UNEXPECTED_RESPONSE;

                    completer.onCallReady(this);
                } finally {
                    // Closing the reader closes the body's character stream. It runs on every
                    // path, including the retry path.
                    Util.closeQuietly(parsingReader);
                }
            } else {
                // A non-2xx local reply gets no retry and no error; deliverResult turns the status
                // into UNEXPECTED_RESPONSE.
                final long finishTime = SystemClock.elapsedRealtime();
                final long timeElapsed = finishTime - startTime;
                loginManager.getLogger().info("#{} {}ms localCall status code={}", callId, timeElapsed, response.code());
                Util.closeQuietly(response.body());
                completer.onCallReady(this);
            }
        } else {
            // No response means the transport failed. Unless an error was already set,
            // deliverResult then reports ENGINE_EXCEPTION.
            loginManager.getLogger().info(String.format("#%d ", callId), ioError);
            completer.onCallReady(this); // in error
        }
    }

    private void handleServerResponse() {
        if (response != null) {
            if (response.isSuccessful()) {
                // Looked up again by the request token. A null signer makes encryptBody throw, and
                // the catch reports that as SERVER_DECRYPT_FAILED.
                SignedRequestBuilder signer = loginManager.getServiceData(apiRequest.getToken());
                CapturingReader parsingReader = null;
                try {
                    // parse JSON response in place
                    ResponseBody body = response.body();
                    // The text charset comes from Content-Type and falls back to UTF-8 when the
                    // header or its charset is missing.
                    Charset charset = Util.UTF_8;
                    MediaType contentType = body.contentType();
                    if (contentType != null) {
                        charset = contentType.charset(Util.UTF_8);
                    }

                    // 从header 里边获取是否压缩
                    String compressed = response.header("MiWiFi-Compression"); // compression
                    // The raw body bytes, the compression header value and the nonce saved at
                    // signing go to the signer, and its data output is what gets parsed.
                    // body.bytes() reads the whole body into memory first.
                    SignedRequestBuilder.EncryptedBody encryptedBody = signer.encryptBody(compressed, body.bytes(), encryptionKey);
                    if (encryptedBody.success) {
                        parsingReader = new CapturingReader(new InputStreamReader(new ByteArrayInputStream(encryptedBody.data), charset), 10000);
                        result = getGson().fromJson(parsingReader, apiRequest.getResponseClass());
                        if (DebugFlags.LOG_REQUEST || DebugFlags.LOG_RESPONSE) {
                            loginManager.getLogger().info("#{} request: {}", callId, apiRequest.toString()); // request dump
                        }
                        loginManager.getLogger().info("#{} {} {}", callId, parsingReader.getCount(), parsingReader.getCapturedText());   // response dump
                        final long finishTime = SystemClock.elapsedRealtime();
                        final long timeElapsed = finishTime - startTime;
                        loginManager.getLogger().info("#{} {}ms", callId, timeElapsed);

                        if (!shouldRetry()) {
                            interceptResult();
                            completer.onCallReady(this);
                        }
                    } else {
                        // A false success flag is a failure without an exception; it maps to the
                        // same error as a thrown one.
                        final long finishTime = SystemClock.elapsedRealtime();
                        final long timeElapsed = finishTime - startTime;
                        loginManager.getLogger().info("#{} {}ms decryption failed", callId, timeElapsed);
                        error = RouterError.ROUTER_MANAGER_SERVER_DECRYPT_FAILED;

                        completer.onCallReady(this);
                    }
                } catch (Exception e) {
                    final long finishTime = SystemClock.elapsedRealtime();
                    final long timeElapsed = finishTime - startTime;
                    loginManager.getLogger().info("#{} {}ms {}", callId, timeElapsed, DisplayUtil.stackTraceToString(e));
                    if (parsingReader != null && e instanceof JsonParseException) {
                        loginManager.getLogger().warn("#{} response parse failed : {}", callId, parsingReader.getCapturedText()); //response dump
                    }
                    // Every exception in this branch, parse errors included, is reported as
                    // SERVER_DECRYPT_FAILED rather than UNEXPECTED_RESPONSE.
                    error = RouterError.ROUTER_MANAGER_SERVER_DECRYPT_FAILED;

                    completer.onCallReady(this);
                }
            } else {
                final long finishTime = SystemClock.elapsedRealtime();
                final long timeElapsed = finishTime - startTime;
                try {
                    // string() reads the whole error body for the log; an IOException here only
                    // skips the log line.
                    loginManager.getLogger().info("#{} {}ms serverCall status code={} {}", callId, timeElapsed, response.code(), response.body().string());
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // The 401 and 406 retries are triggered here on non-2xx server replies. If no
                // retry was queued, deliverResult reports UNEXPECTED_RESPONSE unless an error is
                // set.
                if (!shouldRetry()) {
                    completer.onCallReady(this);
                }
            }
        } else {
            // Transport failure, logged at warn level; ENGINE_EXCEPTION follows in deliverResult
            // unless an error is set.
            loginManager.getLogger().warn(String.format("#%d ", callId), ioError);
            completer.onCallReady(this); // in error
        }
    }

    /**
     * For calls of policy {@link ApiRequest.Policy#SERVER_NO_AUTH}.
     */
    private void handleNoAuthResponse() {
        if (response != null) {
            if (response.isSuccessful()) {
                try {
                    // parse JSON response in place
                    String responseStr = response.body().string();
                    loginManager.getLogger().info("#{} {}", callId, responseStr); // response dump
                    result = getGson().fromJson(responseStr, apiRequest.getResponseClass());
                    final long finishTime = SystemClock.elapsedRealtime();
                    final long timeElapsed = finishTime - startTime;
                    loginManager.getLogger().info("#{} {}ms", callId, timeElapsed);

                    completer.onCallReady(this);
                } catch (Exception e) {
                    final long finishTime = SystemClock.elapsedRealtime();
                    final long timeElapsed = finishTime - startTime;
                    loginManager.getLogger().info("#{} {}ms {}", callId, timeElapsed, DisplayUtil.stackTraceToString(e));
                    // Any parse failure maps to UNEXPECTED_RESPONSE.
                    error = RouterError.ROUTER_MANAGER_UNEXPECTED_RESPONSE;

                    completer.onCallReady(this);
                }
            } else {
                final long finishTime = SystemClock.elapsedRealtime();
                final long timeElapsed = finishTime - startTime;
                loginManager.getLogger().trace("#{} {}ms ForNoAuthServerCall status code={}", callId, timeElapsed, response.code());
                // The body is closed unread so the connection is released; deliverResult turns the
                // status into UNEXPECTED_RESPONSE.
                Util.closeQuietly(response.body());
                completer.onCallReady(this);
            }
        } else {
            loginManager.getLogger().info(String.format("#%d ", callId), ioError);
            completer.onCallReady(this); // in error
        }
    }

    /**
     * Get the gson instance which should be used to parse the response of this request.
     */
    private Gson getGson() {
        Gson gson = apiRequest.getGson();
        return (gson == null) ? defaultGson : gson;
    }

    private boolean isOk() {
        // result.code == 0 is the API-level success flag in the body, separate from the HTTP
        // status; both must hold.
        return error == null && response != null
                && response.isSuccessful() && result.code == 0;
    }

    private void interceptResult() {
        if (!isOk()) {
            // skip intercepting invalid or failed result.
            return;
        }

        // The rename is applied for local and server calls alike. It uses the name the caller
        // sent, because the response is not read for it.
        if (result instanceof SystemResponseData.SetRouterNameResponse) {
            // keep the router name known to the login manager in sync
            loginManager.updateRouterName(apiRequest.getDeviceId(), getParamValue("name"));
        } else if (!localCall) {
            // The remaining updates copy server-side lists and states into the login manager, and
            // only for calls that went through the server.
            if (result instanceof CoreResponseData.RouterListResult) {
                BackupLogger.logDebug("ApiCall interceptResult : RouterListResult #" + callId);
                // The router list is also saved to preferences under pref_last_router_list before
                // the login manager is updated.
                PreferenceUtil.putObject(XMRouterApplication.sContext, "pref_last_router_list", ((CoreResponseData.RouterListResult) result).routerList);
                loginManager.updateRouterList(((CoreResponseData.RouterListResult) result).routerList);
                // 清除管理路由器列表出错标记
                RouterBridge.getInstance().setGetAdminRouterListApiErrorByRequest(((CoreResponseData.RouterListResult) result).routerList);
            } else if (result instanceof CoreResponseData.RouterCapabilityResult) {
                loginManager.updateRouterCapabilities(((CoreResponseData.RouterCapabilityResult) result).routerCapabilityList);
            } else if (result instanceof CoreResponseData.RouterDismissedResult) {
                BackupLogger.logDebug("ApiCall interceptResult : RouterDismissedResult #" + callId);
                loginManager.removeRouter(apiRequest.getDeviceId());
            } else if (result instanceof CoreResponseData.RouterStatusResult) {
                loginManager.updateRouterStatus(((CoreResponseData.RouterStatusResult) result).routerStatusList);
            } else if (result instanceof ClientMessageList) {
                BackupLogger.logDebug("ApiCall interceptResult : ClientMessageList #" + callId);
                loginManager.updateClientMessages((ClientMessageList) result);
            } else if (result instanceof ClientZigbeeList) {
                BackupLogger.logDebug("ApiCall interceptResult : ClientZigbeeList #" + callId);
                loginManager.updateZigbeeDevices((ClientZigbeeList) result);
            }
        } else {
            // On a local call, an AP result makes the login manager drop the stored local address
            // for this device.
            if (result instanceof SystemResponseData.ApResult || result instanceof SystemResponseData.ApResult2) {
                loginManager.removeRouterAddressIfPresent(apiRequest.getDeviceId());
            }
        }
    }

    private boolean shouldRetry() {
        // For local calls the 401 comes from the parsed body code, not the HTTP status. The retry
        // happens only while localAttempted is set, and only LOCAL_THEN_REMOTE sets it.
        if (localCall) {
            if (result.code == 401) { // auth error on local device call
                if (localAttempted) {  // do this only first time
                    loginManager.renewRouterToken(apiRequest.getDeviceId(), false);
                    reauthPending = true;
                    loginManager.dispatchCall(this);
                    return true;
                }
            }
        } else if (response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) { // service token invalid
            // For server calls the HTTP status decides. Each retry path returns whatever the login
            // manager reports, so a false there lets the caller complete the call.
            loginManager.getLogger().info("#{} hit 401 (service token expired) from miwifi server", callId);

            // Worked count: tokenRetryCount goes 0→1→2→3 on the first three 401s. A fourth 401
            // finds 3, skips the retry, and the call completes with its status.
            if (tokenRetryCount < 3) {
                tokenRetryCount++;

                loginManager.getLogger().info("#{} queue call, retry {} times", callId, tokenRetryCount);
                return loginManager.queueCallWithTokenRefresh(this);
            }
        } else if (response.code() == HttpURLConnection.HTTP_NOT_ACCEPTABLE) { // unacceptable request due to time stamp diff
            loginManager.getLogger().info("hit 406 (device time diff too long) from miwifi server");

            if (timeDiffRetryCount < 3) {
                timeDiffRetryCount++;

                String serverTime = response.header("Server-Timestamp");
                if (serverTime != null) {
                    loginManager.getLogger().info("adjust time diff and process call, retry {} times", timeDiffRetryCount);

                    long serverTimestamp = Long.valueOf(serverTime);
                    long localTimestamp = System.currentTimeMillis();
                    // diff is server minus local time; for example, a header of 105000 with a
                    // local time of 100000 gives a correction of 5000 ms.
                    long diff = serverTimestamp - localTimestamp;
                    return loginManager.renewCredentialAndDispatch(this, diff);
                } else {
                    // Without the header this attempt is not retried, but the counter was already
                    // spent.
                    loginManager.getLogger().info("Header Server-Timestamp not found");
                }
            }
        } else if (response.code() == HttpURLConnection.HTTP_CONFLICT) { // request reposition
            // A 409 is only logged, and the call completes with its status.
            loginManager.getLogger().info("hit 409 (request reposition) from miwifi server");
            // do nothing
        }
        return false;
    }

    private static boolean isTripleValid(ApiTriple addr, boolean requireToken) {
        // Valid means non-null with a non-empty second field, plus a non-empty third field when
        // requireToken is true.
        return addr != null && !TextUtils.isEmpty(addr.second) && (!requireToken || !TextUtils.isEmpty(addr.third));
    }

    /**
     * A reader wrapper that remembers until a maximum of characters.
     */
    static class CapturingReader extends Reader {
        private Reader source;
        private StringBuilder captured;
        /**
         * Total characters read through this wrapper, including those beyond the capture limit.
         */
        private long count;
        /**
         * Capture cap; zero or negative means no cap.
         */
        private long limit;

        public CapturingReader(Reader source, long limit) {
            this.source = source;
            this.limit = limit;

            captured = new StringBuilder();
        }

        @Override
        public void close() throws IOException {
            // Closes the wrapped reader; the captured text stays readable after close.
            source.close();
        }

        @Override
        public int read(char[] cbuf, int offset, int count) throws IOException {
            int read = source.read(cbuf, offset, count);
            if (read > 0) {
                this.count += read;
            }
            // The cap is checked before appending, so the capture can exceed limit by up to one
            // read. With limit 10000, 9990 already captured and a 100-character read, 10090 are
            // kept.
            if (read > 0 && (limit <= 0 || captured.length() < limit)) {
                captured.append(cbuf, offset, read);
            }
            return read;
        }

        public long getCount() {
            return count;
        }

        public String getCapturedText() {
            return captured.toString();
        }
    }
}
