/*
 * Handles push code 500 and every code from 2000 to 2500 inclusive by building an MpkPlugin from
 * the payload. It then opens MpkToolActivity through MainActivity with that plugin as an extra.
 * The plugin needs a non-empty appName, appId and controlUrl, and if any is empty the home page
 * opens instead. An optional pluginData string is sent URL-encoded as push_data. Once initialized
 * every path returns true, and before initialization it calls openHomePage and returns false.
 */
package com.xiaomi.router.module.push.actions;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.xiaomi.router.common.api.model.ToolResponseData;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.main.MainActivity;
import com.xiaomi.router.module.push.BasePushAction;
import com.xiaomi.router.toolbox.view.MpkToolActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * MPK类型消息推送，推送类型 500 及 2000-2500
 */
public class MpkToolPushAction extends BasePushAction {
    public MpkToolPushAction(Context context) {
        super(context);
    }

    @Override
    public String[] getActionTypes() {
        // Builds the code list on each call: 500 plus the 501 values 2000 through 2500, giving 502
        // entries with no cached copy.
        ArrayList<String> result = new ArrayList<String>();
        result.add("500");
        for (int i = 2000; i <= 2500; i++) {
            result.add(String.valueOf(i));
        }
        return result.toArray(new String[result.size()]);
    }

    @Override
    public boolean handlePayload(JSONObject payload) {
        super.handlePayload(payload);
        if (XMRouterApplication.initialized) {
            ToolResponseData.MpkPlugin plugin = new ToolResponseData.MpkPlugin();
            // optString yields the empty string for absent keys, so missing fields reach the check
            // below as empty rather than null.
            plugin.appId = payload.optString("appId");
            plugin.controlUrl = payload.optString("controlUrl");
            plugin.name = payload.optString("appName");
            // authorizeId is copied but not checked, so it may be empty.
            plugin.authorizeId = payload.optString("authorizeId");
            String pluginData = payload.optString("pluginData");
            // All three fields are required, and a missing appName alone is enough to send the
            // push to the home page.
            if (!TextUtils.isEmpty(plugin.name)
                    && !TextUtils.isEmpty(plugin.appId)
                    && !TextUtils.isEmpty(plugin.controlUrl)) {
                Intent intent = new Intent(context, MainActivity.class);
                intent.putExtra("key_intent_action", 10);
                intent.putExtra("target_activity", "com.xiaomi.router.toolbox.view.MpkToolActivity");
                // Intent.putExtra only accepts objects that are Parcelable or Serializable, so
                // MpkPlugin must be one of these.
                intent.putExtra(MpkToolActivity.EXTRA_TOOL_INFO, plugin);
                // An empty pluginData leaves push_data out of the intent entirely.
                if (!TextUtils.isEmpty(pluginData)) {
                    try {
                        // UTF-8 URL encoding turns spaces into plus signs and escapes reserved
                        // characters, so a b&c becomes a+b%26c. If the catch ever ran, push_data
                        // would simply be missing.
                        intent.putExtra("push_data", URLEncoder.encode(pluginData, "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } else {
                // Incomplete plugin fields still fall through to return true below.
                openHomePage();
            }
            return true;
        } else {
            openHomePage();
            return false;
        }
    }
}
