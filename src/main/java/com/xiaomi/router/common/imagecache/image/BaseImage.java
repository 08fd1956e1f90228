package com.xiaomi.router.common.imagecache.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.xiaomi.router.common.imagecache.ImageCache;

/**
 * The interface for the image to load and display.
 *
 * @see HttpImage
 * @see FileImage
 */
public interface BaseImage {
	/**
	 * Used as cache key.
	 * Unique identifier
	 */
	public String getCacheKey();
	/**
	 * The disk-caching key of the Bitmap
	 * @return The disk key.
	 */
	public String getDiskCacheKey();
	/**
	 * Called when load the Bitmap.
	 * @param cache The Cache holding this image.
	 * @return The Cached Bitmap
	 */
	public Bitmap loadBitmap(ImageCache cache);
	/**
	 * Display the bitmap on the imageView.
	 * @param view The ImageView used to display the Bitmap.
	 * @param bitmap The Bitmap loaded on loadBitmap
	 */
	public void displayBitmap(ImageView view, Bitmap bitmap);
	/**
	 * Get the bitmap after loadBitmap
	 * @return The Cached Bitmap
	 */
	Bitmap getBitmap();
}
