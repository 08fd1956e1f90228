/*
 * Handles push type "600". It opens the download view on MainActivity tab 1 and, when the payload
 * carries a non-empty "url", first queues that url with DownloadManager2. If the app is not ready,
 * nothing is queued; the app is launched and false is returned, so PushManager can replay the
 * payload.
 */
package com.xiaomi.router.module.push.handlers;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.download.task.DownloadManager2;
import com.xiaomi.router.file.FileFragmentV3;
import com.xiaomi.router.main.MainActivity;
import com.xiaomi.router.module.push.BasePushHandler;

import org.json.JSONObject;

public class DownloadPushHandler extends BasePushHandler {

    public static final String[] routeTypes = new String[]{
            "600"
    };

    public DownloadPushHandler(Context context) {
        super(context);
    }

    @Override
    public String[] getRouteTypes() {
        return routeTypes;
    }

    @Override
    public boolean handle(JSONObject payload) {
        super.handle(payload);
        if (XMRouterApplication.appReady) {
            Intent intent = new Intent(context, MainActivity.class);
            intent.putExtra("key_intent_action", 9);
            intent.putExtra("extra_tab_id", 1);
            intent.putExtra("extra_data", FileFragmentV3.createArguments(null, "download", true));
            // A missing or empty url skips the new task, and the download view still opens.
            if (!TextUtils.isEmpty(payload.optString("url"))) {
                // The task is added before the activity starts, under the application context.
                DownloadManager2.getInstance().addTask(XMRouterApplication.sContext, payload.optString("url"));
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);
            return true;
        } else {
            openMain();
        }
        // Returned only on the not-ready path.
        return false;
    }
}
