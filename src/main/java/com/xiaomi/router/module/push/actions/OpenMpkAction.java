/*
 * Handles push code "500": it builds an MpkPlugin from the payload and asks MainActivity to open
 * MpkToolActivity with it, plus URL-encoded plugin data when present. A payload missing a required
 * field goes to openLauncher but returns true; only an app that is not running returns false.
 */
package com.xiaomi.router.module.push.actions;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.xiaomi.router.common.api.model.ToolResponseData;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.main.MainActivity;
import com.xiaomi.router.module.push.PushAction;
import com.xiaomi.router.toolbox.view.MpkToolActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

public class OpenMpkAction extends PushAction {

    public static final String[] pushCodes = { "500" };

    public OpenMpkAction(Context context) {
        super(context);
    }

    @Override
    public String[] getActionTypes() {
        return pushCodes;
    }

    @Override
    public boolean handle(JSONObject data) {
        super.handle(data);
        boolean launched = true;
        if (XMRouterApplication.isAppRunning) {
            // Every field read with optString becomes "" rather than null when its key is missing,
            // which is what the TextUtils.isEmpty check below relies on.
            ToolResponseData.MpkPlugin mpkTool = new ToolResponseData.MpkPlugin();
            mpkTool.appId = data.optString("appId");
            mpkTool.controlUrl = data.optString("controlUrl");
            mpkTool.name = data.optString("appName");
            mpkTool.authorizeId = data.optString("authorizeId");
            String pluginData = data.optString("pluginData");
            // name, appId and controlUrl are required; authorizeId and pluginData may be empty
            // without blocking the launch.
            if (TextUtils.isEmpty(mpkTool.name) || TextUtils.isEmpty(mpkTool.appId) || TextUtils.isEmpty(mpkTool.controlUrl)) {
                openLauncher();
            } else {
                Intent intent = new Intent(context, MainActivity.class);
                intent.putExtra("key_intent_action", 8);
                intent.putExtra("target_activity", "com.xiaomi.router.toolbox.view.MpkToolActivity");
                // The tool object is sent under MpkToolActivity.EXTRA_TOOL_INFO alongside the
                // target_activity class string that MainActivity receives.
                intent.putExtra(MpkToolActivity.EXTRA_TOOL_INFO, mpkTool);
                if (!TextUtils.isEmpty(pluginData)) {
                    try {
                        // The plugin data is form-encoded in UTF-8, so "a b&c" becomes "a+b%26c";
                        // the receiver must decode it before use.
                        intent.putExtra("push_data", URLEncoder.encode(pluginData, "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_SINGLE_TOP);
                context.startActivity(intent);
            }
        } else {
            openLauncher();
            launched = false;
        }
        return launched;
    }
}
