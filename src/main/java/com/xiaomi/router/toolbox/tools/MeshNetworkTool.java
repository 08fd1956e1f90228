/*
 * Gives the toolbox this tool's fixed id, title, icon and tag, lists it when the router reports
 * either mesh capability, and opens the mesh control screen when tapped.
 */
package com.xiaomi.router.toolbox.tools;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.xiaomi.router.R;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.module.mesh.meshwifi.MeshNetWorkControlActivity;

/**
 * Toolbox entry for building a mesh network; shown for routers with a mesh capability.
 */
public class MeshNetworkTool extends BaseTool2 {
    public static final String TOOL_KEY = "tool_mesh_network";

    @Override
    public String getId() {
        return TOOL_KEY;
    }

    @Override
    public String getTitle() {
        return XMRouterApplication.sContext.getString(R.string.tool_mesh_network_title);
    }

    @Override
    public String getIcon(int width, int height) {
        // The icon is the drawable's resource id written as a decimal string, not a URL.
        return String.valueOf(R.drawable.toolbox_mesh_network_icon);
    }

    @Override
    public void open(Context context) {
        // Relay mode is checked only at open time, so the tool can still be listed but shows a
        // toast instead of opening.
        if (RouterBridge.getInstance().getRouterInfo().isWorkingInRelayMode()) {
            Toast.makeText(context, R.string.tool_not_support_relay, Toast.LENGTH_SHORT).show();
            return;
        }
        context.startActivity(new Intent(context, MeshNetWorkControlActivity.class));
    }

    @Override
    public boolean isAvailable() {
        // Either flag being true is enough to list the tool.
        return RouterBridge.getInstance().getRouterInfo().isSupportMeshNet()
                || RouterBridge.getInstance().getRouterInfo().isSupportMeshEasy();
    }

    @Override
    public String getTag() {
        return "tag_common_tool";
    }
}
