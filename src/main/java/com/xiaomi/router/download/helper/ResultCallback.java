/*
 * Reports an asynchronous result: typed data on success, or a RouterError on failure.
 */
package com.xiaomi.router.download.helper;

import com.xiaomi.router.common.api.RouterError;

public interface ResultCallback<T> {
    void onSuccess(T data);

    void onError(RouterError error);
}
