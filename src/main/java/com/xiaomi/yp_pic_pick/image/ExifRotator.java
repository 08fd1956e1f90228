/*
 * Loads an image file scaled to fit 1080 by 3199 pixels, turns it upright by its EXIF orientation
 * tag, and writes it as a JPEG at quality 100. rotateAndSave drives the flow: BitmapUtil decodes,
 * rotateByExif reads the tag and picks an angle, rotate builds the turned bitmap, and
 * ImageUtils.save writes the result.
 */
package com.xiaomi.yp_pic_pick.image;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import com.xiaomi.youpin.common.util.ImageUtils;

import java.io.File;
import java.io.IOException;

public class ExifRotator {

	public static final int MAX_WIDTH = 1080;

	public static final int MAX_HEIGHT = 3200 - 1;

	public static boolean rotateAndSave(File src, File dest) {
		// A null bitmap from a failed decode carries through to the final check, and the method
		// returns false.
		Bitmap bitmap = BitmapUtil.decodeSampledBitmap(src.getPath(), MAX_WIDTH, MAX_HEIGHT);
		try {
			bitmap = rotateByExif(bitmap, Uri.fromFile(src));
		} catch (Exception e) {
			com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
		} catch (OutOfMemoryError oom) {
			// Fall back to the unrotated bitmap
		}
		// If reading the tag fails, bitmap still holds the decoded image, so the file is saved
		// unrotated.
		return bitmap != null && ImageUtils.save(bitmap,
				dest, Bitmap.CompressFormat.JPEG, 100, true);
	}

	private static Bitmap rotateByExif(Bitmap bitmap, Uri srcFileUri) throws IOException {
		ExifInterface exif = new ExifInterface(srcFileUri.getPath());
		int type = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
				ExifInterface.ORIENTATION_NORMAL);
		// Flip and transpose orientations fall to the default case and are saved as decoded.
		switch (type) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return rotate(bitmap, 90);
			case ExifInterface.ORIENTATION_ROTATE_180:
				return rotate(bitmap, 180);
			case ExifInterface.ORIENTATION_ROTATE_270:
				return rotate(bitmap, 270);
			case ExifInterface.ORIENTATION_NORMAL:
			default:
				break;
		}
		return bitmap;
	}

	private static Bitmap rotate(Bitmap bitmap, int degree) {
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		Bitmap result = Bitmap.createBitmap(
				bitmap, 0, 0,
				bitmap.getWidth(),
				bitmap.getHeight(),
				matrix, true);
		// createBitmap can return the source object itself. Only a distinct source is recycled, so
		// the returned bitmap always stays usable.
		if (bitmap != result) {
			bitmap.recycle();
		}
		return result;
	}
}
