/*
 * Registers the router settings screen as an embedded toolbox entry with its key, resource icon,
 * localized title and summary. Launching opens SettingActivity for a result.
 */
package com.xiaomi.router.toolbox.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.xiaomi.router.R;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.util.UMengUtils;
import com.xiaomi.router.setting.SettingActivity;

public class RouterSettingTool extends EmbededTool {
    @Override
    public String getKey() {
        return "router_setting";
    }

    @Override
    public String getIconResId(int width, int height) {
        return String.valueOf(R.drawable.toolbox_settings_icon);
    }

    @Override
    public String getTitle() {
        return XMRouterApplication.appContext.getString(R.string.toolbox_router_setting_title);
    }

    @Override
    public String getDescription() {
        return XMRouterApplication.appContext.getString(R.string.toolbox_router_setting_summary);
    }

    @Override
    public void launch(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        ((Activity)context).startActivityForResult(intent, 502);
        UMengUtils.reportEvent(context, "toolbox_routersetting");
    }
}
