/*
 * A placeholder row with view type 7 and status rank -1. It ignores its data.
 */
package com.xiaomi.router.client.list;

public class PlaceholderDataItem extends ListDataItem {

    public PlaceholderDataItem(Object data) {
        super(data);
    }

    @Override
    public int getViewType() {
        return 7;
    }

    @Override
    public long getSortKey() {
        // Computed in int arithmetic as 2147483646, then widened to long.
        return Integer.MAX_VALUE - 1;
    }

    @Override
    public int getStatusRank() {
        return -1;
    }
}
