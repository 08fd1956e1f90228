/*
 * A local notification for a finished file transfer that shows the stored message under the file
 * transfer title. getExtras writes router id, message, path and feature into a Bundle. handleClick
 * reads message, path and feature back from the Bundle it receives, not from the fields, so the
 * key strings in the two methods must stay in step.
 */
package com.xiaomi.router.file.transfer;

import android.content.Context;
import android.os.Bundle;

import com.xiaomi.router.R;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.module.localnotifcation.LocalNotification;

public class TransferCompletedNotification extends LocalNotification {
    private String routerId;
    private String message;
    private String path;
    private String feature;

    /**
     * Leaves all four fields null; such an instance has no text or extras of its own, but can
     * still handle a click from a Bundle filled elsewhere.
     */
    public TransferCompletedNotification(Context context) {
        super(context);
    }

    public TransferCompletedNotification(Context context, String feature, String routerId, String message, String path) {
        super(context);
        this.message = message;
        this.path = path;
        this.feature = feature;
        this.routerId = routerId;
    }

    @Override
    public String getName() {
        return "transfer completed";
    }

    @Override
    public int getPriority() {
        return 302;
    }

    @Override
    public int getNotificationType() {
        return 1002;
    }

    @Override
    public String getTitle() {
        return context.getString(R.string.file_transfer);
    }

    @Override
    public String getText() {
        return message;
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
    public boolean handleClick(Bundle extras) {
        super.handleClick(extras);
        // super.handleClick has already run at this point; when the application is not ready,
        // nothing is opened and false is returned.
        if (XMRouterApplication.appReady) {
            String message = extras.getString("message");
            String path = extras.getString("path");
            openPromoteActivity(extras.getString("feature"), getTitle(), message, path);
            return true;
        }
        return false;
    }
}
