/*
 * Callback for refreshing the installed plugin list after the router reports that an install
 * finished. On success it marks the activity's plugin installed, which switches the button text to
 * open; either outcome dismisses and clears the progress dialog.
 */
package com.xiaomi.router.pluginv2;

import com.xiaomi.router.RouterError;

class PluginInformationActivity$6$1 implements IPluginListener<Void> {
    final PluginInformationActivity$6 owner;

    PluginInformationActivity$6$1(PluginInformationActivity$6 owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(Void obj) {
        owner.activity.plugin.installed = true;
        owner.activity.updateOperationButton();

        if (owner.activity.progressDialog != null) {
            owner.activity.progressDialog.dismiss();
            owner.activity.progressDialog = null;
        }
    }

    @Override
    public void onError(RouterError error) {
        if (owner.activity.progressDialog != null) {
            owner.activity.progressDialog.dismiss();
            owner.activity.progressDialog = null;
        }
    }
}
