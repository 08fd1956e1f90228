/*
 * Callback that pauseTask reports to for one row. On success, if the returned list is null or
 * lacks the task's id and the item's status is 2, it repaints the row as paused with a grey bar
 * and switches the button to resume. Success and error both clear the owner's actionInProgress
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

class OngoingDownloadView$2 implements IRemoteDownloadListener<List<String>> {
	
	final OngoingDownloadView owner;
	final OngoingDownloadFileInfo info;
	final View itemView;
	final View actionView;

	OngoingDownloadView$2(OngoingDownloadView ongoingdownloadview, OngoingDownloadFileInfo ongoingdownloadfileinfo, View view,
			View view1) {
		owner = ongoingdownloadview;
		info = ongoingdownloadfileinfo;
		itemView = view;
		actionView = view1;
	}

	@Override
	public void onSuccess(List<String> list) {
		// Status must be 2 at this point. An item in any other status keeps its current look even
		// when the id is absent.
		if ((list == null || list.indexOf(info.getId()) == -1) && info.getStatus() == 2) {
			TextView textview = (TextView) itemView.findViewById(R.id.item_progress_speed);
			textview.setText(owner.activity.getString(R.string.remote_download_status_pause));
			textview = (TextView) itemView.findViewById(R.id.item_progress_extra_speed);
			textview.setText(null);
			ProgressBar progressbar = (ProgressBar) itemView
					.findViewById(R.id.item_progress_bar);
			progressbar.setProgressDrawable(
					owner.getResources().getDrawable(R.drawable.progress_bar_grey));
			// Action 1 stores the resume code as the button's tag, so the next tap on this button
			// resumes the task.
			owner.updateStatusView(actionView, 1);
		}
		owner.actionInProgress = false;
	}

	@Override
	public void onError(RouterError routererror) {
		owner.actionInProgress = false;
	}
}
