/*
 * Exposes the router task manager as a built-in toolbox entry, supplying a fixed key, an icon and
 * localized texts, opening TaskManagerActivity on launch and showing itself only when the
 * availability check passes.
 */
package com.xiaomi.router.toolbox.tools;

import android.content.Context;
import android.content.Intent;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.util.AnalyticsUtils;
import com.xiaomi.router.toolbox.tools.taskmanager.TaskManagerActivity;

public class ToolTaskManager extends BuiltinTool {
    @Override
    public String getKey() {
        return "tool_task_manager";
    }

    @Override
    public String getIconResId(int dpi, int dpp) {
        // The drawable id is returned as a decimal string, and dpi and dpp are ignored, so every
        // screen density gets the same icon.
        return String.valueOf(R.drawable.toolbox_details_icon_task_200);
    }

    @Override
    public String getTitle() {
        return XMRouterApplication.appContext.getString(R.string.tool_taskmanager);
    }

    @Override
    public String getDescription() {
        return XMRouterApplication.appContext.getString(R.string.tool_taskmanager_desc);
    }

    @Override
    public void launch(Context context) {
        context.startActivity(new Intent(context, TaskManagerActivity.class));
        // The analytics event is logged after the activity start is requested.
        AnalyticsUtils.trackEvent(context, "toolbox_taskmanager");
    }

    @Override
    public boolean isAvailable() {
        CoreResponseData.RouterInfo routerInfo = RouterBridge.getInstance().getRouterInfo();
        // Null router info yields false; otherwise the user must be super admin and the router
        // must report the "task_manager" capability.
        return (routerInfo != null && routerInfo.isSuperAdmin() && routerInfo.hasCapability("task_manager"));
    }
}
