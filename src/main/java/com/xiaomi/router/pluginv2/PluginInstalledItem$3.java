/*
 * Dialog button listener that opens PluginInformationActivity for the item's installed plugin;
 * there, onCreate starts an update if the looked-up plugin has hasUpdate set.
 */
package com.xiaomi.router.pluginv2;

import android.content.DialogInterface;
import android.content.Intent;

class PluginInstalledItem$3 implements DialogInterface.OnClickListener {
    final PluginInstalledItem item;

    PluginInstalledItem$3(PluginInstalledItem item) {
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(item.getContext(), PluginInformationActivity.class);
        intent.putExtra(PluginActivity.PLUGIN_INFO, item.installedPlugin);
        item.getContext().startActivity(intent);
    }
}
