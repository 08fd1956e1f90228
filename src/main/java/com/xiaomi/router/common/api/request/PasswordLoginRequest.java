/*
 * Login request holding a user id, password, server credit and captcha data, which the code
 * performing the login reads through the getters.
 */
package com.xiaomi.router.common.api.request;

import com.xiaomi.router.common.api.internal.model.LoginMetaData;

@Deprecated
public class PasswordLoginRequest extends LoginRequest {
    private LoginMetaData.CaptchaData captchaData;
    private String password;
    private LoginMetaData.ServerCredit serverCredit;
    private String userId;

    /**
     * Stores each argument as given with no validation, so any of them may be null; the listener
     * goes to LoginRequest.
     */
    public PasswordLoginRequest(String userId, String password, LoginMetaData.ServerCredit serverCredit, LoginMetaData.CaptchaData captchaData, LoginRequest.LoginListener listener) {
        super(listener);
        this.userId = userId;
        this.password = password;
        this.serverCredit = serverCredit;
        this.captchaData = captchaData;
    }

    public LoginMetaData.CaptchaData getCaptchaData() {
        return captchaData;
    }

    public String getPassword() {
        return password;
    }

    public LoginMetaData.ServerCredit getServerCredit() {
        return serverCredit;
    }

    public String getUserId() {
        return userId;
    }
}
