/*
 * Hands out one shared ImageCache per unique name, creating it on the first request and reusing it
 * afterwards.
 */
package com.xiaomi.router.common.imagecache;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ImageCacheManager
{
	protected static Map<String, ImageCache> caches = new ConcurrentHashMap<String, ImageCache>();
	public static ImageCache getImageCache(Context context, String uniqueName){
		// The lock makes get-then-put atomic, so two threads asking for a new name receive the
		// same instance.
		synchronized(caches){
			ImageCache cache = caches.get(uniqueName);						
			if(cache == null){
				cache = new ImageCache(context, uniqueName);
				caches.put(uniqueName, cache);
			}
			return cache;
		}
	}
}
