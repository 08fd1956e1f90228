/*
 * After a row click, refreshes the editor's count and redraws just the clicked row so its checkbox
 * matches the list's checked state. It then lets updateSelectAllState show or hide the bottom menu
 * depending on whether any row is checked.
 */
package com.xiaomi.router.toolbox.tools.accesscontrol;

import android.view.View;
import android.widget.AdapterView;

import com.xiaomi.router.common.util.ViewUtils;

/**
 * Row clicks do nothing unless actionBarEditor.isEditing() is true.
 */
class BlockedClientListActivity1$2 implements AdapterView.OnItemClickListener {
    final BlockedClientListActivity1 activity;

    BlockedClientListActivity1$2(BlockedClientListActivity1 blockedClientListActivity1) {
        activity = blockedClientListActivity1;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (activity.actionBarEditor.isEditing()) {
            activity.actionBarEditor.refreshCount();
            ViewUtils.refreshListItem(activity.blacksListView, position);
            activity.updateSelectAllState();
        }
    }
}
