/*
 * Describes a finished photo-album backup as a local notification: it holds the backup path and
 * the image and video counts, turns the counts into a title and a pluralised message, and puts all
 * three into the extras. On a tap it reads the counts back from the bundle, not from its fields,
 * to build the promote screen text. If the app is not ready it opens the app home and returns
 * false, so the dispatcher keeps the tap and replays it later.
 */
package com.xiaomi.router.module.localnotifcation;

import android.content.Context;
import android.os.Bundle;

import com.xiaomi.router.R;
import com.xiaomi.router.common.application.XMRouterApplication;

public class BackupNotification extends LocalNotification {

    private String path;

    private int imageCount;

    private int videoCount;

    /**
     * The dispatcher registers an instance built here, so its path stays null and both counts stay
     * zero.
     */
    public BackupNotification(Context context) {
        super(context);
    }

    public BackupNotification(Context context, String listPath, int listImageCount, int
            listVideoCount) {
        super(context);
        this.context = context;
        path = listPath;
        imageCount = listImageCount;
        videoCount = listVideoCount;
    }


    @Override
    public String getName() {
        return "backup_photo";
    }

    @Override
    public int getPriority() {
        return 301;
    }

    @Override
    public String getTitle() {
        return context.getString(R.string.backup_complete_notification_title);
    }

    @Override
    public String getText() {
        // Checks run in order: both counts, then images only, then videos only. With 3 images and
        // 0 videos, the photo plural is used with quantity 3 and argument 3. With both at zero,
        // the base class's empty text is used.
        if (imageCount > 0 && videoCount > 0) {
            return context.getString(R.string.backup_complete_notification_text_photo_x_video_x,
                    imageCount, videoCount);
        }

        if (imageCount > 0) {
            return context.getResources().getQuantityString(R.plurals
                            .backup_complete_notification_text_photo_x,
                    imageCount, imageCount);
        }

        if (videoCount > 0) {
            return context.getResources().getQuantityString(R.plurals
                            .backup_complete_notification_text_video_x,
                    videoCount, videoCount);
        }

        return super.getText();
    }

    @Override
    public Bundle getExtras() {
        Bundle bundle = new Bundle();
        // These keys must match the ones handleClick reads back from the tapped bundle.
        bundle.putString("path", path);
        bundle.putInt("imageCount", imageCount);
        bundle.putInt("videoCount", videoCount);
        return bundle;
    }

    @Override
    public int getNotificationType() {
        return 1001;
    }

    @Override
    public boolean handleClick(Bundle bundle) {
        super.handleClick(bundle);
        if (XMRouterApplication.appReady) {
            String title = context.getString(R.string.backup_phone_album);

            String text;
            // Counts come from the bundle because the registered handler instance has zero counts
            // in its own fields.
            int imageCount = bundle.getInt("imageCount");
            int videoCount = bundle.getInt("videoCount");

            if (imageCount > 0 && videoCount > 0) {
                text = context.getString(R.string
                        .promote_photo_backup_finish_text_image_and_video,
                        imageCount, videoCount);
            } else if (imageCount > 0) {
                text = context.getResources().getQuantityString(R.plurals
                                .promote_photo_backup_finish_text_image,
                        imageCount, imageCount);
            } else if (videoCount > 0) {
                text = context.getResources().getQuantityString(R.plurals
                                .promote_photo_backup_finish_text_video,
                        videoCount, videoCount);
            } else {
                // With no images and no videos the promote screen gets empty text.
                text = "";
            }
            openPromoteActivity("backup_photo_push", title, text, bundle.getString("path"));
            return true;
        }
        // Returning false makes the dispatcher store this handler and bundle as pending.
        openAppHome();
        return false;
    }
}
