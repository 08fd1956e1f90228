/*
 * Screen of finished transfers. getTransfers merges completed downloads, uploads and folder
 * transfers into the list shown by the adapter. A footer button offers to clear the whole history,
 * and edit mode offers a delete action on the selection; both, like a row's delete button, go
 * through showDeleteDialog. That dialog adds a checkbox about files when downloads or uploads are
 * present, and on confirmation the $3 listener updates the tasks. For uploads with the box
 * checked, deleteRemoteFiles runs a router batch delete whose progress and result the $4 listener
 * reports.
 */
package com.xiaomi.router.file;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditBottomMenu;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditBottomMenuItem;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditTop;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.file.transfer.DeleteFileTask;
import com.xiaomi.router.file.transfer.core.TransferTask;
import com.xiaomi.router.file.transfer.TransferManager;
import com.xiaomi.router.file.transfer.UploadTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CompletedTransferFragment extends BaseTransferFragment implements View.OnClickListener {

	/**
	 * Returns a fresh completed-transfer adapter for the given items each time it is called.
	 */
	@Override
	public BaseTransferFragment.BaseTransferAdapter createAdapter(List<? extends TransferTask> items) {
		return refreshList(items);
	}

	View footerView;
	Button footerButton;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// The footer container stays visible; only the clear button is shown or hidden, in
		// onDataChanged.
		footerView = view.findViewById(R.id.transfer_footer);
		footerView.setVisibility(View.VISIBLE);
		footerButton = (Button) footerView.findViewById(R.id.transfer_footer_clear_history);
		footerButton.setOnClickListener(this);
		emptyTextView.setText(R.string.transfer_history_empty_text);
		return view;
	}

	/**
	 * show or hide footer when data updated
	 */
	@Override
	public void onDataChanged() {
		super.onDataChanged();
		// The clear button is hidden while there is no adapter or no rows, so clearing is never
		// offered with nothing to clear.
		if (adapter != null && !adapter.isEmpty()) {
			footerButton.setVisibility(View.VISIBLE);
		} else {
			footerButton.setVisibility(View.GONE);
		}
	}

	@Override
	public List<? extends TransferTask> getTransfers() {
		// Groups are appended one after another and sorted each on its own, so the merged list is
		// not newest-first overall: an old download still comes before a new upload.
		List<TransferTask> list = new ArrayList<TransferTask>();
		// Collections.sort reorders the list object that TransferManager returns, in place.
		list.addAll(sortByDate(TransferManager.getInstance().getCompletedDownloads()));
		list.addAll(sortByDate(TransferManager.getInstance().getCompletedUploads()));
		list.addAll(sortByDate(TransferManager.getInstance().getCompletedFolderTransfers()));
		return list;
	}

	private <T extends TransferTask> List<T> sortByDate(List<T> list) {
		// Collections.sort is stable, so transfers with equal times keep their previous relative
		// order.
		Collections.sort(list, new CompletedTransferFragment$1(this));
		return list;
	}

	public CompletedTransferFragment$CompletedTransferAdapter refreshList(List<? extends TransferTask> list) {
		return new CompletedTransferFragment$CompletedTransferAdapter(this, this, list);
	}

	@Override
	public void onCreateEditMenu(ActionBarEditTop top, ActionBarEditBottomMenu editMenu, Object adapter) {
		// The menu is cleared first so repeated calls never add a second delete item.
		editMenu.removeAllMenuItems();
		// 3001 is the delete action; createMenuItem and onEditMenuItemClick must use the same id.
		editMenu.addMenuItem(createMenuItem(3001));

	}

	@Override
	public void onEditMenuItemClick(int menuItemId) {
		// The selection is read first, because edit mode is left on the next line.
		List<TransferTask> list = getSelectedTransfers();
		exitEditMode();
		switch (menuItemId) {
			// Ids other than 3001 are ignored.
			case 3001:
				showDeleteDialog(list);
				break;
		}
	}


	public ActionBarEditBottomMenuItem createMenuItem(int menuItemId) {
		// For an id other than 3001 resId stays 0, and getString(0) throws
		// Resources.NotFoundException.
		int resId = 0;
		int iconSrcId = 0;
		switch (menuItemId) {
			case 3001:
				resId = R.string.common_delete;
				iconSrcId = R.drawable.transfer_completed_list_item_delete_icon;
				break;
		}
		// The $2 listener carries menuItemId back into onEditMenuItemClick when the item is
		// tapped.
		ActionBarEditBottomMenuItem menuItem = ActionBarEditBottomMenuItem.createMenuItemWithDefaultId(getAppContext(), iconSrcId,
				getAppContext().getString(resId), new CompletedTransferFragment$2(this, menuItemId));
		return menuItem;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.transfer_footer_clear_history) {
			// Clear history offers every completed transfer, from a fresh getTransfers call.
			showDeleteDialog((List) getTransfers());
		}
	}

	void showDeleteDialog(List<TransferTask> list) {
		// A null or empty list shows no dialog.
		if (list == null || list.isEmpty()) {
			return;
		}
		boolean hasDownload = false;
		boolean hasUpload = false;
		// DeleteFileTask counts as a download here; the loop stops early once both kinds are
		// found.
		for (TransferTask transfer : list) {
			if (transfer instanceof DeleteFileTask) {
				hasDownload = true;
			} else if (transfer instanceof UploadTask) {
				hasUpload = true;
			}
			if (hasDownload && hasUpload) {
				break;
			}
		}
		final View view;
		// A list of only folder transfers or other types gets no checkbox view, and the confirm
		// listener then treats file deletion as off.
		if (hasDownload || hasUpload) {
			view = LayoutInflater.from(getAppContext()).inflate(R.layout.checkbox_message, null);
			TextView textView = (TextView) view.findViewById(R.id.msg);
			// Message choice: downloads only use checkbox_no_file_message, uploads only use
			// checkbox_local_file_message, and both kinds use checkbox_both_file_message.
			if (hasDownload && !hasUpload) {
				textView.setText(R.string.checkbox_no_file_message);
			} else if (!hasDownload && hasUpload) {
				textView.setText(R.string.checkbox_local_file_message);
			} else {
				textView.setText(R.string.checkbox_both_file_message);
			}
		} else {
			view = null;
		}

		// The positive button gets the view, the list and hasUpload so it can read the checkbox
		// and decide on remote deletion; the negative button has no listener.
		new MLAlertDialog.Builder(getActivity())
				.setTitle(R.string.transfer_history_clear_textview)
				.setView(view)
				.setPositiveButton(R.string.common_ok, new CompletedTransferFragment$3(this, view, list, hasUpload))
				.setNegativeButton(R.string.common_cancel, null)
				.create().show();

	}

	void deleteRemoteFiles(List<TransferTask> list) {
		List<String> deleteFiles = new ArrayList<String>();
		for (TransferTask transfer : list) {
			// Only UploadTask entries add their file path to the delete list.
			if (!(transfer instanceof UploadTask) || !(transfer instanceof UploadTask)) {
				continue;
			}
			deleteFiles.add(((UploadTask) transfer).getFilePath());
		}
		// Nothing is shown or sent when the list has no upload; otherwise progress starts at 0
		// percent before the request.
		if (!deleteFiles.isEmpty()) {
			showProgress(getString(R.string.file_delete_hint, 0));
			RouterFileHelper.batchDelete(deleteFiles, null,
					null, null, new CompletedTransferFragment$4(this));
		}
	}

}
