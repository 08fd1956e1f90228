/*
 * Base for requests that report through a LoginCallback, adding retry, auth and cancel flags on
 * top of the server settings captured at construction. isValid joins the cancel flag with the
 * locale check, so a request turns invalid once cancelled or once the server locale changes after
 * it was built. isProcessing and invalidate only forward to isValid and cancel. Auth starts off
 * and retry starts false.
 */
package com.xiaomi.router.common.api.request;

import com.xiaomi.router.common.api.internal.model.LoginMetaData;

public abstract class CallbackRequest extends EnvironmentAwareRequest {
    private boolean retryable;
    private boolean requiresAuth;
    private LoginCallback callback;
    /**
     * Volatile, so a cancel made on one thread is visible to any thread that later checks isValid.
     */
    private volatile boolean cancelled;

    public CallbackRequest(LoginCallback callback) {
        this.callback = callback;
        this.requiresAuth = false;
    }

    public interface LoginCallback {
        void onSuccess();

        void onError(LoginMetaData.LoginErrorData errorData);
    }

    public void setRetryable(boolean retryable) {
        this.retryable = retryable;
    }

    public boolean isRetryable() {
        return retryable;
    }

    public void setRequiresAuth(boolean requiresAuth) {
        this.requiresAuth = requiresAuth;
    }

    public boolean isRequiresAuth() {
        return requiresAuth;
    }

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    /** Not cancelled, and made under the server locale still in force. */
    public boolean isValid() {
        return !cancelled && isSameLocale();
    }

    /** Same as {@link #isValid()}: the request may still deliver its result. */
    public boolean isProcessing() {
        return isValid();
    }

    /** Same as {@link #cancel()}. */
    public void invalidate() {
        cancel();
    }

    public LoginCallback getCallback() {
        return callback;
    }

    public void setCallback(LoginCallback callback) {
        this.callback = callback;
    }
}
