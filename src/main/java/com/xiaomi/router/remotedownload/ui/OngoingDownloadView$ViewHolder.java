/*
 * Holds the child views of one ongoing-download row. The adapter looks them up once when it
 * inflates the row and stores the holder as the row's tag, so later binds skip the view lookups.
 */
package com.xiaomi.router.remotedownload.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

class OngoingDownloadView$ViewHolder {
	
	public View actionButton;
	public TextView extraView;
	public View itemContainer;
	public ProgressBar progressBar;
	public ImageView arrowIcon;
	public View detailPanel;
	public CheckBox checkBox;
	public TextView statusView;
	public View deleteButton;
	public TextView sizeView;
	public TextView titleView;
	final OngoingDownloadView owner;

	OngoingDownloadView$ViewHolder(OngoingDownloadView ongoingdownloadview) {
		owner = ongoingdownloadview;
	}
}
