/*
 * Marker entry with group -1, lower than every other group in these files, and a fixed key of
 * Integer.MAX_VALUE - 1.
 */
package com.xiaomi.router.client.list;

public class SentinelDataItem extends DataItem {

    public SentinelDataItem(Object data) {
        super(data);
    }

    @Override
    public long getSortKey() {
        return Integer.MAX_VALUE - 1;
    }

    @Override
    public int getSortGroup() {
        return -1;
    }

    @Override
    public int getItemType() {
        return 7;
    }
}
