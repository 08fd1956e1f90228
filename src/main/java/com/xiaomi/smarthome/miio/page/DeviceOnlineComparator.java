/*
 * Orders client devices online before offline and treats two devices with the same online state as
 * equal, so a stable sort keeps their earlier relative order.
 */
package com.xiaomi.smarthome.miio.page;

import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.api.RouterApi.ClientDevice;

import java.util.Comparator;

class DeviceOnlineComparator implements Comparator<RouterApi.ClientDevice> {
    final ClientAllPage$DeviceAdapter adapter;

    DeviceOnlineComparator(ClientAllPage$DeviceAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int compare(RouterApi.ClientDevice lhs, RouterApi.ClientDevice rhs) {
        return compareOnline(lhs, rhs);
    }

    /**
     * Online maps to 0 and offline to 1. For example, online versus offline gives signum(0 - 1) =
     * -1, so lhs comes first, and two offline devices give 0.
     */
    public int compareOnline(RouterApi.ClientDevice lhs, RouterApi.ClientDevice rhs) {
        int lhsOnlineInt = lhs.isOnline() ? 0 : 1;
        int rhsOnlineInt = rhs.isOnline() ? 0 : 1;
        return Integer.signum(lhsOnlineInt - rhsOnlineInt);
    }
}
