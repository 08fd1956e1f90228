/*
 * Click listener for a row's delete button. It calls onItemAction with that button, whose id is
 * not the resume/pause id, so OngoingDownloadView passes the tap to its superclass handler.
 */
package com.xiaomi.router.remotedownload.ui;

import android.view.View;

class OngoingDownloadView$OngoingDownloadListAdapter$4 implements android.view.View.OnClickListener {
	
	final OngoingDownloadView$OngoingDownloadListAdapter adapter;
	final View itemView;
	final View actionView;
	final int position;

	OngoingDownloadView$OngoingDownloadListAdapter$4(OngoingDownloadView$OngoingDownloadListAdapter antdownloadlistadapter, View view, View view1, int i) {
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
