/*
 * Callback for the plugin detail fetch. On success it shows the detail image and description
 * through showDetailImage; on error it shows a short toast and loads no image.
 */
package com.xiaomi.router.pluginv2;

import android.widget.Toast;

import com.xiaomi.router.R;
import com.xiaomi.router.RouterError;

class PluginInformationActivity$3 implements IPluginListener<Void> {
    final PluginInformationActivity activity;

    PluginInformationActivity$3(PluginInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Void obj) {
        activity.showDetailImage();
    }

    @Override
    public void onError(RouterError error) {
        Toast.makeText(activity,
                R.string.plugin_error_fetch_detail, Toast.LENGTH_SHORT).show();
    }
}
