/*
 * Positive-button handler of the format confirmation dialog; it calls formatDisk on the activity
 * held by its parent click listener.
 */
package com.xiaomi.router.activity;

import android.content.DialogInterface;

class SettingFormatActivity$2$1 implements DialogInterface.OnClickListener {
    final SettingFormatActivity$2 parent;

    SettingFormatActivity$2$1(SettingFormatActivity$2 outer) {
        parent = outer;
    }

    public void onClick(DialogInterface dialog, int which) {
        parent.activity.formatDisk();
    }
}
