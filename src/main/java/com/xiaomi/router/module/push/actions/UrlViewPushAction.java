/*
 * Handles push codes 402 and 403 by firing an ACTION_VIEW intent for the payload's url, so
 * whichever installed app resolves that URI opens it. An empty or absent url, or no matching app,
 * leads to openHomePage. Before initialization it also calls openHomePage but returns false.
 */
package com.xiaomi.router.module.push.actions;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.module.push.BasePushAction;

import org.json.JSONObject;

/**
 * 跳转URL Intent.ACTION_VIEW
 */
public class UrlViewPushAction extends BasePushAction {
    public static final String[] pushCodes = new String[]{"402", "403"};

    public UrlViewPushAction(Context context) {
        super(context);
    }

    @Override
    public String[] getActionTypes() {
        return pushCodes;
    }

    @Override
    public boolean handlePayload(JSONObject payload) {
        super.handlePayload(payload);
        if (XMRouterApplication.initialized) {
            String url = payload.optString("url");
            // optString returns the empty string for an absent url, so a missing field and an
            // empty one are treated alike.
            if (TextUtils.isEmpty(url)) {
                openHomePage();
            } else {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // Only NEW_TASK is set, which is needed when context is not an Activity. No
                // component is named, so the system picks the handler from the URI.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    openHomePage();
                }
            }
            // Both the home-page fallback and a started viewer count as handled.
            return true;
        } else {
            openHomePage();
            return false;
        }
    }
}
