/*
 * List entry holding several client records for one device. A preferred record picked by
 * ClientDeviceUtils decides both the group and the sort key, and each method repeats that pick on
 * every call, so the result follows the list's current contents.
 */
package com.xiaomi.router.client.list;

import com.xiaomi.router.client.ClientDeviceUtils;
import com.xiaomi.router.common.api.model.device.ClientDevice;
import com.xiaomi.router.common.log.RouterLog;

import java.util.List;

public class ClientDeviceListItem extends DataItem {

    public ClientDeviceListItem(Object data) {
        super(data);
    }

    @Override
    public long getSortKey() {
        List<ClientDevice> clientDevices = (List<ClientDevice>) data;
        // A null pick is handled the same as an offline device.
        ClientDevice device = ClientDeviceUtils.selectPreferredDevice(clientDevices);
        if (device != null && device.isOnline()) {
            long secs = ClientDeviceUtils.getLatestEventTime(device);
            if (secs > Integer.MAX_VALUE) {
                RouterLog.error("Unexpected occasion, secs {} out of int range", secs);
            }
            return (Integer.MAX_VALUE - (int) secs);
        }
        // Offline or missing preferred devices all get key 0, so they tie with each other in group
        // 7.
        return 0;
    }

    @Override
    public int getSortGroup() {
        List<ClientDevice> clientDevices = (List<ClientDevice>) data;
        ClientDevice clientDevice = ClientDeviceUtils.selectPreferredDevice(clientDevices);
        if (clientDevice != null && clientDevice.isOnline()) {
            return 4;
        } else {
            return 7;
        }
    }

    @Override
    public int getItemType() {
        return 6;
    }
}
