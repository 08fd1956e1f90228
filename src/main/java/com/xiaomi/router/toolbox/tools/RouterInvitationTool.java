/*
 * Toolbox entry for inviting others to share the router. It is tagged tag_disable_tool, reports
 * unavailable when isD01 is true, and otherwise defers to the base availability. Opening launches
 * the invitation settings only for a super admin; any other user, or missing router info, gets a
 * permission toast. The entry is tracked in analytics either way.
 */
package com.xiaomi.router.toolbox.tools;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.xiaomi.router.R;
import com.xiaomi.router.account.invitation.InvitationSettingActivity;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.util.AnalyticsUtils;

public class RouterInvitationTool extends BaseTool2 {
    public static final String TOOL_KEY = "router_invitation";

    @Override
    public String getIcon(int width, int height) {
        return String.valueOf(R.drawable.toolbox_details_icon_share_router_200);
    }

    @Override
    public String getTitle() {
        return XMRouterApplication.sContext.getString(R.string.tool_invitation_router);
    }

    @Override
    public String getDescription() {
        return XMRouterApplication.sContext.getString(R.string.tool_invitation_router_desc);
    }

    @Override
    public String getId() {
        return TOOL_KEY;
    }

    @Override
    public int getOrder() {
        return 0;
    }

    @Override
    public String getTag() {
        // Unlike the other tools here it uses tag_disable_tool rather than tag_common_tool.
        return "tag_disable_tool";
    }

    @Override
    public boolean isAvailable() {
        if(RouterBridge.getInstance().getRouterInfo().isD01()){
            return  false;
        }else {
            return super.isAvailable();
        }
    }

    @Override
    public void open(Context context) {
        CoreResponseData.RouterInfo info = RouterBridge.getInstance().getRouterInfo();
        // The null check means missing router info is treated like a non-admin user: the toast
        // shows and nothing is launched.
        if (info != null && info.isSuperAdmin()) {
            context.startActivity(new Intent(context, InvitationSettingActivity.class));
        } else {
            Toast.makeText(context, R.string.invitation_guest_not_invite_permission, Toast.LENGTH_SHORT).show();
        }
        // Tracking runs after both branches, so a denied tap is still counted as an entry.
        AnalyticsUtils.trackEntry(context, "toolbox_sharerouter");
    }
}
