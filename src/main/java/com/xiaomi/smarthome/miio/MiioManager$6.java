/*
 * Receives the outcome of one syncDown run on the thread that called syncDown; that thread needs a
 * Looper, because this Handler is built with no Looper argument. Code 1 reports success with a
 * null value and code 2 reports failure with no MiioError. Both cases pass a status text to
 * Miio.init and quit the HandlerThread that syncDown started; each run starts its own thread.
 */
package com.xiaomi.smarthome.miio;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.xiaomi.smarthome.miio.api.MiioAsyncResponseHandler;

class MiioManager$6 extends Handler {
    final MiioAsyncResponseHandler handler;
    final HandlerThread thread;
    final MiioManager manager;

    MiioManager$6(MiioManager miioManager, MiioAsyncResponseHandler miioAsyncResponseHandler, HandlerThread handlerThread) {
        this.manager = miioManager;
        this.handler = miioAsyncResponseHandler;
        this.thread = handlerThread;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                if (this.handler != null) {
                    this.handler.onSuccess(null);
                }
                Miio.init("syncDown success");
                this.thread.quit();
                return;
            case 2:
                if (this.handler != null) {
                    this.handler.onFailure(null);
                }
                Miio.init("syncDown fail");
                this.thread.quit();
                return;
            default:
                return;
        }
    }
}
