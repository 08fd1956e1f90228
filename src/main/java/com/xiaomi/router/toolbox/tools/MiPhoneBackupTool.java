/*
 * Toolbox entry that hands off to the phone's backup activity in the com.miui.backup package.
 * isAvailable decides whether the entry applies. open starts the activity only when RouterBridge
 * reports a local connection; otherwise it shows a long toast.
 */
package com.xiaomi.router.toolbox.tools;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.widget.Toast;

import com.xiaomi.router.R;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.debug.DebugFlags;
import com.xiaomi.router.common.util.MiuiUtils;
import com.xiaomi.router.common.util.VersionUtils;

import java.util.List;

public class MiPhoneBackupTool extends BaseTool2 {
    @Override
    public String getId() {
        return "miphone_backup";
    }

    @Override
    public String getTitle() {
        return XMRouterApplication.application.getString(R.string.miphone_backup_title);
    }

    @Override
    public String getDescription() {
        return XMRouterApplication.application.getString(R.string.miphone_backup_description);
    }

    @Override
    public String getIcon(int width, int height) {
        return String.valueOf(R.drawable.router_tools_mi_backup);
    }

    @Override
    public void open(Context context) {
        // On a remote connection the method stops here and the backup activity is never started.
        if (!RouterBridge.getInstance().isLocalConnection()) {
            Toast.makeText(context, R.string.wifi_status_off, Toast.LENGTH_LONG).show();
            return;
        }
        Intent backupIntent = new Intent();
        // isAvailable builds the same explicit component, so the activity started here is the one
        // that was resolved there.
        backupIntent.setClassName("com.miui.backup", "com.miui.backup.BackupActivity");
        context.startActivity(backupIntent);
    }

    /**
     * Available only when every check holds. MIUI features are on in this build, MIUIUtil reports
     * MIUI and a development (x.y.z) version, and the parsed Build.VERSION.INCREMENTAL is at least 51203.
     */
    @Override
    public boolean isAvailable() {
        Intent backupIntent = new Intent();
        backupIntent.setClassName("com.miui.backup", "com.miui.backup.BackupActivity");
        // queryIntentActivities lists the activities that match this explicit intent. An empty
        // list means nothing resolves, which makes the tool unavailable.
        List<ResolveInfo> resolveInfos = XMRouterApplication.application.getPackageManager().queryIntentActivities(backupIntent, 131072);
        // Besides the checks in the comment above, the backup activity must resolve and the router
        // must report an inner disk. The package query runs before this chain, so it is made even
        // when an earlier check fails.
        return DebugFlags.miuiFeaturesEnabled && MiuiUtils.isMiui() && MiuiUtils.IS_INTERNAL_VERSION && VersionUtils.parseVersion(Build.VERSION.INCREMENTAL, 100) >= 51203L && resolveInfos.size() > 0 && RouterBridge.getInstance().getRouterInfo().isHasInnerDisk();
    }
}
