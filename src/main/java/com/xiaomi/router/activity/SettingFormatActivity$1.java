/*
 * Click listener that closes the format screen by finishing the activity passed to its
 * constructor.
 */
package com.xiaomi.router.activity;

import android.view.View;

class SettingFormatActivity$1 implements View.OnClickListener {
    final SettingFormatActivity activity;

    SettingFormatActivity$1(SettingFormatActivity outer) {
        activity = outer;
    }

    public void onClick(View v) {
        activity.finish();
    }
}
