/*
 * Concrete CallbackRequest that adds nothing, for calls that need only a LoginCallback.
 */
package com.xiaomi.router.common.api.request;

public class DefaultRequest extends CallbackRequest {
    public DefaultRequest(LoginCallback callback) {
        super(callback);
    }
}
