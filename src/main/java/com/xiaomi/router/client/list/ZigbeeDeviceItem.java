/*
 * Zigbee device entry in group 5, ordered by its mac parsed as a hexadecimal number.
 */
package com.xiaomi.router.client.list;

import com.xiaomi.router.common.api.model.device.ZigbeeDevice;

public class ZigbeeDeviceItem extends DataItem {

    public ZigbeeDeviceItem(Object data) {
        super(data);
    }

    @Override
    public long getSortKey() {
        ZigbeeDevice device = (ZigbeeDevice) data;
        // Long.valueOf throws NumberFormatException unless mac is plain hex digits. For example,
        // 1A2B gives 6699.
        return Long.valueOf(device.mac, 16);
    }

    @Override
    public int getSortGroup() {
        return 5;
    }

    @Override
    public int getItemType() {
        return 5;
    }
}
