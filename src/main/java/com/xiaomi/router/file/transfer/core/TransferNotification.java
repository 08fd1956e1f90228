/*
 * Describes the local notification used for file transfers. It returns fixed type and priority
 * codes, the name "transfer", and a title that is read from string resources through the inherited
 * context each time it is asked for.
 */
package com.xiaomi.router.file.transfer.core;

import android.content.Context;

import com.xiaomi.router.R;
import com.xiaomi.router.module.localnotifcation.LocalNotification;

public class TransferNotification extends LocalNotification {

    public TransferNotification(Context context) {
        super(context);
    }

    @Override
    public int getNotificationType() {
        return 1005;
    }

    @Override
    public int getPriority() {
        return 305;
    }

    @Override
    public String getTitle() {
        return context.getString(R.string.transfer_notification);
    }

    @Override
    public String getName() {
        return "transfer";
    }
}
