/*
 * Passport login request variant with no fields of its own, relying only on base state.
 */
package com.xiaomi.router.common.api.request;

public class PassportPasstokenLoginRequest extends BasePassportLoginRequest {

    public PassportPasstokenLoginRequest(BasePassportLoginRequest$Listener listener) {
        super(listener);
    }

}
