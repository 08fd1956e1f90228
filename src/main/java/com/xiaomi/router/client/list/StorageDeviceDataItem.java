/*
 * Wraps a StorageDevice for the device list. The type is 3, the subtype is 3 when the device is
 * mounted and 6 when not, and isOnline2 reports whether it is mounted.
 */
package com.xiaomi.router.client.list;

import com.xiaomi.router.common.api.model.device.StorageDevice;

import java.util.concurrent.TimeUnit;

public class StorageDeviceDataItem extends DataItem {
    public StorageDeviceDataItem(Object data) {
        super(data);
    }

    @Override
    public boolean isOnline2() {
        return ((StorageDevice) data).isMounted();
    }

    @Override
    public int getType() {
        return 3;
    }

    @Override
    public int getSubType() {
        return statusRank((StorageDevice) data);
    }

    @Override
    public long getSortKey() {
        return sortKeyOf((StorageDevice) data);
    }

    private int statusRank(StorageDevice device) {
        return device.isMounted() ? 3 : 6;
    }

    private long sortKeyOf(StorageDevice device) {
        long d = 0;
        // Mounted devices all share key 0. Unmounted ones get Integer.MAX_VALUE minus their
        // timestamp in seconds, so a timestamp of 1,000,000,000 s gives 1,147,483,647.
        if (!device.isMounted()) {
            long secs = TimeUnit.MILLISECONDS.toSeconds(device.timestamp);
            d = Integer.MAX_VALUE - secs;
        }
        return d;
    }
}
