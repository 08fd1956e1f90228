/*
 * Embedded toolbox entry for inviting others to the router. launch opens InvitationSettingActivity
 * only for a super admin; anyone else gets a toast asking for admin rights. With no isAvailable
 * override here, availability comes from EmbededTool.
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
import com.xiaomi.router.common.util.UMengUtils;

public class RouterInvitation extends EmbededTool {
    @Override
    public String getKey() {
        return "router_invitation";
    }

    @Override
    public String getIconResId(int width, int height) {
        return String.valueOf(R.drawable.router_tool_invitation);
    }

    @Override
    public String getTitle() {
        return XMRouterApplication.application.getString(R.string.router_invitation_title);
    }

    @Override
    public String getDescription() {
        return XMRouterApplication.application.getString(R.string.router_invitation_desc);
    }

    @Override
    public void launch(Context context) {
        CoreResponseData.RouterInfo info = RouterBridge.getInstance().getRouterInfo();
        // Missing router info is handled like a non-admin user, so the toast is shown.
        if (null != info && info.isSuperAdmin()) {
            context.startActivity(new Intent(context, InvitationSettingActivity.class));
        } else {
            Toast.makeText(context, R.string.common_require_admin_privilege, Toast.LENGTH_SHORT).show();
        }
        // Reported after either branch, so blocked attempts are counted too.
        UMengUtils.reportEvent(context, "toolbox_sharerouter");
    }
}
