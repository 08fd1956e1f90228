/*
 * Wraps a RequestDevice with type and subtype 2.
 */
package com.xiaomi.router.client.list;

import com.xiaomi.router.common.api.model.device.RequestDevice;

public class RequestDeviceDataItem extends DataItem {
    public RequestDeviceDataItem(Object data) {
        super(data);
    }

    @Override
    public int getType() {
        return 2;
    }

    @Override
    public int getSubType() {
        return 2;
    }

    @Override
    public long getSortKey() {
        // Later requests get smaller keys. For example, a requestTime of 100 gives 2,147,483,547.
        return Integer.MAX_VALUE - ((RequestDevice) data).requestTime;
    }
}
