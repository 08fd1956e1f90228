/*
 * Switches from the DHCP screen to the PPPoE screen, carrying over the account and password extras
 * the DHCP screen was started with.
 */
package com.xiaomi.router.activity;

import android.content.Intent;
import android.view.View;

class WanDhcpSettingActivity$2 implements View.OnClickListener {
    final WanDhcpSettingActivity activity;

    WanDhcpSettingActivity$2(final WanDhcpSettingActivity activity) {
        super();
        this.activity = activity;
    }

    public void onClick(final android.view.View view) {
        String account = "";
        String password = "";
        Intent intent = this.activity.getIntent();
        if (intent != null) {
            // getStringExtra may return null here; WanPppoeSettingActivity turns null into an
            // empty string.
            account = intent.getStringExtra("account");
            password = intent.getStringExtra("password");
        }
        final Intent activityIntent = new Intent(this.activity, WanPppoeSettingActivity.class);
        activityIntent.putExtra("account", account);
        activityIntent.putExtra("password", password);
        this.activity.startActivity(activityIntent);
        // Finishing replaces the DHCP screen rather than stacking the PPPoE screen on top of it.
        this.activity.finish();
    }
}
