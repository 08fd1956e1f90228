/*
 * Waits for the service manager to be ready, then passes the stored action code and the ready
 * manager to the download helper's dispatchAction.
 */
package com.xiaomi.router.sybedor.utils;

import cn.sybedor.android.service.ServiceManager;

class DownloadServiceCallback implements ServiceManager.Callback {

    final int actionCode;
    final SybedorDownloadHelper helper;

    DownloadServiceCallback(SybedorDownloadHelper helper, int i) {
        this.helper = helper;
        this.actionCode = i;
    }

    @Override
    public void onReady(ServiceManager s) {
        this.helper.dispatchAction(s, this.actionCode);
    }
}
