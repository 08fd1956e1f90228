/*
 * Click listener for the pppoe_setting_edit view; each click inflates and shows a new PPPoE edit
 * dialog through the activity.
 */
package com.xiaomi.router.activity;

import android.view.View;

class WanPppoeSettingActivity$3 implements View.OnClickListener {
    final WanPppoeSettingActivity activity;

    WanPppoeSettingActivity$3(final WanPppoeSettingActivity activity) {
        super();
        this.activity = activity;
    }

    public void onClick(final android.view.View view) {
        this.activity.showPppoeDialog();
    }
}
