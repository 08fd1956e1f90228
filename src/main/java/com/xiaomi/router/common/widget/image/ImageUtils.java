/*
 * Bitmap sizing and hashing helpers: downscaling to fit a box, an MD5 hex digest of a string, and
 * the sample size to use when decoding an image of known dimensions. calculateRawSampleSize
 * derives a divisor from the decode bounds in the options, and computeSampleSize rounds that
 * divisor to the value actually returned.
 */
package com.xiaomi.router.common.widget.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ImageUtils {

    /**
     * Marks a bound the caller did not set.
     */
    private static final int UNSET_SIZE = -1;
    private static final String TAG = "com.xiaomi.router.common.widget.a.t";

    public static Bitmap scaleBitmapToFit(Bitmap source, int fitInWidth, int fitInHeight, boolean autoRecycle) {
        if (null == source) {
            return null;
        }

        Bitmap result = source;

        int width = source.getWidth();
        int height = source.getHeight();

        // do/while(false) works as a block that break can leave early.
        do {
            // When the bitmap already fits the box, the source is returned unchanged and is never
            // recycled.
            if (width <= fitInWidth && height <= fitInHeight) {
                break;
            }

            // The tighter ratio wins: 2000x1000 into 500x500 gives min(0.25, 0.5) = 0.25, so
            // 500x250.
            final float scale = Math.min((fitInWidth + 0.0f) / width, (fitInHeight + 0.0f) / height);

            width *= scale;
            height *= scale;

            result = null;

            try {
                // Math.max keeps each side at least 1 pixel after the int truncation above.
                result = Bitmap.createScaledBitmap(source, Math.max(1, width), Math.max(1, height), true);
            } catch (final Exception e) {
                Log.e(TAG, e.getMessage());
            }

            // With autoRecycle set, the source is recycled even if scaling failed, and in that
            // case null is returned.
            if (autoRecycle) {
                source.recycle();
            }

        } while (false);

        return result;
    }

    public static String md5(final String s) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();
            BigInteger number = new BigInteger(1, messageDigest);
            String md5 = number.toString(16);
            // BigInteger drops leading zero digits, so they are added back to keep 32 hex
            // characters.
            while (md5.length() < 32) {
                md5 = "0" + md5;
            }
            return md5;
        } catch (NoSuchAlgorithmException e) {
            Log.e("MD5", e.getMessage());
            // Falls back to the decimal hashCode, which is not an MD5 string.
            return String.valueOf(s.hashCode());
        }
    }

    public static int computeSampleSize(BitmapFactory.Options options, int maxOutputWidth, int maxOutputHeight) {
        int raw = calculateRawSampleSize(options, maxOutputWidth, maxOutputHeight);
        // small sizes round up to a power of two, larger ones to a multiple of 8
        if (raw <= 8) {
            // For example, raw 3 gives 4, raw 5 gives 8, and raw 0 or 1 gives 1. Above 8, raw 13
            // gives 16 and raw 17 gives 24.
            int value = 1;
            while (value < raw) {
                value <<= 1;
            }
            return value;
        } else {
            return (raw + 7) / 8 * 8;
        }
    }

    public static int calculateRawSampleSize(BitmapFactory.Options options, int maxOutputWidth, int maxOutputHeight) {
        final double width = options.outWidth;
        final double height = options.outHeight;
        // maxOutputHeight divides the pixel area, so it acts as a pixel-count bound: 4000x3000
        // with 1,000,000 gives ceil(sqrt(12)) = 4.
        final int maxSampleSize1 = maxOutputHeight == UNSET_SIZE ? 1 : (int) Math.ceil(Math.sqrt(width * height / maxOutputHeight));
        // maxOutputWidth bounds both sides: 4000x3000 with 500 gives min(8, 6) = 6. When it is
        // unset, 128 is used.
        final int maxSampleSize2 = maxOutputWidth == UNSET_SIZE ? 128 : (int) Math.min(Math.floor(width / maxOutputWidth), Math.floor(height / maxOutputWidth));

        // Net effect: when maxOutputWidth is set, the larger of the two values is returned (6 in
        // the example, which computeSampleSize rounds to 8); otherwise maxSampleSize1 is returned.
        if (maxSampleSize2 < maxSampleSize1) {
            return maxSampleSize1;
        }
        if (maxOutputHeight == UNSET_SIZE && maxOutputWidth == UNSET_SIZE) {
            return 1;
        } else if (maxOutputWidth == UNSET_SIZE) {
            return maxSampleSize1;
        }
        return maxSampleSize2;
    }
}
