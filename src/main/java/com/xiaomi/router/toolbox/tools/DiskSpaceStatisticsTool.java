/*
 * Toolbox entry that opens router disk usage statistics. It is available only when router info
 * exists and reports the "builtin_hdd" capability, and open chooses between two statistics screens
 * by another capability. Its tag is "tag_disable_tool", and open skips the base router validity
 * check.
 */
package com.xiaomi.router.toolbox.tools;

import android.content.Context;
import android.content.Intent;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.util.AnalyticsUtils;
import com.xiaomi.router.toolbox.tools.routerstatistics.RouterStatisticsActivity;
import com.xiaomi.router.toolbox.tools.routerstatistics.RouterStatisticsActivityV2;

public class DiskSpaceStatisticsTool extends BaseTool2 {
    public static final String DISK_SPACE_ID = "disk_space_statistics";
    @Override
    public String getId() {
        return DISK_SPACE_ID;
    }

    @Override
    public int getOrder() {
        return 0;
    }

    @Override
    public String getTitle() {
        return XMRouterApplication.sContext.getString(R.string.tool_disk_statistics);
    }

    @Override
    public String getDescription() {
        return XMRouterApplication.sContext.getString(R.string.tool_disk_statistics_description);
    }

    @Override
    public String getIcon(int width, int height) {
        return String.valueOf(R.drawable.toolbox_details_icon_volume_200);
    }

    @Override
    public void open(Context context) {
        // Routers reporting "routerdisk_scan" get RouterStatisticsActivityV2 and all others get
        // RouterStatisticsActivity. The analytics event below is recorded in both cases.
        if(RouterBridge.getInstance().getRouterInfo().hasCapability("routerdisk_scan")){
            context.startActivity(new Intent(context, RouterStatisticsActivityV2.class));
        }else{
            context.startActivity(new Intent(context, RouterStatisticsActivity.class));
        }
        AnalyticsUtils.recordEvent(context,"toolbox_discusage");
    }

    @Override
    public boolean isAvailable() {
        CoreResponseData.RouterInfo routerInfo = RouterBridge.getInstance().getRouterInfo();
        // Null router info yields false before any capability lookup.
        return routerInfo != null && routerInfo.hasCapability("builtin_hdd");
    }

    @Override
    public String getTag() {
        return "tag_disable_tool";
    }
}
