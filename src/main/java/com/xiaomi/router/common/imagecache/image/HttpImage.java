/*
 * Loads an image from a URL by checking the disk cache, downloading into the DiskLruCache on a
 * miss, decoding from the cache again and applying an optional filter. Disk entries are keyed by a
 * hash of the URL with its stok session segment removed, memoized in a static LRU map, while
 * memory keys also carry the filter key and size. Progress and load-success listeners are set
 * separately and used by download and displayBitmap.
 */
package com.xiaomi.router.common.imagecache.image;

import android.graphics.Bitmap;
import androidx.collection.LruCache;
import android.widget.ImageView;

import com.xiaomi.router.application.GlobalData;
import com.xiaomi.router.common.util.DisplayUtil;
import com.xiaomi.router.common.imagecache.BitmapFilter;
import com.jakewharton.disklrucache.DiskLruCache;
import com.xiaomi.router.common.imagecache.ImageCache;
import com.xiaomi.router.common.imagecache.ImageCacheUtils;
import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.common.network.NetworkUtils;
import com.xiaomi.router.common.network.NetworkUtils.DownloadResponse;
import com.xiaomi.router.common.network.NetworkUtils.OnDownloadDiskCacheProgress;

/**
 * A image for Http url
 */
public class HttpImage implements BaseImage {
	public Bitmap bitmap;
	public String url = "";
	public int width, height;
	public Bitmap.Config config;
	public BitmapFilter filter = null;
	LoadImageSuccessListener loadSuccessListener;
	OnDownloadDiskCacheProgress downloadProgressListener = null;

	public static String stokParam =";stok=";
	
	/**
	 * Maps a URL to its hash; size is counted as the byte length of the hash string only, giving a
	 * budget of 1 MiB of hash values.
	 */
	private static final LruCache<String, String> urlHashCache = new LruCache<String, String>(1*1024*1024) {
		@Override
		protected int sizeOf(String key, String value) {
			return value == null ? 0 : value.getBytes().length;
		}
	};
	
	public HttpImage(String url) {
		this(url, 100, 100);		
	}

	public HttpImage(String url, int width, int height) {
		this(url, width, height, null);
	}

	public HttpImage(String url, int width, int height, Bitmap.Config config) {
		this.url = url;
		this.width = width;
		this.height = height;
		this.config = config;
	}

	public static String toDiskKey(String url) {
		String res;
		
		// Strip the stok session segment so the key stays stable across sessions
		if (url.contains(stokParam)) {
			int start = url.indexOf(stokParam);
			// A stok segment at index 0 is left in place.
			if (start > 0) {
				int next = url.indexOf("/", start);
				if (next > 0) {
					url = url.substring(0, start) + url.substring(next, url.length());
				} else {
					url = url.substring(0, start);
				}
			}
		}
		
		// Holding the map's lock makes the lookup and insert one step, so concurrent callers hash
		// a given URL and store it as a single unit.
		synchronized (urlHashCache) {
			if (url == null) {
				throw new RuntimeException("Null url passed in");
			}

			res = urlHashCache.get(url);
			if (res == null) {
				res = ImageCacheUtils.hashKey(url);
				urlHashCache.put(url, res);
			}
		}
		
		return res;
	}
	
	@Override
	public String getCacheKey() {
		return url  + "#" + (filter == null ? "" : filter.getKey()) + "width" + String.valueOf(width) + "height" + String.valueOf(height);
	}

	@Override
	public String getDiskCacheKey() {
		return HttpImage.toDiskKey(url);
	}

	@Override
	public Bitmap getBitmap() {
		return bitmap;
	}

	@Override
	public Bitmap loadBitmap(ImageCache cache) {
		Bitmap bitmap = null;
		if (!DisplayUtil.isValidUrl(url)) {
			return bitmap;
		}

		try {
			bitmap = cache.getBitmapFromDiskCache(getDiskCacheKey(), width, height, config);
			if (bitmap == null) {
				MyLog.d(" processBitmap - " + url);

				final DiskLruCache d = cache.getDiskLruCache();

				if (d != null) {
					DownloadResponse response = download(d, url);
					// The cache is read again only when the response's total equals 3; otherwise
					// the result is null.
					if (response.total == 3) {
						bitmap = cache.getBitmapFromDiskCache(getDiskCacheKey(), width, height, config);
					}
				}
			}

			if (bitmap != null) {
				if (filter != null) {
					bitmap = filter.apply(bitmap, GlobalData.getApp());
				}
			}
		} catch (OutOfMemoryError e) {
			MyLog.e(e);
			bitmap = null;
		}

		return bitmap;
	}

	public DownloadResponse download(DiskLruCache d, String url) {
		// Writes under this image's disk key, so the entry matches what loadBitmap reads, and
		// reports to downloadProgressListener, which may still be null.
		return NetworkUtils.download(url, getDiskCacheKey(), d, downloadProgressListener, null);
	}

	@Override
	public void displayBitmap(ImageView view, Bitmap bitmap) {
		// The view is not used; with a listener set, bitmap must be non-null because its
		// dimensions are read.
		if (loadSuccessListener != null) {
			loadSuccessListener.onLoadSuccess(bitmap.getWidth(), bitmap.getHeight());
		}
	}

	public void setLoadImageSuccessListener(LoadImageSuccessListener listener) {
		this.loadSuccessListener = listener;
	}

	public void setDownloadProgressListener(OnDownloadDiskCacheProgress p) {
		downloadProgressListener = p;
	}

	public interface LoadImageSuccessListener {
		public void onLoadSuccess(int width, int height);
	}
}
