/*
 * Keeps short-lived values by integer key, each with an expiry time and a dirty flag. put stores a
 * value that stays fresh for DEFAULT_TIMEOUT, and isExpired reports when it has gone stale. get
 * returns the value even after it expires, so callers must check isExpired themselves.
 */
package cn.sybedor.android.service.backup.common;

import java.util.HashMap;

public class DataCacheManager {
	/**
	 * Measured in milliseconds: a put at time 10000 expires at 13000.
	 */
	final static Long DEFAULT_TIMEOUT = 3000L;

	HashMap<Integer, DataCache> cacheMap = null;

	public DataCacheManager() {
		cacheMap = new HashMap<Integer, DataCache>();
	}

	public boolean isExpired(int key) {
		DataCache cache = cacheMap.get(key);
		// A missing key counts as expired, and an entry becomes expired at exactly its expireTime.
		return cache == null ? true : System.currentTimeMillis() >= cache.expireTime;
	}

	public Object get(int key) {
		DataCache cache = cacheMap.get(key);
		return cache == null ? null : cache.value;
	}

	public void put(int key, Object value) {
		DataCache cache = cacheMap.get(key);
		if(cache == null) {
			cache = new DataCache();
			cacheMap.put(key, cache);
		}
		cache.expireTime = System.currentTimeMillis() + DEFAULT_TIMEOUT;
		cache.value = value;
		cacheMap.put(key, cache);
	}

	/**
	 * Does nothing for a key that has no entry.
	 */
	public void setDirty(int key, boolean dirty) {
		DataCache cache = cacheMap.get(key);
		if(cache != null)
			cache.dirty = dirty;
	}

	/**
	 * The entry's dirty flag; false when there is no entry.
	 */
	public boolean isFlagSet(int key) {
		DataCache cache = cacheMap.get(key);
		return cache != null && cache.dirty;
	}

	/**
	 * A valid entry stays fresh for another DEFAULT_TIMEOUT; an invalid one expires now.
	 */
	public void setValid(int key, boolean valid) {
		DataCache cache = cacheMap.get(key);
		if(cache != null)
			cache.expireTime = valid ? System.currentTimeMillis() + DEFAULT_TIMEOUT : 0;
	}

	public void remove(int key) {
		cacheMap.remove(key);
	}

	public void clear() {
		cacheMap.clear();
	}
}
