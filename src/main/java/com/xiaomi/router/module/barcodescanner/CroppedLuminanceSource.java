/*
 * Serves a rectangular crop of a one-byte-per-pixel luminance buffer to ZXing without copying it
 * up front, with an option to mirror the crop horizontally. The constructor checks the rectangle
 * against the full buffer size. When mirroring, it swaps bytes in place in the caller's array, so
 * the buffer changes for every holder of it. getRow, getMatrix and renderCroppedGreyscaleBitmap
 * all locate a pixel as (top + y) * dataWidth + left + x. crop builds a new instance on the same
 * buffer, adding its offsets to the current ones.
 */
package com.xiaomi.router.module.barcodescanner;

import android.graphics.Bitmap;

import com.google.zxing.LuminanceSource;

public final class CroppedLuminanceSource extends LuminanceSource {
	private final byte[] data;
	private final int dataWidth;
	private final int dataHeight;
	private final int left;
	private final int top;
	
	public CroppedLuminanceSource(byte[] data, int dataWidth, int dataHeight, int left, int top, int width, int height, boolean reverseHorizontal)
	{
		super(width,height);
		if (left + width > dataWidth || top + height > dataHeight)
			throw new IllegalArgumentException("Crop rectangle does not fit within image data.");
		this.data = data;
		this.dataWidth = dataWidth;
		this.dataHeight = dataHeight;
		this.left = left;
		this.top = top;
		if (reverseHorizontal)
		{
			// mirror every row of the crop area in place
			int rowStart = this.top * this.dataWidth + this.left;
			for (int y = 0; y < height; y++)
			{
				// Swaps bytes from both ends toward the middle. For width 5 and row start r it
				// swaps r with r+4 and r+1 with r+3, leaving the centre r+2 alone.
				int middle = (width / 2 + rowStart);
				int x2 = (width + rowStart - 1);
				for (int x1 = rowStart; x1 < middle; x1++)
				{
					byte temp = this.data[x1];
					this.data[x1] = this.data[x2];
					this.data[x2] = temp;
					x2--;
				}
				rowStart += this.dataWidth;
			}
		}
	}
	
	@Override
	public byte[] getRow(int y, byte[] row) {
		if (y < 0 || y >= getHeight())
			throw new IllegalArgumentException("Requested row is outside the image: " + y);
		int width = getWidth();
		// A caller-supplied row is reused when it is long enough, so bytes past width keep
		// whatever they held.
		if (row == null || row.length < width)
			row = new byte[width];
		int offset = (y + top) * dataWidth + left;
		System.arraycopy(data,offset,row,0,width);
		return row;
	}
	
	@Override
	public byte[] getMatrix() {
		int width = getWidth();
		int height = getHeight();
		// When the crop covers the whole image, the backing array itself is returned, not a copy.
		if (width == dataWidth && height == dataHeight)
			return data;
		int area = width * height;
		byte matrix[] = new byte[area];
		int inputOffset = top * dataWidth + left;
		// A full-width crop is one contiguous run of rows, so a single copy is enough.
		if (width == dataWidth)
		{
			System.arraycopy(data,inputOffset,matrix,0,area);
			return matrix;
		}
		for (int y = 0; y < height; y++)
		{
			int outputOffset = y * width;
			System.arraycopy(data,inputOffset,matrix,outputOffset,width);
			inputOffset += dataWidth;
		}
		return matrix;
	}
	@Override
	public boolean isCropSupported() {
		return true;
	}
	@Override
	public LuminanceSource crop(int left, int top, int width, int height) {
		// Mirroring is off here because the shared buffer was already mirrored by the constructor
		// that asked for it.
		return new CroppedLuminanceSource(data, dataWidth, dataHeight, this.left + left, this.top + top, width, height, false);
	}
	public Bitmap renderCroppedGreyscaleBitmap() {
		int width = getWidth();
		int height = getHeight();
		int pixels[] = new int[width * height];
		byte yuv[] = data;
		int inputOffset = top * dataWidth + left;
		for (int y = 0; y < height; y++)
		{
			int outputOffset = y * width;
			for (int x = 0; x < width; x++)
			{
				// The mask turns the signed byte into 0 to 255 (byte -128 becomes 128). The grey
				// value is written to R, G and B with alpha 0xFF.
				int grey = yuv[inputOffset + x] & 0xff;
				pixels[outputOffset + x] = 0xff << 24 | grey << 16 | grey << 8 | grey;
			}
			inputOffset += dataWidth;
		}
		Bitmap bitmap = Bitmap.createBitmap(width,height,Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels,0,width,0,0,width,height);
		return bitmap;
	}
}
