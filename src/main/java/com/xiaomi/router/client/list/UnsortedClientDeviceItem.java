/*
 * Client device entry whose key is always 0, so entries tie within their group. Grouping still
 * splits online devices (group 4) from offline ones (group 7).
 */
package com.xiaomi.router.client.list;

import com.xiaomi.router.common.api.model.device.ClientDevice;

public class UnsortedClientDeviceItem extends ClientDeviceItem {


    public UnsortedClientDeviceItem(Object data) {
        super(data);
    }

    @Override
    public long getSortKey() {
        return 0;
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
}
