/*
 * Converts between rotation angles and ExifInterface orientation codes, covering only the four
 * right-angle rotations, and maps any other input to ORIENTATION_NORMAL or 0.
 */
package com.xiaomi.router.common.util;

import android.media.ExifInterface;

/**
 * 旋转方向相关的换算方法。其中度（degree）只能选 0 90 180 270。
 */
public final class ExifOrientationUtils {
    /**
     * 最大整型数值。
     */
    public static final int MAX_INT_VALUE = 0x7FFFFFFF;

    /**
     * 无效值。
     */
    public static final int INVALID_VALUE = -1;

    /**
     * 旋转角度换算为 EXIF 方向信息。
     *
     * @param normalizedAngle 已归一化的角度
     * @return EXIF 方向信息
     */
    public static int angleToExifOrientation(float normalizedAngle) {
        // Angles are compared through BitmapUtils.floatsEqual, so the caller must pass an angle
        // already reduced to 0–359. An unmatched value such as 45 falls through to
        // ORIENTATION_NORMAL.
        if (BitmapUtils.floatsEqual(normalizedAngle, 0f)) {
            return ExifInterface.ORIENTATION_NORMAL;
        } else if (BitmapUtils.floatsEqual(normalizedAngle, 90f)) {
            return ExifInterface.ORIENTATION_ROTATE_90;
        } else if (BitmapUtils.floatsEqual(normalizedAngle, 180f)) {
            return ExifInterface.ORIENTATION_ROTATE_180;
        } else if (BitmapUtils.floatsEqual(normalizedAngle, 270f)) {
            return ExifInterface.ORIENTATION_ROTATE_270;
        } else {
            return ExifInterface.ORIENTATION_NORMAL;
        }
    }

    /**
     * 角度换算为 EXIF 方向信息。
     *
     * @param degree 角度为 0 90 180 270 之一
     * @return EXIF 方向信息
     */
    public static int degreeToExifOrientation(int degree) {
        // Adding 360 before the modulo folds one negative turn into range: -90 becomes 270 and 450
        // becomes 90. A value such as -450 stays at -90 and ends up as ORIENTATION_NORMAL.
        degree = (degree + 360) % 360;
        if (degree == 0) {
            return ExifInterface.ORIENTATION_NORMAL;
        } else if (degree == 90) {
            return ExifInterface.ORIENTATION_ROTATE_90;
        } else if (degree == 180) {
            return ExifInterface.ORIENTATION_ROTATE_180;
        } else if (degree == 270) {
            return ExifInterface.ORIENTATION_ROTATE_270;
        } else {
            return ExifInterface.ORIENTATION_NORMAL;
        }
    }

    /**
     * EXIF 方向信息换算为角度。
     *
     * @param exifOrientation EXIF 方向信息
     * @return 角度
     */
    public static float exifOrientationToDegree(int exifOrientation) {
        if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
            return 90;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
            return 180;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
            return 270;
        } else {
            // Every other code, including NORMAL, the mirrored codes and UNDEFINED, reads as 0
            // degrees.
            return 0;
        }
    }
}
