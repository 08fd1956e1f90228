/*
 * Receives an asynchronous request's typed result or its router error.
 */
package com.xiaomi.router.file.mediafilepicker;

import com.xiaomi.router.common.api.RouterError;

public interface AsyncResponseHandler<T> {
    void onSuccess(T response);
    void onError(RouterError routerError);
}
