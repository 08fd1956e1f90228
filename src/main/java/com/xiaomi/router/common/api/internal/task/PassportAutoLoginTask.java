/*
 * Automatic login that checks the stored credentials by fetching the device list with a signed
 * request. If service cookies sync, start2 asks for the list at once. Otherwise it refreshes the
 * service token first, or reports that no persistent account exists when there is neither a user
 * id nor a cuser id. Each response body is decoded with the nonce of the request that produced it,
 * parsed into a router list and stored. A 401 triggers a token refresh and a 406 a clock-offset
 * correction, and each path allows two retries before a timeout result. The state field decides
 * whether handleResult acts on a result.
 */
package com.xiaomi.router.common.api.internal.task;

import android.os.SystemClock;
import android.text.TextUtils;

import com.xiaomi.router.common.api.internal.LoginManager;
import com.xiaomi.router.common.api.internal.model.AsyncCallResult;
import com.xiaomi.router.common.api.internal.model.HttpCallResult;
import com.xiaomi.router.common.api.internal.model.LoginMetaData;
import com.xiaomi.router.common.api.internal.request.SignedRequestBuilder;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.request.CompletionCallback;
import com.xiaomi.router.common.api.request.PlainRequest;
import com.xiaomi.router.common.api.util.GsonUtils;
import com.xiaomi.router.common.api.util.UrlUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.nio.charset.Charset;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.Util;

public class PassportAutoLoginTask extends BasePassportLoginTask {

    private static final String TAG = "AutoLogin";

    /**
     * The two limits are counted apart. Starting from a cookie sync, the list can be requested up
     * to five times: the first request, two retries after 401 and two after 406.
     */
    private static final int MAX_REFRESH_RETRIES = 2;
    private static final int MAX_SERVER_TIME_RETRIES = 2;

    enum State {
        INITIALIZED,
        REFRESH_LIST_START,
        ROUTER_LIST_GOT
    }

    private final com.google.gson.Gson gson = GsonUtils.getPlainGson();
    private int unauthorizedRetryCount = 0;
    private int serverTimeRetryCount = 0;

    private State state = State.INITIALIZED;
    /**
     * Nonce of the latest signed request. handleRouterList decodes the body with it, so it must be
     * replaced each time a new request is built.
     */
    private String requestKey;

    public PassportAutoLoginTask(LoginManager loginManager, PlainRequest request) {
        super(loginManager, request);
    }

    @Override
    public void start2() {
        if (request.isCancelled()) {
            return;
        }

        // A successful cookie sync goes straight to the list request, while a refresh needs at
        // least a stored user id or cuser id.
        if (loginManager.syncServiceCookies()) {
            state = State.REFRESH_LIST_START;
            requestDeviceList();
        } else {
            if (TextUtils.isEmpty(loginManager.getUserId()) && TextUtils.isEmpty(loginManager.getCUserId())) {
                finishWithResult(LoginMetaData.LoginResult.getNoPersistentAccountResult());
            } else {
                refreshTokenAndRetry();
            }
        }
    }

    /**
     * Results are processed only in REFRESH_LIST_START. In any other state they are ignored but
     * still reported as handled by returning true.
     */
    @Override
    public boolean handleResult(AsyncCallResult result) {
        if (request.isCancelled()) {
            return true;
        }

        switch (state) {
            case REFRESH_LIST_START:
                handleRouterList(result);
                break;
        }


        return true;
    }

    private void handleRouterList(AsyncCallResult result) {
        if (request.isCancelled()) {
            return;
        }

        log(TAG, "handle router list: {}ms", getElapsedTime());

        // The casts rely on every result here coming from the base class callbacks, which build
        // HttpCallResult.
        if (result.success && ((HttpCallResult)result).response.isSuccessful()) {
            Response response = ((HttpCallResult)result).response;
            SignedRequestBuilder requestBuilder = loginManager.getServiceData(getSid());

            try {
                ResponseBody body = response.body();
                // The charset comes from the Content-Type header, and falls back to UTF-8 when the
                // header or its charset is absent.
                Charset charset = (body.contentType() != null) ?
                        body.contentType().charset(Util.UTF_8) : Util.UTF_8;

                // body.bytes() reads the whole body. The bytes, the server's compression header
                // and this request's nonce go to the service's request builder, and only
                // eb.success and eb.data are used afterwards.
                SignedRequestBuilder.EncryptedBody eb = requestBuilder.encryptBody(
                        response.header("MiWiFi-Compression"),
                        body.bytes(),
                        requestKey
                );

                if (eb.success) {
                    CoreResponseData.RouterListResult routerListResult =
                            gson.fromJson(new InputStreamReader(
                                            new ByteArrayInputStream(eb.data), charset), CoreResponseData.RouterListResult.class);
                    log(TAG, "get router list: {}", new String(eb.data, charset));

                    // State leaves REFRESH_LIST_START before the outcome is decided, so any later
                    // result for this task is ignored.
                    state = State.ROUTER_LIST_GOT;

                    // The stored list is updated only for code 0. Success below depends only on
                    // the list being non-empty, whatever the code.
                    if (routerListResult.code == 0) {
                        loginManager.updateRouterList(routerListResult.routerList);
                    }

                    // An empty list yields the no-admin-router result rather than a plain failure.
                    if (routerListResult.routerList.size() > 0) {
                        finishSuccess();
                    } else {
                        log(TAG, "router list is empty");
                        finishWithResult(LoginMetaData.LoginResult.getNoAdminRouterResult());
                    }
                } else {
                    log(TAG, "server decrypt result failed");
                    finishFailure();
                }
            } catch (Exception e) {
                // Parse or decode errors end here as a plain failure, including a null result or a
                // missing list, which throw on the size call.
                log(TAG, "server decrypt result exception: {}", e.getMessage());
                finishFailure();
            }


        } else if (result.success && ((HttpCallResult)result).response.code() == HttpURLConnection.HTTP_UNAUTHORIZED) {
            // Any 401 leads to a token refresh and a new list request, until the refresh limit is
            // reached.
            log(TAG, "hit unauthorized code 401");
            refreshTokenAndRetry();
        } else if (result.success && ((HttpCallResult)result).response.code() == HttpURLConnection.HTTP_NOT_ACCEPTABLE) {
            // A 406 is answered by adjusting the stored clock offset from the Server-Timestamp
            // header and signing again.
            log(TAG, "hit unauthorized code 406");
            retryWithServerTime(((HttpCallResult)result).response.header("Server-Timestamp"));
        } else if (result.success) {
            // Any other HTTP status finishes with that status code and message.
            log(TAG, "get router list http request failed, code={}", ((HttpCallResult)result).response.code());
            finishWithError(((HttpCallResult)result).response.code(), ((HttpCallResult)result).response.message());
        } else {
            log(TAG, "get router list http request exception");
            finishFailure();
        }
    }

