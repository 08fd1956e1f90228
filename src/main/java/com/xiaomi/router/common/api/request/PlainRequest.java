package com.xiaomi.router.common.api.request;

/**
 * Carries only the callback, with no data beyond CallbackRequest.
 */
public class PlainRequest extends CallbackRequest {
    public PlainRequest(LoginCallback callback) {
        super(callback);
    }
}
