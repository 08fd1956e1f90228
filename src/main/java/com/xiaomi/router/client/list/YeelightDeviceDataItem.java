/*
 * Wraps a ZigbeeDevice with type and subtype 5. It always reports itself as online.
 */
package com.xiaomi.router.client.list;

import com.xiaomi.router.common.api.model.device.ZigbeeDevice;

public class YeelightDeviceDataItem extends DataItem {
    public YeelightDeviceDataItem(Object data) {
        super(data);
    }

    @Override
    public boolean isOnline2() {
        return true;
    }

    @Override
    public int getType() {
        return 5;
    }

    @Override
    public int getSubType() {
        return 5;
    }

    @Override
    public long getSortKey() {
        // Parses the mac as base-16, so "00ff" gives 255. Long.valueOf throws
        // NumberFormatException if the mac holds separators or other non-hex characters.
        return Long.valueOf(((ZigbeeDevice) data).mac, 16);
    }
}
