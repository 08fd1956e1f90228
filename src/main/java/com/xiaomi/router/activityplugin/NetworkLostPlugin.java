/*
 * Plugin that, on each activity start, opens NetworkChangeActivity with the network-lost alert
 * when GlobalData.networkLost is set. It then clears the flag, so one loss raises one alert.
 */
package com.xiaomi.router.activityplugin;

import android.content.Context;
import android.content.Intent;

import com.xiaomi.router.NetworkChangeActivity;
import com.xiaomi.router.application.GlobalData;

public class NetworkLostPlugin extends BaseActivityPlugin {

    public static String pluginKey = "network_lost";

    @Override
    public void onStart(Context context) {
        super.onStart(context);
        if (GlobalData.networkLost) {
            Intent intent = new Intent(context, NetworkChangeActivity.class);
            intent.putExtra("alert_type",
                    NetworkChangeActivity.alertTypeNetworkLost);
            context.startActivity(intent);
            GlobalData.networkLost = false;
        }
    }
}
