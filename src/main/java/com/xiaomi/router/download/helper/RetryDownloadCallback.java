/*
 * Forwards the outcome of a duplicate-URL retry to the listener of the AddDownloadCallback that
 * opened the dialog.
 */
package com.xiaomi.router.download.helper;

import com.xiaomi.router.common.api.RouterError;

class RetryDownloadCallback implements ResultCallback<Boolean> {

    final RetryDuplicateClickListener clickListener;

    RetryDownloadCallback(RetryDuplicateClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onError(RouterError routerError) {
        // The retry's own routerError is dropped; the listener sees the original duplicate error
        // instead.
        if (clickListener.callback.listener != null) {
            clickListener.callback.listener.onError(clickListener.error);
        }
    }

    @Override
    public void onSuccess(Boolean result) {
        if (clickListener.callback.listener != null) {
            clickListener.callback.listener.onSuccess(result);
        }
    }
}
