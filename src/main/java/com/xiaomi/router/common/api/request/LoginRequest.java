package com.xiaomi.router.common.api.request;

import com.xiaomi.router.common.api.internal.model.LoginMetaData;

/**
 * Holds the account, password and credentials exactly as given. Nothing is checked or copied here.
 */
@Deprecated
public class LoginRequest extends CallbackRequest {
    private String account;
    private String password;
    private LoginMetaData.ServerCredit serverCredit;
    private LoginMetaData.CaptchaData captchaData;

    /**
     * Any argument may be null; the getters return whatever was passed in.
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
