/*
 * Builds a local notification announcing a finished phone backup, carrying the backup path and the
 * counts of backed-up images and videos. The title is fixed, and the body text depends on which
 * counts are nonzero. getExtras packs the path and counts into a bundle. handleClick reads the
 * counts back from a bundle under those same keys and rebuilds a promotion message from them. When
 * the application has initialized it opens the promotion screen with that message, and otherwise
 * it falls back to the app home.
 */
package com.xiaomi.router.module.localnotifcation;

import android.content.Context;
import android.os.Bundle;

import com.xiaomi.router.R;
import com.xiaomi.router.common.application.XMRouterApplication;

public class BackupPhotoNotification extends LocalNotification {

    private String backupPath;
    private int imageCount;
    private int videoCount;

    public BackupPhotoNotification(Context context) {
        super(context);
    }

    public BackupPhotoNotification(Context context, String backupPath, int imageCount, int videoCount) {
        super(context);
        this.context = context;
        this.backupPath = backupPath;
        this.imageCount = imageCount;
        this.videoCount = videoCount;
    }

    @Override
    public int getNotificationType() {
        // NotificationSender writes this value into the tap broadcast's extras under
        // notification_type.
        return 1001;
    }

    @Override
    public int getPriority() {
        // NotificationSender passes this value to NotificationManager.notify as the id, so a later
        // notification with the same value replaces the one still shown.
        return 301;
    }

    @Override
    public String getName() {
        return "backup_photo";
    }


    @Override
    public String getTitle() {
        return context.getString(R.string.backup_complete_notification_title);
    }

    @Override
    public String getText() {
        // Each count is tested separately, so the plural form matches the one nonzero count. For
        // example, 3 images and 0 videos reach the photo plural with quantity 3. When both counts
        // are zero, the parent's default text is used.
        if (imageCount > 0 && videoCount > 0) {
            return context.getString(R.string.backup_complete_notification_text_photo_x_video_x, imageCount, videoCount);
        } else if (imageCount > 0) {
            return context.getResources().getQuantityString(R.plurals.backup_complete_notification_text_photo_x, imageCount, imageCount);
        } else if (videoCount > 0) {
            return context.getResources().getQuantityString(R.plurals.backup_complete_notification_text_video_x, videoCount, videoCount);
        } else {
            return super.getText();
        }
    }

    @Override
    public Bundle getExtras() {
        // The keys written here must match the ones handleClick reads back.
        Bundle bundle = new Bundle();
        bundle.putString("path", backupPath);
        bundle.putInt("imageCount", imageCount);
        bundle.putInt("videoCount", videoCount);
        return bundle;
    }

    @Override
    public boolean handleClick(Bundle bundle) {
        super.handleClick(bundle);

        // Without an initialized application the promotion screen is skipped; the app home opens
        // instead and false is returned.
        if (XMRouterApplication.initialized) {
            String title = context.getString(R.string.backup_phone_album);
            int iCount = bundle.getInt("imageCount");
            int vCount = bundle.getInt("videoCount");
            String text;
            if (iCount > 0 && vCount > 0) {
                text = context.getString(R.string.promote_photo_backup_finish_text_image_and_video, iCount, vCount);
            } else if (iCount > 0) {
                text = context.getResources().getQuantityString(R.plurals.promote_photo_backup_finish_text_image, iCount, iCount);
            } else if (vCount > 0) {
                text = context.getResources().getQuantityString(R.plurals.promote_photo_backup_finish_text_video, vCount, vCount);
            } else {
                // When both counts are zero or absent, the promotion opens with empty text rather
                // than being skipped.
                text = "";
            }
            openPromoteActivity("backup_photo_push", title, text, bundle.getString("path"));
            return true;
        } else {

            openAppHome();
            return false;
        }

    }
}
