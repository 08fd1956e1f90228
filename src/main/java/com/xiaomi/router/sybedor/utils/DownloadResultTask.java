/*
 * Posted to the download helper's handler, so each link result is processed on that handler's
 * thread, with the callback's last flag and file name.
 */
package com.xiaomi.router.sybedor.utils;

import cn.sybedor.android.service.aidl.Result;

class DownloadResultTask implements Runnable {

    final Result result;
    final DownloadUrlCallback callback;

    DownloadResultTask(DownloadUrlCallback callback, Result result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public void run() {
        this.callback.helper.onDownloadResult(this.result, this.callback.isLast, this.callback.fileName);
    }
}
