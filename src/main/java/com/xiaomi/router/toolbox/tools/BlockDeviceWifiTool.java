package com.xiaomi.router.toolbox.tools;

import android.content.Context;
import android.widget.Toast;

import com.xiaomi.router.R;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.util.AnalyticsUtils;
import com.xiaomi.router.toolbox.tools.accesscontrol.v2.BlockSettingActivityV3;

/**
 * Toolbox entry that opens the V3 block settings screen. It is hidden, and refuses to open, when
 * the router works in relay mode.
 */
public class BlockDeviceWifiTool extends BaseTool2 {
    public static final String TOOL_ID = "blockDeviceWifi";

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
        // The drawable resource id is returned as a decimal string rather than as a URL.
        return String.valueOf(R.drawable.tool_icon_security);
    }

    @Override
    public String getTitle() {
        return XMRouterApplication.sContext.getString(R.string.block_hitch_hiker_title);
    }

    @Override
    public String getDescription() {
        return XMRouterApplication.sContext.getString(R.string.block_hitch_hiker_description);
    }

    @Override
    public void open(Context context) {
        // The parent open runs first, and the inherited valid flag is checked after it; when that
        // flag is false nothing opens and no event is tracked.
        super.open(context);
        if (!valid) {
            return;
        }
        // Checked again here even though isVisible already hides the tool in relay mode, so an
        // open from elsewhere shows a toast instead of the screen.
        if (RouterBridge.getInstance().getRouterInfo().isWorkingInRelayMode()) {
            Toast.makeText(context, R.string.tool_not_support_relay, Toast.LENGTH_SHORT).show();
            return;
        }
        // The screen is started with 0 as its second argument, and the analytics event is sent
        // only after it starts.
        context.startActivity(BlockSettingActivityV3.createIntent(context, 0));
        AnalyticsUtils.trackEvent(context, "toolbox_netprotect");
    }

    @Override
    public boolean isAvailable() {
        return super.isAvailable();
    }

    @Override
    public boolean isVisible() {
        // Relay mode is checked before the parent's visibility, so the parent is asked only for
        // routers not in relay mode.
        return !RouterBridge.getInstance().getRouterInfo().isWorkingInRelayMode() && super.isVisible();
    }
}
