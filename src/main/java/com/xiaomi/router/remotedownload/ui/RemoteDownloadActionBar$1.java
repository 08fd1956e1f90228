package com.xiaomi.router.remotedownload.ui;

import android.view.View;

/**
 * Registered on the bar itself in initViews. The bar field is never read.
 */
class RemoteDownloadActionBar$1 implements android.view.View.OnClickListener {
	
	final RemoteDownloadActionBar bar;

	RemoteDownloadActionBar$1(RemoteDownloadActionBar remotedownloadactionbar) {
		bar = remotedownloadactionbar;
	}

	@Override
	public void onClick(View view) {
		// swallows clicks so they do not reach the views below the bar
	}
}
