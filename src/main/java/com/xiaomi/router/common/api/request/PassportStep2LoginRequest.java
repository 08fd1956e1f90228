/*
 * Carries the inputs of a second login step: a token from the first step, server credit, a nonce
 * and a trust-device choice, together with the listener and flags from the base request. Every
 * value is fixed at construction and only read back through getters.
 */
package com.xiaomi.router.common.api.request;

import com.xiaomi.router.common.api.internal.model.LoginMetaData;

public class PassportStep2LoginRequest extends BasePassportLoginRequest {

    private String step1Token;

    private LoginMetaData.ServerCredit serverCredit;

    private String nonce;

    /**
     * Read back through isTrustDevice rather than a get-prefixed getter.
     */
    private boolean trustDevice;

    public PassportStep2LoginRequest(String step1Token, LoginMetaData.ServerCredit serverCredit,
                                     String nonce, boolean trustDevice,
                                     BasePassportLoginRequest$Listener listener) {
        super(listener);
        this.step1Token = step1Token;
        this.serverCredit = serverCredit;
        this.nonce = nonce;
        this.trustDevice = trustDevice;
    }

    public String getStep1Token() {
        return step1Token;
    }

    public LoginMetaData.ServerCredit getServerCredit() {
        return serverCredit;
    }

    public String getNonce() {
        return nonce;
    }

    public boolean isTrustDevice() {
        return trustDevice;
    }
}
