/*
 * Wraps one int type fixed at construction, beside a class-wide static counter.
 */
package com.xiaomi.router.download;

public class DownloadTypeHolder {
	public static int sequence = 0;

	public int type;

	public DownloadTypeHolder(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}
}
