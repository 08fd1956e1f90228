/*
 * Hands the caller either a result of type T or a RouterError.
 */
package com.xiaomi.router.file.mediafilepicker;

import com.xiaomi.router.common.api.RouterError;

public interface ResultCallback<T> {
    void onSuccess(T result);

    void onError(RouterError error);
}
