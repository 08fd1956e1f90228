/*
 * Handles the router's reply to a smart-config request. Success starts existing-device polling
 * after 2 seconds and sets the MSG_CONFIG_SAVED timeout that later ends polling. The 5G error
 * queues a reset, tells the activity config failed and shows a toast. Any other error is passed to
 * the page's ensureWifiInfo rather than ending the flow.
 */
package com.xiaomi.smarthome.miio.page;

import static com.xiaomi.smarthome.miio.page.PollHandler.CONFIG_MAX_TIME_MS;
import static com.xiaomi.smarthome.miio.page.PollHandler.MSG_CONFIG_SAVED;
import static com.xiaomi.smarthome.miio.page.PollHandler.MSG_POLL_FOR_EXISTING_DEVICES;
import static com.xiaomi.smarthome.miio.page.PollHandler.MSG_RESET_STATE;

import android.widget.Toast;

import com.xiaomi.router.ClientAllActivity;
import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;

class SmartConfigHandler implements AsyncResponseHandler<Void> {
    final ClientAllPage page;

    SmartConfigHandler(ClientAllPage page) {
        this.page = page;
    }

    @Override
    public void onSuccess(Void aVoid) {
        handleConfigSaved(aVoid);
    }

    public void handleConfigSaved(Void aVoid) {
        // Both messages go on the same handler: polling starts at 2000 ms and ends at
        // CONFIG_MAX_TIME_MS (60000), so it runs for about a minute unless reset earlier.
        page.handler.sendEmptyMessageDelayed(MSG_POLL_FOR_EXISTING_DEVICES, 2000);
        page.handler.sendEmptyMessageDelayed(MSG_CONFIG_SAVED, CONFIG_MAX_TIME_MS);
    }

    @Override
    public void onFailure(RouterError routerError) {
        // This is the only error that ends the flow in this handler.
        if (routerError == RouterError.MIIO_SMART_CONFIG_5G_ERROR) {
            page.handler.sendEmptyMessage(MSG_RESET_STATE);
            ((ClientAllActivity) page.getActivity()).onConfigFailed();
            Toast.makeText(page.getActivity(), 2131232408, Toast.LENGTH_SHORT).show();
        } else {
            page.ensureWifiInfo();
        }
    }
}
