/*
 * Describes the photo backup entry in the toolbox: its icon, localized title and description,
 * fixed id, order 0 and common-tool tag. Tapping it opens the backup activity and records the
 * entry in analytics. It counts as available only when the router info is valid and the router
 * supports storage.
 */
package com.xiaomi.router.toolbox.tools;

import android.content.Context;
import android.content.Intent;

import com.xiaomi.router.R;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.util.AnalyticsUtils;
import com.xiaomi.router.module.backuppic.EasyBackupActivity;

public class BackupMediaTool extends BaseTool2 {
    public static final String TOOL_KEY = "backup_media";

    @Override
    public String getIcon(int width, int height) {
        // The icon is the drawable resource id turned into a decimal string; width and height are
        // ignored.
        return String.valueOf(R.drawable.toolbox_details_icon_photobac_200);
    }

    @Override
    public String getTitle() {
        return XMRouterApplication.sContext.getString(R.string.tool_backup);
    }

    @Override
    public String getDescription() {
        return XMRouterApplication.sContext.getString(R.string.tool_backup_desc);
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
        context.startActivity(new Intent(context, EasyBackupActivity.class));
        AnalyticsUtils.trackEntry(context, "toolbox_albumbackup");
    }

    @Override
    public boolean isAvailable() {
        // Storage support is read only after validity is confirmed, so invalid router info always
        // gives false.
        if (RouterBridge.getInstance().getRouterInfo().isValid()) {
            return RouterBridge.getInstance().getRouterInfo().isSupportStorage();
        }
        return false;
    }
}
