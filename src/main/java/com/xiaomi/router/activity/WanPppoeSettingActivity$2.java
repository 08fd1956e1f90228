/*
 * Click listener for the dhcp_setting view: it asks the activity to apply DHCP, which shows
 * progress and sends the request.
 */
package com.xiaomi.router.activity;

import android.view.View;

class WanPppoeSettingActivity$2 implements View.OnClickListener {
    final WanPppoeSettingActivity activity;

    WanPppoeSettingActivity$2(final WanPppoeSettingActivity activity) {
        super();
        this.activity = activity;
    }

    public void onClick(final android.view.View view) {
        this.activity.applyDhcpSettings();
    }
}
