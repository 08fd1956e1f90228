package com.xiaomi.router.module.barcodescanner;

import android.graphics.Bitmap;

import com.google.zxing.LuminanceSource;

/**
 * This object extends LuminanceSource around an array of YUV data returned from the camera driver,
 * with the option to crop to a rectangle within the full data. This can be used to exclude
 * superfluous pixels around the perimeter and speed up decoding. It works for any pixel format
 * where the Y channel is planar and appears first, including YCbCr_420_SP and YCbCr_422_SP.
 */
public final class YuvLuminanceSource extends LuminanceSource {
    private final byte[] data;
    private final int dataWidth;
    private final int dataHeight;
    private final int left;
    private final int top;

    /**
     * Only the right and bottom edges of the crop are checked. The array is kept without copying,
     * so a flip changes the caller's buffer.
     */
    public YuvLuminanceSource(final byte[] yuvData, final int dataWidth, final int dataHeight,
            final int left, final int top,
            final int width, final int height,
            final boolean reverseHorizontal) {
        super(width, height);
        if (left + width > dataWidth || top + height > dataHeight) {
            throw new IllegalArgumentException("Crop rectangle does not fit within image data.");
        }
        this.data = yuvData;
        this.dataWidth = dataWidth;
        this.dataHeight = dataHeight;
        this.left = left;
        this.top = top;
        if (reverseHorizontal) {
            flipHorizontally(width, height);
        }
    }

    /**
     * Reverses only the Y bytes inside the crop. For width 5, positions 0<->4 and 1<->3 swap and 2
     * stays put.
     */
    private void flipHorizontally(final int width, final int height) {
        byte[] yuvData = this.data;
        int rowStart = this.top * this.dataWidth + this.left;
        // Flip the Y values in each row in place
        for (int y = 0; y < height; y++) {
            int middle = rowStart + width / 2;
            for (int x1 = rowStart, x2 = rowStart + width - 1; x1 < middle; x1++, x2--) {
                byte temp = yuvData[x1];
                yuvData[x1] = yuvData[x2];
                yuvData[x2] = temp;
            }
            rowStart += this.dataWidth;
        }
    }

    @Override
    public byte[] getMatrix() {
        int width = getWidth();
        int height = getHeight();

        // If the caller asks for the entire underlying image, save the copy and give them the
        // original data.
        if (width == this.dataWidth && height == this.dataHeight) {
            // This is the backing array itself, so callers must not modify it.
            return this.data;
        }

        int area = width * height;
        byte[] matrix = new byte[area];
        int inputOffset = this.top * this.dataWidth + this.left;

        // If the width matches the full width of the underlying data, perform a single copy.
        if (width == this.dataWidth) {
            System.arraycopy(this.data, inputOffset, matrix, 0, area);
            return matrix;
        }

        // Otherwise copy one cropped row at a time.
        byte[] yuv = this.data;
        for (int y = 0; y < height; y++) {
            int outputOffset = y * width;
            System.arraycopy(yuv, inputOffset, matrix, outputOffset, width);
            inputOffset += this.dataWidth;
        }
        return matrix;
    }

    @Override
    public byte[] getRow(final int y, byte[] row) {
        if (y < 0 || y >= getHeight()) {
            throw new IllegalArgumentException("Requested row is outside the image: " + y);
        }
        int width = getWidth();
        // A caller's row array is reused when it is long enough. Otherwise a new one is allocated.
        if (row == null || row.length < width) {
            row = new byte[width];
        }
        // Example: y 2, top 10, left 20, dataWidth 640 gives (12 * 640) + 20 = 7700.
        int offset = (y + this.top) * this.dataWidth + this.left;
        System.arraycopy(this.data, offset, row, 0, width);
        return row;
    }

    @Override
    public boolean isCropSupported() {
        return true;
    }

    @Override
    public LuminanceSource crop(final int left, final int top, final int width, final int height) {
        return new YuvLuminanceSource(this.data, this.dataWidth, this.dataHeight,
                this.left + left, this.top + top, width, height, false);
    }

    public Bitmap toBitmap() {
        int sourceWidth = getWidth();
        int sourceHeight = getHeight();
        int[] pixels = new int[sourceWidth * sourceHeight];
        byte[] yuv = this.data;
        int inputOffset = this.top * this.dataWidth + this.left;

        for (int y = 0; y < sourceHeight; y++) {
            int outputOffset = y * sourceWidth;
            for (int x = 0; x < sourceWidth; x++) {
                int grey = yuv[inputOffset + x] & 0xff;
                // Multiplying by 0x010101 copies the byte into R, G and B with full alpha. Grey
                // 0x80 gives 0xFF808080.
                pixels[outputOffset + x] = 0xFF000000 | (grey * 0x00010101);
            }
            inputOffset += this.dataWidth;
        }

        Bitmap bitmap = Bitmap.createBitmap(sourceWidth, sourceHeight, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, sourceWidth, 0, 0, sourceWidth, sourceHeight);
        return bitmap;
    }

}
