/*
 * Handler that polls a Miio device for its firmware version on the given looper. Message 1 sends a
 * version query whose VersionQueryHandler answers on this same handler. A failed query re-sends 1
 * after 2 s; a reply sends 4 when a firmware version is present, or 5 otherwise. Messages 3, 4 and
 * 5 show a toast and close the page's popup, with 4 also refreshing the DeviceManager, and message
 * 2 closes the popup and drops pending polls.
 */
package com.xiaomi.smarthome.miio.page;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.xiaomi.router.api.DeviceManager;
import com.xiaomi.smarthome.SHManager;
import com.xiaomi.smarthome.miio.MiioMessageFactory;
import com.xiaomi.smarthome.miio.device.MiioDevice;

class FirmwareCheckHandler extends Handler
{
    int attempts;
    final MiioDevice device;
    final ClientAllPage page;

    FirmwareCheckHandler(ClientAllPage clientAllPage, Looper looper, MiioDevice miioDevice)
    {
        super(looper);
        attempts = 0;
        page = clientAllPage;
        device = miioDevice;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what) {
            case 1: {
                // attempts counts queries sent, and each retry comes 2 s after the last. After 90
                // attempts (90 × 2000 = 180000 ms, about three minutes), the next message 1 gives
                // up with a toast instead of querying.
                boolean firmwareTimeout = attempts * 2000 >= 180000;
                if (firmwareTimeout) {
                    Toast.makeText(page.appContext, 2131232363, Toast.LENGTH_SHORT).show();
                    page.dismissPopup();
                    removeMessages(1);
                    break;
                }
                attempts++;
                String data = MiioMessageFactory.buildVersionQuery();
                SHManager.getInstance().getMiioManager().sendRequest(device.did, device.token, data, new VersionQueryHandler(this, this));
                break;
            }
            // Removing message 1 stops any retry already scheduled, so closing the popup also ends
            // the polling.
            case 2:
                page.dismissPopup();
                removeMessages(1);
                break;
            case 3:
                Toast.makeText(page.appContext, 2131232360, Toast.LENGTH_SHORT).show();
                page.dismissPopup();
                break;
            case 4:
                Toast.makeText(page.appContext, 2131232362, Toast.LENGTH_SHORT).show();
                DeviceManager.getInstance().refresh();
                page.dismissPopup();
                break;
            case 5:
                Toast.makeText(page.appContext, 2131232363, Toast.LENGTH_SHORT).show();
                page.dismissPopup();
                break;
        }
    }
}
