/*
 * A client device list row that always reports sort key zero and status rank 4, whatever its data
 * holds.
 */
package com.xiaomi.router.client.list;

public class PinnedClientDeviceListItem extends ClientDeviceListItem {

    public PinnedClientDeviceListItem(Object data) {
        super(data);
    }

    @Override
    public long getSortKey() {
        return 0L;
    }

    @Override
    public int getStatusRank() {
        return 4;
    }
}
