/*
 * One cache slot, holding a value, an expiry time in milliseconds and a dirty flag.
 */
package cn.sybedor.android.service.backup.common;

class DataCache {
	public long expireTime = 0;
	public Object value = null;
	public boolean dirty = false;
}
