package com.xiaomi.smarthome.miio.camera;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.provider.Settings;

/** Picture and settings helpers of the camera screens. */
class Util {

    /**
     * The camera's avatar: the middle square of the frame on a white square with margin pixels
     * around it.
     */
    static Bitmap getAvatarBitmap(Context context, Bitmap frame, int margin) {
        if (frame == null || frame.isRecycled()) {
            return null;
        }
        int side = Math.min(frame.getWidth(), frame.getHeight());
        int left = (frame.getWidth() - side) / 2;
        int top = (frame.getHeight() - side) / 2;
        Bitmap avatar = Bitmap.createBitmap(side + 2 * margin, side + 2 * margin, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(avatar);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(frame, new Rect(left, top, left + side, top + side),
                new Rect(margin, margin, margin + side, margin + side), null);
        return avatar;
    }

    /** A copy of the last frame that stays valid after the player recycles its bitmap. */
    static Bitmap copyLastCameraBitmap(Bitmap frame) {
        if (frame == null || frame.isRecycled()) {
            return null;
        }
        return frame.copy(Bitmap.Config.ARGB_8888, false);
    }

    /** Opens the system page of the installed app with this package name. */
    static void showInstalledAppDetails(Context context, String packageName) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
