/*
 * Embedded toolbox entry for album backup. launch opens EasyBackupActivity and reports
 * toolbox_albumbackup. The entry is available only when the router info reports storage support.
 */
package com.xiaomi.router.toolbox.tools;

import android.content.Context;
import android.content.Intent;

import com.xiaomi.router.R;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.util.UMengUtils;
import com.xiaomi.router.module.backuppic.EasyBackupActivity;

public class PhotoBackupTool extends EmbededTool {
    @Override
    public String getKey() {
        // A fixed key that sets this entry apart from the other tools.
        return "backup_media";
    }

    @Override
    public String getIconResId(int width, int height) {
        return String.valueOf(R.drawable.router_tools_photobackup);
    }

    @Override
    public String getTitle() {
        return XMRouterApplication.application.getString(R.string.album_backup_tool_title);
    }

    @Override
    public String getDescription() {
        return XMRouterApplication.application.getString(R.string.album_backup_tool_desc);
    }

    @Override
    public void launch(Context context) {
        context.startActivity(new Intent(context, EasyBackupActivity.class));
        UMengUtils.reportEvent(context, "toolbox_albumbackup");
    }

    @Override
    public boolean isAvailable() {
        // Availability is read from the current router info on each call, and unlike
        // PhoneCleanAccTool there is no country check.
        return RouterBridge.getInstance().getRouterInfo().isSupportStorage();
    }
}
