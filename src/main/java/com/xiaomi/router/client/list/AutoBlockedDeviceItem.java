package com.xiaomi.router.client.list;

import com.xiaomi.router.common.api.model.device.RiskDevice;

import java.util.concurrent.TimeUnit;

/**
 * Sort key: the "auto blocked for invading wifi" flag in the high 32 bits, then the reversed block time.
 */
public class AutoBlockedDeviceItem extends ListItem {

    public AutoBlockedDeviceItem(Object data) {
        super(data);
    }

    @Override
    public int getViewType() {
        return 1;
    }

    @Override
    public int getSubType() {
        return 1;
    }

    @Override
    public long getSortKey() {
        return computeSortKey((RiskDevice) data);
    }

    private long computeSortKey(RiskDevice device) {
        long sortKey = device.isAutoBlockedForInvadingWifi() ? 1L : 0L;
        sortKey = sortKey << 32;

        // For example, block time 1,000,000,000 s gives 2,147,483,647 − 1,000,000,000 =
        // 1,147,483,647. With the flag set, the key is 4,294,967,296 + 1,147,483,647 =
        // 5,442,450,943.
        long secs = Integer.MAX_VALUE - TimeUnit.MILLISECONDS.toSeconds(((RiskDevice) data).timeMillis);
        sortKey += (int) secs;
        return sortKey;
    }
}
