package com.xiaomi.router.toolbox.tools;

import android.content.Context;
import android.content.Intent;

import com.xiaomi.router.R;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.util.AnalyticsUtils;
import com.xiaomi.router.toolbox.ToolCache;
import com.xiaomi.router.toolbox.tools.updateassistant.UpdateAssistantActivity;

/**
 * Toolbox entry for the update assistant. It uses the cached upgrade count both as its sort order
 * and to pick its description.
 */
public class UpdateAssistantTool extends BaseTool2 {
    public static final String TOOL_ID = "update_assistant";

    @Override
    public String getId() {
        return TOOL_ID;
    }

    @Override
    public String getTag() {
        return "tag_common_tool";
    }

    @Override
    public String getIcon(int w, int h) {
        return String.valueOf(R.drawable.tool_icon_upgrade);
    }

    @Override
    public String getTitle() {
        return XMRouterApplication.sContext.getString(R.string.tool_update_assistant);
    }

    @Override
    public String getDescription() {
        // The count comes from getOrder, which reads ToolCache, so description and order always
        // reflect the same number.
        int count = getOrder();
        // A count of -1 gives an empty description, 0 gives the "no updates" text, and any other
        // value is formatted in, e.g. 3 fills the count placeholder with 3.
        if (count == -1) {
            return "";
        } else if (count == 0) {
            return XMRouterApplication.sContext.getString(R.string.tool_update_assistant_desc_false);
        } else {
            return XMRouterApplication.sContext.getString(R.string.tool_update_assistant_desc_true, count);
        }
    }

    @Override
    public int getOrder() {
        return ToolCache.getInstance().getUpgradeCount();
    }

    @Override
    public void open(Context context) {
        // Starts the activity directly without calling the parent open.
        context.startActivity(new Intent(context, UpdateAssistantActivity.class));
        AnalyticsUtils.trackEvent(context, "toolbox_upgrade");
    }
}
