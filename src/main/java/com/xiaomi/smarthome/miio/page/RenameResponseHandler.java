/*
 * Reply to a sub-device rename. On success it reaches the page through RenameCallback and its menu
 * listener, then calls onDeviceStateChanged with null so the page updates. A failed rename is
 * ignored and nothing is shown.
 */
package com.xiaomi.smarthome.miio.page;

import com.xiaomi.smarthome.miio.api.MiioAsyncResponseHandler;
import com.xiaomi.smarthome.miio.api.MiioError;
import com.xiaomi.smarthome.miio.device.DeviceBase;

class RenameResponseHandler implements MiioAsyncResponseHandler
{
    final RenameCallback outer;

    RenameResponseHandler(RenameCallback callback)
    {
        outer = callback;
    }

    @Override
    public void onSuccess(Object result)
    {
        handleRenamed((Void) result);
    }

    @Override
    public void onFailure(MiioError error)
    {
    }

    public void handleRenamed(Void result)
    {
        outer.outer.page.onDeviceStateChanged((DeviceBase) null);
    }
}
