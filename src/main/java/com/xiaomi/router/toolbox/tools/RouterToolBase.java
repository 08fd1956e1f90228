/*
 * Adds a router check on top of ToolBase, and every subclass reports itself as installed. The base
 * launch looks at the current router, and subclasses call super.launch and then read enabled to
 * decide whether to continue.
 */
package com.xiaomi.router.toolbox.tools;

import android.content.Context;
import android.widget.Toast;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.toolbox.ToolStatus;

public abstract class RouterToolBase extends ToolBase {

    protected static final String TAG_COMMON_TOOL = "tag_common_tool";
    protected static final String TAG_DISABLE_TOOL = "tag_disable_tool";
    private static final String TAG_NONE_TOOL = "tag_none_tool";

    public boolean hasDescription() {
        return false;
    }

    // Whether the last launch found a usable router
    public boolean enabled = true;

    public String getTag() {
        return TAG_NONE_TOOL;
    }

    @Override
    public ToolStatus getStatus() {
        return ToolStatus.INSTALLED;
    }

    @Override
    public void launch(Context context) {
        CoreResponseData.RouterInfo routerInfo = RouterBridge.getInstance().getRouterInfo();
        // A null router info leaves enabled true; only info that is present but not valid blocks
        // the launch and asks the user to add a router.
        if (routerInfo != null && !routerInfo.isValid()) {
            Toast.makeText(context, R.string.toast_please_add_router, Toast.LENGTH_SHORT).show();
            enabled = false;
        } else {
            enabled = true;
        }
    }
}
