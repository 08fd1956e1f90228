/*
 * Runnable posted after the first bind step succeeds. It hands the device and the returned string
 * to the Miio manager's addDevice, whose reply goes to a MiioResponseHandler that then syncs and
 * binds.
 */
package com.xiaomi.smarthome.miio.page;

import com.xiaomi.smarthome.SHManager;

class SendCommandTask implements Runnable {
    final ClientAllPage$StringMiioAsyncResponseHandler handler;

    /**
     * The string result from the first request, passed on to addDevice unchanged.
     */
    final String text;

    SendCommandTask(ClientAllPage$StringMiioAsyncResponseHandler handler, String text) {
        this.handler = handler;
        this.text = text;
    }

    @Override
    public void run() {
        SHManager.getInstance().getMiioManager().addDevice(this.handler.device, this.text, new ClientAllPage$StringMiioAsyncResponseHandler$MiioResponseHandler(handler));
    }
}
