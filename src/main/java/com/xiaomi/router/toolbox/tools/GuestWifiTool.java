/*
 * Toolbox entry that opens the guest Wi-Fi settings screen, GuestWiFiActivityV2. It is hidden in
 * relay mode and refuses with a relay toast if it is opened anyway. When GuestWiFiConstants
 * reports no SNS support, it shows the unsupported-ROM toast instead of the screen. Only a
 * successful launch records the analytics event.
 */
package com.xiaomi.router.toolbox.tools;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.xiaomi.router.R;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.util.AnalyticsUtils;
import com.xiaomi.router.module.guestwifi.GuestWiFiActivityV2;
import com.xiaomi.router.module.guestwifi.GuestWiFiConstants;

public class GuestWifiTool extends BaseTool2 {
    public static final String GUEST_WIFI_ID = "guest_wifi";
    @Override
    public String getId() {
        return GUEST_WIFI_ID;
    }

    @Override
    public int getOrder() {
        return 0;
    }

    @Override
    public String getTitle() {
        return XMRouterApplication.sContext.getString(R.string.guest_wifi_tool_title);
    }

    @Override
    public String getDescription() {
        return XMRouterApplication.sContext.getString(R.string.guest_wifi_tool_description);
    }

    @Override
    public String getIcon(int width, int height) {
        return String.valueOf(R.drawable.toolbox_details_icon_guestwifi_200);
    }

    @Override
    public void open(Context context) {
        // The base check may toast, but valid is not read here, so the relay and support checks
        // still run.
        super.open(context);
        if (RouterBridge.getInstance().getRouterInfo().isWorkingInRelayMode()) {
            Toast.makeText(context, R.string.tool_not_support_relay, Toast.LENGTH_SHORT).show();
        } else {
            // Uses this class's isAvailable, so the ROM toast depends only on the SNS support
            // check.
            if (!isAvailable()) {
                Toast.makeText(context, R.string.tool_not_support_rom, Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent(context, GuestWiFiActivityV2.class);
                context.startActivity(intent);
                AnalyticsUtils.recordEvent(context,"toolbox_guestwifi");
            }
        }
    }

    @Override
    public boolean isAvailable() {
        // Comes from GuestWiFiConstants alone, not from router info.
        return GuestWiFiConstants.isSnsSupported();
    }

    @Override
    public boolean isVisible() {
        // Hidden in relay mode; otherwise the inherited visibility decides.
        return !RouterBridge.getInstance().getRouterInfo().isWorkingInRelayMode() && super.isVisible();
    }

    @Override
    public String getTag() {
        return "tag_common_tool";
    }
}
