/*
 * Offers the router shutdown timer as an embedded toolbox entry. Launching picks the timer screen
 * by router capability and passes the timer type as an extra. isAvailable is true only when the
 * router reports an inner disk.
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

public class RouterShutdownTimerTool extends EmbededTool {

    @Override
    public String getKey() {
        return "shutdown_timer";
    }

    @Override
    public String getIconResId(int width, int height) {
        return String.valueOf(R.drawable.toolbox_timer_icon);
    }

    @Override
    public String getTitle() {
        return XMRouterApplication.appContext.getString(R.string.toolbox_title_shutdown_timer);
    }

    @Override
    public String getDescription() {
        return XMRouterApplication.appContext.getString(R.string.toolbox_content_shutdown_timer);
    }

    @Override
    public void launch(Context context) {
        Intent intent;
        // Routers that advertise the multiple_timers capability get the multi-timer screen; any
        // other router falls back to the single TimerActivity.
        if (RouterBridge.getInstance().getRouterInfo().hasCapability("multiple_timers")) {
            intent = new Intent(context, MultiTimerActivity.class);
        } else {
            intent = new Intent(context, TimerActivity.class);
        }
        // Both screens receive the same type value, timer_router_shutdown, so the branch above
        // changes only which activity opens.
        intent.putExtra("type", "timer_router_shutdown");
        context.startActivity(intent);
        UMengUtils.reportEvent(context, "toolbox_autoshutdown");
    }

    @Override
    public boolean isAvailable() {
        return RouterBridge.getInstance().getRouterInfo().isHasInnerDisk();
    }
}
