/*
 * Receives taps on the action bar's left and right buttons, which RemoteDownloadActionBar.onClick
 * forwards.
 */
package com.xiaomi.router.remotedownload.ui;

public interface RemoteDownloadActionBar$IActionBarListener {

	void onLeftAction();

	void onRightAction();
}
