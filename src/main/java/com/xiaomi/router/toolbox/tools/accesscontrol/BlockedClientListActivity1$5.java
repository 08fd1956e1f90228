/*
 * Callback handed to the unblock item of the bottom menu. It reads the checked MACs and opens the
 * confirmation, or a toast when none are checked. Only after that does it leave edit mode, so the
 * selection is read while edit mode is still active.
 */
package com.xiaomi.router.toolbox.tools.accesscontrol;

import android.widget.AbsListView;

import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditMenuBase;

class BlockedClientListActivity1$5 implements ActionBarEditMenuBase.ListViewCallback {
    final BlockedClientListActivity1 activity;

    BlockedClientListActivity1$5(BlockedClientListActivity1 blockedClientListActivity1) {
        activity = blockedClientListActivity1;
    }

    public void onScroll(AbsListView absListView) {
        BlockedClientListActivity1.access$1100(activity, activity.getSelectedMacs());
        activity.exitEditMode();
    }
}
