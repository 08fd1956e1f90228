/*
 * Runs on the QR HandlerThread's looper: message 100 requests an OAuth token on that thread, and
 * message 102, sent after a successful account setup, releases it. Other codes are ignored.
 */
package com.xiaomi.router.sybedor.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class QRCodeHandler extends Handler {

    final SybedorLoginHelper helper;

    public QRCodeHandler(SybedorLoginHelper helper, Looper looper) {
        super(looper);
        this.helper = helper;
    }

    @Override
    public void handleMessage(Message msg) {

        switch (msg.what) {
            case 100:
                this.helper.requestToken();
                break;
            case 102:
                this.helper.release();
                break;
            default:
                break;
        }
    }
}
