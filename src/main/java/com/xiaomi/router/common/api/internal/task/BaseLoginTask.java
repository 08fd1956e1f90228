/*
 * Base for login tasks that send one asynchronous OkHttp request and route its outcome back
 * through the login manager. A subclass builds its request in start2 and passes it to
 * enqueueRequest, which skips invalid requests and records the start time. This object is the
 * OkHttp callback, so onFailure and onResponse wrap the outcome in an HttpCallResult and forward
 * it to the manager. Subclasses report a final outcome through finishSuccess, finishFailure or
 * finishWithError, which hand a LoginResult to the manager, and notifyCallback relays a result to
 * the request's callback unless the request is cancelled.
 */
package com.xiaomi.router.common.api.internal.task;

import android.content.Context;
import android.os.SystemClock;

import com.xiaomi.router.common.api.Logger;
import com.xiaomi.router.common.api.internal.LoginManager;
import com.xiaomi.router.common.api.internal.model.AsyncCallResult;
import com.xiaomi.router.common.api.internal.model.HttpCallResult;
import com.xiaomi.router.common.api.internal.model.LoginMetaData;
import com.xiaomi.router.common.api.request.BaseLoginRequest;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public abstract class BaseLoginTask implements Callback {

    protected final Context context;
    protected final LoginManager loginManager;
    protected final OkHttpClient httpClient;
    protected final BaseLoginRequest request;

    protected final Logger logger;

    /**
     * Set only in enqueueRequest; if read before any enqueue, getElapsedTime returns the full time
     * since boot.
     */
    protected long startTime;

    /**
     * The task takes its context, HTTP client and logger from the manager once, so all tasks share
     * the manager's client.
     */
    public BaseLoginTask(LoginManager loginManager, BaseLoginRequest request) {
        this.context = loginManager.getContext();
        this.loginManager = loginManager;
        this.httpClient = loginManager.getHttpClient();

        this.request = request;

        this.logger = loginManager.getLogger();
    }

    public String getHost() {
        return request.getHost();
    }

    public String getServiceName() {
        return request.getServiceName();
    }

    public boolean isRequestValid() {
        return request.isRequestValid();
    }

    public abstract void start2();

    public abstract boolean handleResult(AsyncCallResult asyncCallResult);

    @Override
    public void onFailure(Call call, IOException e) {
        logger.warn("BasePassportLoginTask onFailure", e);
        HttpCallResult httpCallResult = new HttpCallResult();
        httpCallResult.success = false;
        // With no response available, the failed call's request is kept so the manager can see
        // what was sent.
        httpCallResult.request = call.request();
        httpCallResult.e = e;
        httpCallResult.response = null;

        loginManager.forwardAsyncResult(httpCallResult, this);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        HttpCallResult httpCallResult = new HttpCallResult();
        // Success here means only that an HTTP response arrived; the status code is not checked,
        // so a login error can still come through this path.
        httpCallResult.success = true;
        httpCallResult.request = null;
        httpCallResult.e = null;
        httpCallResult.response = response;

        loginManager.forwardAsyncResult(httpCallResult, this);
    }

    protected void enqueueRequest(Request request) {
        // An invalid request is dropped silently: no call is made, no callback fires and startTime
        // keeps its old value.
        if (!isRequestValid()) {
            logger.warn("login request invalid --- BasePassportLoginTask::enqueueRequest");
            return;
        }
        // elapsedRealtime is monotonic, so the measured time is unaffected by wall-clock changes.
        startTime = SystemClock.elapsedRealtime();
        httpClient.newCall(request).enqueue(this);
    }

    protected long getElapsedTime() {
        return SystemClock.elapsedRealtime() - startTime;
    }

    protected void logInfo(String tag, String message, Object... params) {
        // Messages from logInfo are written at warn level as "tag: message".
        logger.warn(tag + ": " + message, params);
    }

    public boolean isRetryAllowed() {
        return request.isRetryAllowed();
    }

    public boolean isOAuth2Mode() {
        return request.isOAuth2Mode();
    }

    public void resetRequest() {
        request.resetRequest();
    }

    public boolean isCancelled() {
        return request.isCancelled();
    }

    protected void finishSuccess() {
        deliverResult(LoginMetaData.LoginResult.getDefaultSuccessResult());
    }

    protected void finishFailure() {
        deliverResult(LoginMetaData.LoginResult.getDefaultFailureResult());
    }

    protected void finishWithError(int code, String message) {
        deliverResult(LoginMetaData.LoginResult.getDefaultFailureResult(code, message));
    }

    protected void deliverResult(LoginMetaData.LoginResult result) {
        loginManager.dispatchLoginResult(result, this);
    }

    public void notifyCallback(LoginMetaData.LoginResult result) {
        // A cancelled request never reaches its callback, and a null callback also drops the
        // result.
        if (isCancelled()) {
            return;
        }
        BaseLoginRequest.LoginCallback callback = request.getCallback();
        if (callback != null) {
            if (result.success) {
                callback.onSuccess();
            } else {
                callback.onFailure(result.errorData);
            }
        }
    }

}
