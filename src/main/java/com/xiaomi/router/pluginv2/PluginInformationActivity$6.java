/*
 * Receives each install status reply from the router and decides whether polling stops or
 * continues. To continue, it updates the dialog's progress and schedules MESSAGE_UPDATE one second
 * later. The handler then calls pollInstallStatus, which sends a new query with a new instance of
 * this class, so each instance handles exactly one reply.
 */
package com.xiaomi.router.pluginv2;

import android.widget.Toast;

import com.xiaomi.router.R;
import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.api.RouterApi;

import java.util.List;

/**
 * Handles each install status reply. A failed query closes the progress dialog and ends polling;
 * otherwise polling goes on until the router reports status 4 or 0.
 */
class PluginInformationActivity$6 implements AsyncResponseHandler {
    final PluginInformationActivity activity;

    PluginInformationActivity$6(PluginInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object object) {
        // The reply object is cast to a raw List, so a reply of another type throws
        // ClassCastException here.
        handleInstallStatus((List) object);
    }

    @Override
    public void onFailure(RouterError routerError) {
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
            Toast.makeText(activity,
                    R.string.plugin_install_error,
                    Toast.LENGTH_LONG)
                    .show();
        }
    }

    public void handleInstallStatus(List<RouterApi.PluginInstallStatusV2> status) {

        // Only the first entry is read, matching the single id that pollInstallStatus puts in its
        // query.
        int progress = status.get(0).progress;
        int state = status.get(0).status;

        // 4: installed, 0: install failed, anything else: still in progress
        if (state == 4) {
            PluginManager.getInstance().refreshInstalledPlugins(new PluginInformationActivity$6$1(this));

            // Removing pending MESSAGE_UPDATE messages keeps a poll already queued from firing
            // after the install has finished.
            activity.handler.removeMessages(PluginInformationActivity.MESSAGE_UPDATE);
        } else if (state == 0) {
            if (activity.progressDialog != null) {
                activity.progressDialog.dismiss();
                Toast.makeText(activity,
                        R.string.plugin_install_error,
                        Toast.LENGTH_LONG)
                        .show();
            }
        } else {
            if (activity.progressDialog != null) {
                // Progress is capped at 99, so a reported 100 shows as 99 and 57 stays 57; the
                // dialog closes only when the status becomes 4 or 0.
                int p = progress > 99 ? 99 : progress;
                activity.progressDialog.setProgress(p);
            }
            // Polling continues only through this branch; states 4 and 0 schedule nothing, which
            // ends the loop.
            activity.handler.sendEmptyMessageDelayed(PluginInformationActivity.MESSAGE_UPDATE, 1000);
        }
    }
}
