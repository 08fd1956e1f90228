/*
 * Deprecated login request holding an account, password, server credential and captcha data. All
 * four are set once in the constructor and read through getters, and the result goes to the base
 * class's LoginCallback.
 */
package com.xiaomi.router.common.api.request;

import com.xiaomi.router.common.api.internal.model.LoginMetaData;

@Deprecated
public class LoginRequest extends CallbackRequest {

    /** The form of {@link LoginCallback} that the login requests take. */
    public interface LoginListener extends LoginCallback {
    }

    private String account;
    private String password;
    private LoginMetaData.ServerCredit serverCredit;
    private LoginMetaData.CaptchaData captchaData;

    /** A login request that carries no account or password of its own. */
    public LoginRequest(LoginCallback callback) {
        // All four fields stay null in this form, so every getter returns null.
        super(callback);
    }

    /**
     * Arguments are stored as given; null values are accepted without checks.
     */
    public LoginRequest(String account, String password, LoginMetaData.ServerCredit serverCredit, LoginMetaData.CaptchaData captchaData, LoginCallback callback) {
        super(callback);
        this.account = account;
        this.password = password;
        this.serverCredit = serverCredit;
        this.captchaData = captchaData;
    }

    public String getAccount() {
        return account;
    }

    public String getPassword() {
        return password;
    }

    public LoginMetaData.ServerCredit getServerCredit() {
        return serverCredit;
    }

    public LoginMetaData.CaptchaData getCaptchaData() {
        return captchaData;
    }
}
