/*
 * Passport login request variant that adds no fields, carrying only the inherited listener and
 * flags.
 */
package com.xiaomi.router.common.api.request;

public class PassportAutoLoginRequest extends BasePassportLoginRequest {

    public PassportAutoLoginRequest(BasePassportLoginRequest$Listener listener) {
        super(listener);
    }

}
