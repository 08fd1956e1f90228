/*
 * Handles the reply to the addDevice call made by SendCommandTask. On success it starts a device
 * sync, whose callback clears the device's sync flag, and asks the page to bind the device without
 * waiting for that sync. On failure it sets the page's bindInProgress back to false and shows a
 * short toast.
 */
package com.xiaomi.smarthome.miio.page;

import android.widget.Toast;

import com.xiaomi.smarthome.SHManager;
import com.xiaomi.smarthome.miio.api.MiioAsyncResponseHandler;
import com.xiaomi.smarthome.miio.api.MiioError;

   class ClientAllPage$StringMiioAsyncResponseHandler$MiioResponseHandler implements MiioAsyncResponseHandler<Void> {
    final ClientAllPage$StringMiioAsyncResponseHandler handler;

    ClientAllPage$StringMiioAsyncResponseHandler$MiioResponseHandler(ClientAllPage$StringMiioAsyncResponseHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onSuccess(Void result) {
        handleBound(result);
    }

    public void handleBound(Void result) {
        SyncFlagResetHandler handler = new SyncFlagResetHandler(this);
        // The local variable shadows the field of the same name, so the field is reached through
        // this.handler; sync and bind are both started here without ordering between their
        // results.
        SHManager.getInstance().getMiioManager().syncDevice(this.handler.device.did, handler);
        this.handler.page.bindMiioDevice(this.handler.device);
    }

    @Override
    public void onFailure(MiioError error) {
        // Resets bindInProgress before the toast, as FailureNotifyTask does on the earlier failure
        // path.
        this.handler.page.bindInProgress = false;
        Toast.makeText(this.handler.page.appContext, 2131232339, Toast.LENGTH_SHORT).show();
    }
}
