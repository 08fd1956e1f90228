/*
 * Supplies the resource-search entry for the embedded toolbox. It has a fixed key, an icon picked
 * by the requested size and a localized title. Launching opens ResourceSearchActivity and logs a
 * "download_search" event. The entry is offered only when the router reports country code "CN" or
 * "UNKNOWN".
 */
package com.xiaomi.router.download.explorer;

import android.content.Context;
import android.content.Intent;

import com.xiaomi.router.R;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.util.UMengUtils;
import com.xiaomi.router.module.resourcesearch.ResourceSearchActivity;
import com.xiaomi.router.toolbox.tools.EmbededTool;

public class ResourceResearchTool extends EmbededTool {

	@Override
	public String getKey() {
		return "resource_search";
	}

	@Override
	public String getIconResId(int width, int height) {
		// The big icon needs both sides to be at least 100: 120x120 gets it, but 120x80 falls back
		// to the small icon.
		if (width >= 100 && height >= 100) {
			// The drawable resource id is returned as its decimal string, not as a path or URI.
			return String.valueOf(R.drawable.tool_big_search);
		} else {
			return String.valueOf(R.drawable.tool_small_search);
		}
	}

	@Override
	public String getTitle() {
		return XMRouterApplication.instance.getString(R.string.download_tool_search);
	}

	@Override
	public void launch(Context context) {
		context.startActivity(new Intent(context, ResourceSearchActivity.class));
		UMengUtils.onEvent(context, "download_search");
	}

    @Override
    public boolean isAvailable() {
        String country = RouterBridge.getInstance().getRouterInfo().countryCode;
        // Calling equals on the constants means a null country code gives false instead of
        // throwing.
        return "CN".equals(country) || "UNKNOWN".equals(country);
    }

}
