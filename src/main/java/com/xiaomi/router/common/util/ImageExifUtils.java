/*
 * Maps an EXIF orientation code to the degrees needed to show the image upright: 90, 180 or 270
 * for the three pure rotations, and 0 for every other code, including the mirrored ones.
 */
package com.xiaomi.router.common.util;

import android.media.ExifInterface;

public final class ImageExifUtils {
    public static float getRotationDegrees(int orientation) {
        float rotate = 0;
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_270:
                rotate = 270;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                rotate = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_90:
                rotate = 90;
                break;
            default:
                break;
        }
        return rotate;
    }
}
