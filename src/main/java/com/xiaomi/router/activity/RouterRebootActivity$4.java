/*
 * Positive-button handler for the reboot dialog: it opens MainActivity with the EXIT extra set to
 * true, then finishes the reboot screen.
 */
package com.xiaomi.router.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.xiaomi.router.main.MainActivity;

class RouterRebootActivity$4 implements DialogInterface.OnClickListener {
    final RouterRebootActivity activity;

    RouterRebootActivity$4(RouterRebootActivity outer) {
        activity = outer;
    }

    public void onClick(DialogInterface dialog, int which) {
        Intent openMainActivity = new Intent(activity.getApplicationContext(), MainActivity.class);
        // CLEAR_TOP drops any activities stacked above an existing MainActivity instead of adding
        // another copy.
        openMainActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        openMainActivity.putExtra("EXIT", true);
        activity.startActivity(openMainActivity);
        activity.finish();
    }
}
