/*
 * Toolbox entry that opens the child online protection screen. It is offered only when the router
 * reports the "child_online_protection" capability, it is hidden while the router works in relay
 * mode, and it sits under "tag_common_tool". Opening shows a toast instead of the screen in relay
 * mode, and it records an analytics event only when the screen is started.
 */
package com.xiaomi.router.toolbox.tools;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.xiaomi.router.R;
import com.xiaomi.router.client.detail.ChildOnlineProtectionActivity;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.util.AnalyticsUtils;

public class ChildOnlineProtectionTool extends BaseTool2 {
    @Override
    public String getId() {
        return CHILD_PROTECTION_ID;
    }

    public static final String CHILD_PROTECTION_ID = "child_online_protection_tool";
    @Override
    public String getTitle() {
        return XMRouterApplication.sContext.getString(R.string.client_devices_child_online_care);
    }

    @Override
    public String getDescription() {
        return super.getDescription();
    }

    @Override
    public String getIcon(int width, int height) {
        return String.valueOf(R.drawable.toolbox_child_protection_icon);
    }

    @Override
    public void open(Context context) {
        // This override does not call super.open, so valid holds whatever value it last received,
        // which is true until some base check clears it.
        if(!valid){
            return;
        }
        // A relay-mode router gets a toast and no screen, so nothing is recorded for it.
        if (RouterBridge.getInstance().getRouterInfo().isWorkingInRelayMode()) {
            Toast.makeText(context, R.string.tool_not_support_relay, Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(context, ChildOnlineProtectionActivity.class);
            context.startActivity(intent);
            AnalyticsUtils.recordEvent(context, "toolbox_child_protection");
        }
    }

    @Override
    public boolean isAvailable() {
        // Availability follows the router's capability list alone.
        return RouterBridge.getInstance().getRouterInfo().hasCapability("child_online_protection");
    }

    @Override
    public boolean isVisible() {
        // Hidden in relay mode; otherwise the inherited visibility decides.
        return !RouterBridge.getInstance().getRouterInfo().isWorkingInRelayMode() && super.isVisible();
    }

    @Override
    public String getTag() {
        return "tag_common_tool";
    }
}
