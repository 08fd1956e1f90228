/*
 * Wraps each client device in an UnsortedClientDeviceItem before handing it to the inherited
 * addDataItem.
 */
package com.xiaomi.router.client.list;

import com.xiaomi.router.common.api.model.device.ClientDevice;

public class ClientDeviceViewSourceCreator extends CommonDeviceViewSourceCreator {

    @Override
    public void addDataItem(ClientDevice clientDevice) {
        addDataItem(new UnsortedClientDeviceItem(clientDevice));
    }
}
