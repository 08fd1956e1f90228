/*
 * Opens a plugin page for type-500 feeds. It builds an InstalledPluginV2 from the payload name
 * plus the appId and controlUrl read from the payload's extra JSON, then hands it to
 * PluginActivity.
 */
package com.xiaomi.router.feed.handler;

import android.content.Context;
import android.content.Intent;

import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.api.RouterApi.Feed;
import com.xiaomi.router.api.RouterApi.InstalledPluginV2;
import com.xiaomi.router.pluginv2.PluginActivity;

import org.json.JSONObject;

public class OpenPluginHandler extends DefaultFeedHandler {

    private static int[] openPluginTypes = new int[]{500};

    @Override
    public int[] getFeedTypes() {
        return openPluginTypes;
    }

    @Override
    public boolean acceptsFeed(RouterApi.Feed feed) {
        // 总是接受
        return true;
    }

    @Override
    public void handleFeed(Context context, RouterApi.Feed feed) {
        RouterApi.InstalledPluginV2 plugin = new RouterApi.InstalledPluginV2();
        plugin.name = feed.payload.name;
        JSONObject payloadExtra = feed.payload.getExtra();
        // Nothing is launched unless the extra JSON exists and name, appId and controlUrl are all
        // non-null. optString with a null fallback yields null for a missing key, so a payload
        // lacking controlUrl opens nothing.
        if (payloadExtra != null) {
            plugin.appId = payloadExtra.optString("appId", null);
            plugin.controlUrl = payloadExtra.optString("controlUrl", null);
            if (plugin.name != null && plugin.appId != null && plugin.controlUrl != null) {
                Intent intent = new Intent(context, PluginActivity.class);
                intent.putExtra(PluginActivity.PLUGIN_INFO, plugin);
                context.startActivity(intent);
            }
        }
    }
}
