package com.xiaomi.router.common.api.request;

import com.xiaomi.router.common.api.RouterError;

/**
 * Callback for CommonRequest; neither method is called once the request is cancelled.
 */
public interface CommonRequest$Listener<T> {

    void onError(RouterError error);

    void onSuccess(T response);
}
