/*
 * Toolbox entry for the security center screen. It is available when the router info reports
 * support for showing the security center, and it is hidden while the router works in relay mode.
 * If it is opened in relay mode, it shows a toast instead of launching. Outside relay mode it
 * starts the security center activity and tracks the entry.
 */
package com.xiaomi.router.toolbox.tools;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.xiaomi.router.R;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.util.AnalyticsUtils;
import com.xiaomi.router.toolbox.tools.security.SecurityCenterV2Activity;

public class SecurityCenterTool extends BaseTool2 {
    public static final String TOOL_KEY = "tool_security_center";

    @Override
    public String getIcon(int width, int height) {
        return String.valueOf(R.drawable.toolbox_details_icon_security_200);
    }

    @Override
    public String getTitle() {
        return XMRouterApplication.sContext.getString(R.string.tool_security_center);
    }

    @Override
    public String getDescription() {
        return XMRouterApplication.sContext.getString(R.string.tool_taskmanager_desc);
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
        return "tag_common_tool";
    }

    @Override
    public void open(Context context) {
        // This open neither calls the base open nor checks the valid flag; relay mode is its only
        // gate before launching.
        if (RouterBridge.getInstance().getRouterInfo().isWorkingInRelayMode()) {
            Toast.makeText(context, R.string.tool_not_support_relay, Toast.LENGTH_SHORT).show();
            return;
        }

        context.startActivity(new Intent(context, SecurityCenterV2Activity.class));

        AnalyticsUtils.trackEntry(context, "toolbox_security_center");
    }

    @Override
    public boolean isAvailable() {
        return RouterBridge.getInstance().getRouterInfo().isSupportShowSecurityCenter();
    }

    @Override
    public boolean isVisible() {
        // Relay mode is checked first, so super.isVisible is consulted only when the router is not
        // relaying.
        return !RouterBridge.getInstance().getRouterInfo().isWorkingInRelayMode() && super.isVisible();
    }
}
