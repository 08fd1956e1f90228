/*
 * Toolbox entry for the router LED switch, opened through the hardware settings screen with the
 * router_led type extra and then tracked. It is available only when the router reports the
 * led_switch capability. Its order comes from the base class.
 */
package com.xiaomi.router.toolbox.tools;

import android.content.Context;
import android.content.Intent;

import com.xiaomi.router.R;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.util.AnalyticsUtils;
import com.xiaomi.router.setting.HardwareSettingActivity;

public class RouterLedTool extends BaseTool2 {
    public static final String TOOL_KEY = "router_led";

    @Override
    public String getIcon(int width, int height) {
        return String.valueOf(R.drawable.toolbox_details_icon_router_led);
    }

    @Override
    public String getTitle() {
        return XMRouterApplication.sContext.getString(R.string.tool_router_led);
    }

    @Override
    public String getId() {
        return TOOL_KEY;
    }

    @Override
    public String getTag() {
        return "tag_common_tool";
    }

    @Override
    public String getDescription() {
        // Calling super leaves the description exactly as the base class provides it.
        return super.getDescription();
    }

    @Override
    public void open(Context context) {
        // When the inherited valid flag is false, the method returns before launching anything or
        // tracking the entry.
        if (!valid) return;
        Intent intent = new Intent(context, HardwareSettingActivity.class);
        intent.putExtra("type", "router_led");
        context.startActivity(intent);
        AnalyticsUtils.trackEntry(context, "toolbox_routerled");
    }

    @Override
    public boolean isAvailable() {
        return RouterBridge.getInstance().getRouterInfo().hasCapability("led_switch");
    }
}