    /**
     * The counter is checked before the refresh but incremented only when the refresh succeeds, so
     * a failed refresh ends in finishFailure without using up a retry. For example, after two
     * successful refreshes the count is 2, and the next 401 returns the admin-router timeout
     * result.
     */
    private void refreshTokenAndRetry() {
        if (unauthorizedRetryCount >= MAX_REFRESH_RETRIES) {
            finishWithResult(LoginMetaData.LoginResult.getAdminRouterTimeoutResult());
            return;
        }

        // While the refresh runs the state is INITIALIZED, so a stray result arriving meanwhile is
        // ignored.
        state = State.INITIALIZED;

        log(TAG, "processFor401 refreshServiceToken sid: " + getSid());
        loginManager.refreshServiceToken(getSid(), new CompletionCallback() {
            @Override
            public void onSuccess() {
                unauthorizedRetryCount++;
                state = State.REFRESH_LIST_START;
                requestDeviceList();
            }

            @Override
            public void onError(Throwable e) {
                log(TAG, "PassportAutoLoginTask processFor401 refresh service token failed");
                finishFailure();
            }
        });
    }

    private void retryWithServerTime(String serverTimestamp) {
        if (serverTimeRetryCount >= MAX_SERVER_TIME_RETRIES) {
            finishWithResult(LoginMetaData.LoginResult.getAdminRouterTimeoutResult());
            return;
        }

        // This also resets the state, so results are ignored until a new request is sent.
        state = State.INITIALIZED;

        if (!TextUtils.isEmpty(serverTimestamp)) {
            // The offset is server time minus local time in milliseconds. For example, a server
            // time of 1000500 and a local time of 1000000 give 500. A non-numeric header makes
            // Long.valueOf throw.
            long serverTime = Long.valueOf(serverTimestamp);
            long localTime = System.currentTimeMillis();
            if (loginManager.updateServiceExpiry(getSid(), serverTime - localTime)) {
                // Retry signed request with updated value
                serverTimeRetryCount++;
                // The count is incremented only when the expiry update succeeds. Failure to update
                // finishes the task without retrying.
                state = State.REFRESH_LIST_START;
                requestDeviceList();
            } else {
                finishFailure();
            }
        } else {
            log(TAG, "hit unauthorized code 406, but Server-Timestamp Header is empty");
            finishFailure();
        }
    }

    private void requestDeviceList() {
        // The attempt number is the sum of both counters plus one. For example, one refresh and no
        // timestamp retry log attempt 2.
        log(TAG, "attempt to get device list {} times", serverTimeRetryCount + unauthorizedRetryCount + 1);
        startTime = SystemClock.elapsedRealtime();
        SignedRequestBuilder requestBuilder = loginManager.getServiceData(getSid());
        // Without service data for the sid, the method returns without sending a request or
        // finishing the task.
        if (requestBuilder == null) {
            return;
        }

        SignedRequestBuilder.SignedRequest result = requestBuilder
                .buildSignedRequest(ApiRequest.Policy.TO_SERVER,
                        "GET", getHost(), "/s/admin/deviceList",
                        null, null);

        // The nonce is stored before the request is sent, so it is already set when the response
        // handler decodes the body.
        requestKey = result.nonce;

        // Only deflate is offered. The server's choice returns in the compression header that
        // handleRouterList passes on.
        Request httpRequest = new Request.Builder()
                .addHeader("MiWiFi-Supported-Compression", "deflate")
                .url(UrlUtils.appendQuery(result.url, result.params))
                .build();

        enqueueRequest(httpRequest);
    }

}
