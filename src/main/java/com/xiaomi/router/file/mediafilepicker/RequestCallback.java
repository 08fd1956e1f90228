/*
 * Delivers either a RouterError failure or a typed success result.
 */
package com.xiaomi.router.file.mediafilepicker;

import com.xiaomi.router.common.api.RouterError;

public interface RequestCallback<T> {
    void onFailure(RouterError err);

    void onSuccess(T result);
}
