/*
 * Toolbox entry that opens the router settings screen for a result and tracks the entry. It is
 * always available, never marked new, and gives no description text.
 */
package com.xiaomi.router.toolbox.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.xiaomi.router.R;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.util.AnalyticsUtils;
import com.xiaomi.router.setting.SettingActivity;

public class WifiSettingTool2 extends BaseTool2 {

    public static final String TOOL_KEY = "wifi_setting";

    @Override
    public String getIcon(int width, int height) {
        return String.valueOf(R.drawable.tool_icon_setting);
    }

    @Override
    public String getTitle() {
        return XMRouterApplication.sContext.getString(R.string.tool_wifi_setting);
    }

    @Override
    public String getDescription() {
        return "";
    }

    @Override
    public String getId() {
        return TOOL_KEY;
    }

    @Override
    public boolean isNew() {
        return false;
    }

    @Override
    public int getOrder() {
        return 0;
    }

    @Override
    public String getTag() {
        return "tag_common_tool";
    }

    @Override
    public void open(Context context) {
        // The context must be an Activity, because it is cast to one to start the settings for a
        // result; any other Context throws ClassCastException. The result comes back to that
        // activity under request code 502.
        Intent intent = new Intent(context, SettingActivity.class);
        ((Activity)context).startActivityForResult(intent, 502);
        AnalyticsUtils.trackEntry(context, "toolbox_routersettings");
    }

    @Override
    public boolean isAvailable() {
        return true;
    }
}
