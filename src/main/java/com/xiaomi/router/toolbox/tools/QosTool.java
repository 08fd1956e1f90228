/*
 * Toolbox entry for the QoS screen. Opening runs the base open first and stops if the inherited
 * valid flag is false. In relay mode it shows a toast instead of launching. The entry is available
 * unless isRA50 reports true, and it is hidden while the router is in relay mode.
 */
package com.xiaomi.router.toolbox.tools;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.xiaomi.router.R;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.util.AnalyticsUtils;
import com.xiaomi.router.module.qos.QosEntryActivity;

public class QosTool extends BaseTool2 {
    public static final String TOOL_KEY = "qos";

    @Override
    public String getIcon(int width, int height) {
        return String.valueOf(R.drawable.toolbox_details_icon_qos_200);
    }

    @Override
    public String getTitle() {
        return XMRouterApplication.sContext.getString(R.string.tool_qos);
    }

    @Override
    public String getDescription() {
        return XMRouterApplication.sContext.getString(R.string.tool_qos_description);
    }

    @Override
    public String getId() {
        return TOOL_KEY;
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
        super.open(context);
        // When the inherited valid flag is false after the base open, nothing is launched and no
        // entry is tracked.
        if (!valid) {
            return;
        }
        // Relay mode gets a toast and an early return, so the launch and the analytics below
        // happen only outside relay mode.
        if (RouterBridge.getInstance().getRouterInfo().isWorkingInRelayMode()) {
            Toast.makeText(context, R.string.tool_not_support_relay, Toast.LENGTH_SHORT).show();
            return;
        }

        context.startActivity(new Intent(context, QosEntryActivity.class));

        AnalyticsUtils.trackEntry(context, "toolbox_qos");
    }

    @Override
    public boolean isAvailable() {
        return !RouterBridge.getInstance().getRouterInfo().isRA50();
    }

    @Override
    public boolean isVisible() {
        // Relay mode is tested first, so super.isVisible is consulted only when the router is not
        // relaying.
        return !RouterBridge.getInstance().getRouterInfo().isWorkingInRelayMode() && super.isVisible();
    }
}
