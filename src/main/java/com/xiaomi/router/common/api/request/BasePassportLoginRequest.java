/*
 * Holds the state shared by the passport login request types: the listener given at construction,
 * authenticated and captcha-shown flags that callers set and read, and a cancellation flag. The
 * subclasses add only their own inputs on top of this.
 */
package com.xiaomi.router.common.api.request;

public abstract class BasePassportLoginRequest {

    private BasePassportLoginRequest$Listener listener;
    private boolean authenticated;
    private boolean captchaShown;
    /**
     * Volatile so that a cancel on one thread becomes visible to another thread polling
     * isCancelled; nothing here ever resets it to false.
     */
    private volatile boolean cancelled;

    public BasePassportLoginRequest(BasePassportLoginRequest$Listener listener) {
        this.listener = listener;
        this.captchaShown = false;
    }

    public void setAuthenticated(boolean authenticated) {
        this.authenticated = authenticated;
    }

    public boolean isAuthenticated() {
        return authenticated;
    }

    public void setCaptchaShown(boolean captchaShown) {
        this.captchaShown = captchaShown;
    }

    public boolean isCaptchaShown() {
        return captchaShown;
    }

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public BasePassportLoginRequest$Listener getListener() {
        return listener;
    }

}
