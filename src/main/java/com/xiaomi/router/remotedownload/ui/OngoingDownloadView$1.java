/*
 * Callback that resumeTask reports to for one row. On success, if the returned id list is null or
 * lacks this task's id and the item's status is 32, it repaints the row as waiting with a blue bar
 * and switches the button to pause. Success and error both clear the owner's actionInProgress
 * flag.
 */
package com.xiaomi.router.remotedownload.ui;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.xiaomi.router.R;
import com.xiaomi.router.RouterError;
import com.xiaomi.router.remotedownload.helper.IRemoteDownloadListener;
import com.xiaomi.router.remotedownload.helper.OngoingDownloadFileInfo;

import java.util.List;

class OngoingDownloadView$1 implements IRemoteDownloadListener<List<String>> {
	
	final OngoingDownloadView owner;
	final OngoingDownloadFileInfo info;
	final View itemView;
	final View actionView;

	OngoingDownloadView$1(OngoingDownloadView ongoingdownloadview, OngoingDownloadFileInfo ongoingdownloadfileinfo, View view,
			View view1) {
		owner = ongoingdownloadview;
		info = ongoingdownloadfileinfo;
		itemView = view;
		actionView = view1;
	}

	@Override
	public void onSuccess(List<String> list) {
		// Both checks must hold. For example, an item whose status is still 1 leaves the row
		// untouched even when its id is missing, and only the flag is cleared.
		if ((list == null || list.indexOf(info.getId()) == -1) && info.getStatus() == 32) {
			TextView textview = (TextView) itemView.findViewById(R.id.item_progress_speed);
			textview.setText(owner.activity.getString(R.string.remote_download_status_waiting));
			textview = (TextView) itemView.findViewById(R.id.item_progress_extra_speed);
			textview.setText(null);
			ProgressBar progressbar = (ProgressBar) itemView
					.findViewById(R.id.item_progress_bar);
			progressbar.setProgressDrawable(
					owner.getResources().getDrawable(R.drawable.progress_bar_blue));
			// Action 2 stores the pause code as the button's tag, so the next tap on this button
			// pauses the task.
			owner.updateStatusView(actionView, 2);
		}
		// Cleared whether or not the row was repainted, so the resume/pause button accepts taps
		// again.
		owner.actionInProgress = false;
	}

	@Override
	public void onError(RouterError routererror) {
		owner.actionInProgress = false;
	}
}
