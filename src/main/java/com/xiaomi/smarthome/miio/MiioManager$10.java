/*
 * Receives the outcome of one syncUp run on the thread that called syncUp, and hands it to the
 * caller's handler. Code 1 carries the list of ids whose commands the cloud rejected. Code 2 means
 * the batch call itself failed. Either way the HandlerThread that syncUp started is quit, so it
 * does not outlive the run.
 */
package com.xiaomi.smarthome.miio;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.xiaomi.smarthome.miio.api.MiioAsyncResponseHandler;

import java.util.List;

class MiioManager$10 extends Handler {
    final MiioAsyncResponseHandler handler;
    final HandlerThread thread;
    final MiioManager manager;

    MiioManager$10(MiioManager miioManager, MiioAsyncResponseHandler miioAsyncResponseHandler, HandlerThread handlerThread) {
        this.manager = miioManager;
        this.handler = miioAsyncResponseHandler;
        this.thread = handlerThread;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                if (this.handler != null) {
                    this.handler.onSuccess((List) message.obj);
                }
                Miio.init("syncUp success");
                this.thread.quit();
                return;
            case 2:
                if (this.handler != null) {
                    this.handler.onFailure(null);
                }
                Miio.init("syncUp fail");
                this.thread.quit();
                return;
            default:
                return;
        }
    }
}
