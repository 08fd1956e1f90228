/*
 * Binds each ongoing download entry to a recycled list row. It fills in title, progress and size,
 * then picks the status text and bar colour: status 32 reads as waiting, 16 as the item's error
 * message, 2 as paused, and any other as active with speeds. It shows a checkbox or an arrow
 * depending on editMode and opens the detail panel only for the owner's selectedPosition. It also
 * sets the action button's code through the owner's updateStatusView. Each bind attaches new
 * listeners that call back into the owning OngoingDownloadView, and items, editMode and
 * selectedPositions come from the superclass adapter.
 */
package com.xiaomi.router.remotedownload.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.xiaomi.router.R;
import com.xiaomi.router.common.util.DisplayUtil;
import com.xiaomi.router.remotedownload.helper.OngoingDownloadFileInfo;

import java.util.List;

class OngoingDownloadView$OngoingDownloadListAdapter extends RemoteDownloadView$DownloadListAdapter {
	
	final OngoingDownloadView owner;

	public OngoingDownloadView$OngoingDownloadListAdapter(OngoingDownloadView layout, Context context, List list) {
		super(context, list);
		owner = layout;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		OngoingDownloadView$ViewHolder ongoingdownloadview$viewholder;
		// A new row is inflated once and its children are looked up into a holder stored as the
		// row's tag. A recycled row reuses that holder, so every field below must be reset on each
		// bind, or values from the item the row showed before would remain.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.remote_download_ongoing_list_item, null);
			ongoingdownloadview$viewholder = new OngoingDownloadView$ViewHolder(owner);
			ongoingdownloadview$viewholder.itemContainer = convertView.findViewById(R.id.item_container);
			ongoingdownloadview$viewholder.titleView = (TextView) convertView.findViewById(R.id.item_title);
			ongoingdownloadview$viewholder.progressBar = (ProgressBar) convertView.findViewById(R.id.item_progress_bar);
			ongoingdownloadview$viewholder.statusView = (TextView) convertView.findViewById(R.id.item_progress_speed);
			ongoingdownloadview$viewholder.extraView = (TextView) convertView.findViewById(R.id.item_progress_extra_speed);
			ongoingdownloadview$viewholder.sizeView = (TextView) convertView.findViewById(R.id.item_progress_size);
			ongoingdownloadview$viewholder.arrowIcon = (ImageView) convertView.findViewById(R.id.item_status_arrow);
			ongoingdownloadview$viewholder.checkBox = (CheckBox) convertView.findViewById(R.id.item_status_checkbox);
			ongoingdownloadview$viewholder.detailPanel = convertView.findViewById(R.id.item_detail);
			ongoingdownloadview$viewholder.actionButton = convertView.findViewById(R.id.ongoing_resume_pause);
			ongoingdownloadview$viewholder.deleteButton = convertView.findViewById(R.id.ongoing_delete);
			convertView.setTag(ongoingdownloadview$viewholder);
		} else {
			ongoingdownloadview$viewholder = (OngoingDownloadView$ViewHolder) convertView.getTag();
		}
		OngoingDownloadFileInfo item = (OngoingDownloadFileInfo) items.get(position);
		ongoingdownloadview$viewholder.titleView.setText(getFileName(item));
		ongoingdownloadview$viewholder.progressBar.setProgress(item.getProgress());
		ongoingdownloadview$viewholder.sizeView.setText(DisplayUtil.formatFileSize(item.getFileTotalSize()));
		// The size is set first and then blanked for waiting or failed items whose total size is
		// still 0. For example, a waiting item with total 0 shows an empty size field.
		if (item.getStatus() == 32) {
			if (item.getFileTotalSize() == 0L) {
				ongoingdownloadview$viewholder.sizeView.setText(null);
			}
			ongoingdownloadview$viewholder.statusView.setText(context.getString(R.string.remote_download_status_waiting));
			ongoingdownloadview$viewholder.extraView.setText(null);
			ongoingdownloadview$viewholder.progressBar.setProgressDrawable(owner.getResources().getDrawable(R.drawable.progress_bar_blue));
		} else if (item.getStatus() == 16) {
			if (item.getFileTotalSize() == 0L) {
				ongoingdownloadview$viewholder.sizeView.setText(null);
			}
			ongoingdownloadview$viewholder.statusView.setText(item.getErrorMessage());
			ongoingdownloadview$viewholder.extraView.setText(null);
			ongoingdownloadview$viewholder.progressBar.setProgressDrawable(owner.getResources().getDrawable(R.drawable.progress_bar_orange));
		} else if (item.getStatus() == 2) {
			ongoingdownloadview$viewholder.statusView.setText(context.getString(R.string.remote_download_status_pause));
			ongoingdownloadview$viewholder.extraView.setText(null);
			ongoingdownloadview$viewholder.progressBar.setProgressDrawable(owner.getResources().getDrawable(R.drawable.progress_bar_grey));
		} else {
			ongoingdownloadview$viewholder.statusView.setText(DisplayUtil.formatSpeed(item.getDownloadSpeed()));
			// The second speed is shown as "(+speed)" only when it is positive. A value of 0
			// clears the field, so a recycled row does not keep an old figure.
			if (item.getXunleiSpeed() > 0L) {
				ongoingdownloadview$viewholder.extraView.setText((new StringBuilder()).append("(").append("+")
						.append(DisplayUtil.formatSpeed(item.getXunleiSpeed())).append(")").toString());
			} else {
				ongoingdownloadview$viewholder.extraView.setText(null);
			}
			ongoingdownloadview$viewholder.progressBar.setProgressDrawable(owner.getResources().getDrawable(R.drawable.progress_bar_blue));
		}
		if (editMode) {
			ongoingdownloadview$viewholder.arrowIcon.setVisibility(View.GONE);
			ongoingdownloadview$viewholder.checkBox.setVisibility(View.VISIBLE);
			// The check state comes from the adapter's selected-position set, so a recycled row
			// shows the check of the item it now displays.
			ongoingdownloadview$viewholder.checkBox.setChecked(selectedPositions.contains(Integer.valueOf(position)));
		} else {
			ongoingdownloadview$viewholder.arrowIcon.setVisibility(View.VISIBLE);
			ongoingdownloadview$viewholder.checkBox.setVisibility(View.GONE);
		}
		LinearLayout.LayoutParams layoutparams = (LinearLayout.LayoutParams) ongoingdownloadview$viewholder.detailPanel
				.getLayoutParams();
		// Only the owner's selected row is expanded. A collapsed panel gets a bottom margin of
		// minus its measured height (for example -120 for a 120-pixel panel) and is hidden, while
		// the open one gets margin 0.
		if (owner.selectedPosition == position) {
			ongoingdownloadview$viewholder.arrowIcon
					.setImageResource(R.drawable.remote_download_item_arrow);
			layoutparams.bottomMargin = 0;
			ongoingdownloadview$viewholder.detailPanel.setVisibility(View.VISIBLE);
		} else {
			ongoingdownloadview$viewholder.arrowIcon.setImageResource(R.drawable.remote_download_item_arrow_close);
			layoutparams.bottomMargin = -ongoingdownloadview$viewholder.detailPanel
					.getMeasuredHeight();
			ongoingdownloadview$viewholder.detailPanel.setVisibility(View.GONE);
		}
		// Choosing the button code from status: 1 or 32 give 2 (pause), 2 gives 1 (resume), and
		// anything else, including the error status 16, gives 3 (retry). onItemAction later reads
		// this code back from the button's tag.
		int status = item.getStatus();
		if (status == 1 || status == 32) {
			owner.updateStatusView(ongoingdownloadview$viewholder.actionButton, 2);
		} else if (status == 2) {
			owner.updateStatusView(ongoingdownloadview$viewholder.actionButton, 1);
		} else {
			owner.updateStatusView(ongoingdownloadview$viewholder.actionButton, 3);
		}
		// Listeners are built again on every bind so each one carries the row's current position,
		// since a recycled row may now show a different item.
		ongoingdownloadview$viewholder.itemContainer.setOnClickListener(new OngoingDownloadView$OngoingDownloadListAdapter$1(this, convertView, position));
		// In edit mode the long-click listener is removed, so a long press does nothing there.
		if (!editMode) {
			ongoingdownloadview$viewholder.itemContainer.setOnLongClickListener(new OngoingDownloadView$OngoingDownloadListAdapter$2(this, position));
		} else {
			ongoingdownloadview$viewholder.itemContainer.setOnLongClickListener(null);
		}
		ongoingdownloadview$viewholder.actionButton
				.setOnClickListener(new OngoingDownloadView$OngoingDownloadListAdapter$3(this,
						convertView,
						ongoingdownloadview$viewholder.actionButton,
						position));
		ongoingdownloadview$viewholder.deleteButton
				.setOnClickListener(new OngoingDownloadView$OngoingDownloadListAdapter$4(this,
						convertView,
						ongoingdownloadview$viewholder.deleteButton,
						position));
		return convertView;
	}

	/**
	 * Uses the stored file name when it is non-empty, and otherwise the text after the last slash
	 * of the address. For example, ".../a.zip" gives "a.zip", while an address with no slash or
	 * ending in a slash is returned whole.
	 */
	private String getFileName(OngoingDownloadFileInfo item) {
		if (!TextUtils.isEmpty(item.getFileName())) {
			return item.getFileName();
		}
		String url = item.getAddress();
		int slash = url.lastIndexOf("/");
		if (slash == -1 || slash >= url.length()-1) {
			return url;
		}
		return url.substring(url.lastIndexOf("/")+1);
	}
}
