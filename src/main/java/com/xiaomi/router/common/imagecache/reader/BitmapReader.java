/*
 * Reads a bitmap stored at index 0 of a DiskLruCache entry, optionally downsampled toward a
 * requested size and rotated by the EXIF orientation of the cached file. read holds the cache's
 * monitor and turns an IOException into a null result. readBitmap does a bounds-only pass and then
 * a real decode on a fresh snapshot, with calculateInSampleSize choosing the reduction factor
 * between the two passes.
 */
package com.xiaomi.router.common.imagecache.reader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.xiaomi.router.common.ImageExifUtils;
import com.jakewharton.disklrucache.DiskLruCache;
import com.xiaomi.router.common.imagecache.ImageCacheUtils;
import com.xiaomi.router.common.log.MyLog;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

public class BitmapReader {

	/**
	 * Synchronizing on the cache object makes concurrent reads of the same cache run one at a
	 * time. Returns null when the key is absent or reading throws IOException.
	 */
	public Bitmap read(DiskLruCache cache, String hashKey, int reqWidth, int reqHeight, Bitmap.Config config) {
		synchronized (cache) {
			Bitmap result = null;
			try {
				result = readBitmap(cache, hashKey, reqWidth, reqHeight, config);
			} catch (IOException e) {
				MyLog.logException("BitmapReader.read ", e);
			}
			return result;
		}
	}

	public Bitmap readBitmap(DiskLruCache cache, String hashKey, int reqWidth, int reqHeight, Bitmap.Config inPreferredConfig) throws IOException {
		DiskLruCache.Snapshot snapShot = null;
		Bitmap bitmap = null;
		Closeable inputStream = null;
		Closeable bitmapDecodeStream = null;
		try {
			snapShot = cache.get(hashKey);
			if (snapShot != null) {
				inputStream = snapShot.getInputStream(0);
				bitmapDecodeStream = inputStream;
			}
			// No snapshot means no entry for the key, so the bitmap stays null.
			if (bitmapDecodeStream == null) {
			} else if (reqWidth == 0 || reqHeight == 0) {
				bitmap = BitmapFactory.decodeStream((InputStream) bitmapDecodeStream);
			} else {
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				options.inPurgeable = true;

				BitmapFactory.decodeStream((InputStream) bitmapDecodeStream, null, options);

				// The bounds pass has consumed the stream, so both the snapshot and the stream are
				// closed and the entry is opened again for the real decode.
				ImageCacheUtils.closeQuietly(snapShot);
				ImageCacheUtils.closeQuietly(bitmapDecodeStream);

				// Decode bitmap with inSampleSize set
				snapShot = cache.get(hashKey);
				if (snapShot != null) {
					inputStream = snapShot.getInputStream(0);
					bitmapDecodeStream = inputStream;
				} else {
					bitmapDecodeStream = null;
				}
				if (bitmapDecodeStream == null) {
					// The entry vanished between the two passes, so this returns null; the finally
					// block still closes what was opened.
					return bitmap;
				} else {
					options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
					options.inJustDecodeBounds = false;
					options.inPreferredConfig = inPreferredConfig;

					bitmap = BitmapFactory.decodeStream((InputStream) bitmapDecodeStream, null, options);

					int degrees = 0;
					ExifInterface exif = null;
					try {
						// The EXIF data is read straight from the cache directory file named
						// hashKey + ".0", which backs value index 0. Any failure is logged and
						// leaves degrees at 0, so the bitmap is returned unrotated.
						exif = new ExifInterface(new java.io.File(cache.getDirectory(), hashKey + ".0").getAbsolutePath());
						if (exif != null) {
							int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
							degrees = (int) ImageExifUtils.getRotationDegrees(orientation);
						}
					} catch (Exception e) {
						MyLog.e(e.getMessage());
					}
					if (degrees != 0) {
						Matrix matrixMirror = new Matrix();
						matrixMirror.postRotate(degrees);
						// createBitmap may return the same instance, so the source is recycled
						// only when a new bitmap was made.
						Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrixMirror, true);
						if (newBitmap != bitmap) {
							bitmap.recycle();
							bitmap = newBitmap;
						}
					}
				}
			}
		} finally {
			ImageCacheUtils.closeQuietly(snapShot);
			ImageCacheUtils.closeQuietly(bitmapDecodeStream);
		}
		return bitmap;
	}

	/**
	 * Returns the factor for BitmapFactory. It must be called after a bounds-only decode has
	 * filled outWidth and outHeight.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {

			// Calculate ratios of height and width to requested height and width
			double heightRatio;
			double widthRatio;
			// The ratio comes from the shorter side. For example, a 4000x3000 image requested at
			// 800x600 gives 3000/600 = 5.
			if (width > height) {
				heightRatio = (float) height / reqHeight;
				inSampleSize = Math.round((float) heightRatio);
			} else {
				widthRatio = (float) width / reqWidth;
				inSampleSize = Math.round((float) widthRatio);
			}
			// Increase the sample size until the decoded pixel count is at most
			// twice the requested pixel count.
			float totalPixels = width * height;
			float totalReqPixelsCap = reqWidth * reqHeight * 2;

			// Continuing the example, 12,000,000 pixels / 25 = 480,000, which is within the cap of
			// 800*600*2 = 960,000, so 5 is kept. A 1000x500 image at 800x600 rounds 500/600 down
			// to 1 and also stays at 1.
			while ((totalPixels / (inSampleSize * inSampleSize)) > totalReqPixelsCap) {
				inSampleSize++;
			}
		}
		return inSampleSize;
	}
}
