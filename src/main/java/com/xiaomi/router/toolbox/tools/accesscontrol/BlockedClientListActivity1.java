/*
 * Shows the router's blocked MAC list and lets the user unblock entries or open
 * DevicesListActivity1 to add more. Loading runs in steps: loadBlockedList fetches the filter
 * info, and onFilterInfoLoaded requests block counts unless there are no entries. showClientList
 * then builds or updates the adapter, toggles the empty view and hides the progress dialog. In
 * edit mode actionBarEditor works over the list's checked positions; the unblock item reads the
 * checked MACs, confirms them in a dialog, sends the request and reloads on success.
 */
package com.xiaomi.router.toolbox.tools.accesscontrol;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.model.device.CountAndFrequencyInfo;
import com.xiaomi.router.common.api.model.device.WifiMacFilterInfo;
import com.xiaomi.router.common.api.util.DeviceWifiAccessController;
import com.xiaomi.router.common.api.util.api.DeviceApi;
import com.xiaomi.router.common.util.ContainerUtil;
import com.xiaomi.router.common.widget.ListViewChoiceCompat;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditBottomMenu;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditBottomMenuItem;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditTop;
import com.xiaomi.router.common.widget.actionbaredit.ActionBarEditor;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.common.widget.dialog.progress.ProgressDialog;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.file.mediafilepicker.UiUtil;
import com.xiaomi.router.main.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class BlockedClientListActivity1 extends BaseActivity {
	/**
	 * These view fields are set by the view injector during ButterKnife.inject in onCreate.
	 */
	ActionBarEditTop actionBarEditTop;
	ActionBarEditBottomMenu actionBarEditBottomMenu;
	// Actionbar
	TitleBar titleBar;
	ListView blacksListView;
	View emptyView;
	TextView emptyText;
	/**
	 * Built in onCreate from the two edit bars; the list listeners, the adapter and onBackPressed
	 * all read isEditing from it.
	 */
	ActionBarEditor actionBarEditor;
	TextView editMenu;
	// Progress
	private ProgressDialog progressDialog = new ProgressDialog(this);
	/**
	 * Null until the first showClientList; updateEditMenuState treats null the same as an empty
	 * list.
	 */
	BlockedClientListActivity1$ClientListAdapter clientListAdapter;

	// Accessors for the listener classes, which cannot reach the private members
	static void access$800(BlockedClientListActivity1 activity, int startPosition) {
		activity.startEditMode(startPosition);
	}

	static void access$900(BlockedClientListActivity1 activity, WifiMacFilterInfo info) {
		activity.onFilterInfoLoaded(info);
	}

	static void access$1000(BlockedClientListActivity1 activity, WifiMacFilterInfo info, CountAndFrequencyInfo countAndFrequencyInfo) {
		activity.showClientList(info, countAndFrequencyInfo);
	}

	static void access$1100(BlockedClientListActivity1 activity, List<String> selectedMacs) {
		activity.showUnblockConfirm(selectedMacs);
	}

	static void access$1300(BlockedClientListActivity1 activity, List<String> selectedMacs) {
		activity.unblockClients(selectedMacs);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.blocked_client_list_1);
		// Views must be injected before actionBarEditor is built from them and before initViews
		// uses them.
		ButterKnife.inject(this);
		actionBarEditor = new ActionBarEditor(actionBarEditTop, actionBarEditBottomMenu);
		initViews();
		// This progress stays up until showClientList or the load's error path hides it.
		showProgress(R.string.toolbox_accesscontrol_black_list_get);
		loadBlockedList();
	}

	/**
	 * ui
	 */
	private void initViews() {
		//ActionBar
		titleBar.setTitle(getString(R.string.toolbox_accesscontrol_black_list))
				 .showReturnButton();
		//empty setting
		setEmptyState(false);
		emptyText.setText(R.string.toolbox_accesscontrol_devices_empty);
		blacksListView.setOnItemLongClickListener(new BlockedClientListActivity1$1(this));

		blacksListView.setOnItemClickListener(new BlockedClientListActivity1$2(this));
	}

	private void showProgress(int messageId) {
		progressDialog.showProgress(messageId);
	}

	final void hideProgress() {
		progressDialog.hideProgress();
	}

	/**
	 * loading blocked list and their information from server
	 */
	final void loadBlockedList() {
		DeviceWifiAccessController.getWifiMacFilterInfo(new BlockedClientListActivity1$3(this));
	}

	private void onFilterInfoLoaded(WifiMacFilterInfo wifiMacFilterInfo) {
		// With no entries the count request is skipped and null counts are passed, which still
		// reaches showClientList, so progress is hidden and the empty view is shown.
		final int filteredSize = wifiMacFilterInfo.getFilteredSize();
		if (filteredSize == 0) {
			// set empty state of the list
			showClientList(wifiMacFilterInfo, null);
		} else {
			ArrayList<String> macList = new ArrayList<String>();
			for (int i = 0; i < filteredSize; i++) {
				macList.add(wifiMacFilterInfo.getMacFilter(i));
			}

			// The MACs are collected with getMacFilter for each index below getFilteredSize; the
			// info goes along with the listener so counts and info meet in showClientList.
			DeviceApi.getBlockFrequencyAndCount(macList, new BlockedClientListActivity1$4(this, wifiMacFilterInfo));
		}
	}

	private void showClientList(WifiMacFilterInfo info, CountAndFrequencyInfo countAndFrequencyInfo) {
		// The adapter is created and attached once; later loads refresh it in place through
		// updateData.
		if (clientListAdapter != null) {
			clientListAdapter.updateData(info, countAndFrequencyInfo);
		} else {
			clientListAdapter = new BlockedClientListActivity1$ClientListAdapter(this, this, info, countAndFrequencyInfo);
			blacksListView.setAdapter(clientListAdapter);
		}
		// notifyDataSetChanged runs only when rows exist; an empty result only switches to the
		// empty view.
		if (clientListAdapter.getCount() > 0) {
			setEmptyState(false);
			clientListAdapter.notifyDataSetChanged();
		} else {
			setEmptyState(true);
		}
		hideProgress();
	}

	private void setEmptyState(boolean isEmpty) {
		emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
		blacksListView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
		updateEditMenuState();
	}

	@Override
	public void onBackPressed() {
		// While actionBarEditor.isEditing() is true, back calls exitEditMode instead of closing the
		// activity.
		if (actionBarEditor.isEditing()) {
			exitEditMode();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * [ITEM ON CLICKED]
	 */
	void onEditClick() {
		// -1 is passed as the start position because editing from the menu has no long-pressed row
		// to begin from.
		startEditMode(-1);
	}

	void onAddClick() {
		// Any RESULT_OK from the started activity triggers a reload, since onActivityResult does
		// not check this request code.
		startActivityForResult(new Intent(this, DevicesListActivity1.class), 9999);
	}

	private void updateEditMenuState() {
		// The edit menu is enabled only when an adapter exists and has rows; setEmptyState in
		// initViews runs before any adapter exists, so editing starts out disabled.
		boolean enable = clientListAdapter != null && clientListAdapter.getCount() != 0;
		editMenu.setEnabled(enable);
	}


	/*********************
	 *
	 * Operate the black list edit
	 *
	 *********************/

	final void updateSelectAllState() {
		// Only acts while actionBarEditor.isEditing() is true, so calls outside edit mode are ignored.
		if (actionBarEditor.isEditing()) {
			// animateBottomMenu receives whether at least one row is checked; for example, it gets
			// false after the last check is cleared.
			actionBarEditor.animateBottomMenu(ListViewChoiceCompat.getCheckedItemCount(blacksListView) > 0);
		}
	}

	private void startEditMode(int startPosition) {
		// The unblock item's callback reads the checked MACs and opens the confirmation.
		actionBarEditBottomMenu.addMenuItem(ActionBarEditBottomMenuItem.createMenuItemWithDefaultId(this, R.drawable.menu_unblock, getString(R.string.toolbox_accesscontrol_unblock_button), new BlockedClientListActivity1$5(this)));
		actionBarEditor.startEditAt(blacksListView, startPosition);
		//Set listener
		actionBarEditor.setSelectListener(new BlockedClientListActivity1$6(this));
		// Redraws all rows so getView shows checkboxes now that isEditing is true.
		clientListAdapter.notifyDataSetChanged();
		updateSelectAllState();
	}

	final void exitEditMode() {
		actionBarEditor.endEdit();
		// Rows are redrawn so getView hides the checkboxes once editing has ended.
		clientListAdapter.notifyDataSetChanged();
	}

	final List<String> getSelectedMacs() {
		List<String> selectedMacs = new ArrayList<String>();

		// Checked positions map to adapter rows: client rows and MAC-only rows both give their
		// mac, while positions marked false or with a null getItem are skipped.
		SparseBooleanArray array = ListViewChoiceCompat.getCheckedItemPositions(blacksListView);
		if (array != null) {
			for (int i = 0, size = array.size(); i < size; i++) {
				int position = array.keyAt(i);
				if (array.get(position)) {
					Object object = clientListAdapter.getItem(position);
					if (object != null) {
						if (object instanceof WifiMacFilterInfo.ClientDeviceInfo) {
							WifiMacFilterInfo.ClientDeviceInfo info = (WifiMacFilterInfo.ClientDeviceInfo) object;
							selectedMacs.add(info.mac);
						} else if (object instanceof WifiMacFilterInfo.MacFilterElement) {
							WifiMacFilterInfo.MacFilterElement info = (WifiMacFilterInfo.MacFilterElement) object;
							selectedMacs.add(info.mac);
						}
					}
				}
			}
		}
		return selectedMacs;
	}

	private void showUnblockConfirm(final List<String> selectedMacs) {
		// With nothing checked, only a toast is shown and no dialog opens.
		if (ContainerUtil.isEmpty(selectedMacs)) {
			UiUtil.showToast(R.string.toolbox_accesscontrol_black_list_select_shot);
		} else {
			View confirmView = View.inflate(this, R.layout.blocked_client_list_confirm_view, null);
			TextView line2 = (TextView) confirmView.findViewById(R.id.line2);
			line2.setText(R.string.toolbox_accesscontrol_locked_line2);
			TextView line3 = (TextView) confirmView.findViewById(R.id.line3);
			// The single-device text is used only when ContainerUtil.size gives exactly 1.
			line3.setText(ContainerUtil.size(selectedMacs) == 1 ? R.string.toolbox_accesscontrol_locked_single_line3 : R.string.toolbox_accesscontrol_locked_multi_line3);
			new MLAlertDialog.Builder(this)
					.setView(confirmView)
					.setTitle(R.string.toolbox_accesscontrol_locked_line1)
					.setPositiveButton(R.string.common_ok_button, new BlockedClientListActivity1$7(this, selectedMacs))
					.setNegativeButton(R.string.common_cancel, null)
					.show();
		}
	}

	// Unblock selected device(s)
	private void unblockClients(List<String> selectedMacs) {
		showProgress(R.string.toolbox_accesscontrol_unblocking);
		// This call gets a null listener; only the setMacsBlocked request that follows has its
		// result handled, which reloads the list on success.
		DeviceApi.ignoreRiskDevices(selectedMacs, true, null);
		DeviceWifiAccessController.setMacsBlocked(selectedMacs, true, new BlockedClientListActivity1$8(this));
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other result code leaves the list as it is.
		if (resultCode == RESULT_OK) {
			showProgress(R.string.toolbox_accesscontrol_black_list_get);
			loadBlockedList();
		}
	}
}
