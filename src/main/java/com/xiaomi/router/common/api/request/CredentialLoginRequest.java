/*
 * Deprecated login request holding an account, a server credential, a captcha code and a
 * remember-me flag. All four are fixed in the constructor and only read back through getters.
 * Success or failure is reported through the LoginCallback passed to the base class.
 */
package com.xiaomi.router.common.api.request;

import com.xiaomi.router.common.api.internal.model.LoginMetaData;

@Deprecated
public class CredentialLoginRequest extends CallbackRequest {
    private String account;
    private LoginMetaData.ServerCredit serverCredit;
    private String captchaCode;
    private boolean rememberMe;

    public CredentialLoginRequest(String account, LoginMetaData.ServerCredit serverCredit, String captchaCode, boolean rememberMe, LoginCallback callback) {
        super(callback);
        this.account = account;
        this.serverCredit = serverCredit;
        this.captchaCode = captchaCode;
        this.rememberMe = rememberMe;
    }

    public String getAccount() {
        return account;
    }

    public LoginMetaData.ServerCredit getServerCredit() {
        return serverCredit;
    }

    public String getCaptchaCode() {
        return captchaCode;
    }

    public boolean isRememberMe() {
        return rememberMe;
    }
}
