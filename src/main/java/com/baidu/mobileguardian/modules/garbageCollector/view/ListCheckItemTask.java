/*
 * Handles a row's check: finds the group that holds the row, sets that group checked when at least
 * one of its rows is checked and clears it when none is, then posts a list redraw to the UI
 * thread.
 */
package com.baidu.mobileguardian.modules.garbageCollector.view;

import com.baidu.mobileguardian.modules.garbageCollector.view.customView.GarbageGroup;
import com.baidu.mobileguardian.modules.garbageCollector.view.customView.GarbageItem;

import java.util.List;

/**
 * A row's check box: its group stays checked while any of its rows is, then the list is redrawn.
 */
class ListCheckItemTask implements Runnable {
    final GarbageMain main;
    final GarbageItem item;

    ListCheckItemTask(GarbageMain main, GarbageItem item) {
        this.main = main;
        this.item = item;
    }

    @Override
    public void run() {
        List<List<GarbageItem>> children = main.mManager.getChildren();
        for (int i = 0; i < children.size(); i++) {
            // Only the first group containing the item is updated; an item found in no group
            // changes nothing, but the list is still redrawn.
            if (children.get(i).contains(item)) {
                boolean any = false;
                for (GarbageItem other : children.get(i)) {
                    any |= other.checked;
                }
                GarbageGroup group = main.mManager.getGroups().get(i);
                group.checked = any;
                break;
            }
        }
        main.runOnUiThread(new AdapterRefreshTask(main));
    }
}
