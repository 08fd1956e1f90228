/*
 * Describes the network optimization entry in the toolbox. It has a fixed id, an icon passed as a
 * drawable resource id in string form, and a title and description read from string resources.
 * Launching opens NetworkOptimizeActivity and then logs an analytics event. The entry is always
 * visible but is disabled while the router works in relay mode.
 */
package com.xiaomi.router.toolbox.tools;

import android.content.Context;
import android.content.Intent;

import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.util.UMengUtils;
import com.xiaomi.router.toolbox.tools.networkoptimize.NetworkOptimizeActivity;

public class NetwoekOptimizeTool extends EmbededTool {

    @Override
    public String getId() {
        return "network_optimize";
    }

    @Override
    public String getIcon(int w, int h) {
        return String.valueOf(2130838369);
    }

    @Override
    public String getTitle() {
        return XMRouterApplication.appContext.getString(2131494320);
    }

    @Override
    public String getDescription() {
        return XMRouterApplication.appContext.getString(2131494321);
    }

    @Override
    public void launch(Context context) {
        context.startActivity(new Intent(context, NetworkOptimizeActivity.class));

        UMengUtils.trackEvent(context, "toolbox_accelerate");
    }

    @Override
    public boolean isVisible() {
        return true;
    }

    @Override
    public boolean isEnabled() {
        // Reads the router info on every call, so the enabled state follows the router's current
        // mode.
        return !RouterBridge.getInstance().getRouterInfo().isWorkingInRelayMode();
    }
}
