package com.xiaomi.yp_pic_pick.image;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

public class BitmapUtil {

	public static void scanMediaFile(Context context, Uri contentUri) {
		Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		context.sendBroadcast(mediaScanIntent.setData(contentUri));
	}

	/**
	 * Decode source bitmap down sampled according to given reqWidth and reqHeight.
	 */
	public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
		Bitmap bitmap = null;

		final BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass fills only outWidth and outHeight and allocates no pixels. Both stay -1
		// when the file cannot be decoded.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		if (options.mCancel || options.outWidth == -1 || options.outHeight == -1) {
			return null;
		}
		options.inSampleSize = computeSampleSize(options, reqWidth,
				reqHeight);
		options.inJustDecodeBounds = false;

		try {
			// Running out of memory on the full decode returns null, the same as an unreadable
			// file.
			bitmap = BitmapFactory.decodeFile(path, options);
		} catch (final OutOfMemoryError e) {
			return null;
		}

		return bitmap;
	}

	/**
	 * Compute a sample size that scales the bitmap down towards the given bound.
	 */
	private static int computeSampleSize(BitmapFactory.Options mOptions, int reqWidth, int reqHeight) {

		final int width = mOptions.outWidth;
		final int height = mOptions.outHeight;

		// reqWidth and reqHeight must be nonzero. Example: width 4000 and reqWidth 1080 give 3,
		// and 4000/3 = 1333 is still too wide, so the loop stops at 4. A width under reqWidth
		// gives 0, which the decoder treats as 1, unless the height is over its bound.
		int inSampleSize = width / reqWidth;

		if (inSampleSize >= height / reqHeight) {
			if (inSampleSize > 0) {
				while (width / inSampleSize > reqWidth) {
					++inSampleSize;
				}
			}
		} else {
			inSampleSize = height / reqHeight;
			if (inSampleSize > 0) {
				while (height / inSampleSize > reqHeight) {
					++inSampleSize;
				}
			}
		}

		// Whichever branch ran, the width bound is applied again, so a positive result always
		// keeps width / result <= reqWidth.
		if (inSampleSize > 0) {
			while (width / inSampleSize > reqWidth) {
				++inSampleSize;
			}
		}

		return inSampleSize;
	}

	public static String saveToGallery(Context context, Bitmap bitmap) {
		return MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap,
				"youpin_export_" + System.currentTimeMillis(), "");
	}
}
