/*
 * Toolbox entry for scheduled router shutdowns. Opening picks the multi-timer screen when the
 * router has the multiple_timers capability and the single timer screen otherwise. It sends the
 * timer_router_shutdown type to either screen and tracks the entry. Availability depends only on
 * whether the router reports an inner disk.
 */
package com.xiaomi.router.toolbox.tools;

import android.content.Context;
import android.content.Intent;

import com.xiaomi.router.R;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.util.AnalyticsUtils;
import com.xiaomi.router.toolbox.view.timer.MultiTimerActivity;
import com.xiaomi.router.toolbox.view.timer.TimerActivity;

public class ShutdownTimerTool extends BaseTool2 {
    public static final String TOOL_KEY = "shutdown_timer";

    @Override
    public String getIcon(int width, int height) {
        return String.valueOf(R.drawable.toolbox_details_icon_timer_boot_200);
    }

    @Override
    public String getTitle() {
        return XMRouterApplication.sContext.getString(R.string.tool_router_shutdown_timer);
    }

    @Override
    public String getDescription() {
        return XMRouterApplication.sContext.getString(R.string.tool_router_shutdown_timer_desc);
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
        Intent intent;
        if (RouterBridge.getInstance().getRouterInfo().hasCapability("multiple_timers")) {
            intent = new Intent(context, MultiTimerActivity.class);
        } else {
            intent = new Intent(context, TimerActivity.class);
        }
        // The reboot timer launches the same two activities, so this type value is what marks the
        // launch as a shutdown schedule.
        intent.putExtra("type", "timer_router_shutdown");
        context.startActivity(intent);
        AnalyticsUtils.trackEntry(context, "toolbox_autoshutdown");

    }

    @Override
    public boolean isAvailable() {
        // Example: a router without an inner disk gets false here, whatever timer capabilities it
        // reports.
        return RouterBridge.getInstance().getRouterInfo().isHasInnerDisk();
    }
}
