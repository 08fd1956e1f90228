/*
 * Supplies a toolbox entry for resource search: icon and title from app resources, an open action
 * that starts ResourceSearchActivity and records an analytics event, and availability limited to
 * routers reporting country CN or UNKNOWN.
 */
package com.xiaomi.router.download.explorer;

import android.content.Context;
import android.content.Intent;

import com.xiaomi.router.R;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.util.AnalyticsUtils;
import com.xiaomi.router.module.resourcesearch.ResourceSearchActivity;
import com.xiaomi.router.toolbox.tools.BaseTool2;

public class ResourceSearchTool extends BaseTool2 {

    public static final String ID = "resource_search";

    /**
     * Returns a drawable id as a decimal string; only when both sides are at least 100 dp is the
     * 200 icon used, so the 72 by 72 request from the item views gets the 72 icon.
     */
    @Override
    public String getIcon(int dp_w, int dp_h) {
        if (dp_w >= 100 && dp_h >= 100) {
            return String.valueOf(R.drawable.download_list_icon_search_200);
        }
        return String.valueOf(R.drawable.download_list_icon_search_72);
    }

    @Override
    public String getId() {
        return ID;
    }

    @Override
    public String getTitle() {
        return XMRouterApplication.appContext.getString(R.string.download_tools_resourcesearch_title);
    }

    @Override
    public int getOrder() {
        // Order 0 is a fixed value for every instance.
        return 0;
    }

    @Override
    public void open(Context context) {
        Intent intent = new Intent(context, ResourceSearchActivity.class);
        context.startActivity(intent);
        AnalyticsUtils.recordEvent(context, "download_search");
    }

    /**
     * A null country code equals neither string, so the tool is then unavailable.
     */
    @Override
    public boolean isAvailable() {
        String countryCode = RouterBridge.getInstance().getRouterInfo().countryCode;
        return "CN".equals(countryCode) || "UNKNOWN".equals(countryCode);
    }
}
