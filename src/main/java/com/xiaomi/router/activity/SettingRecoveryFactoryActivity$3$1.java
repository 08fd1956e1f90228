/*
 * Positive-button handler of the reset confirmation dialog; it calls startReset on the activity
 * reached through its parent click listener.
 */
package com.xiaomi.router.activity;

import android.content.DialogInterface;

class SettingRecoveryFactoryActivity$3$1 implements DialogInterface.OnClickListener {
    final SettingRecoveryFactoryActivity$3 parent;

    SettingRecoveryFactoryActivity$3$1(SettingRecoveryFactoryActivity$3 outer) {
        parent = outer;
    }

    public void onClick(DialogInterface dialog, int which) {
        parent.activity.startReset();
    }
}
