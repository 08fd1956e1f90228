/*
 * Middle-level expandable row of the sync list: a line of tip text whose children are DeviceItem
 * rows.
 */
package com.xiaomi.router.setting.syncmiot;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class TipItem extends AbstractExpandableItem<DeviceItem> implements MultiItemEntity {

    public String text;
    /**
     * Chooses red over blue colors in SyncMiotAdapter; the one-argument constructor leaves it
     * false.
     */
    public boolean highlighted;

    public TipItem(String text, boolean highlighted) {
        this.text = text;
        this.highlighted = highlighted;
    }

    public TipItem(String text) {
        this.text = text;
    }

    /**
     * The null check lets this run before any child list exists.
     */
    public void clearChildren() {
        if (getSubItems() != null) {
            getSubItems().clear();
        }
    }

    @Override
    public int getItemType() {
        return SyncMiotAdapter.TYPE_TIP;
    }

    @Override
    public int getLevel() {
        return 1;
    }
}
