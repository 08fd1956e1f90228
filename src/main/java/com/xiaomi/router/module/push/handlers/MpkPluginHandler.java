/*
 * Routes push type 500 and every type from 2000 to 2500 to MpkToolActivity through MainActivity,
 * carrying an MpkPlugin built from the message plus optional URL-encoded plugin data. A message
 * missing appName, appId or controlUrl only opens the main screen. Before the app is ready it
 * calls openMain and returns false.
 */
package com.xiaomi.router.module.push.handlers;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.xiaomi.router.common.api.model.ToolResponseData;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.main.MainActivity;
import com.xiaomi.router.module.push.BasePushHandler;
import com.xiaomi.router.toolbox.view.MpkToolActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MpkPluginHandler extends BasePushHandler {

    public MpkPluginHandler(Context context) {
        super(context);
    }

    @Override
    public String[] getRouteTypes() {
        // The list is rebuilt on each call as 1 fixed type plus 501 numbered ones, so the array
        // always has 502 entries.
        List<String> types = new ArrayList<String>();
        types.add("500");
        for (int i = 2000; i <= 2500; i++) {
            types.add(String.valueOf(i));
        }
        return types.toArray(new String[types.size()]);
    }

    @Override
    public boolean handle(JSONObject msgData) {
        super.handle(msgData);
        if (XMRouterApplication.appReady) {
			ToolResponseData.MpkPlugin tool = new ToolResponseData.MpkPlugin();
			tool.appId = msgData.optString("appId");
			tool.controlUrl = msgData.optString("controlUrl");
			tool.name = msgData.optString("appName");
            tool.authorizeId = msgData.optString("authorizeId");
			// optString gives an empty string when pluginData is absent, which skips the push_data
			// extra below.
			String pushData = msgData.optString("pluginData");
			if (TextUtils.isEmpty(tool.name) || TextUtils.isEmpty(tool.appId) || TextUtils.isEmpty(tool.controlUrl)) {
				// 基本参数有误时拉起主界面
				openMain();
				// Returns true even though only the main screen opened, since the app was ready.
				return true;
			}
            Intent it = new Intent(context, MainActivity.class);
            it.putExtra("key_intent_action", 10);
            it.putExtra("target_activity",
                    "com.xiaomi.router.toolbox.view.MpkToolActivity");
            it.putExtra(MpkToolActivity.EXTRA_TOOL_INFO, tool);
            if (!TextUtils.isEmpty(pushData)) {
                try {
                    // URLEncoder turns spaces into plus signs, so "a b" becomes "a+b"; if encoding
                    // throws, the intent still starts without push_data.
                    it.putExtra("push_data", URLEncoder.encode(pushData, "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            it.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP |
					Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(it);
            return true;
        } else {
            openMain();
        }
        return false;
    }
}
