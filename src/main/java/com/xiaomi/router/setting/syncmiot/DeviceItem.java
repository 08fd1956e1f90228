/*
 * Leaf row of the sync list: one device whose fields SyncMiotAdapter reads to fill and style its
 * row.
 */
package com.xiaomi.router.setting.syncmiot;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class DeviceItem implements MultiItemEntity {

    /**
     * getItemType() returns SyncMiotAdapter.TYPE_DEVICE, not these constants.
     */
    public static final int TYPE_GROUP = 0;
    public static final int TYPE_TIP = 1;
    public static final int TYPE_DEVICE = 2;
    public static final int TYPE_3 = 3;
    public static final int TYPE_4 = 4;

    public String name;
    public String statusText;
    /**
     * Picks red status text in SyncMiotAdapter when true, blue when false.
     */
    public boolean error;
    /**
     * SyncMiotAdapter shows statusText only for 1 or 4 and the unsupported-device note only for 2;
     * any other value hides both.
     */
    public int status;

    /**
     * Leaves status at 0, so the adapter hides both the status line and the note.
     */
    @Deprecated
    public DeviceItem(String name, String statusText) {
        this.name = name;
        this.statusText = statusText;
    }

    public DeviceItem(String name, String statusText, int status) {
        this.name = name;
        this.statusText = statusText;
        this.status = status;
    }

    @Deprecated
    public DeviceItem(String name, String statusText, boolean error) {
        this.name = name;
        this.statusText = statusText;
        this.error = error;
    }

    @Override
    public int getItemType() {
        return SyncMiotAdapter.TYPE_DEVICE;
    }
}
