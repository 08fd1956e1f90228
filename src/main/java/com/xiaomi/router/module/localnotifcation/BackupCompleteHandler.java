/*
 * Builds the local notification shown when a photo or video backup finishes, and reacts when that
 * notification is dispatched back. The four-argument constructor stores the path and counts.
 * getExtras packs them under "path", "imageCount" and "videoCount", and handle reads the same keys
 * back from the incoming bundle to show the promote screen, so the keys must stay in step. When
 * the app is not ready, handle returns false so the dispatcher can keep the bundle and retry it
 * later.
 */
package com.xiaomi.router.module.localnotifcation;

import android.content.Context;
import android.os.Bundle;

import com.xiaomi.router.R;
import com.xiaomi.router.common.application.XMRouterApplication;

public class BackupCompleteHandler extends NotificationHandler {
    private int imageCount;

    private int videoCount;

    private String photoPath;

    public BackupCompleteHandler(Context context) {
        super(context);
    }

    public BackupCompleteHandler(Context context, String photoPath, int imageCount, int videoCount) {
        super(context);
        this.context = context;
        this.photoPath = photoPath;
        this.imageCount = imageCount;
        this.videoCount = videoCount;
    }

    @Override
    public int getType() {
        // The dispatcher registers this handler under this value and matches it against the
        // bundle's "notification_type" integer.
        return 1001;
    }

    @Override
    public int getRequestCode() {
        return 301;
    }

    @Override
    public String getTitle() {
        return context.getString(R.string.backup_complete_notification_title);
    }

    @Override
    public String getText() {
        // Picks the wording by which counts are positive. For example, imageCount 3 and videoCount
        // 0 gives the photo plural, with 3 used both to choose the plural form and as the format
        // argument.
        if (imageCount > 0 && videoCount > 0) {
            return context.getString(R.string.backup_complete_notification_text_photo_x_video_x, imageCount, videoCount);
        } else if (imageCount > 0) {
            return context.getResources().getQuantityString(R.plurals.backup_complete_notification_text_photo_x, imageCount, imageCount);
        } else if (videoCount > 0) {
            return context.getResources().getQuantityString(R.plurals.backup_complete_notification_text_video_x, videoCount, videoCount);
        }
        // With neither count positive, the base class text is used.
        return super.getText();
    }

    @Override
    public String getChannelName() {
        return "backup_photo";
    }

    @Override
    public Bundle getExtras() {
        Bundle extras = new Bundle();
        extras.putString("path", photoPath);
        extras.putInt("imageCount", imageCount);
        extras.putInt("videoCount", videoCount);
        return extras;
    }

    @Override
    public boolean handle(Bundle bundle) {
        // The base handle may first switch to another router named in the bundle.
        super.handle(bundle);
        if (XMRouterApplication.appReady) {
            String title = context.getString(R.string.backup_phone_album);
            String subTitle;

            // Bundle.getInt returns 0 for a missing key, so absent counts lead to an empty
            // subtitle.
            int imageCount = bundle.getInt("imageCount");
            int videoCount = bundle.getInt("videoCount");

            if (imageCount > 0 && videoCount > 0) {
                subTitle = context.getString(R.string.promote_photo_backup_finish_text_image_and_video, imageCount, videoCount);
            } else if (imageCount > 0) {
                subTitle = context.getResources().getQuantityString(R.plurals.promote_photo_backup_finish_text_image, imageCount, imageCount);
            } else if (videoCount > 0) {
                subTitle = context.getResources().getQuantityString(R.plurals.promote_photo_backup_finish_text_video, videoCount, videoCount);
            } else {
                subTitle = "";
            }
            showPromoteNotification("backup_photo_push", title, subTitle, bundle.getString("path"));
            return true;
        } else {
            cancelNotification();
        }
        // A false result tells the dispatcher to keep this bundle for flushPending.
        return false;
    }


}
