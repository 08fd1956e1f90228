/*
 * Top-level expandable row of the sync list: a named group with a count, whose children are
 * TipItem rows that SyncMiotAdapter inserts or removes on expand and collapse.
 */
package com.xiaomi.router.setting.syncmiot;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class DeviceGroup extends AbstractExpandableItem<TipItem> implements MultiItemEntity {

    public String name;
    /**
     * When zero, SyncMiotAdapter hides this group's expand arrow.
     */
    public int count;
    /**
     * Controls only the 8dp top margin. The arrow's state comes from isExpanded().
     */
    public boolean expanded;

    public DeviceGroup(String name, int count) {
        this.name = name;
        this.count = count;
    }

    public DeviceGroup(String name, int count, boolean expanded) {
        this.name = name;
        this.count = count;
        this.expanded = expanded;
    }


    /**
     * Empties the child list in place; the null check lets it run on a group that has no child
     * list yet.
     */
    public void clearChildren() {
        if (getSubItems() != null) {
            getSubItems().clear();
        }
    }

    @Override
    public int getItemType() {
        return SyncMiotAdapter.TYPE_GROUP;
    }

    @Override
    public int getLevel() {
        return 0;
    }
}
