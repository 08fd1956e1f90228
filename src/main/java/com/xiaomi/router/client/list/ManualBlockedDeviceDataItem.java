/*
 * Wraps a RiskDevice with type and subtype 0. Its sort key adds 1L << 32 when the device invades
 * Wi-Fi but is not blocked.
 */
package com.xiaomi.router.client.list;

import com.xiaomi.router.common.api.model.device.RiskDevice;

import java.util.concurrent.TimeUnit;

public class ManualBlockedDeviceDataItem extends DataItem {
    public ManualBlockedDeviceDataItem(Object data) {
        super(data);
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public int getSubType() {
        return 0;
    }

    @Override
    public long getSortKey() {
        return calcSortKey((RiskDevice) data);
    }

    private long calcSortKey(RiskDevice riskDevice) {
        long invadingWifiFlag = riskDevice.isInvadingWifiButNotBlocked() ? 1L << 32 : 0L;
        // The data time is converted to whole seconds and subtracted from Integer.MAX_VALUE. For
        // example, 2,000,000,000 s gives 147,483,647, and later times give smaller values.
        int secondsValue = (int) (Integer.MAX_VALUE - TimeUnit.MILLISECONDS.toSeconds(((RiskDevice) data).timeMillis));
        return invadingWifiFlag + secondsValue;
    }
}
