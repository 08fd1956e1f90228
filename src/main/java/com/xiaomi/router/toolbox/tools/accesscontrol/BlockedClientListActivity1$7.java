/*
 * Positive-button handler of the unblock confirmation dialog. It holds the fresh list that
 * getSelectedMacs built when the dialog opened and passes that list to unblockClients.
 */
package com.xiaomi.router.toolbox.tools.accesscontrol;

import android.content.DialogInterface;

import java.util.List;

class BlockedClientListActivity1$7 implements DialogInterface.OnClickListener {
    final BlockedClientListActivity1 activity;
    final List selectedMacs;

    BlockedClientListActivity1$7(BlockedClientListActivity1 blockedClientListActivity1, List list) {
        activity = blockedClientListActivity1;
        selectedMacs = list;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        BlockedClientListActivity1.access$1300(activity, selectedMacs);
    }
}
