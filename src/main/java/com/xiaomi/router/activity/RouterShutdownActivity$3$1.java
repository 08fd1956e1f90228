/*
 * Button handler for the dialog shown after a successful shutdown. It opens MainActivity with
 * CLEAR_TOP and the EXIT extra set to true, then finishes the shutdown screen it reaches through
 * its parent callback.
 */
package com.xiaomi.router.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.xiaomi.router.main.MainActivity;

class RouterShutdownActivity$3$1 implements DialogInterface.OnClickListener {
    final RouterShutdownActivity$3 parent;

    RouterShutdownActivity$3$1(RouterShutdownActivity$3 outer) {
        parent = outer;
    }

    public void onClick(DialogInterface dialog, int which) {
        Intent openMainActivity = new Intent(parent.activity.getApplicationContext(), MainActivity.class);
        openMainActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        openMainActivity.putExtra("EXIT", true);
        parent.activity.startActivity(openMainActivity);
        parent.activity.finish();
    }
}
