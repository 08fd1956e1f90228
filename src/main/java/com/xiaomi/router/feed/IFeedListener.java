/*
 * Async callback that receives either a result value or the RouterError.
 */
package com.xiaomi.router.feed;

import com.xiaomi.router.RouterError;

public interface IFeedListener<T> {
    public void onResult(T result);

    public void onError(RouterError error);
}
