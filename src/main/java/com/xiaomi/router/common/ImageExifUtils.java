/*
 * Maps an EXIF orientation code to the rotation in degrees named by the three rotate codes. Any
 * other code, including normal, flips and undefined, gives 0.
 */
package com.xiaomi.router.common;

import android.media.ExifInterface;

public final class ImageExifUtils {
    public static float getRotationDegrees(int orientation) {
        if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
            return 90;
        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
            return 180;
        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
            return 270;
        } else {
            return 0;
        }
    }
}
