package com.xiaomi.router.toolbox.tools;

import android.content.Context;
import android.content.Intent;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.util.AnalyticsUtils;
import com.xiaomi.router.toolbox.tools.taskmanager.TaskManagerActivity;

/**
 * Toolbox entry that opens the task manager screen. It is offered only for a super-admin on a
 * router that reports the "task_manager" capability.
 */
public class TaskManagerTool extends BaseTool2 {
    public static final String TOOL_ID = "tool_task_manager";

    @Override
    public String getId() {
        return TOOL_ID;
    }

    @Override
    public String getTag() {
        return "tag_common_tool";
    }

    @Override
    public int getOrder() {
        return 0;
    }

    @Override
    public String getIcon(int w, int h) {
        // Returns the drawable id as a decimal string.
        return String.valueOf(R.drawable.toolbox_details_icon_task_200);
    }

    @Override
    public String getTitle() {
        return XMRouterApplication.sContext.getString(R.string.tool_taskmanager);
    }

    @Override
    public String getDescription() {
        return XMRouterApplication.sContext.getString(R.string.tool_taskmanager_desc);
    }

    @Override
    public void open(Context context) {
        super.open(context);
        // After the parent open, the activity is always started and the event tracked; no flag is
        // consulted here.
        context.startActivity(new Intent(context, TaskManagerActivity.class));
        AnalyticsUtils.trackEvent(context, "toolbox_taskmanager");
    }

    @Override
    public boolean isAvailable() {
        // The router info may be null, which counts as not available before any other check runs.
        CoreResponseData.RouterInfo routerInfo = RouterBridge.getInstance().getRouterInfo();
        // All three conditions must hold, e.g. a super-admin on a router without "task_manager"
        // gets false.
        return routerInfo != null && routerInfo.isSuperAdmin()
                && routerInfo.hasCapability("task_manager");
    }
}
