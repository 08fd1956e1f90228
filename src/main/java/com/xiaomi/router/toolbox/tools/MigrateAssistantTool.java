package com.xiaomi.router.toolbox.tools;

import android.content.Context;
import android.content.Intent;

import com.xiaomi.router.R;
import com.xiaomi.router.account.migrate.MigrateAssistantActivity;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.util.AnalyticsTracker;

/**
 * Toolbox entry for the migrate assistant. isRomSupported always returns false and the priority is
 * 0.
 */
public class MigrateAssistantTool extends RouterToolBase {
    public static final String TOOL_ID = "migrate_assistant";

    @Override
    public String getId() {
        return TOOL_ID;
    }
    @Override
    public String getDescription() {
        return XMRouterApplication.appContext.getString(R.string.tool_migrate_assistant_desciption);
    }

    @Override
    public String getIconResource(int width, int height) {
        return String.valueOf(R.drawable.toolbox_details_icon_migrate_200);
    }

    @Override
    public void launch(Context context) {
        // No login or router checks are made before starting. The analytics event is recorded
        // after the start call.
        Intent intent = new Intent(context,MigrateAssistantActivity.class);
        context.startActivity(intent);
        AnalyticsTracker.trackEventWithArgs(context, "toolbox_migrate_assistant");
    }

    @Override
    public String getName() {
        return XMRouterApplication.appContext.getString(R.string.tool_migrate_assistant);
    }

    @Override
    public boolean isRomSupported() {
        // Never reported as supported, whatever the router.
        return false;
    }

    @Override
    public int getPriority() {
        return 0;
    }
}
