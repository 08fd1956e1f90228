/*
 * Holds a plain transfer record: a path and its total and completed byte counts.
 */
package com.xiaomi.router.sybedor;

public class TransItemHolder {
	public String path;
	public long totalBytes;
	public long doneBytes;
}
