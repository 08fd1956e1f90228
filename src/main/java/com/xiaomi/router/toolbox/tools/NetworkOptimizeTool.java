/*
 * Toolbox entry for network optimization. It opens NetworkOptimizeActivity and reports a
 * toolbox_accelerate analytics event. needsInstall returns false, and the entry is available only
 * while the router is not in relay mode.
 */
package com.xiaomi.router.toolbox.tools;

import android.content.Context;
import android.content.Intent;

import com.xiaomi.router.R;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.util.UMengUtils;
import com.xiaomi.router.toolbox.tools.networkoptimize.NetworkOptimizeActivity;

public class NetworkOptimizeTool extends BaseTool2 {
    @Override
    public String getId() {
        return "network_optimize";
    }

    @Override
    public String getIcon(int width, int height) {
        return String.valueOf(R.drawable.router_tools_network_optimize);
    }

    @Override
    public String getTitle() {
        return XMRouterApplication.application.getString(R.string.router_tool_title_network_optimize);
    }

    @Override
    public String getDescription() {
        return XMRouterApplication.application.getString(R.string.router_tool_desc_network_optimize);
    }

    @Override
    public void open(Context context) {
        context.startActivity(new Intent(context, NetworkOptimizeActivity.class));
        // The event is reported after startActivity, so it is sent on every open.
        UMengUtils.reportEvent(context, "toolbox_accelerate");
    }

    public boolean needsInstall() {
        return false;
    }

    @Override
    public boolean isAvailable() {
        // Router info is read on each call, so the result follows the router's current mode.
        return !RouterBridge.getInstance().getRouterInfo().isWorkingInRelayMode();
    }
}
