package com.xiaomi.router.toolbox.tools;

import android.content.Context;
import android.content.Intent;

import com.xiaomi.router.R;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.util.AnalyticsUtils;
import com.xiaomi.router.setting.WiFiSettingActivity;

/**
 * Toolbox entry that opens the Wi-Fi settings screen. It is always available and has no
 * description text.
 */
public class WifiSettingTool extends BaseTool2 {
    public static final String TOOL_ID = "wifi_setting";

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
    public boolean isNew() {
        return false;
    }

    @Override
    public String getIcon(int w, int h) {
        return String.valueOf(R.drawable.tool_icon_wifi_setting);
    }

    @Override
    public String getTitle() {
        return XMRouterApplication.sContext.getString(R.string.tool_setting_wifi);
    }

    @Override
    public String getDescription() {
        return "";
    }

    @Override
    public void open(Context context) {
        super.open(context);
        // The inherited valid flag is read after the parent open; when it is false, neither the
        // analytics event nor the screen is triggered.
        if (!valid){
            return;
        }
        // The event is tracked before the activity starts, unlike several other tools that track
        // after.
        AnalyticsUtils.trackEvent(context, "setting_wifi");
        context.startActivity(new Intent(context, WiFiSettingActivity.class));
    }

    @Override
    public boolean isAvailable() {
        // Returns true directly, so the parent's availability check is not used.
        return true;
    }
}
