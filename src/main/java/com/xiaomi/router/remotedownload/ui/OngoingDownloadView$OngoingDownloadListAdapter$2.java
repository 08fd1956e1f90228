/*
 * Long-click listener that getView sets only outside edit mode. It calls startEditAt with the
 * bound position and returns true, so the long press is consumed.
 */
package com.xiaomi.router.remotedownload.ui;

import android.view.View;

class OngoingDownloadView$OngoingDownloadListAdapter$2 implements android.view.View.OnLongClickListener {
	
	final OngoingDownloadView$OngoingDownloadListAdapter adapter;
	final int position;

	OngoingDownloadView$OngoingDownloadListAdapter$2(OngoingDownloadView$OngoingDownloadListAdapter antdownloadlistadapter, int i) {
		adapter = antdownloadlistadapter;
		position = i;
	}

	@Override
	public boolean onLongClick(View view) {
		adapter.owner.startEditAt(position);
		return true;
	}
}
