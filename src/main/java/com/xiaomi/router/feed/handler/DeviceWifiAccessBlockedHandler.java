/*
 * Sends a type-30 feed about a device blocked from Wi-Fi to BlockWifiAccessActivity, with the
 * device MAC as an extra. acceptsFeed admits only feeds whose payload MAC is non-empty. handleFeed
 * repeats that check, so a feed that skipped acceptsFeed only logs an error and launches nothing.
 */
package com.xiaomi.router.feed.handler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.api.RouterApi.Feed;
import com.xiaomi.router.client.accesscontrol.BlockWifiAccessActivity;
import com.xiaomi.router.common.log.MyLog;

public class DeviceWifiAccessBlockedHandler extends DefaultFeedHandler {

    private static int[] wifiBlockedTypes = new int[]{30};

    @Override
    public int[] getFeedTypes() {
        return wifiBlockedTypes;
    }

    @Override
    public boolean acceptsFeed(RouterApi.Feed data) {
        return data != null && data.payload != null // data和其payload不可为null
                && !TextUtils.isEmpty(data.payload.mac); // mac地址必须不为空
    }

    @Override
    public void handleFeed(Context context, RouterApi.Feed data) {
        String blockedDeviceMac = null;
        if (data != null && data.payload != null && !TextUtils.isEmpty(data.payload.mac)) {
            blockedDeviceMac = data.payload.mac;
            MyLog.debug("blocked device mac is %s",blockedDeviceMac);
        }

        if (TextUtils.isEmpty(blockedDeviceMac)) {
            MyLog.error("no mac in feed data %s", data);
        } else {
            Intent intent = new Intent(context, BlockWifiAccessActivity.class);
            intent.putExtra("blockedDeviceMac", blockedDeviceMac);
            // From an Activity, the screen is started for a result with request code 1007, so that
            // activity can receive the outcome in onActivityResult. Any other Context starts it
            // with plain startActivity and gets no result back.
            if (context instanceof Activity) {
                MyLog.debug("context is Activity");
                ((Activity) context).startActivityForResult(intent, 1007);
            } else {
                MyLog.debug("context is NOT Activity");
                context.startActivity(intent);
            }
        }
    }
}
