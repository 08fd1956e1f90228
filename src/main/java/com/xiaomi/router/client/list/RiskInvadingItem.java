/*
 * A risk device row with view type 0 and status rank 0. Its sort key holds the
 * invading-but-not-blocked flag at bit 32, with a time-derived value below that bit.
 */
package com.xiaomi.router.client.list;

import com.xiaomi.router.common.api.model.device.RiskDevice;

import java.util.concurrent.TimeUnit;

/**
 * 客户端功能-功能列表，风险设备分为两类，一类是入侵，一类是自动禁止
 */
public class RiskInvadingItem extends ListDataItem {

    public RiskInvadingItem(Object data) {
        super(data);
    }

    private long invadingSortKey(RiskDevice data) {
        long sortKey;
        // Data must be a RiskDevice. For any time up to Integer.MAX_VALUE seconds, a set flag
        // outweighs the low part.
        sortKey = (data.isInvadingWifiButNotBlocked() ? 1L : 0L) << 32;

        long secs = TimeUnit.MILLISECONDS.toSeconds(((RiskDevice) this.data).timeMillis);
        // Example: flag clear and timeMillis 7000 give secs 7, so the key is 0 + 2147483640 =
        // 2147483640. An earlier time gives a larger key.
        sortKey += (int) (Integer.MAX_VALUE - secs);
        return sortKey;
    }

    @Override
    public int getViewType() {
        return  0; // 返回固定的视图类型，用于区分不同类型的列表项
    }

    @Override
    public long getSortKey() {
        return invadingSortKey((RiskDevice) data);
    }

    @Override
    public int getStatusRank() {
        return 0;
    }

}
