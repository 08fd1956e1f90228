/*
 * Cancelling the progress dialog sets the helper's cancelled flag, which stops further link
 * requests and drops results that arrive later.
 */
package com.xiaomi.router.sybedor.utils;

import android.content.DialogInterface;

class DownloadCancelListener implements DialogInterface.OnCancelListener {

    final SybedorDownloadHelper helper;

    DownloadCancelListener(SybedorDownloadHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.helper.cancelled = true;
    }
}
