/*
 * Click handler for the block button that picks one of three actions from the activity's last
 * loaded filter state and its blocked flag.
 */
package com.xiaomi.router.client.accesscontrol;

import android.content.Intent;
import android.view.View;

class BlockWifiAccessActivity$1 implements View.OnClickListener {
    final BlockWifiAccessActivity activity;

    BlockWifiAccessActivity$1(BlockWifiAccessActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        // Known filter info that is not in block mode wins, and the user only gets the status.
        // Otherwise a blocked device opens the blocked list, and anything else sends the block
        // request, including when filter info never loaded.
        if ((activity.filterInfo != null) && (activity.isNotBlockMode(activity.filterInfo))) {
            activity.showStatusToast(activity.filterInfo);
        } else if (activity.blocked) {
            // go to blocked list activity
            Intent intent = new Intent(activity, BlockedClientListActivity.class);
            // Request code 9999; the reply reaches the activity's onActivityResult, which reloads
            // only if the list reports this MAC as unblocked.
            activity.startActivityForResult(intent, 9999);
        } else {
            activity.blockDevice();
        }
    }
}
