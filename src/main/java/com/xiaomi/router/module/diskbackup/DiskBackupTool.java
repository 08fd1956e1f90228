/*
 * Toolbox entry for disk backup. It supplies the id, order, icon, title and description, opens
 * DiskBackupActivity while logging an analytics event, and reports itself available only when the
 * router info says there is an inner disk.
 */
package com.xiaomi.router.module.diskbackup;

import android.content.Context;
import android.content.Intent;

import com.xiaomi.router.R;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.util.AnalyticsUtils;
import com.xiaomi.router.toolbox.tools.BaseTool2;

public class DiskBackupTool extends BaseTool2 {

	public static final String TOOL_ID = "diskbackup";

	@Override
	public String getId() {
		return TOOL_ID;
	}

	@Override
	public int getOrder() {
		return 0;
	}

	@Override
	public String getIcon(int width, int height) {
		// The icon is returned as the drawable resource id in string form, not as a URL or file
		// path.
		return String.valueOf(R.drawable.toolbox_details_icon_databac_200);
	}

	@Override
	public String getTitle() {
		// Strings come from the application-wide context, so these methods need no context from
		// the caller.
		return XMRouterApplication.sContext.getString(R.string.diskbackup_title);
	}

	@Override
	public String getDescription() {
		return XMRouterApplication.sContext.getString(R.string.diskbackup_description);
	}

	@Override
	public void open(Context context) {
		Intent intent = new Intent(context, DiskBackupActivity.class);
		context.startActivity(intent);
		// The event is logged after the start request, on the same context that was passed in.
		AnalyticsUtils.trackEvent(context, "toolbox_discbackup");
	}

	@Override
	public boolean isAvailable() {
		// Read on every call rather than cached, so it reflects whatever router info the bridge
		// holds right now.
		return RouterBridge.getInstance().getRouterInfo().isHasInnerDisk();
	}

	@Override
	public String getTag() {
		return "tag_disable_tool";
	}
}
