/*
 * Describes a toolbox tool: title and description come from string resources via the application
 * context, the icon is a drawable resource id given as text, and opening it starts the migrate
 * assistant screen and then records an analytics event.
 */
package com.xiaomi.router.toolbox.tools;

import android.content.Context;
import android.content.Intent;

import com.xiaomi.router.R;
import com.xiaomi.router.account.migrate.MigrateAssistantActivity;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.util.AnalyticsTracker;

/**
 * Toolbox entry for the migrate assistant. isAvailable always returns false and the order is 0.
 */
public class MigrateAssistantTool extends BaseTool2 {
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
    public String getIcon(int width, int height) {
        // Returns the resource id as decimal text; width and height do not change the result.
        return String.valueOf(R.drawable.toolbox_details_icon_migrate_200);
    }

    @Override
    public void open(Context context) {
        Intent intent = new Intent(context,MigrateAssistantActivity.class);
        context.startActivity(intent);
        // Runs only after startActivity returns, so if starting the activity throws, no event is
        // recorded.
        AnalyticsTracker.trackEventWithArgs(context, "toolbox_migrate_assistant");
    }

    @Override
    public String getTitle() {
        return XMRouterApplication.appContext.getString(R.string.tool_migrate_assistant);
    }

    @Override
    public boolean isAvailable() {
        return false;
    }

    @Override
    public int getOrder() {
        return 0;
    }
}
