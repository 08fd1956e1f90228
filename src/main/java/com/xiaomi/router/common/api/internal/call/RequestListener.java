package com.xiaomi.router.common.api.internal.call;

/**
 * Receiver of the event that a single call is finished.
 */
public interface RequestListener {

    <T> void onRequestFinished(RequestCall<T> call);
}
