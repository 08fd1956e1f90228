/*
 * Grouped client entry fixed to the online group 4 with key 0, whichever record is preferred.
 */
package com.xiaomi.router.client.list;

public class OnlineClientListItem extends ClientDeviceListItem {
    public OnlineClientListItem(Object data) {
        super(data);
    }

    @Override
    public long getSortKey() {
        return 0;
    }

    @Override
    public int getSortGroup() {
        return 4;
    }
}
