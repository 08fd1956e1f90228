/*
 * Drives folder size counting on the router. startCount asks the server to process a path, then
 * requestFolderSize polls for the result every second until it is ready and reports it to the
 * listener. A set of pending paths gates each callback and retry, so cancel stops both.
 */
package com.xiaomi.router.file.helper;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.model.FileResponseData;
import com.xiaomi.router.common.api.model.FileResponseData.FileInfo;
import com.xiaomi.router.common.api.model.FileResponseData.FolderSizeInfo;
import com.xiaomi.router.common.api.request.TypedCallback;
import com.xiaomi.router.common.api.util.api.FileApi;
import com.xiaomi.router.common.log.RouterLog;

import java.util.HashSet;

public class FolderSizeCounter {

	public interface FolderSizeListener {
		void onSizeReady(FileInfo fileInfo, long size);
		void onError(FileInfo fileInfo, RouterError routerError);
	}

	private Handler mainHandler;
	/**
	 * Paths still wanted; entries are removed only by cancel, not when a size arrives.
	 */
	private HashSet<String> pendingPaths;

	private FolderSizeListener listener;

	public FolderSizeCounter(FolderSizeListener listener) {
		this.listener = listener;
		this.pendingPaths = new HashSet<String>();
		this.mainHandler = new Handler(Looper.getMainLooper());
	}

	public void startCount(final FileInfo fileInfo) {
		final String path = fileInfo.getPath();
		pendingPaths.add(path);
		RouterLog.debug("{onStartCountFolderSize}start count folder size {}" + path);
		// 启动统计算目录大小
		FileApi.processPaths(new String[] { fileInfo.getPath() }, new TypedCallback<BaseResponse>() {
			@Override
			public void onSuccess(BaseResponse data) {
				// Skips the size query if cancel ran while processing was being requested.
				if (pendingPaths.contains(path)) {
					requestFolderSize(fileInfo);
				}
			}

			@Override
			public void onFailure(RouterError error) {
				if (listener != null && pendingPaths.contains(path)) {
					listener.onError(fileInfo, error);
				}
			}
		});
	}

	public void requestFolderSize(final FileInfo fileInfo) {
		final String path = fileInfo.getPath();
		// 查询目录大小，未完成则1秒后重试
		FileApi.getFolderSize(new TypedCallback<FileResponseData.FolderSizeResponse>() {
			@Override
			public void onSuccess(FileResponseData.FolderSizeResponse data) {
				// Matches the reply entry by path, ignoring case; entries for other paths are
				// ignored.
				for (FolderSizeInfo folderSizeInfo : data.infos) {
					if (path.equalsIgnoreCase(folderSizeInfo.path)) {
						// A non-zero status is treated as not finished and leads to a retry.
						if (folderSizeInfo.status == 0) {
							if (listener != null && pendingPaths.contains(path)) {
								// The reported size is multiplied by 1024, so a reported 5 is
								// delivered as 5120.
								listener.onSizeReady(fileInfo, folderSizeInfo.size * 1024L);
							}
						} else {
							// The retry runs on the main looper and checks again that the path was
							// not cancelled during the delay.
							mainHandler.postDelayed(new Runnable() {
								@Override
								public void run() {
									if (pendingPaths.contains(path)) {
										requestFolderSize(fileInfo);
									}
								}
							}, 1000L);
						}
					}
				}
			}

			@Override
			public void onFailure(RouterError error) {
				if (listener != null && pendingPaths.contains(path)) {
					listener.onError(fileInfo, error);
				}
			}
		});
	}

	/**
	 * Null or empty paths are ignored.
	 */
	public void cancel(String path) {
		if (!TextUtils.isEmpty(path)) {
			pendingPaths.remove(path);
		}
	}
}
