/*
 * A client device row with a fixed sort key of zero.
 */
package com.xiaomi.router.client.list;

import com.xiaomi.router.common.api.model.device.ClientDevice;

public class NewClientDeviceItem extends ClientDeviceItem {
    public NewClientDeviceItem(Object data) {
        super(data);
    }

    @Override
    public long getSortKey() {
        return 0;
    }

    @Override
    public int getStatusRank() {
        // Casts data to ClientDevice, so the wrapped object must be one. An online device ranks 4
        // and an offline one ranks 7.
        if (((ClientDevice) data).isOnline()) {
            return 4;
        } else {
            return 7;
        }
    }
}
