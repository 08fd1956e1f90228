/*
 * Handles push type "66" by opening RouterFileSystemScanActivity with view_scan_result set to
 * true. Before initialization it shows the splash screen and returns false for later replay.
 */
package com.xiaomi.router.module.push.handlers;

import android.content.Context;
import android.content.Intent;

import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.module.push.PushHandler;
import com.xiaomi.router.toolbox.tools.routerstatistics.RouterFileSystemScanActivity;

import org.json.JSONObject;

public class FileSystemScanPushHandler extends PushHandler {
    public final static String [] types = { "66" };
    public FileSystemScanPushHandler(Context context) {
        super(context);
    }

    @Override
    public String[] getTypes() {
        return types;
    }

    @Override
    public boolean handle(JSONObject object) {
        super.handle(object);
        if (XMRouterApplication.initialized) {
            Intent intent = new Intent(context, RouterFileSystemScanActivity.class);
            // Without SINGLE_TOP, CLEAR_TOP finishes and recreates an existing instance of a
            // standard-launch-mode activity, so the extra reaches a fresh onCreate rather than
            // onNewIntent.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("view_scan_result", true);
            context.startActivity(intent);
        } else {
            launchSplash();
            return false;
        }
        return true;
    }
}
