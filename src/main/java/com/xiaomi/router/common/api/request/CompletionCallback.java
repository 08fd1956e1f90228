/*
 * Completion listener: success with no value, or failure with a Throwable.
 */
package com.xiaomi.router.common.api.request;

public interface CompletionCallback {
    void onSuccess();
    void onError(Throwable error);
}
