/*
 * Exposes the update assistant as an embedded toolbox entry with a fixed key, resource icon,
 * localized title and summary. Launching opens UpdateAssistantActivity and then reports the
 * toolbox_upgrade analytics event.
 */
package com.xiaomi.router.toolbox.tools;

import android.content.Context;
import android.content.Intent;

import com.xiaomi.router.R;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.util.UMengUtils;
import com.xiaomi.router.toolbox.tools.updateassistant.UpdateAssistantActivity;

public class UpdateAssistant extends EmbededTool {
    @Override
    public String getKey() {
        return "update_assistant";
    }

    @Override
    public String getIconResId(int width, int height) {
        // The icon is returned as the decimal string of the drawable resource id, not as a path or
        // URL, and the width and height arguments are ignored.
        return String.valueOf(R.drawable.toolbox_update_icon);
    }

    @Override
    public String getTitle() {
        return XMRouterApplication.appContext.getString(R.string.toolbox_update_title);
    }

    @Override
    public String getDescription() {
        return XMRouterApplication.appContext.getString(R.string.toolbox_update_summry);
    }

    @Override
    public void launch(Context context) {
        Intent intent = new Intent(context, UpdateAssistantActivity.class);
        context.startActivity(intent);
        UMengUtils.reportEvent(context, "toolbox_upgrade");
    }
}
