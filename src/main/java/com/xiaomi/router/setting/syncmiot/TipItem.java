package com.xiaomi.router.setting.syncmiot;

import com.chad.library.adapter.base.entity.a_2;
import com.chad.library.adapter.base.entity.c;

/**
 * Middle level of the sync list, under a DeviceGroup and holding DeviceItems.
 */
public class TipItem extends a_2<DeviceItem> implements c {

    /**
     * Null or empty text collapses this row to zero height.
     */
    public String text;
    /**
     * Selects the red background and text colours instead of blue.
     */
    public boolean highlighted;

    public TipItem(String text, boolean highlighted) {
        this.text = text;
        this.highlighted = highlighted;
    }

    public TipItem(String text) {
        this.text = text;
    }

    public void clearChildren() {
        if (b() != null) {
            b().clear();
        }
    }

    @Override
    public int a() {
        return SyncMiotAdapter.TYPE_TIP;
    }

    @Override
    public int d() {
        return 1;
    }
}
