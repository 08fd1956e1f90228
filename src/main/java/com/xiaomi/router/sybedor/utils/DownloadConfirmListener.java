/*
 * Positive button of the mobile-data warning: it saves permission to download over mobile data, so
 * later TransAlert checks skip the warning, then starts loading.
 */
package com.xiaomi.router.sybedor.utils;

import android.content.DialogInterface;

class DownloadConfirmListener implements DialogInterface.OnClickListener {

    final TransAlert alert;
    final SybedorDownloadHelper helper;

    DownloadConfirmListener(SybedorDownloadHelper helper, TransAlert transAlert) {
        this.helper = helper;
        this.alert = transAlert;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.alert.enableDownloadIn3g();
        this.helper.startLoading();
    }
}
