/*
 * Callback reporting either success or the Throwable that caused a failure.
 */
package com.xiaomi.router.common.api.request;

public interface ResultCallback {
    public void onError(Throwable error);

    public void onSuccess();
}
