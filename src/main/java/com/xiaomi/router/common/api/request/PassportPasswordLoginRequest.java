/*
 * Carries the inputs of a password login: username and password, plus server credit and captcha
 * data from the login metadata, alongside the listener and flags inherited from the base request.
 * All values are fixed at construction and are only read back through getters.
 */
package com.xiaomi.router.common.api.request;

import com.xiaomi.router.common.api.internal.model.LoginMetaData;

/**
 * 密码登陆请求对象
 */
public class PassportPasswordLoginRequest extends BasePassportLoginRequest {

    private String username;

    private String password;

    private LoginMetaData.ServerCredit serverCredit;

    /**
     * Set once in the constructor and not linked to the inherited captchaShown flag, which has to
     * be set separately.
     */
    private LoginMetaData.CaptchaData captchaData;

    public PassportPasswordLoginRequest(String username, String password,
                                        LoginMetaData.ServerCredit serverCredit, LoginMetaData.CaptchaData captchaData,
                                        BasePassportLoginRequest$Listener listener) {
        super(listener);
        this.username = username;
        this.password = password;
        this.serverCredit = serverCredit;
        this.captchaData = captchaData;
    }

    public String getUsername() {
        return username;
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
