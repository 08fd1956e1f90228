/*
 * Callback receiving either a result of type T or a RouterError.
 */
package com.xiaomi.router.api;

import com.xiaomi.router.RouterError;

public interface AsyncResponseHandler<T> {
    void onSuccess(T data);

    void onFailure(RouterError error);
}
