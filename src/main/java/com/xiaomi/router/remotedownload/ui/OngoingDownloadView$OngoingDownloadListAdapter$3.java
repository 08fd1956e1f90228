/*
 * Click listener for a row's resume/pause button. It hands the row view, the button and the bound
 * position to onItemAction, which reads the button's tag to choose resume, pause or retry.
 */
package com.xiaomi.router.remotedownload.ui;

import android.view.View;

class OngoingDownloadView$OngoingDownloadListAdapter$3 implements android.view.View.OnClickListener {
	
	final OngoingDownloadView$OngoingDownloadListAdapter adapter;
	final View itemView;
	final View actionView;
	final int position;

	OngoingDownloadView$OngoingDownloadListAdapter$3(OngoingDownloadView$OngoingDownloadListAdapter antdownloadlistadapter, View view, View view1, int i) {
		adapter = antdownloadlistadapter;
		itemView = view;
		actionView = view1;
		position = i;
	}

	@Override
	public void onClick(View view) {
		adapter.owner.onItemAction(itemView, actionView, position);
	}
}
