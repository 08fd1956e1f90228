/*
 * Handles the Zigbee device list that refreshState requests. It finds the entry whose mac matches
 * this bulb's, ignoring case, rebuilds the bulb's state from it, then calls onRefreshed and clears
 * busy. A failure schedules a notify and clears busy.
 */
package com.xiaomi.router.client.yeelight;

import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.device.ClientZigbeeList;
import com.xiaomi.router.common.api.model.device.ZigbeeDevice;
import com.xiaomi.router.common.api.request.ApiRequest;

class SmartBulbDevice$4 implements ApiRequest.Listener<ClientZigbeeList> {
    final SmartBulbDevice device;

    SmartBulbDevice$4(SmartBulbDevice device) {
        this.device = device;
    }

    @Override
    public void onSuccess(ClientZigbeeList clientZigbeeList) {
        if (clientZigbeeList.list != null) {
            int len = clientZigbeeList.list.size();
            for (int i = 0; i < len; i++) {
                ZigbeeDevice newDev = clientZigbeeList.list.get(i);
                // Only the first match is used. With no match, or a null list, the state stays as
                // it was.
                if (newDev.mac.equalsIgnoreCase(device.yeeLinkDevice.mac)) {
                    device.refreshFrom(newDev);
                    break;
                }
            }
        }

        // onRefreshed fires even when nothing matched. The success path does not schedule a
        // notify.
        if (device.uiListener != null) {
            device.uiListener.onRefreshed();
        }
        device.busy = false;
    }

    @Override
    public void onFailure(RouterError error) {
        device.scheduleNotify();
        device.busy = false;
    }
}
