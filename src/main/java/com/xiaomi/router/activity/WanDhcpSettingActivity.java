/*
 * Shows the DHCP network setting screen. It sets the title, closes on the return button, and gives
 * the pppoe_setting view a listener that moves to the PPPoE screen with this activity's intent
 * extras.
 */
package com.xiaomi.router.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.xiaomi.router.BaseActivity;
import com.xiaomi.router.R;

public class WanDhcpSettingActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wan_dhcp_activity);

        TextView title = (TextView) findViewById(R.id.title);
        title.setText(R.string.common_network_setting_dhcp);
        findViewById(R.id.return_btn).setOnClickListener(new WanDhcpSettingActivity$1(this));

        findViewById(R.id.pppoe_setting).setOnClickListener(new WanDhcpSettingActivity$2(this));
    }
}
