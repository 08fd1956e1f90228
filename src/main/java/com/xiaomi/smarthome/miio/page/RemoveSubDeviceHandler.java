/*
 * Reply to the router's removeSubDevice call from SubDeviceMenuListener. On success the router
 * sub-device leaves the client manager's sub-device list, a toast is shown and the page is told
 * its device state changed. On failure only a different toast is shown and the list is kept.
 */
package com.xiaomi.smarthome.miio.page;

import android.widget.Toast;

import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.api.ClientDeviceManager;
import com.xiaomi.smarthome.miio.device.DeviceBase;

class RemoveSubDeviceHandler implements AsyncResponseHandler
{
    final SubDeviceMenuListener outer;

    RemoveSubDeviceHandler(SubDeviceMenuListener listener)
    {
        outer = listener;
    }

    @Override
    public void onSuccess(Object result)
    {
        handleRemoved((Void) result);
    }

    @Override
    public void onFailure(RouterError error)
    {
        Toast.makeText(outer.page.appContext, 2131231785, Toast.LENGTH_SHORT).show();
    }

    public void handleRemoved(Void result)
    {
        // The local list changes only after the router reports success.
        ClientDeviceManager.getInstance().getSubDevices().remove(outer.device);
        Toast.makeText(outer.page.appContext, 2131231784, Toast.LENGTH_SHORT).show();
        outer.page.onDeviceStateChanged((DeviceBase) null);
    }
}
