/*
 * Handles the ignore confirm. It marks the app's package with protect type 1 through
 * ProcessManager, then removes that package's rows from every group and subtracts their sizes.
 * Finally it asks the manager to recalculate, redraws the list and fades the panel out on the UI
 * thread.
 */
package com.baidu.mobileguardian.modules.garbageCollector.view;

import android.os.Bundle;
import android.os.Message;

import com.baidu.mobileguardian.engine.processmanager.ProcessManager;
import com.baidu.mobileguardian.modules.garbageCollector.view.customView.GarbageGroup;
import com.baidu.mobileguardian.modules.garbageCollector.view.customView.GarbageItem;

import java.util.Iterator;
import java.util.List;

/**
 * The ignore panel's confirm: the app (data "pkgName") is protected from now on and its rows leave
 * the list; then the panel goes.
 */
class IgnoreTask implements Runnable {
    final GarbageMain main;
    final Message message;

    IgnoreTask(GarbageMain main, Message message) {
        this.main = main;
        this.message = message;
    }

    @Override
    public void run() {
        Bundle b = message.getData();
        String pkgName = b.getString("pkgName");
        ProcessManager.getInstance(main).updateProtectType(pkgName, 1);
        List<List<GarbageItem>> children = main.mManager.getChildren();
        // Groups and children are parallel lists, so index i picks the group whose rows are being
        // walked.
        for (int i = 0; i < children.size(); i++) {
            GarbageGroup group = main.mManager.getGroups().get(i);
            // Removal happens under the manager's lock and uses the iterator's own remove, so
            // walking and deleting from the same list do not clash.
            synchronized (main.mManager) {
                Iterator<GarbageItem> it = children.get(i).iterator();
                while (it.hasNext()) {
                    GarbageItem item = it.next();
                    if (pkgName != null && pkgName.equals(item.packageName)) {
                        it.remove();
                        // The group keeps its own items list and running size, and both are
                        // adjusted: a 30 MB group losing a 12 MB row then holds 18 MB.
                        group.items.remove(item.data);
                        group.size -= item.size;
                    }
                }
            }
        }
        main.mManager.notifyRecalculate();
        main.runOnUiThread(new AdapterRefreshTask(main));
        main.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                main.mIgnoreHolder.hide();
            }
        });
    }
}
