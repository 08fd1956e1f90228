/*
 * List entry for a storage device. Mounted devices go in group 3 and all get key 0. Unmounted ones
 * go in group 6 and are ordered newest first by their millisecond timestamp.
 */
package com.xiaomi.router.client.list;

import com.xiaomi.router.common.api.model.device.StorageDevice;

import java.util.concurrent.TimeUnit;

public class StorageDeviceItem extends DataItem {

    public StorageDeviceItem(Object data) {
        super(data);
    }

    @Override
    public long getSortKey() {
        StorageDevice storageDevice = (StorageDevice) data;
        return getUnmountedSortKey(storageDevice);
    }

    @Override
    public int getSortGroup() {
        StorageDevice storageDevice = (StorageDevice) data;
        return getStorageGroup(storageDevice);
    }

    private int getStorageGroup(StorageDevice storageDevice) {
        if (storageDevice.isMounted()) {
            return 3;
        } else {
            return 6;
        }
    }

    private long getUnmountedSortKey(StorageDevice storageDevice) {
        if (!storageDevice.isMounted()) {
            // Milliseconds become seconds before the subtraction, so a timestamp of
            // 1,600,000,000,000 gives key 547,483,647.
            long value = (Integer.MAX_VALUE - TimeUnit.MILLISECONDS.toSeconds(storageDevice.timestamp));   // 时间降序
            return value;
        }
        // All mounted devices share this key and tie within group 3.
        return 0;
    }

    @Override
    public int getItemType() {
        return 3;
    }
}
