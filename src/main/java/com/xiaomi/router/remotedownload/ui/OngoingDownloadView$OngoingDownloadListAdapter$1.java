/*
 * Click listener that getView binds to a row's container. It sends the row view and the position
 * captured at bind time to OngoingDownloadView.onItemClick, which either lets the list view take
 * the tap or toggles the detail panel.
 */
package com.xiaomi.router.remotedownload.ui;

import android.view.View;

class OngoingDownloadView$OngoingDownloadListAdapter$1 implements android.view.View.OnClickListener {
	
	final OngoingDownloadView$OngoingDownloadListAdapter adapter;
	final View itemView;
	final int position;

	OngoingDownloadView$OngoingDownloadListAdapter$1(OngoingDownloadView$OngoingDownloadListAdapter antdownloadlistadapter, View view, int i) {
		adapter = antdownloadlistadapter;
		itemView = view;
		position = i;
	}

	@Override
	public void onClick(View view) {
		adapter.owner.onItemClick(itemView, position);
	}
}
