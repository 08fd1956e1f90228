/*
 * Opens the url from a 402 or 403 push in whatever app handles ACTION_VIEW for it. It falls back
 * to openMain when the url is empty or no activity can handle it. Before the app is ready it calls
 * openMain and returns false.
 */
package com.xiaomi.router.module.push.handlers;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.module.push.BasePushHandler;

import org.json.JSONObject;

public class UrlViewHandler extends BasePushHandler {

    public static final String[] messageTypes = new String[]{"402", "403"};

    public UrlViewHandler(Context context) {
        super(context);
    }

    @Override
    public String[] getRouteTypes() {
        return messageTypes;
    }

    @Override
    public boolean handle(JSONObject msgData) {
        super.handle(msgData);
        if (XMRouterApplication.appReady) {
            String url = msgData.optString("url");
            if (TextUtils.isEmpty(url)) {
                openMain();
            } else {
                Uri uri = Uri.parse(url);
                Intent it = new Intent(Intent.ACTION_VIEW, uri);
                // NEW_TASK is needed because the start may come from a non-Activity context.
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    context.startActivity(it);
                } catch (ActivityNotFoundException e) {
                    openMain();
                }
            }
            return true;
        } else {
            openMain();
        }
        return false;
    }
}
