/*
 * Wraps a RiskDevice for the device list with type and subtype 1, plus a sort key built from a
 * Wi-Fi intrusion flag and the device's time.
 */
package com.xiaomi.router.client.list;

import com.xiaomi.router.common.api.model.device.RiskDevice;

import java.util.concurrent.TimeUnit;

public class AutoBlockedDeviceDataItem extends DataItem {
    public AutoBlockedDeviceDataItem(Object data) {
        super(data);
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public int getSubType() {
        return 1;
    }

    @Override
    public long getSortKey() {
        return calcSortKey((RiskDevice) data);
    }

    private long calcSortKey(RiskDevice riskDevice) {
        // A flag of 1L << 32 lies above every possible int value, so flagged devices form one band
        // of keys and unflagged devices form another.
        long invadingWifiFlag = riskDevice.isAutoBlockedForInvadingWifi() ? 1L << 32 : 0L;
        // Later times give smaller values. For example, 1,000,000,000 s gives 2,147,483,647 -
        // 1,000,000,000 = 1,147,483,647, and the flag raises that to 5,442,450,943.
        int secondsValue = (int) (Integer.MAX_VALUE - TimeUnit.MILLISECONDS.toSeconds(((RiskDevice) data).timeMillis));
        return invadingWifiFlag + secondsValue;
    }
}
