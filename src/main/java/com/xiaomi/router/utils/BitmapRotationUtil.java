/*
 * Rotates a decoded bitmap by the angle that ImageExifUtils derives from the source file's EXIF
 * orientation tag, returning the input unchanged when that angle is 0 or the EXIF read fails.
 */
package com.xiaomi.router.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.xiaomi.router.common.ImageExifUtils;
import com.xiaomi.router.common.log.MyLog;

public class BitmapRotationUtil {
    public static Bitmap rotateByExif(String imagePath, Bitmap decodeBitmap) {
        int angle = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(imagePath);
            int exif = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            angle = (int) ImageExifUtils.getRotationDegrees(exif);
        } catch (Exception e) {
            MyLog.error(e.getMessage());
        }
        if (angle != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(angle);
            Bitmap rotatedBitmap = Bitmap.createBitmap(decodeBitmap, 0, 0, decodeBitmap.getWidth(), decodeBitmap.getHeight(), matrix, true);

            // createBitmap may return the same object; recycling only a distinct result keeps the
            // returned bitmap valid, but after a rotation the caller's input bitmap is recycled
            // and must not be used.
            if (rotatedBitmap != decodeBitmap) {
                decodeBitmap.recycle();
                decodeBitmap = rotatedBitmap;
            }
        }
        return decodeBitmap;
    }
}
