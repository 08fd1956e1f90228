/*
 * Describes the local notification posted when a file transfer completes, and opens the related
 * promotion view when it is handled. The extras bundle stores feature, message and path under the
 * same keys handleNotification later reads back, with the router id alongside.
 */
package com.xiaomi.router.file.transfer;

import android.content.Context;
import android.os.Bundle;

import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.module.localnotifcation.AbsNotification;

public class TransferNotification extends AbsNotification {
    private String path;
    private String message;
    private String feature;
    private String routerId;

    /**
     * Leaves all four fields null, so getText returns null and getExtras holds null strings.
     */
    public TransferNotification(Context context) {
        super(context);
    }

    public TransferNotification(Context context, String feature, String routerId, String message, String path) {
        super(context);
        this.message = message;
        this.path = path;
        this.feature = feature;
        this.routerId = routerId;
    }

    @Override
    public String getChannelName() {
        return "transfer completed";
    }

    @Override
    public int getType() {
        return 302;
    }

    @Override
    public String getTitle() {
        return context.getString(2131231824);
    }

    @Override
    public String getText() {
        return message;
    }

    @Override
    public int getNotifyId() {
        return 1002;
    }

    @Override
    public Bundle getExtras() {
        Bundle bundle = new Bundle();
        bundle.putString("key_router_id", routerId);
        bundle.putString("message", message);
        bundle.putString("path", path);
        bundle.putString("feature", feature);

        return bundle;
    }

    @Override
    public boolean handleNotification(Bundle data) {
        super.handleNotification(data);
        if (XMRouterApplication.initialized) {
            String message = data.getString("message");
            String path = data.getString("path");
            openPromotion(data.getString("feature"), getTitle(), message, path);
            return true;
        }

        return false;
    }
}
