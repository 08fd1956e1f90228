/*
 * Click listener for the return button of WanDhcpSettingActivity; it only finishes that activity.
 */
package com.xiaomi.router.activity;

import android.view.View;

class WanDhcpSettingActivity$1 implements View.OnClickListener {
    final WanDhcpSettingActivity activity;

    WanDhcpSettingActivity$1(final WanDhcpSettingActivity activity) {
        super();
        this.activity = activity;
    }

    public void onClick(final android.view.View view) {
        this.activity.finish();
    }
}
