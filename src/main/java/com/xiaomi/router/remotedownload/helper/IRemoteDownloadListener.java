/*
 * Receives either a result or a RouterError from an asynchronous manager request.
 */
package com.xiaomi.router.remotedownload.helper;

import com.xiaomi.router.RouterError;

public interface IRemoteDownloadListener<T> {
	
	void onSuccess(T result);
	
	void onError(RouterError error);
}
