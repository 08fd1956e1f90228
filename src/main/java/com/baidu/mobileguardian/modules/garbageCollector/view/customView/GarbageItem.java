/*
 * Carries one trash entry for a list row with its package and display name. size is copied from
 * the entry when the row is built, and checked starts true, so rows begin selected.
 */
package com.baidu.mobileguardian.modules.garbageCollector.view.customView;

import com.baidu.mobileguardian.engine.GarbageCollector.DataStructure.BaseTrashData;

/**
 * One row of a category in the trash list.
 */
public class GarbageItem {
    public final BaseTrashData data;
    public String packageName;
    public String name;
    public long size;
    public boolean checked = true;

    public GarbageItem(BaseTrashData data, String packageName, String name) {
        this.data = data;
        this.packageName = packageName;
        this.name = name;
        this.size = data.size;
    }
}
