/*
 * Finishes deleting a Miio sub-device once the Miio manager reports success. It drops the
 * sub-device from the client manager's sub-device list and from the first MultiMiioDevice that
 * held it. It then shows a toast and requests a sub-device sync, whose ResetFlagHandler clears the
 * sub-device's syncFlag. Finally it refreshes the DeviceManager and tells the page its device
 * state changed. A failed delete is ignored, so nothing local changes.
 */
package com.xiaomi.smarthome.miio.page;

import android.widget.Toast;

import com.xiaomi.router.api.ClientDeviceManager;
import com.xiaomi.router.api.DeviceManager;
import com.xiaomi.smarthome.SHManager;
import com.xiaomi.smarthome.miio.api.MiioAsyncResponseHandler;
import com.xiaomi.smarthome.miio.api.MiioError;
import com.xiaomi.smarthome.miio.device.DeviceBase;
import com.xiaomi.smarthome.miio.device.MiioDevice;
import com.xiaomi.smarthome.miio.device.ir.MultiMiioDevice;

import java.util.Iterator;

class DeleteMiioDeviceHandler implements MiioAsyncResponseHandler
{
    final MiioSubDeviceMenuListener outer;

    DeleteMiioDeviceHandler(MiioSubDeviceMenuListener listener)
    {
        outer = listener;
    }

    @Override
    public void onSuccess(Object result)
    {
        handleDeleted((Void) result);
    }

    @Override
    public void onFailure(MiioError error)
    {
    }

    public void handleDeleted(Void result)
    {
        ClientDeviceManager.getInstance().getMiioSubDevices().remove(outer.device);
        Iterator iterator = ClientDeviceManager.getInstance().getMiioDevices().iterator();
        boolean found = false;
        // The else branch runs exactly once, when the list runs out or a match is found. With no
        // multi-devices, or none holding the sub-device, the toast, sync, refresh and page update
        // still happen.
        while (true) {
            // Stops after the MultiMiioDevice that held the sub-device; later multi-devices are
            // not touched.
            if (iterator.hasNext() && !found) {
                MiioDevice mDevice = (MiioDevice) iterator.next();
                if ((mDevice instanceof MultiMiioDevice)) {
                    found = ((MultiMiioDevice) mDevice).subDevices.remove(outer.device);
                }
            } else {
                Toast.makeText(SHManager.getInstance().getAppContext(), 2131232341, Toast.LENGTH_SHORT).show();
                SHManager.getInstance().getMiioManager().syncSubDevice(outer.device.sdId, new ResetFlagHandler(this));
                DeviceManager.getInstance().refresh();
                outer.page.onDeviceStateChanged((DeviceBase) null);
                return;
            }
        }
    }
}
