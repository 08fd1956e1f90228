package com.xiaomi.router.barcodescanner;

import com.google.zxing.LuminanceSource;

/**
 * This object extends LuminanceSource around an array of YUV data returned from
 * the camera driver, with the option to crop to a rectangle within the full
 * data.
 */
public final class PlanarYUVLuminanceSource extends LuminanceSource {

    private final byte[] yuvData;
    private final int dataWidth;
    private final int dataHeight;
    private final int left;
    private final int top;

    /**
     * Only the first dataWidth*dataHeight bytes (luminance) are read. left, top, width and height
     * describe the crop inside that plane.
     */
    public PlanarYUVLuminanceSource(byte[] yuvData, int dataWidth, int dataHeight, int left, int top, int width, int height, boolean reverseHorizontal) {
        super(width, height);
        // For example, dataWidth 640, left 100 and width 600 gives 700 > 640, so this throws.
        if (left + width > dataWidth || top + height > dataHeight) {
            throw new IllegalArgumentException("Crop rectangle does not fit within image data.");
        }
        this.yuvData = yuvData;
        this.dataWidth = dataWidth;
        this.dataHeight = dataHeight;
        this.left = left;
        this.top = top;
        if (reverseHorizontal) {
            // Mirrors rows in place inside yuvData, so the caller's buffer changes as well.
            flipRows(width, height);
        }
    }

    @Override
    public byte[] getRow(int y, byte[] row) {
        // y counts from the top of the crop, not of the full image.
        if (y < 0 || y >= getHeight()) {
            throw new IllegalArgumentException("Requested row is outside the image: " + y);
        }
        int width = getWidth();
        // The caller's row is reused when long enough. Any bytes past width are left untouched.
        if (row == null || row.length < width) {
            row = new byte[width];
        }
        // For example, top 10, left 20, dataWidth 640 and y 5 give (5+10)*640+20 = 9620.
        int offset = (y + top) * dataWidth + left;
        System.arraycopy(yuvData, offset, row, 0, width);
        return row;
    }

    @Override
    public byte[] getMatrix() {
        int width = getWidth();
        int height = getHeight();

        // If the caller asks for the entire underlying image, give them the original data.
        if (width == dataWidth && height == dataHeight) {
            // This is the shared array, not a copy, so writes to it change the frame data.
            return yuvData;
        }

        int area = width * height;
        byte[] matrix = new byte[area];
        int inputOffset = top * dataWidth + left;

        // If the width matches the full width of the underlying data, perform a single copy.
        if (width == dataWidth) {
            // Here left must be 0 because left+width <= dataWidth, so the cropped rows are
            // contiguous.
            System.arraycopy(yuvData, inputOffset, matrix, 0, area);
            return matrix;
        }

        // Otherwise copy one cropped row at a time.
        byte[] yuv = yuvData;
        for (int y = 0; y < height; y++) {
            int outputOffset = y * width;
            System.arraycopy(yuv, inputOffset, matrix, outputOffset, width);
            // Skips to the same column in the next full source row.
            inputOffset += dataWidth;
        }
        return matrix;
    }

    private void flipRows(int width, int height) {
        byte[] bitmap = yuvData;
        int rowStart = left + (top * dataWidth);
        for (int y = 0; y < height; y++) {
            // Only width/2 swaps are made, so the middle byte of an odd-width row stays in place.
            int max = rowStart + (width / 2);
            int nowL = rowStart;
            int nowR = rowStart + width - 1;
            while (nowL < max) {
                byte temp = bitmap[nowL];
                bitmap[nowL++] = bitmap[nowR];
                bitmap[nowR--] = temp;
            }
            rowStart += dataWidth;
        }
    }
}
