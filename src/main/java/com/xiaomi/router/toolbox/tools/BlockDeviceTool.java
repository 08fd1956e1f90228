/*
 * Offers a toolbox entry that opens the device-blocking settings screen for the current router.
 * Launch first runs the shared router check in RouterToolBase, which sets the enabled flag, and
 * stops if that check failed. It then refuses to open when the router works in relay mode, showing
 * a toast instead. isAvailable applies the same relay-mode test, so a relay router hides the tool
 * as well as blocking its launch.
 */
package com.xiaomi.router.toolbox.tools;

import android.content.Context;
import android.widget.Toast;

import com.xiaomi.router.R;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.util.AnalyticsTracker;
import com.xiaomi.router.toolbox.tools.accesscontrol.v2.BlockSettingActivityV3;

public class BlockDeviceTool extends RouterToolBase {

    public static final String toolId = "blockDeviceWifi";

    @Override
    public String getId() {
        return toolId;
    }

    @Override
    public String getName() {
        return XMRouterApplication.appContext.getString(R.string.block_hitch_hiker_title);
    }

    @Override
    public String getDescription() {
        return XMRouterApplication.appContext.getString(R.string.block_hitch_hiker_description);
    }

    @Override
    public boolean isRomSupported() {
        return super.isRomSupported();
    }

    @Override
    public String getIconResource(int requestWidth, int requestHeight) {
        return String.valueOf(R.drawable.tool_icon_security);
    }

    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public void launch(Context context) {
        // Must run before enabled is read, because the base launch is what refreshes that flag for
        // this call.
        super.launch(context);
        if (!enabled) {
            return;
        }
        if (RouterBridge.getInstance().getRouterInfo().isWorkingInRelayMode()) {
            Toast.makeText(context, R.string.tool_not_support_relay, Toast.LENGTH_SHORT).show();
            return;
        }
        // The analytics event is recorded only after the screen has been started, so launches
        // refused above are not counted.
        context.startActivity(BlockSettingActivityV3.createIntent(context, 0));
        AnalyticsTracker.trackEventWithArgs(context, "toolbox_netprotect");
    }

    @Override
    public String getTag() {
        return TAG_COMMON_TOOL;
    }

    @Override
    public boolean hasDescription() {
        return false;
    }

    @Override
    public boolean isAvailable() {
        // Relay mode is checked before the base availability.
        return !RouterBridge.getInstance().getRouterInfo().isWorkingInRelayMode() && super.isAvailable();
    }
}
