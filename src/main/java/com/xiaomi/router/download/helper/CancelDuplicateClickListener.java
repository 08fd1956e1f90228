/*
 * Reports the stored duplicate-URL error to the original ResultCallback when the user picks the
 * cancel button of AddDownloadCallback's dialog; the local lists are left as they are.
 */
package com.xiaomi.router.download.helper;

import android.content.DialogInterface;

import com.xiaomi.router.common.api.RouterError;

class CancelDuplicateClickListener implements DialogInterface.OnClickListener {

    final AddDownloadCallback callback;
    final RouterError error;

    CancelDuplicateClickListener(AddDownloadCallback callback, RouterError error) {
        this.callback = callback;
        this.error = error;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (callback.listener != null) {
            callback.listener.onError(error);
        }
    }
}
