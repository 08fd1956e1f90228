/*
 * Handles push type "600" by queueing the payload url with DownloadManager2 and then opening the
 * same download tab that DownloadTabAction opens. Without a url, the tab still opens and no task
 * is added. Before initialization it calls openHomePage and returns false.
 */
package com.xiaomi.router.module.push.actions;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.download.task.DownloadManager2;
import com.xiaomi.router.file.FileFragmentV3;
import com.xiaomi.router.main.MainActivity;
import com.xiaomi.router.module.push.BasePushAction;

import org.json.JSONObject;

public class DownloadUrlAction extends BasePushAction {
    public static final String[] typeCodes = new String[]{"600"};

    @Override
    public String[] getActionTypes() {
        return typeCodes;
    }

    public DownloadUrlAction(Context context) {
        super(context);
    }

    @Override
    public boolean handlePayload(JSONObject json) {
        super.handlePayload(json);
        if (XMRouterApplication.initialized) {
            Intent intent;
            intent = new Intent(context, MainActivity.class);
            intent.putExtra("key_intent_action", 9);
            intent.putExtra("extra_tab_id", 1);
            intent.putExtra("extra_data", FileFragmentV3.createArguments(null, "download", true));
            // optString returns an empty string for a missing key, so isEmpty skips adding a task.
            // The url is read twice and yields the same value both times.
            if (!TextUtils.isEmpty(json.optString("url"))) {
                // The task is added with the application-wide context from XMRouterApplication
                // rather than the handler's context.
                DownloadManager2.getInstance().addTask(XMRouterApplication.appContext, json.optString("url"));
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } else {
            openHomePage();
            return false;
        }
    }
}
