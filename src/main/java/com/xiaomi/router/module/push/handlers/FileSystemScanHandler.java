/*
 * Opens RouterFileSystemScanActivity for push types 66 and 67, using a boolean extra chosen from
 * the message's own type field to tell it which result to show. Before the app is ready it calls
 * openMain and returns false.
 */
package com.xiaomi.router.module.push.handlers;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.module.push.BasePushHandler;
import com.xiaomi.router.toolbox.tools.routerstatistics.RouterFileSystemScanActivity;

import org.json.JSONObject;

public class FileSystemScanHandler extends BasePushHandler {

    public static final String[] messageTypes = new String[]{"66", "67"};

    @Override
    public String[] getRouteTypes() {
        return messageTypes;
    }

    public FileSystemScanHandler(Context context) {
        super(context);
    }

    @Override
    public boolean handle(JSONObject msgData) {
        super.handle(msgData);
        if (XMRouterApplication.appReady) {
            Intent intent = new Intent(context, RouterFileSystemScanActivity.class);
            // Unlike most handlers here, SINGLE_TOP is not set, so CLEAR_TOP alone may recreate an
            // existing instance.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            String type = msgData.optString("type");
            // If type is missing or is neither 66 nor 67, for example 68, no extra is added and no
            // result view is requested.
            if (!TextUtils.isEmpty(type)) {
                if ("66".equals(type)) {
                    intent.putExtra("view_scan_result", true);
                } else if ("67".equals(type)) {
                    intent.putExtra("view_fix_result", true);
                }
            }
            context.startActivity(intent);
            return true;
        } else {
            openMain();
        }
        return false;
    }
}
