/*
 * Embedded toolbox entry for scheduled router reboots. launch picks the timer screen from the
 * router's capabilities and passes the extra type=timer_router_reboot to it. It then reports
 * toolbox_restartplan.
 */
package com.xiaomi.router.toolbox.tools;

import android.content.Context;
import android.content.Intent;

import com.xiaomi.router.R;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.util.UMengUtils;
import com.xiaomi.router.toolbox.view.timer.MultiTimerActivity;
import com.xiaomi.router.toolbox.view.timer.TimerActivity;

public class RouterRebootTimerTool extends EmbededTool {
    @Override
    public String getKey() {
        return "reboot_timer";
    }

    @Override
    public String getIconResId(int width, int height) {
        return String.valueOf(R.drawable.router_tools_reboot);
    }

    @Override
    public String getTitle() {
        return XMRouterApplication.application.getString(R.string.reboot_timer_title);
    }

    @Override
    public String getDescription() {
        return XMRouterApplication.application.getString(R.string.reboot_timer_desc);
    }

    @Override
    public void launch(Context context) {
        Intent intent;
        // Routers with the multiple_timers capability get MultiTimerActivity, and all others get
        // TimerActivity.
        if (RouterBridge.getInstance().getRouterInfo().hasCapability("multiple_timers")) {
            intent = new Intent(context, MultiTimerActivity.class);
        } else {
            intent = new Intent(context, TimerActivity.class);
        }
        // The extra is set after the branch, so both screens receive the same value.
        intent.putExtra("type", "timer_router_reboot");
        context.startActivity(intent);
        UMengUtils.reportEvent(context, "toolbox_restartplan");
    }
}
