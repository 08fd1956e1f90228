/*
 * Result of initialising the OAuth account after the QR flow. Success marks the helper logged in
 * and asks the QR thread to release.
 */
package com.xiaomi.router.sybedor.utils;

import cn.sybedor.android.service.aidl.ICallback;
import cn.sybedor.android.service.aidl.ICallback$Stub;
import cn.sybedor.android.service.aidl.Result;

class OauthAccountCallback extends ICallback$Stub {

    final SybedorLoginHelper helper;

    OauthAccountCallback(SybedorLoginHelper helper) {
        this.helper = helper;
    }

    @Override
    public void done(Result result) {
        // A null result counts as success. On error the thread is quit without the cache refresh
        // that release performs.
        if (result != null && result.getError() != null) {
            this.helper.loggedIn = false;
            this.helper.handlerThread.quit();
        } else {
            this.helper.loggedIn = true;
            this.helper.qrHandler.sendEmptyMessage(102);
        }
    }
}
