/*
 * Registers the channel-selection screen as a toolbox entry with a fixed id, icon, title and
 * description; open starts ChannelSelectActivity and then logs an analytics event.
 */
package com.xiaomi.router.module.channelselect;

import android.content.Context;
import android.content.Intent;

import com.xiaomi.router.R;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.util.AnalyticsUtils;
import com.xiaomi.router.toolbox.tools.BaseTool2;

public class ChannelSelectTool extends BaseTool2 {
    public static final String TOOL_ID = "channel_select";

    @Override
    public String getId() {
        return TOOL_ID;
    }

    @Override
    public String getIcon(int width, int height) {
        // Returns the drawable resource id as a string; width and height are not used.
        return String.valueOf(R.drawable.toolbox_details_icon_optimize_200);
    }

    @Override
    public String getTitle() {
        // Title and description come from the application-wide context, so they need no caller
        // context.
        return XMRouterApplication.sContext.getString(R.string.tool_channel_select);
    }

    @Override
    public String getDescription() {
        return XMRouterApplication.sContext.getString(R.string.tool_channel_select_desc);
    }

    @Override
    public int getOrder() {
        return 0;
    }

    @Override
    public boolean isNew() {
        return false;
    }

    @Override
    public void open(Context context) {
        context.startActivity(new Intent(context, ChannelSelectActivity.class));
        AnalyticsUtils.trackEvent(context, "toolbox_netoptimize");
    }
}
