/*
 * Response callback that WifiScanReceiver hands to MiioLocalAPI.configureWifi; the local result is
 * received and ignored.
 */
package com.xiaomi.smarthome.miio.page;

import com.xiaomi.miio.MiioLocalResponse;
import com.xiaomi.miio.MiioLocalResult;

class LocalApiResponse implements MiioLocalResponse
{
    final WifiScanReceiver outer;

    LocalApiResponse(WifiScanReceiver receiver)
    {
        outer = receiver;
    }

    @Override
    public void onResponse(MiioLocalResult result)
    {
    }
}
