/*
 * Response callback for a request made for a multi-device. On success it sets that device's
 * syncFlag to 0. A failure is ignored, so the flag keeps its old value.
 */
package com.xiaomi.smarthome.miio.page;

import com.xiaomi.smarthome.miio.api.MiioAsyncResponseHandler;
import com.xiaomi.smarthome.miio.api.MiioError;
import com.xiaomi.smarthome.miio.device.ir.MultiMiioDevice;

class ClearSyncFlagHandler implements MiioAsyncResponseHandler
{
    final MultiMiioDevice device;
    final ClientAllPage page;

    ClearSyncFlagHandler(ClientAllPage clientAllPage, MultiMiioDevice multiDevice)
    {
        page = clientAllPage;
        device = multiDevice;
    }

    @Override
    public void onSuccess(Object result)
    {
        // The result is only cast to Void and is never read.
        handleResult((Void) result);
    }

    @Override
    public void onFailure(MiioError error)
    {
    }

    public void handleResult(Void result)
    {
        device.syncFlag = 0;
    }
}
