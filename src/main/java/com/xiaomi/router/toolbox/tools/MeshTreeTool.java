/*
 * Lists the mesh tree tool only when the router's capability check says so, and opens the tree
 * screen directly when tapped.
 */
package com.xiaomi.router.toolbox.tools;

import android.content.Context;
import android.content.Intent;

import com.xiaomi.router.R;
import com.xiaomi.router.client.MeshTreeActivity;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.XMRouterApplication;

/**
 * Toolbox entry that shows the tree of the mesh network's nodes.
 */
public class MeshTreeTool extends BaseTool2 {
    public static final String TOOL_KEY = "tool_mesh_tree";

    @Override
    public String getId() {
        return TOOL_KEY;
    }

    @Override
    public String getTitle() {
        return XMRouterApplication.sContext.getString(R.string.mesh_network_title_tree);
    }

    @Override
    public String getIcon(int width, int height) {
        // The icon is the drawable's resource id as a decimal string.
        return String.valueOf(R.drawable.toolbox_mesh_tree_icon);
    }

    @Override
    public void open(Context context) {
        // Opens with no relay-mode check.
        context.startActivity(new Intent(context, MeshTreeActivity.class));
    }

    @Override
    public boolean isAvailable() {
        // Availability rests on this one capability flag.
        return RouterBridge.getInstance().getRouterInfo().isSupportMeshNetByCap();
    }

    @Override
    public String getTag() {
        return "tag_common_tool";
    }
}
