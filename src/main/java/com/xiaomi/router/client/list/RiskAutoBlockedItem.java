/*
 * A risk device row with view type 1 and status rank 1. Its sort key holds the auto-blocked flag
 * at bit 32, with a time-derived value below that bit.
 */
package com.xiaomi.router.client.list;

import com.xiaomi.router.common.api.model.device.RiskDevice;

import java.util.concurrent.TimeUnit;

/**
 * 客户端功能-功能列表，风险设备分为两类，一类是入侵，一类是自动禁止
 */
public class RiskAutoBlockedItem extends ListDataItem {

    public RiskAutoBlockedItem(Object data) {
        super(data);
    }

    private long riskSortKey(RiskDevice data) {
        long sortKey;
        // Data must be a RiskDevice. For any time up to Integer.MAX_VALUE seconds, a set flag
        // outweighs the low part.
        sortKey = (data.isAutoBlockedForInvadingWifi() ? 1L : 0L) << 32;

        long secs = TimeUnit.MILLISECONDS.toSeconds(((RiskDevice) this.data).timeMillis);
        // Example: flag set and timeMillis 5000 give secs 5, so the key is 4294967296 + 2147483642
        // = 6442450938. A later time gives a smaller key.
        sortKey += (int) (Integer.MAX_VALUE - secs);
        return sortKey;
    }


    @Override
    public int getViewType() {
        return 1; // 返回固定的视图类型，用于区分不同类型的列表项
    }

    @Override
    public long getSortKey() {
        return riskSortKey((RiskDevice) data);
    }

    @Override
    public int getStatusRank() {
        return 1;
    }

}
