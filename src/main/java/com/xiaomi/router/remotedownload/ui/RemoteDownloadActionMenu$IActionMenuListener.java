/*
 * Receives the start, pause, delete and more clicks from RemoteDownloadActionMenu.
 */
package com.xiaomi.router.remotedownload.ui;

/**
 * 用于监听本控件用户操作的消息
 */
public interface RemoteDownloadActionMenu$IActionMenuListener {
	void onStart();
	void onPause();
	void onDelete();
	void onMore();
}
