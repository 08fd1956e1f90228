/*
 * Adds a sub-device to a multi-device once an entry is picked from a list of sub-device configs.
 * It shows a progress dialog, builds the sub-device and sends it to the Miio manager's
 * addSubDevice. The reply and the open dialog are left to
 * ClientAllPage$VoidMiioAsyncResponseHandler.
 */
package com.xiaomi.smarthome.miio.page;

import android.content.DialogInterface;

import com.xiaomi.router.common.widget.dialog.progress.XQProgressDialogSimple;
import com.xiaomi.smarthome.SHManager;
import com.xiaomi.smarthome.miio.device.ir.MiioSubDevice;
import com.xiaomi.smarthome.miio.device.ir.MultiMiioDevice;

class SubDeviceSelectListener implements DialogInterface.OnClickListener
{
    final MultiMiioDevice device;
    final ClientAllPage page;

    SubDeviceSelectListener(ClientAllPage clientAllPage, MultiMiioDevice multiDevice)
    {
        page = clientAllPage;
        device = multiDevice;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which)
    {
        XQProgressDialogSimple loading = new XQProgressDialogSimple(page.appContext);
        loading.show();
        // which indexes page.subDeviceConfigs, so the list that was shown must be in the same
        // order. The parent's did, ip, mac and name are passed into the new sub-device.
        MiioSubDevice subDevice = MiioSubDevice.fromConfig(page.subDeviceConfigs.get(which), device.did, device.ip, device.mac, device.name);
        SHManager.getInstance().getMiioManager().addSubDevice(subDevice, new ClientAllPage$VoidMiioAsyncResponseHandler(page, device, subDevice, loading));
    }
}
