/*
 * Offers a toolbox entry for router disk-usage statistics, supported only on routers that report a
 * built-in hard disk. isRomSupported checks the "builtin_hdd" capability on the current router
 * info. Launch picks between two statistics screens by the "routerdisk_scan" capability and then
 * records an analytics event. Unlike BlockDeviceTool, launch does not call the base launch, so
 * neither the enabled flag nor the add-router toast is involved here.
 */
package com.xiaomi.router.toolbox.tools;

import android.content.Context;
import android.content.Intent;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.util.AnalyticsTracker;
import com.xiaomi.router.toolbox.tools.routerstatistics.RouterStatisticsActivity;
import com.xiaomi.router.toolbox.tools.routerstatistics.RouterStatisticsActivityV2;

public class DiskSpaceTool extends RouterToolBase {

    public static final String toolId = "disk_space_statistics";

    @Override
    public String getId() {
        return toolId;
    }

    @Override
    public String getName() {
        return XMRouterApplication.appContext.getString(R.string.tool_disk_statistics);
    }

    @Override
    public String getDescription() {
        return XMRouterApplication.appContext.getString(R.string.tool_disk_statistics_description);
    }

    @Override
    public boolean isRomSupported() {
        // A null router info counts as unsupported rather than causing a failure.
        CoreResponseData.RouterInfo routerInfo = RouterBridge.getInstance().getRouterInfo();
        return routerInfo != null && routerInfo.hasCapability("builtin_hdd");
    }

    @Override
    public String getIconResource(int requestWidth, int requestHeight) {
        return String.valueOf(R.drawable.toolbox_details_icon_volume_200);
    }

    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public void launch(Context context) {
        // Routers that report the disk-scan capability get the V2 statistics screen; every other
        // router gets the older one.
        if (RouterBridge.getInstance().getRouterInfo().hasCapability("routerdisk_scan")) {
            context.startActivity(new Intent(context, RouterStatisticsActivityV2.class));
        } else {
            context.startActivity(new Intent(context, RouterStatisticsActivity.class));
        }
        AnalyticsTracker.trackEventWithArgs(context, "toolbox_discusage");
    }

    @Override
    public String getTag() {
        // Uses the disable tag constant rather than the common tag that BlockDeviceTool returns.
        return TAG_DISABLE_TOOL;
    }
}
