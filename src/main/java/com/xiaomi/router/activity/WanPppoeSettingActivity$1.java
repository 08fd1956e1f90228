/*
 * Click listener for the return button of WanPppoeSettingActivity; it finishes that activity and
 * does nothing else.
 */
package com.xiaomi.router.activity;

import android.view.View;

class WanPppoeSettingActivity$1 implements View.OnClickListener {
    final WanPppoeSettingActivity activity;

    WanPppoeSettingActivity$1(final WanPppoeSettingActivity activity) {
        super();
        this.activity = activity;
    }

    public void onClick(final android.view.View view) {
        this.activity.finish();
    }
}
