package com.xiaomi.smarthome.miio.api;

/**
 * Callback pair for asynchronous results; onFailure may receive a null error.
 */
public interface MiioAsyncResponseHandler<T> {

    public void onSuccess(T response);

    public void onFailure(MiioError error);
}
