/*
 * Callbacks for upload progress, completion and a polled cancellation flag.
 */
package com.xiaomi.router.common.network.upload;

public interface ProgressListener
{
	void onStart();

	void onProgress(long progress, long total);

	void onComplete();

	Boolean isCancelled();
}
