/*
 * Dialog button listener that skips the upgrade and opens PluginActivity for the item's installed
 * plugin, read when the button is clicked.
 */
package com.xiaomi.router.pluginv2;

import android.content.DialogInterface;
import android.content.Intent;

class PluginInstalledItem$2 implements DialogInterface.OnClickListener {
    final PluginInstalledItem item;

    PluginInstalledItem$2(PluginInstalledItem item) {
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(item.getContext(), PluginActivity.class);
        intent.putExtra(PluginActivity.PLUGIN_INFO, item.installedPlugin);
        item.getContext().startActivity(intent);
    }
}
