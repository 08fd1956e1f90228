/*
 * List entry for one client device: online devices go in group 4 and offline ones in group 7, and
 * within a group the most recent event comes first.
 */
package com.xiaomi.router.client.list;

import com.xiaomi.router.client.ClientDeviceUtils;
import com.xiaomi.router.common.api.model.device.ClientDevice;
import com.xiaomi.router.common.log.RouterLog;

public class ClientDeviceItem extends DataItem {

    public ClientDeviceItem(Object data) {
        super(data);
    }

    @Override
    public long getSortKey() {
        long secs = ClientDeviceUtils.getLatestEventTime((ClientDevice) data);
        if (secs > Integer.MAX_VALUE) {
            RouterLog.error("Unexpected occasion, secs {} out of int range", secs);
        }
        // Subtracting from Integer.MAX_VALUE reverses the order. An event at 1,700,000,000 s gives
        // 447,483,647 and one at 1,600,000,000 s gives 547,483,647, so newer events get smaller
        // keys.
        return (Integer.MAX_VALUE - (int) secs);
    }

    @Override
    public int getSortGroup() {
        ClientDevice clientDevice = (ClientDevice) data;
        if (clientDevice.isOnline()) {
            return 4;
        } else {
            return 7;
        }
    }

    @Override
    public int getItemType() {
        return 4;
    }
}
