/*
 * List entry for a pending device request, placed in group 2 with the newest requests first.
 */
package com.xiaomi.router.client.list;

import com.xiaomi.router.common.api.model.device.RequestDevice;

public class RequestDeviceItem extends DataItem {
    public RequestDeviceItem(Object data) {
        super(data);
    }

    @Override
    public long getSortKey() {
        RequestDevice requestDevice = (RequestDevice) data;
        // A request at time 1,000 gets key 2,147,482,647, so later requests get smaller keys.
        return Integer.MAX_VALUE - requestDevice.requestTime;   // 时间降序
    }

    @Override
    public int getItemType() {
        return 2;
    }

    @Override
    public int getSortGroup() {
        return 2;
    }
}
