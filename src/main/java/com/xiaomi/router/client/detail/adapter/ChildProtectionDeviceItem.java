/*
 * Wraps a client device as a list row with item type 4, putting online devices in sort group 4 and
 * offline ones in group 7, and ordering rows by the device's latest event time.
 */
package com.xiaomi.router.client.detail.adapter;

import com.xiaomi.router.client.ClientDeviceUtils;
import com.xiaomi.router.client.list.DataItem;
import com.xiaomi.router.common.api.model.device.ClientDevice;
import com.xiaomi.router.common.log.RouterLog;

public class ChildProtectionDeviceItem extends DataItem {

    public ChildProtectionDeviceItem(Object data) {
        super(data);
    }

    @Override
    public int getItemType() {
        return 4;
    }

    @Override
    public int getSortGroup() {
        return ((ClientDevice) data).isOnline() ? 4 : 7;
    }

    @Override
    public long getSortKey() {
        long secs = ClientDeviceUtils.getLatestEventTime((ClientDevice) data);
        if (secs > Integer.MAX_VALUE) {
            RouterLog.error8("Unexpected occasion, secs {} out of int range", secs);
        }

        // Later events give smaller keys: secs 1000 gives Integer.MAX_VALUE - 1000. A secs value
        // past int range is only logged, and the int cast then keeps its low 32 bits.
        return Integer.MAX_VALUE - (int) secs;
    }
}
