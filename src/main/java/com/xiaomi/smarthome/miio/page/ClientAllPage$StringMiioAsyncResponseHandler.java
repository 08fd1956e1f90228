/*
 * First callback when binding a MultiMiioDevice: it does no work itself but posts the follow-up to
 * the given Android Handler, so that work runs on the handler's looper thread. On success
 * SendCommandTask passes the returned string to addDevice; on failure FailureNotifyTask resets
 * bindInProgress and shows a toast.
 */
package com.xiaomi.smarthome.miio.page;

import android.os.Handler;

import com.xiaomi.smarthome.miio.api.MiioAsyncResponseHandler;
import com.xiaomi.smarthome.miio.api.MiioError;
import com.xiaomi.smarthome.miio.device.ir.MultiMiioDevice;

   class ClientAllPage$StringMiioAsyncResponseHandler implements MiioAsyncResponseHandler<String> {
    final ClientAllPage page;

    /**
     * Receives both follow-up tasks; its Looper decides which thread they run on.
     */
    private final Handler handler;

    /**
     * The device being bound, read later by SendCommandTask and the nested response handler.
     */
    final MultiMiioDevice device;


    public ClientAllPage$StringMiioAsyncResponseHandler(ClientAllPage page, Handler handler, MultiMiioDevice device) {
        this.page = page;
        this.handler = handler;
        this.device = device;
    }

    @Override
    public void onSuccess(String result) {
        handleResult(result);
    }

    public void handleResult(String result) {
        handler.post(new SendCommandTask(this, result));
    }

    @Override
    public void onFailure(MiioError error) {
        handler.post(new FailureNotifyTask(this));
    }
}
