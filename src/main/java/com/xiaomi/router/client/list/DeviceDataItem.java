/*
 * Wraps one ClientDevice as a client-list entry of type 2 in group 1 and derives its sort key from
 * the online flag and the device's first event. Online devices get smaller keys than offline ones.
 * Within the same state, a larger event time plus priority gives a smaller key.
 */
package com.xiaomi.router.client.list;

import com.xiaomi.router.common.api.model.device.ClientDevice;
import com.xiaomi.router.common.api.model.device.ClientEvent;
import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.common.util.ContainerUtil;

public class DeviceDataItem implements DataItem {

    private ClientDevice device;

    public DeviceDataItem(ClientDevice device) {
        this.device = device;
    }

    @Override
    public int getType() {
        return 2;
    }

    @Override
    public long getSortKey() {
        return computeSortKey(device);
    }

    private long computeSortKey(ClientDevice device) {
        // higher part is inverted online flag. 0 for online, 1 for offline
        long higher = ((device.isOnline() ? 0L : 1L) << 32);
        // lower part: latest event time plus its priority, negated so that
        // larger sums are placed first within the same online state

        long sum = getLatestEventTime(device) + getLatestEventPriority(device);

        if (sum > Integer.MAX_VALUE) {
            MyLog.warn("Unexpected occasion, secs {} out of int range", sum);
        }
        // For a sum of 100 this gives 2147483547. An online device keeps that key, while an
        // offline one adds 4294967296 from the shifted flag. The warning above only logs and does
        // not stop the cast.
        long name = (Integer.MAX_VALUE - (int) sum);
        long key = higher + name;
        return key;
    }

    private static long getLatestEventTime(ClientDevice device) {
        ClientEvent[] events = device.events;
        // The first element of the events array is taken as the latest event. A device with no
        // events contributes 0 here and in the priority below.
        return ContainerUtil.isEmpty(events) ? 0 : events[0].originatedTime;
    }

    private static long getLatestEventPriority(ClientDevice device) {
        ClientEvent[] events = device.events;
        return ContainerUtil.isEmpty(events) ? 0 : events[0].priority;
    }

    @Override
    public int getGroup() {
        return 1;
    }

    public ClientDevice getDevice() {
        return device;
    }
}
