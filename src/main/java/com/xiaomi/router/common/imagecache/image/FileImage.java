/*
 * Decodes a bitmap straight from a local file path at the requested width and height and passes it
 * through the optional filter. The memory key joins path and size, and the disk key is that memory
 * key hashed through HttpImage.toDiskKey.
 */
package com.xiaomi.router.common.imagecache.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.xiaomi.router.application.GlobalData;
import com.xiaomi.router.common.CommonUtils;
import com.xiaomi.router.common.imagecache.BitmapFilter;
import com.xiaomi.router.common.imagecache.ImageCache;

import java.io.IOException;

public class FileImage implements BaseImage {
	public String path;
	public int width, height;
	public Bitmap.Config config;
	public BitmapFilter filter = null;
	public Bitmap bitmap = null;

	public FileImage(String path, int width, int height, Bitmap.Config config) {
		this.path = path;
		this.width = width;
		this.height = height;
		this.config = config;
	}

	public FileImage(String path, int width, int height) {
		this(path, width, height, null);		
	}



	@Override
	public Bitmap loadBitmap(ImageCache cache) {
		Bitmap bitmap = null;
		
		try {
			bitmap = CommonUtils.decodeBitmap(path, this.width, this.height);
		} catch (IOException e) {
			// An IOException is printed and leaves bitmap null, so the caller gets null.
			e.printStackTrace();
		}

		if (bitmap != null) {
			if (filter != null) {
				bitmap = filter.apply(bitmap, GlobalData.getApp());
			}
		}
		
		return bitmap;
	}

	@Override
	public String getCacheKey() {
		// For example "/sdcard/a.jpg" at 100 by 80 gives "/sdcard/a.jpg-100X80".
		return path + "-" + width + "X" + height;
	}

	@Override
	public void displayBitmap(ImageView view, Bitmap bitmap) {

	}

	@Override
	public String getDiskCacheKey() {
		return HttpImage.toDiskKey(getCacheKey());
	}

	@Override
	public Bitmap getBitmap() {
		return bitmap;
	}
}
