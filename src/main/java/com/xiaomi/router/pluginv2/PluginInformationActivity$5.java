/*
 * Callback for a plugin install request, built with the plugin being installed. On success it
 * records a plugin_install statistics event tagged with the plugin's appId, then begins polling
 * install status. On error it shows the error text, logs the code, and dismisses and clears the
 * progress dialog.
 */
package com.xiaomi.router.pluginv2;

import android.widget.Toast;

import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.statistics.RouterStatistics;

class PluginInformationActivity$5 implements IPluginListener<Void> {
    final PluginInformationActivity activity;
    final RouterApi.AvailablePluginV2 plugin;

    PluginInformationActivity$5(PluginInformationActivity activity, RouterApi.AvailablePluginV2 plugin) {
        this.activity = activity;
        this.plugin = plugin;
    }

    @Override
    public void onSuccess(Void obj) {

        // Reporting comes before polling and no poll reply returns here, so the event is sent once
        // per accepted install request, not once per poll.
        RouterStatistics.reportEventWithExtras(
                activity,
                true,
                "plugin_install",
                plugin.appId,
                ";");

        activity.pollInstallStatus();
    }

    @Override
    public void onError(RouterError error) {
        Toast.makeText(activity,
                RouterError.getMessage(error),
                Toast.LENGTH_LONG)
                .show();
        MyLog.e("plugin error:" + String.valueOf(error.getCode()));
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
            activity.progressDialog = null;
        }
    }
}
