/*
 * Reports an asynchronous result as either a value or a RouterError.
 */
package com.xiaomi.router.download.task;

import com.xiaomi.router.common.api.RouterError;

public interface ResultCallback<T> {
    void onSuccess(T result);

    void onError(RouterError error);
}
