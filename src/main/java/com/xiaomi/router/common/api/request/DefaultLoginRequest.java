/*
 * Login request that only passes its listener up to LoginRequest.
 */
package com.xiaomi.router.common.api.request;

public class DefaultLoginRequest extends LoginRequest {
    public DefaultLoginRequest(LoginListener listener) {
        super(listener);
    }
}
