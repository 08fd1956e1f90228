/*
 * Process-wide cache of decoded bitmaps keyed by file path, held through soft references so the
 * garbage collector may reclaim entries. loadBitmap returns the cached bitmap when it suits the
 * requested size, otherwise decodes again through CommonUtils.decodeBitmap and replaces the entry;
 * getCachedBitmap only looks up. The map is guarded by the instance lock, but decoding runs
 * outside it, so two threads may decode the same file and the later put wins.
 */
package com.xiaomi.router.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.xiaomi.router.common.CommonUtils;
import com.xiaomi.router.common.log.MyLog;

import java.io.IOException;
import java.lang.ref.Reference;
import java.lang.ref.SoftReference;
import java.util.HashMap;

public class BitmapCache {
	public static class DecodeOptions {
		int width;
		int height;
		public DecodeOptions(int width, int height) {
			this.height = height;
			this.width = width;
		}
	}

	private static final BitmapCache instance = new BitmapCache();
	public static final DecodeOptions defaultOptions = new DecodeOptions(720, 1280);

	/**
	 * Maps each path to its last decoded bitmap and the source file's full pixel size; a cleared
	 * reference is treated like a missing entry.
	 */
	private HashMap<String, Reference<BitmapInfo>> cache = new HashMap<String, Reference<BitmapInfo>>();

	public static BitmapCache getInstance() {
		return instance;
	}

	public Bitmap loadBitmap(String filename, DecodeOptions options) {
		if (filename == null) {
			return null;
		}

		if (options == null) {
			options = defaultOptions;
		}

		BitmapInfo info = null;
		Reference<BitmapInfo> infoRef = null;
		synchronized (this) {
			infoRef = cache.get(filename);
		}

		Bitmap decodedBitmap = null;
		if (infoRef != null) {
			info = infoRef.get();
			if (info != null && isUsable(info, options)) {
				decodedBitmap = info.bitmap;
				return decodedBitmap;
			}
		}

		int bmWidth = 0;
		int bmHeight = 0;
		// Source dimensions are reused from a still-live entry; otherwise only the file header is
		// read, since inJustDecodeBounds fills outWidth and outHeight without allocating pixels.
		if (info != null) {
			bmWidth = info.width;
			bmHeight = info.height;
		} else {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(filename, opts);
			bmWidth = opts.outWidth;
			bmHeight = opts.outHeight;
		}

		try {
			decodedBitmap = CommonUtils.decodeBitmap(filename, options.width, options.height);
			if (info == null) {
				info = new BitmapInfo();
			}
			// A live BitmapInfo is updated in place and then wrapped in a new SoftReference.
			info.bitmap = decodedBitmap;
			info.width = bmWidth;
			info.height = bmHeight;
			synchronized (this) {
				cache.put(filename, new SoftReference<BitmapInfo>(info));
			}
		} catch (IOException e) {
			// On failure nothing is cached and decodedBitmap is still null, so null is returned.
			MyLog.exception("failed to decode bitmap file" + filename, e);
		}
		return decodedBitmap;
	}

	/**
	 * A cached bitmap serves the request if it is at least as large as the box in both dimensions,
	 * or if the source is no wider or no taller than the box. Example: a 1000x2000 source cached
	 * at 500x1000 serves 400x800 by size, and serves 1200x900 because the source is only 1000
	 * wide.
	 */
	private boolean isUsable(BitmapInfo info, DecodeOptions options) {
		Bitmap bitmap = info.bitmap;
		return bitmap != null
				&& ((bitmap.getWidth() >= options.width && bitmap.getHeight() >= options.height) || info.width <= options.width || info.height <= options.height);
	}

	public Bitmap getCachedBitmap(String filename) {
		if (filename == null) {
			return null;
		}

		BitmapInfo info = null;
		Reference<BitmapInfo> infoRef = null;
		synchronized (this) {
			infoRef = cache.get(filename);
		}

		Bitmap decodedBitmap = null;
		if (infoRef != null) {
			info = infoRef.get();
			if (info != null) {
				decodedBitmap = info.bitmap;
				return decodedBitmap;
			}
		}
		return null;
	}

	/**
	 * width and height hold the source file's dimensions from its header, not the size of the
	 * decoded bitmap.
	 */
	static class BitmapInfo {
        Bitmap bitmap;
        public int width;
        public int height;
    }

}
