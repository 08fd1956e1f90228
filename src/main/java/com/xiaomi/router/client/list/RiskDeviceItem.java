/*
 * List entry for a risky device in group 1. Its key orders devices by time, and auto-blocked
 * devices are moved into a higher band of keys.
 */
package com.xiaomi.router.client.list;

import com.xiaomi.router.common.api.model.device.RiskDevice;

import java.util.concurrent.TimeUnit;

public class RiskDeviceItem extends DataItem {
    public RiskDeviceItem(Object data) {
        super(data);
    }

    private long computeSortKey(RiskDevice riskDevice) {
        int key = (int) (Integer.MAX_VALUE - TimeUnit.MILLISECONDS.toSeconds(((RiskDevice) data).timeMillis));  // 时间倒序
        long groupKey = riskDevice.isAutoBlockedForInvadingWifi() ? 1L : 0L;
        // The flag goes into bit 32 and up. Key 1,000 with the flag becomes 4,294,968,296, which
        // is above every unflagged key, since those stay below 2^32 when the time is not negative.
        groupKey = (groupKey << 32) + key;
        return groupKey;
    }

    @Override
    public long getSortKey() {
        RiskDevice riskDevice = (RiskDevice) data;
        return computeSortKey(riskDevice);
    }

    @Override
    public int getItemType() {
        return 1;
    }

    @Override
    public int getSortGroup() {
        return 1;
    }
}
