/*
 * Converts between rotation angles and EXIF orientation values. Only 0, 90, 180 and 270 degrees
 * are recognised, and every other input maps to normal orientation or 0 degrees.
 */
package com.xiaomi.router.common.widget.image;

import android.media.ExifInterface;

public final class RotationUtils {
    public static final int ORIENTATION_NONE = -1;
    public static final int ORIENTATION_ANY = Integer.MAX_VALUE;

    /**
     * Matches the angle through BitmapTransform.floatsEqual without wrapping it first, so any
     * angle that is not one of the four listed gives NORMAL.
     */
    public static int floatDegreesToExif(float degrees) {
        if (BitmapTransform.floatsEqual(degrees, 0)) {
            return ExifInterface.ORIENTATION_NORMAL;
        } else if (BitmapTransform.floatsEqual(degrees, 90)) {
            return ExifInterface.ORIENTATION_ROTATE_90;
        } else if (BitmapTransform.floatsEqual(degrees, 180)) {
            return ExifInterface.ORIENTATION_ROTATE_180;
        } else if (BitmapTransform.floatsEqual(degrees, 270)) {
            return ExifInterface.ORIENTATION_ROTATE_270;
        } else {
            return ExifInterface.ORIENTATION_NORMAL;
        }
    }

    public static int degreesToExif(int degrees) {
        // Adding 360 before the modulo maps -90 to 270 and 450 to 90; Java's % keeps the sign, so
        // -450 becomes -90 and falls through to NORMAL.
        degrees = (degrees + 360) % 360;
        if (degrees == 0) {
            return ExifInterface.ORIENTATION_NORMAL;
        } else if (degrees == 90) {
            return ExifInterface.ORIENTATION_ROTATE_90;
        } else if (degrees == 180) {
            return ExifInterface.ORIENTATION_ROTATE_180;
        } else if (degrees == 270) {
            return ExifInterface.ORIENTATION_ROTATE_270;
        } else {
            return ExifInterface.ORIENTATION_NORMAL;
        }
    }

    /**
     * Flipped or transposed orientations, and any unknown value, give 0.
     */
    public static float exifToDegrees(int exifOrientation) {
        if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
            return 90;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
            return 180;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
            return 270;
        } else {
            return 0;
        }
    }
}
