/*
 * Works out decode sample sizes from the bounds stored in a BitmapFactory.Options, hashes strings
 * to hex MD5, and shrinks bitmaps to fit a box. computePowerOfTwoSampleSize calls
 * computeInitialSampleSize, and that method reads outWidth and outHeight, so the options must
 * already hold the source size before either is called. The class keeps no state apart from its
 * constants.
 */
package com.xiaomi.router.common.widget.imageviewer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Provide some tool methods, especially for bitmap.
 */
public class BitmapDecodeUtils {
    private static final String TAG = "com.xiaomi.router.common.widget.imageviewer.t";

    /**
     * Sentinel for either limit argument; it means that limit is ignored.
     */
    private static final int UNSPECIFIED = -1;

    public static int computeInitialSampleSize(BitmapFactory.Options options, int minSideLength,
                                               int maxNumOfPixels) {
        double w = options.outWidth;
        double h = options.outHeight;
        // Smallest factor that keeps the pixel count within maxNumOfPixels; for example, 4000x3000
        // with a limit of 1,000,000 gives ceil(sqrt(12)) = 4.
        int lowerBound = (maxNumOfPixels == UNSPECIFIED) ? 1 :
                (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));

        // Largest factor that keeps both sides at least minSideLength; for example, 4000x3000 with
        // a side of 500 gives min(8, 6) = 6; with no side limit the cap is 128.
        int upperBound = (minSideLength == UNSPECIFIED) ? 128 :
                (int) Math.min(Math.floor(w / minSideLength),
                        Math.floor(h / minSideLength));

        // When the two limits conflict, the pixel limit wins.
        if (upperBound < lowerBound) {
            // return the larger one when there is no overlapping zone.
            return lowerBound;
        }

        // When both limits are given and agree, the side limit's upper bound is chosen, so bounds
        // of 4 and 6 return 6.
        if ((maxNumOfPixels == UNSPECIFIED) && (minSideLength == UNSPECIFIED)) {
            return 1;
        } else if (minSideLength == UNSPECIFIED) {
            return lowerBound;
        } else {
            return upperBound;
        }
    }

    public static int computePowerOfTwoSampleSize(BitmapFactory.Options options,
                                                  int minSideLength, int maxNumOfPixels) {
        int initialSize = computeInitialSampleSize(options, minSideLength, maxNumOfPixels);

        int roundedSize;
        // Sizes up to 8 round up to the next power of two (3 becomes 4, 6 becomes 8); larger sizes
        // round up to a multiple of 8 (9 becomes 16, 17 becomes 24).
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }

        return roundedSize;
    }

    public static String md5(String s) {
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest
                    .getInstance("MD5");
            // Hashes the bytes of s in the platform default charset.
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            BigInteger num = new BigInteger(1, messageDigest);
            // Signum 1 keeps the number non-negative, but toString drops leading zeros, so the
            // loop below pads the result back to 32 hex digits.
            String md5 = num.toString(16);

            while (md5.length() < 32) {
                md5 = "0" + md5;
            }
            return md5;
        } catch (NoSuchAlgorithmException e) {
            Log.e("MD5", e.getMessage());
            // When MD5 is unavailable, the result is the decimal hashCode, which is not 32
            // characters long.
            return String.valueOf(s.hashCode());
        }
    }

    public static Bitmap resizeBitmap(Bitmap src, int maxWidth, int maxHeight,
                                      boolean recycle) {
        if (src == null) {
            return null;
        }

        int w = src.getWidth();
        int h = src.getHeight();
        // A bitmap that already fits is returned as is and is never recycled, even when recycle is
        // true.
        if (w <= maxWidth && h <= maxHeight) {
            return src;
        }

        // Calculate the max changing scale.
        float scale = Math.min((float) maxWidth / w, (float) maxHeight / h);

        // One scale factor, the smaller of the two ratios, keeps the aspect ratio: 2000x1000 into
        // 800x800 gives min(0.4, 0.8) = 0.4, so 800x400.
        int dstWidth = (int) (scale * w);
        int dstHeight = (int) (scale * h);

        Bitmap dst = null;
        try {
            // Math.max(1, ...) keeps each side at least 1 px when truncation of a very thin image
            // reaches 0; if scaling throws, dst stays null.
            dst = Bitmap.createScaledBitmap(src, Math.max(1, dstWidth), Math.max(1, dstHeight), true);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        // Recycling happens even when scaling failed, so in that case the caller gets null and src
        // can no longer be used.
        if (recycle) {
            src.recycle();
        }
        return dst;
    }
}
