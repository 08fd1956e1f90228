/*
 * Receives the result of an asynchronous call through one success method and one failure method.
 * onFailureWithData defaults to doing nothing, so subclasses override it only when they need the
 * extra failure data.
 */
package com.xiaomi.smarthome.framework.api;

public abstract class AsyncResponseCallback<T> {
    public abstract void onSuccess(T result);

    public abstract void onFailure(SHError error);

    public void onFailureWithData(SHError error, Object data) {
    }
}
