/*
 * Notification kind carrying photo backup image and video counts plus a path, set by the
 * four-argument constructor when posting. The manager's instance is built with the context only,
 * so the counts and path travel in getExtras. On tap it runs the base router check, then opens a
 * promotion page if the app is initialized. Otherwise it starts the splash screen and returns
 * false, so the manager replays the tap later.
 */
package com.xiaomi.router.module.localnotifcation;

import android.content.Context;
import android.os.Bundle;

import com.xiaomi.router.R;
import com.xiaomi.router.common.application.XMRouterApplication;

public class PhotoBackupNotification extends AbsNotification {
    private int imageCount;
    private int videoCount;
    private String path;

    public PhotoBackupNotification(Context context) {
        super(context);
    }

    public PhotoBackupNotification(Context context, String path, int imageCount, int videoCount) {
        super(context);
        this.context = context;
        this.path = path;
        this.imageCount = imageCount;
        this.videoCount = videoCount;
    }

    @Override
    public int getType() {
        return 1001;
    }

    @Override
    public int getNotifyId() {
        return 301;
    }

    @Override
    public String getChannelName() {
        return "backup_photo";
    }

    @Override
    public String getTitle() {
        return context.getString(R.string.notify_photo_backup_title);
    }

    @Override
    public String getText() {
        // For example, 3 images and 0 videos use the images-only string with 3, and both zero fall
        // back to the empty base text.
        String text;
        if (imageCount > 0 && videoCount > 0) {
            text = context.getString(R.string.notify_photo_backup_text_image_video, imageCount, videoCount);
        } else if (imageCount > 0) {
            text = context.getString(R.string.notify_photo_backup_text_images, imageCount);
        } else if (videoCount > 0) {
            text = context.getString(R.string.notify_photo_backup_text_videos, videoCount);
        } else {
            text = super.getText();
        }
        return text;
    }

    @Override
    public Bundle getExtras() {
        Bundle bundle = new Bundle();
        bundle.putString("path", path);
        bundle.putInt("imageCount", imageCount);
        bundle.putInt("videoCount", videoCount);
        return bundle;
    }

    @Override
    public boolean handleNotification(Bundle bundle) {
        boolean handled = false;
        super.handleNotification(bundle);
        if (XMRouterApplication.initialized) {
            String type = "backup_photo_push";
            String title = context.getString(R.string.promote_default_title);
            String text;
            // getInt yields 0 for a missing key, so a bundle without counts gives empty promotion
            // text.
            int imageCount = bundle.getInt("imageCount");
            int videoCount = bundle.getInt("videoCount");
            if (imageCount > 0 && videoCount > 0) {
                text = context.getString(R.string.promote_photo_backup_image_video, imageCount, videoCount);
            } else if (imageCount > 0) {
                text = context.getString(R.string.promote_photo_backup_image_count, imageCount);
            } else if (videoCount > 0) {
                text = context.getString(R.string.promote_photo_backup_video_count, videoCount);
            } else {
                text = "";
            }
            // A null or empty path reaches openPromotion as is, and openPromotion then adds no
            // path extra.
            String link = bundle.getString("path");
            openPromotion(type, title, text, link);
            handled = true;
        } else {
            // Returning false here is what makes the manager keep this tap pending for
            // flushPending.
            openLauncher();
        }
        return handled;
    }
}
