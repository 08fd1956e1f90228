/*
 * Login request that only forwards its listener to LoginRequest.
 */
package com.xiaomi.router.common.api.request;

public class SimpleLoginRequest extends LoginRequest {
    public SimpleLoginRequest(LoginListener listener) {
        super(listener);
    }
}
