/*
 * Binder callback for one direct-link request; it carries the file name and whether this is the
 * final path, and it hands the result to the helper's handler.
 */
package com.xiaomi.router.sybedor.utils;

import cn.sybedor.android.service.aidl.ICallback;
import cn.sybedor.android.service.aidl.ICallback$Stub;
import cn.sybedor.android.service.aidl.Result;

class DownloadUrlCallback extends ICallback$Stub {

    final boolean isLast;
    final String fileName;
    final SybedorDownloadHelper helper;

    DownloadUrlCallback(SybedorDownloadHelper helper, boolean z, String str) {
        this.helper = helper;
        this.isLast = z;
        this.fileName = str;
    }

    @Override
    public void done(final Result r) {
        // After a cancel the result is dropped, so onDownloadResult never sees it and the summary
        // for the last path does not run.
        if (!this.helper.cancelled) {
            this.helper.handler.post(new DownloadResultTask(this, r));
        }
    }
}
