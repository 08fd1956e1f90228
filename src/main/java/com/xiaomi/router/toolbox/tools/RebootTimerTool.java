/*
 * Toolbox entry for scheduled router reboots. When the router reports the multiple_timers
 * capability it opens the multi-timer screen, otherwise the single timer screen, passing the
 * timer_router_reboot type either way, then tracks the entry. It is available only with the
 * reboot_timer capability, and never when isD01 is true.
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

public class RebootTimerTool extends BaseTool2 {
    public static final String TOOL_KEY = "reboot_timer";

    @Override
    public String getIcon(int width, int height) {
        return String.valueOf(R.drawable.toolbox_details_icon_timer_reboot_200);
    }

    @Override
    public String getTitle() {
        return XMRouterApplication.sContext.getString(R.string.tool_router_reboot_timer);
    }

    @Override
    public String getDescription() {
        return XMRouterApplication.sContext.getString(R.string.tool_router_reboot_timer_desc);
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
        // Example: a router with multiple_timers gets MultiTimerActivity, and one without it gets
        // TimerActivity, each with the same type extra.
        if (RouterBridge.getInstance().getRouterInfo().hasCapability("multiple_timers")) {
            intent = new Intent(context, MultiTimerActivity.class);
        } else {
            intent = new Intent(context, TimerActivity.class);
        }
        // The shutdown timer launches the same two activities with timer_router_shutdown, so this
        // type value is what marks the launch as a reboot schedule.
        intent.putExtra("type", "timer_router_reboot");
        context.startActivity(intent);
        AnalyticsUtils.trackEntry(context, "toolbox_restartplan");
    }

    @Override
    public boolean isAvailable() {
        // The isD01 check comes first and overrides the capability, so such routers never see this
        // entry even if they report reboot_timer.
        if(RouterBridge.getInstance().getRouterInfo().isD01()){
            return  false;
        }
        return RouterBridge.getInstance().getRouterInfo().hasCapability("reboot_timer");
    }

}
