/*
 * Handles a group's check: copies the group's new state onto each of its rows, then posts a list
 * redraw to the UI thread.
 */
package com.baidu.mobileguardian.modules.garbageCollector.view;

import android.os.Message;

import com.baidu.mobileguardian.modules.garbageCollector.view.customView.GarbageGroup;
import com.baidu.mobileguardian.modules.garbageCollector.view.customView.GarbageItem;

import java.util.List;

/**
 * A group's check box: every row of the group takes the group's state, then the list is redrawn.
 */
class ListCheckTask implements Runnable {
    final GarbageMain main;
    final Message message;
    final GarbageGroup group;

    ListCheckTask(GarbageMain main, Message message, GarbageGroup group) {
        this.main = main;
        this.message = message;
        this.group = group;
    }

    @Override
    public void run() {
        // The group is looked up in the manager's group list. A group no longer there gives -1,
        // which leaves every row untouched but still triggers the redraw.
        int index = main.mManager.getGroups().indexOf(group);
        if (index >= 0) {
            List<GarbageItem> items = main.mManager.getChildren().get(index);
            for (GarbageItem item : items) {
                item.checked = group.checked;
            }
        }
        main.runOnUiThread(new AdapterRefreshTask(main));
    }
}
