/*
 * Converts between rotation angles in degrees and EXIF orientation codes, handling only the four
 * right-angle rotations; any other angle maps to code 1 (normal) and any other code maps to 0
 * degrees.
 */
package com.xiaomi.router.common.widget.imageviewer;

public final class ExifOrientationUtils {

    public static final int UNSET = -1;

    public static final int MAX_SIZE = Integer.MAX_VALUE;

    // EXIF orientation values: 1 = normal, 6 = rotate 90, 3 = rotate 180, 8 = rotate 270
    static public int degreesToExifOrientation(int degrees) {
        // Adding 360 wraps angles from -360 upward into 0..359, so -90 becomes 270 and code 8;
        // anything below -360 stays negative and falls through to 1.
        int normalizedDegrees = (degrees + 360) % 360;

        return (normalizedDegrees == 0) ? 1
                : (normalizedDegrees == 90) ? 6
                : (normalizedDegrees == 180) ? 3
                        : (normalizedDegrees == 270) ? 8
                                : 1;
    }

    /**
     * Does no wrapping, so it expects an angle already in the 0..359 range.
     */
    public static int toExifOrientation(float normalizedDegrees) {
        if (BitmapUtils.floatEquals(normalizedDegrees, 0)) {
            return 1;
        } else if (BitmapUtils.floatEquals(normalizedDegrees, 90)) {
            return 6;
        } else if (BitmapUtils.floatEquals(normalizedDegrees, 180)) {
            return 3;
        } else if (BitmapUtils.floatEquals(normalizedDegrees, 270)) {
            return 8;
        }
        return 1;
    }

    static public float exifOrientationToDegrees(int orientation) {
        return (orientation == 6) ? 90
                : (orientation == 3) ? 180
                        : (orientation == 8) ? 270
                                : 0;
    }
}
