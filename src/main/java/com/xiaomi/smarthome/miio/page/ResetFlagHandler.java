/*
 * Reply to the sub-device sync requested after a delete. On success it sets the deleted
 * sub-device's syncFlag to 0, reaching it through DeleteMiioDeviceHandler and its menu listener. A
 * failure leaves the flag as it was.
 */
package com.xiaomi.smarthome.miio.page;

import com.xiaomi.smarthome.miio.api.MiioAsyncResponseHandler;
import com.xiaomi.smarthome.miio.api.MiioError;

class ResetFlagHandler implements MiioAsyncResponseHandler
{
    final DeleteMiioDeviceHandler outer;

    ResetFlagHandler(DeleteMiioDeviceHandler handler)
    {
        outer = handler;
    }

    @Override
    public void onSuccess(Object result)
    {
        handleReset((Void) result);
    }

    @Override
    public void onFailure(MiioError error)
    {
    }

    public void handleReset(Void result)
    {
        outer.outer.device.syncFlag = 0;
    }
}
