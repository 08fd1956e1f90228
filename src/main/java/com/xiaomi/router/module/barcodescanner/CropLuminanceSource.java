package com.xiaomi.router.module.barcodescanner;

import com.google.zxing.LuminanceSource;

/**
 * A LuminanceSource over raw camera preview data, cropped to a rectangle.
 */
public final class CropLuminanceSource extends LuminanceSource {

    private final byte[] data;
    private final int dataWidth;
    private final int dataHeight;
    private final int left;
    private final int top;

    /**
     * Constructor of CropLuminanceSource.
     *
     * @param inverse mirrors each row of the crop rectangle horizontally.
     */
    public CropLuminanceSource(byte[] data, int dataWidth, int dataHeight,
                               int left, int top, int width, int height, boolean inverse) {
        super(width, height);

        // The crop must fit inside the data; only the right and bottom edges are checked.
        if (left + width > dataWidth || top + height > dataHeight) {
            throw new IllegalArgumentException(
                    "Crop rectangle does not fit within image data.");
        }
        this.data = data;
        this.dataWidth = dataWidth;
        this.dataHeight = dataHeight;
        this.left = left;
        this.top = top;

        // Mirrors the caller's array in place, changing the data it passed in.
        if (inverse) {
            reverseHorizontal(width, height);
        }
    }

    @Override
    public byte[] getRow(int y, byte[] row) {
        if (y < 0 || y >= getHeight()) {
            throw new IllegalArgumentException("Requested row is outside the image: " + y);
        }
        int width = getWidth();
        // A caller's row buffer is reused when it is large enough.
        if (row == null || row.length < width) {
            row = new byte[width];
        }

        // Reads only the first dataWidth*dataHeight bytes, the luminance plane. Example: y = 2,
        // top = 0, left = 0, dataWidth = 800 gives offset 1600.
        int offset = (top + y) * dataWidth + left;
        System.arraycopy(data, offset, row, 0, width);
        return row;
    }

    @Override
    public byte[] getMatrix() {
        int width = getWidth();
        int height = getHeight();

        // If the caller asks for the entire underlying image, save the copy and give them the
        // original data.
        if (width == dataWidth && height == dataHeight) {
            // The returned array is shared with the caller's data, not copied.
            return data;
        }

        int area = width * height;
        byte[] matrix = new byte[area];
        int inputOffset = top * dataWidth + left;

        // If the width matches the full width of the underlying data, perform a single copy.
        if (width == dataWidth) {
            System.arraycopy(data, inputOffset, matrix, 0, area);
            return matrix;
        }

        // Otherwise copy one cropped row at a time.
        byte[] yuv = data;
        for (int y = 0; y < height; y++) {
            int outputOffset = y * width;
            System.arraycopy(yuv, inputOffset, matrix, outputOffset, width);
            inputOffset += dataWidth;
        }
        return matrix;
    }

    private void reverseHorizontal(int width, int height) {
        byte[] yuvData = data;
        for (int y = 0, rowStart = top * dataWidth + left; y < height;
             y++, rowStart += dataWidth) {
            // With an odd width the middle pixel stays in place.
            int middle = rowStart + width / 2;
            for (int x1 = rowStart, x2 = rowStart + width - 1; x1 < middle; x1++, x2--) {
                byte temp = yuvData[x1];
                yuvData[x1] = yuvData[x2];
                yuvData[x2] = temp;
            }
        }
    }

}
