/*
 * Base for login tasks that send HTTP requests without blocking and report back through a
 * LoginManager. The constructor takes the context, HTTP client and logger from the manager.
 * Subclasses begin work in start2 and send requests through enqueueRequest. OkHttp then calls this
 * object back, and each outcome is wrapped as an HttpCallResult and passed to the manager's
 * dispatchAsyncResult along with this task. handleResult is the subclass hook for such results.
 * The finish methods pass a LoginResult to dispatchLoginResult, and notifyListener forwards a
 * result to the request's callback.
 */
package com.xiaomi.router.common.api.internal.task;

import android.content.Context;
import android.os.SystemClock;

import com.xiaomi.router.common.api.Logger2;
import com.xiaomi.router.common.api.internal.LoginManager;
import com.xiaomi.router.common.api.internal.model.AsyncCallResult;
import com.xiaomi.router.common.api.internal.model.HttpCallResult;
import com.xiaomi.router.common.api.internal.model.LoginMetaData;
import com.xiaomi.router.common.api.request.CallbackRequest;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public abstract class BasePassportLoginTask implements Callback {

    protected final Context context;
    protected final LoginManager loginManager;
    protected final OkHttpClient okHttpClient;
    protected final CallbackRequest request;
    protected final Logger2 logger;

    /**
     * Set by enqueueRequest, and by some subclasses directly, just before a request goes out. It
     * stays 0 until then, so getElapsedTime called earlier returns the whole elapsedRealtime
     * value.
     */
    protected long startTime;

    public BasePassportLoginTask(LoginManager loginManager, CallbackRequest request) {
        this.context = loginManager.getContext();
        this.loginManager = loginManager;
        this.okHttpClient = loginManager.getHttpClient();
        this.request = request;
        this.logger = loginManager.getLogger();
    }

    public String getHost() {
        return request.getServerUrl();
    }

    public String getSid() {
        return request.getClientId();
    }

    /**
     * When this is false, enqueueRequest drops the call, so neither OkHttp callback runs and no
     * async result is dispatched for it.
     */
    public boolean isRequestValid() {
        return request.isSameLocale();
    }

    public abstract void start2();

    public abstract boolean handleResult(AsyncCallResult result);

    /**
     * A transport failure is still dispatched as a result. success is false, the request and
     * exception are kept, and response is null, so handlers must check success before touching
     * response.
     */
    @Override
    public void onFailure(Call call, IOException e) {
        logger.warning("BasePassportLoginTask onFailure", e);
        HttpCallResult result = new HttpCallResult();
        result.success = false;
        result.request = call.request();
        result.e = e;
        result.response = null;
        loginManager.dispatchAsyncResult(result, this);
    }

    /**
     * Any HTTP response counts as success, including 4xx and 5xx, because success here only means
     * a response arrived. The body is neither read nor closed here, and handlers check the status
     * code themselves.
     */
    @Override
    public void onResponse(Call call, Response response) throws IOException {
        HttpCallResult result = new HttpCallResult();
        result.success = true;
        result.request = null;
        result.e = null;
        result.response = response;
        loginManager.dispatchAsyncResult(result, this);
    }

    protected void enqueueRequest(Request httpRequest) {
        if (!isRequestValid()) {
            logger.warning("login request invalid --- BasePassportLoginTask::enqueueRequest");
            return;
        }

        // The clock starts only after the validity check passes, so elapsed times cover just the
        // round trip.
        startTime = SystemClock.elapsedRealtime();
        okHttpClient.newCall(httpRequest).enqueue(this);
    }

    protected long getElapsedTime() {
        return SystemClock.elapsedRealtime() - startTime;
    }

    /**
     * The category is prefixed to the format. For example, log("AutoLogin", "took {}ms", 42) logs
     * "AutoLogin: took {}ms" at warning level with 42 as its argument.
     */
    protected void log(String category, String format, Object... args) {
        logger.warning(category + ": " + format, args);
    }

    /**
     * Passport login is read from the request's retryable flag, and OAuth2 from its requires-auth
     * flag.
     */
    public boolean isPassportLogin() {
        return request.isRetryable();
    }

    public boolean isOauth2() {
        return request.isRequiresAuth();
    }

    /**
     * After this, isCancelled is true and notifyListener stays silent.
     */
    public void resetRequest() {
        request.cancel();
    }

    public boolean isCancelled() {
        return request.isCancelled();
    }

    protected void finishSuccess() {
        finishWithResult(LoginMetaData.LoginResult.getDefaultSuccessResult());
    }

    protected void finishFailure() {
        finishWithResult(LoginMetaData.LoginResult.getDefaultFailureResult());
    }

    protected void finishWithError(int code, String message) {
        finishWithResult(LoginMetaData.LoginResult.getDefaultFailureResult(code, message));
    }

    protected void finishWithResult(LoginMetaData.LoginResult result) {
        loginManager.dispatchLoginResult(result, this);
    }

    /**
     * A cancelled request gets no callback at all, whether the result is a success or an error.
     */
    public void notifyListener(LoginMetaData.LoginResult result) {
        if (isCancelled()) {
            return;
        }

        CallbackRequest.LoginCallback callback = request.getCallback();
        // A null callback is allowed, and the result is then dropped.
        if (callback != null) {
            if (result.success) {
                callback.onSuccess();
            } else {
                callback.onError(result.errorData);
            }
        }
    }

}
