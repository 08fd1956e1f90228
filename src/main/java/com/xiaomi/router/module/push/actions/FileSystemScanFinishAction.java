/*
 * Handles push code "66" by opening RouterFileSystemScanActivity with a flag to show the scan
 * result when the app is running. Otherwise it calls openLauncher and returns false.
 */
package com.xiaomi.router.module.push.actions;

import android.content.Context;
import android.content.Intent;

import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.module.push.PushAction;
import com.xiaomi.router.toolbox.tools.routerstatistics.RouterFileSystemScanActivity;

import org.json.JSONObject;

public class FileSystemScanFinishAction extends PushAction {
    public static final String[] pushCodes = {"66"};

    @Override
    public String[] getActionTypes() {
        return pushCodes;
    }

    public FileSystemScanFinishAction(Context context) {
        super(context);
    }

    @Override
    public boolean handle(JSONObject data) {
        super.handle(data);

        boolean launched = true;
        if (XMRouterApplication.isAppRunning) {
            Intent intent = new Intent(context, RouterFileSystemScanActivity.class);
            // SINGLE_TOP is not set here. A standard-mode instance already on the stack is
            // therefore finished and recreated rather than handed the new intent.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_NEW_TASK);
            // Tells the scan activity to show the finished result rather than start from scratch;
            // it is the only extra this intent carries.
            intent.putExtra("view_scan_result", true);
            context.startActivity(intent);
        } else {
            openLauncher();
            launched = false;
        }
        return launched;
    }
}
