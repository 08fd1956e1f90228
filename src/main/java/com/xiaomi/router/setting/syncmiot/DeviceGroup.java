package com.xiaomi.router.setting.syncmiot;

import com.chad.library.adapter.base.entity.a_2;
import com.chad.library.adapter.base.entity.c;

/**
 * Top level of the sync list, with TipItem children. Drawn with the TYPE_GROUP layout.
 */
public class DeviceGroup extends a_2<TipItem> implements c {

    public String name;
    /**
     * A count of 0 makes SyncMiotAdapter take the branch that sets no expand icon.
     */
    public int count;
    /**
     * Controls only the 8dp top margin. The arrow's state comes from F_().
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


    public void clearChildren() {
        if (b() != null) {
            b().clear();
        }
    }

    @Override
    public int a() {
        return SyncMiotAdapter.TYPE_GROUP;
    }

    @Override
    public int d() {
        return 0;
    }
}
