package cn.sybedor.android.service.backup.common;

import java.util.HashMap;

public class DataCacheManager {
	/**
	 * Milliseconds each entry stays fresh after put.
	 */
	final static Long DEFAULT_TIMEOUT = 3000L;

	HashMap<Integer, DataCache> cacheMap = null;

	public DataCacheManager() {
		cacheMap = new HashMap<Integer, DataCache>();
	}

	public boolean isExpired(int key) {
		DataCache cache = cacheMap.get(key);
		// An unknown key counts as expired. For an entry put at 10000 ms, the result is true from
		// 13000 ms on.
		return cache == null ? true : System.currentTimeMillis() >= cache.expireTime;
	}

	public Object get(int key) {
		DataCache cache = cacheMap.get(key);
		// Returns the value even after it has expired. Callers check isExpired on their own.
		return cache == null ? null : cache.value;
	}

	public void put(int key, Object value) {
		DataCache cache = cacheMap.get(key);
		if(cache == null) {
			cache = new DataCache();
			cacheMap.put(key, cache);
		}
		// Every put restarts the timeout for that key.
		cache.expireTime = System.currentTimeMillis() + DEFAULT_TIMEOUT;
		cache.value = value;
		cacheMap.put(key, cache);
	}

	public void setDirty(int key, boolean dirty) {
		DataCache cache = cacheMap.get(key);
		// Does nothing for a key that has never been put.
		if(cache != null)
			cache.dirty = dirty;
	}

	public void remove(int key) {
		cacheMap.remove(key);
	}

	public void clear() {
		cacheMap.clear();
	}
}
