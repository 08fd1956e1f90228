/*
 * List entry for a risky device in group 0 with the newest first. Devices flagged as invading
 * Wi-Fi but not blocked are moved into a higher band of keys.
 */
package com.xiaomi.router.client.list;

import com.xiaomi.router.common.api.model.device.RiskDevice;

import java.util.concurrent.TimeUnit;

public class UnblockedRiskDeviceItem extends DataItem {
    public UnblockedRiskDeviceItem(Object data) {
        super(data);
    }

    private long computeSortKey(RiskDevice riskDevice) {
        int key = (int) (Integer.MAX_VALUE - TimeUnit.MILLISECONDS.toSeconds(((RiskDevice) data).timeMillis));  // 时间降序
        long groupKey = (riskDevice.isInvadingWifiButNotBlocked() ? 1L : 0L);
        // With the flag, key 500 becomes 4,294,967,796. Without it the key stays 500, so unflagged
        // devices come first when keys ascend.
        groupKey = (groupKey << 32) + key;
        return groupKey;
    }

    @Override
    public long getSortKey() {
        RiskDevice riskDevice = (RiskDevice) data;
        return computeSortKey(riskDevice);
    }

    @Override
    public int getSortGroup() {
        return 0;
    }

    @Override
    public int getItemType() {
        return 0;
    }
}
