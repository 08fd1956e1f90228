/*
 * Posted to the handler of StringMiioAsyncResponseHandler after its request fails: sets the page's
 * bindInProgress to false and shows a short toast from the page's application context.
 */
package com.xiaomi.smarthome.miio.page;

import android.widget.Toast;

class FailureNotifyTask implements Runnable {
    final ClientAllPage$StringMiioAsyncResponseHandler handler;

    FailureNotifyTask(ClientAllPage$StringMiioAsyncResponseHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        this.handler.page.bindInProgress = false;
        Toast.makeText(this.handler.page.appContext, 2131232356, Toast.LENGTH_SHORT).show();
    }
}
