package com.xiaomi.router.account.invitation;

import com.xiaomi.router.common.api.RouterError;

/**
 * Callback for the result of an invitation request.
 */
public interface ResultCallback<T> {

    /**
     * Called when the operation succeeds.
     */
    public void onSuccess(T t);

    /**
     * Called when the operation fails.
     */
    public void onError(RouterError error);
}
