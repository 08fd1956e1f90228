/*
 * Callback for a plugin update request. On success it starts install status polling, which handles
 * the progress dialog from then on. On error it shows the error text in a long toast, logs the
 * error code, and dismisses and clears the progress dialog.
 */
package com.xiaomi.router.pluginv2;

import android.widget.Toast;

import com.xiaomi.router.RouterError;
import com.xiaomi.router.common.log.MyLog;

class PluginInformationActivity$4 implements IPluginListener<Void> {
    final PluginInformationActivity activity;

    PluginInformationActivity$4(PluginInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Void obj) {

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
