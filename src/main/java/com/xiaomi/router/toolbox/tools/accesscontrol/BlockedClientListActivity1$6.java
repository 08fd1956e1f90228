package com.xiaomi.router.toolbox.tools.accesscontrol;

import com.xiaomi.router.common.widget.ListViewChoiceCompat;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditor;

/**
 * Top bar actions while editing.
 */
class BlockedClientListActivity1$6 implements ActionBarEditor.SelectionListener {
    final BlockedClientListActivity1 activity;

    BlockedClientListActivity1$6(BlockedClientListActivity1 blockedClientListActivity1) {
        activity = blockedClientListActivity1;
    }

    public void onCancelItem(int id) {
        activity.clientListAdapter.notifyDataSetChanged();
    }

    /**
     * Toggle: if ListViewChoiceCompat.getCheckedItemCount already equals the row count, every row is set false;
     * otherwise every row is set true. With 5 rows, 5 clears all and 3 selects all.
     */
    public void onSelectAllItems(int id) {
        boolean selectAll = ListViewChoiceCompat.getCheckedItemCount(activity.blacksListView) != activity.clientListAdapter.getCount();
        for (int i = 0; i < activity.blacksListView.getCount(); i++) {
            ListViewChoiceCompat.setItemChecked(activity.blacksListView, i, selectAll);
        }
        activity.actionBarEditor.refreshCount();
        activity.clientListAdapter.notifyDataSetChanged();
        activity.updateSelectAllState();
    }
}
