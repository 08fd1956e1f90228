/*
 * Wraps a ClientDevice for the device list. The type is 4, the subtype is 4 when the device is
 * online and 7 when offline, and the sort key falls as the newest event time rises.
 */
package com.xiaomi.router.client.list;

import com.xiaomi.router.common.api.model.device.ClientDevice;
import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.common.util.ContainerUtil;

public class CommonDeviceDataItem extends DataItem {

    public CommonDeviceDataItem(Object data) {
        super(data);
    }

    @Override
    public boolean isOnline2() {
        return ((ClientDevice) data).isOnline();
    }

    @Override
    public int getType() {
        return 4;
    }

    @Override
    public int getSubType() {
        return statusRank((ClientDevice) data);
    }

    @Override
    public long getSortKey() {
        return sortKeyOf((ClientDevice) data);
    }

    private int statusRank(ClientDevice device) {
        return device.isOnline() ? 4 : 7;
    }

    private long sortKeyOf(ClientDevice device) {
        // With no events, secs is 0 and the key becomes Integer.MAX_VALUE.
        long secs = latestEventTime(device);
        if (secs > Integer.MAX_VALUE) {
            MyLog.log("Unexpected occasion, secs {} out of int range", secs);
        }
        // For example, secs 1,000,000,000 gives 1,147,483,647.
        return Integer.MAX_VALUE - (int) secs;
    }

    private static long latestEventTime(ClientDevice device) {
        // Reads originatedTime from the first entry of events, so the list's order decides which
        // event counts.
        return ContainerUtil.isEmpty(device.events) ? 0 : device.events.get(0).originatedTime;
    }
}
