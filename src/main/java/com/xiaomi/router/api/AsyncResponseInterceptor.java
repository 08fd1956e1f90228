/*
 * Wraps another AsyncResponseHandler and forwards each success or failure to it unchanged, doing
 * nothing when the wrapped handler is null.
 */
package com.xiaomi.router.api;

import com.xiaomi.router.RouterError;

public class AsyncResponseInterceptor<T> implements AsyncResponseHandler<T> {

    /**
     * May be null; both callbacks check it before forwarding.
     */
    private AsyncResponseHandler handler;

    public AsyncResponseInterceptor(AsyncResponseHandler<T> handler) {
        this.handler = handler;
    }

    @Override
    public void onSuccess(T data) {
        if (null != handler) {
            handler.onSuccess(data);
        }
    }

    @Override
    public void onFailure(final RouterError error) {
        if (null != handler) {
            handler.onFailure(error);
        }
    }


}
