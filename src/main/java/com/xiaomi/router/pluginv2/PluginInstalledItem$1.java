/*
 * Handles the reply to an available-plugin detail query for one installed plugin. It copies the
 * latest version's install URL, market icon and summary onto the installed plugin. It also flags
 * an update when the latest parsed version code is higher than the current one.
 */
package com.xiaomi.router.pluginv2;

import android.view.View;

import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.common.util.DisplayUtil;

class PluginInstalledItem$1 implements AsyncResponseHandler {
    final PluginInstalledItem owner;
    final RouterApi.InstalledPluginV2 plugin;

    PluginInstalledItem$1(PluginInstalledItem owner,
                          RouterApi.InstalledPluginV2 plugin) {
        this.owner = owner;
        this.plugin = plugin;
    }

    @Override
    public void onSuccess(Object object) {
        applyAvailableVersion((RouterApi.AvailablePluginV2) object);
    }

    /**
     * A failed query changes nothing, so the update indicator stays hidden.
     */
    @Override
    public void onFailure(RouterError routerError) {

    }

    public void applyAvailableVersion(RouterApi.AvailablePluginV2 availablePlugin) {
        long current = DisplayUtil.parseVersionCode(plugin.version, 1000);
        long latest = DisplayUtil.parseVersionCode(availablePlugin.version, 1000);
        // The latest code must be strictly greater, so codes that parse to the same value leave
        // hasUpdate false.
        plugin.hasUpdate = latest > current;
        plugin.mipkUrl = availablePlugin.mipkUrl;
        plugin.marketIcon = availablePlugin.marketIcon;
        plugin.summary = availablePlugin.summary;

        // The item may have been rebound to another plugin while the query ran
        if (plugin.hasUpdate && plugin.appId.equals(owner.installedPlugin.appId)) {
            owner.mUpdateIndicator.setVisibility(View.VISIBLE);
        }
    }
}
