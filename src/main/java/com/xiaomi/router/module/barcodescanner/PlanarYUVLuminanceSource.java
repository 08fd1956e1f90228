/*
 * Exposes a crop rectangle of a camera frame's leading width-by-height luminance plane to ZXing
 * without copying it up front. The constructor checks the crop against the frame and can mirror
 * the cropped rows in place, which changes the caller's array. getRow and getMatrix read the crop
 * through row offsets of top * dataWidth + left.
 */
package com.xiaomi.router.module.barcodescanner;

import com.google.zxing.LuminanceSource;

public final class PlanarYUVLuminanceSource extends LuminanceSource {

    private final byte[] yuvData;
    private final int dataWidth;
    private final int dataHeight;
    private final int left;
    private final int top;

    public PlanarYUVLuminanceSource(byte[] yuvData, int dataWidth, int dataHeight,
                                    int left, int top, int width, int height,
                                    boolean reverseHorizontal) {
        super(width, height);

        // Only the right and bottom edges of the crop are checked against the frame size.
        if (left + width > dataWidth || top + height > dataHeight) {
            throw new IllegalArgumentException("Crop rectangle does not fit within image data.");
        }

        this.yuvData = yuvData;
        this.dataWidth = dataWidth;
        this.dataHeight = dataHeight;
        this.left = left;
        this.top = top;
        if (reverseHorizontal) {
            reverseCropRows(width, height);
        }
    }

    // Mirrors each cropped row horizontally in place.
    private void reverseCropRows(int width, int height) {
        byte[] yuvData = this.yuvData;
        // kw is the array offset of the first cropped row, and stem is the start of the current
        // cropped row.
        int kw = top * dataWidth;
        int stem = left + kw;
        for (int i = 0; i < height; i++) {
            // Swaps run from both ends toward the midpoint. With width 5, positions 0↔4 and 1↔3
            // are swapped and position 2 stays put.
            int w = stem + width / 2;
            int e = stem + width - 1;
            for (int s = stem; s < w; s++) {
                byte temp = yuvData[s];
                yuvData[s] = yuvData[e];
                yuvData[e--] = temp;
            }
            // Steps down one full frame row, not one crop row.
            stem += dataWidth;
        }
    }

    @Override
    public byte[] getRow(int y, byte[] row) {
        if (y < 0 || y >= getHeight()) {
            throw new IllegalArgumentException("Requested row is outside the image: " + y);
        }
        int width = getWidth();
        // The caller's buffer is reused when it is large enough; otherwise a new one is allocated.
        if (row == null || row.length < width) {
            row = new byte[width];
        }
        // For example, top 10, dataWidth 640, left 20 and y 2 give 12 * 640 + 20 = 7700.
        int offset = (y + top) * dataWidth + left;
        System.arraycopy(yuvData, offset, row, 0, width);
        return row;
    }

    @Override
    public byte[] getMatrix() {
        int width = getWidth();
        int height = getHeight();

        // If the caller asks for the entire underlying image, save the copy and give them the
        // original data.
        if (width == dataWidth && height == dataHeight) {
            // Returns the backing array itself, so changes made by the caller alter this source's
            // data.
            return yuvData;
        }

        int area = width * height;
        byte[] matrix = new byte[area];
        int inputOffset = top * dataWidth + left;

        // If the width matches the full width of the underlying data, perform a single copy.
        if (width == dataWidth) {
            // When the crop is full width, the bounds check forces left to 0, so the cropped rows
            // sit next to each other in the array.
            System.arraycopy(yuvData, inputOffset, matrix, 0, area);
            return matrix;
        }

        // Otherwise copy one cropped row at a time.
        byte[] yuv = yuvData;
        for (int y = 0; y < height; y++) {
            int outputOffset = y * width;
            System.arraycopy(yuv, inputOffset, matrix, outputOffset, width);
            inputOffset += dataWidth;
        }
        return matrix;
    }
}
