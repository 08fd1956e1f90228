/*
 * Lets the user pick connected client devices and send their MACs to the router's Wi-Fi access
 * controller. On create it loads the MAC filter info, then the client list, and builds an adapter
 * that keeps devices that have a MAC, are not the current device, are not LAN devices, and are not
 * already blocked while filtering is on; an empty result shows a toast and closes the screen.
 * Selection lives in the ListView's multiple-choice state, read through ListViewChoiceCompat, and
 * the title and select-all label are refreshed from it after each change. Confirming collects the
 * checked MACs, asks in a dialog, sends the request, and finishes with RESULT_OK on success.
 */
package com.xiaomi.router.toolbox.tools.accesscontrol;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.xiaomi.router.R;
import com.xiaomi.router.client.ClientHelpers;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.device.ClientDevice;
import com.xiaomi.router.common.api.model.device.ClientMessageList;
import com.xiaomi.router.common.api.model.device.EmptyDef;
import com.xiaomi.router.common.api.model.device.WifiMacFilterInfo;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.DeviceWifiAccessController;
import com.xiaomi.router.common.api.util.api.DeviceApi;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.common.util.ContainerUtil;
import com.xiaomi.router.common.util.ViewUtils;
import com.xiaomi.router.common.widget.ListViewChoiceCompat;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.common.widget.dialog.progress.ProgressDialog;
import com.xiaomi.router.file.mediafilepicker.UiUtil;
import com.xiaomi.router.main.BaseActivity;

import java.util.ArrayList;

public class DevicesListActivity1 extends BaseActivity{

	/**
	 * Filled by the view injector inside onCreate and null before that.
	 */
	ListView listView;
	TextView titleText;
	TextView selectAllText;

	ClientListAdapter adapter;
	/**
	 * One dialog is reused for both the loading step and the access request.
	 */
	private ProgressDialog progressDialog = new ProgressDialog(this);
    /**
     * Static, so every instance shares it; while true, LAN devices cannot be checked by a tap or
     * by select-all.
     */
    static boolean lanProtected = false;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Inflation and injection must come before initViews, which writes to the injected views.
		setContentView(2130903098);
		ButterKnife.inject(this);
		initViews();
		loadData();
	}

	private void initViews() {
		titleText.setText(R.string.common_select_0);
		selectAllText.setText(R.string.common_select_all);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ClientDevice item = (ClientDevice) adapter.getItem(position);
				// A tapped protected LAN device is unchecked right after the ListView checked it,
				// so it never counts toward the selection.
				if (lanProtected && ClientHelpers.isLanDevice(item)) {
					// protected LAN devices cannot be picked; show a hint and undo the check
					new MLAlertDialog.Builder(DevicesListActivity1.this)
							.setMessage(R.string.block_cannot_block_lan_device)
							.setPositiveButton(R.string.common_ok_button, null)
							.show();
					ListViewChoiceCompat.setItemChecked(listView, position, false);
                } else {
					// Redraws the row so its checkbox matches the new checked state, then recounts
					// the title.
					ViewUtils.updateListItem(listView, position);
					updateSelectionText();
                }
            }
		});
	}

	private void showProgress(int stringId) {
		progressDialog.show(stringId);
	}

	final void dismissProgress() {
		progressDialog.dismiss();
	}

	private void loadData() {
		showProgress(R.string.common_load_data);
		// The client list is fetched only after the filter info arrives, since the adapter needs
		// both; on failure only the progress is dismissed, leaving the list without an adapter.
		DeviceWifiAccessController.fetchMacFilterInfo(new ApiRequest.Listener<WifiMacFilterInfo>() {

			@Override
			public void onSuccess(WifiMacFilterInfo result) {
                applyFilter(result);
            }

			@Override
			public void onFailure(RouterError routerError) {
				MyLog.error("{} failed to get wifi mac filter info for {}", this, routerError);
				dismissProgress();
            }
		});
    }

	private void applyFilter(final WifiMacFilterInfo info) {
		DeviceApi.getClientList(new ApiRequest.Listener<ClientMessageList>() {
			@Override
			public void onSuccess(ClientMessageList result) {
				// Filtering happens in the adapter constructor, so a count of zero means nothing
				// is left to pick.
				adapter = new ClientListAdapter(DevicesListActivity1.this, DevicesListActivity1.this, info, result.devices);
				loadResult(adapter.getCount() > 0);
			}

			@Override
			public void onFailure(RouterError routerError) {
				MyLog.error("{} failed to retrieve client list {}", this, routerError);
				loadResult(false);
			}

			private void loadResult(boolean success) {
				// Progress closes on both paths, before the list is shown or the activity
				// finishes.
				dismissProgress();
				if (success) {
					listView.setAdapter(adapter);
					setupChoiceMode();
					updateSelectionText();
				} else {
					Toast.makeText(DevicesListActivity1.this, R.string.client_block_no_device_to_add, Toast.LENGTH_SHORT).show();
					finish();
				}
			}

		}, false);
	}
	
	final void setupChoiceMode() {
		// Clearing choices right after the adapter is set starts every row unchecked.
		ListViewChoiceCompat.setChoiceMode(listView, AbsListView.CHOICE_MODE_MULTIPLE);
		ListViewChoiceCompat.clearChoices(listView);
	}

	void onConfirmed() {
		ArrayList<String> macList = getSelectedMacs();
		// With nothing checked a toast is shown and the dialog never opens, so it always receives
		// at least one MAC.
		if (ContainerUtil.isEmpty(macList)) {
			UiUtil.showToast(R.string.common_select_nothing_selected);
			return;
		}
		showConfirmDialog(macList);
	}

	private void showConfirmDialog(final ArrayList<String> list) {
		View confirmDialogView = View.inflate(this, 2130903173, null);
     	TextView titleText = (TextView)confirmDialogView.findViewById(R.id.confirm_dialog_title);
		TextView messageText = (TextView)confirmDialogView.findViewById(R.id.confirm_dialog_text);
		MLAlertDialog.Builder builder = new MLAlertDialog.Builder(this);
		titleText.setText(R.string.block_device_block_device_tip1);
		// One MAC picks the singular message; two or more pick the plural one.
		messageText.setText(ContainerUtil.size(list) == 1 ? R.string.block_device_block_device_tip2_single : R.string.block_device_block_device_tip2_multiple);
		builder.setTitle(R.string.block_device_block_device_title)
				.setView(confirmDialogView)
				.setPositiveButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					removeDevices(list);
				}
			})
			.setNegativeButton(R.string.common_cancel, null)
			.show();
	}
	
	final void removeDevices(ArrayList<String> macList) {
		// Returns early if called before the adapter exists or with an empty list.
		if (adapter == null || ContainerUtil.isEmpty(macList)) {
			return;
		}
		
		showProgress(R.string.block_wifi_access);
		DeviceWifiAccessController.setMacsBlocked(macList, false, new ApiRequest.Listener<EmptyDef>() {
			@Override
			public void onSuccess(EmptyDef result) {
				dismissProgress();
				// RESULT_OK reports success to the caller; on failure the screen stays open with
				// the selection intact.
				setResult(RESULT_OK);
				finish();
            }

			@Override
			public void onFailure(RouterError routerError) {
				dismissProgress();
				UiUtil.showError(routerError);
			}
		});
	}
	
	void onCancel() {
		finish();
	}

	void onSelectAll() {
		if (adapter != null) {
			// Toggles: with 3 rows and 2 checked, isAllSelected is false, so all 3 get checked; a
			// second tap finds 3 of 3 and clears them.
			selectAll(!isAllSelected());
		}
	}
	
    private void selectAll(boolean select) {
        int total = adapter.getCount();
        for (int i = 0; i < total; i++) {
			// protected LAN devices are never selected in bulk
			if (select && lanProtected && ClientHelpers.isLanDevice((ClientDevice) adapter.getItem(i))) {
                continue;
            }
			ListViewChoiceCompat.setItemChecked(listView, i, select);
        }
        // Redraws visible rows so their checkboxes follow the new choice state.
        adapter.notifyDataSetChanged();
		updateSelectionText();
    }

	private boolean isAllSelected() {
		// Zero rows count as not all selected, so an empty list shows the select-all label.
		return adapter != null
				&& adapter.getCount() != 0
				&& adapter.getCount() == ListViewChoiceCompat.getCheckedItemCount(listView);
	}
	
	final void updateSelectionText() {
		int selected = ListViewChoiceCompat.getCheckedItemCount(listView);
		if (selected == 0) {
			titleText.setText(getString(R.string.common_select_0));
		} else {
			// With 2 checked rows, common_select_n is formatted with 2.
			titleText.setText(getString(R.string.common_select_n, selected));
		}
		
		// The label names what the next tap will do: select-none when every row is checked,
		// otherwise select-all.
		selectAllText.setText(isAllSelected() ? R.string.common_select_none
						: R.string.common_select_all);
	}
	
	private ArrayList<String> getSelectedMacs() {
		ArrayList<String> macList = new ArrayList<String>();
		SparseBooleanArray checked =  ListViewChoiceCompat.getCheckedItemPositions(listView);
		// The array can keep false entries for rows that were unchecked, hence the valueAt test;
		// {0:true, 2:false, 3:true} yields the MACs of rows 0 and 3.
		if (checked != null) {
			for (int i = 0; i < checked.size(); i++) {
				if (checked.valueAt(i)) {
					int position = checked.keyAt(i);
					macList.add(((ClientDevice) (adapter.getItem(position))).mac);
				}
			}
		}
		return macList;
	}

	/**
	 * Holds the filtered devices shown in the list, while each row's checked state is read from
	 * the activity's ListView.
	 */
	class ClientListAdapter extends BaseAdapter {

		private Context context;
		private ArrayList<ClientDevice> devices;

		final DevicesListActivity1 activity;

		public ClientListAdapter(DevicesListActivity1 activity, Context context, WifiMacFilterInfo info, ArrayList<ClientDevice> result) {
			this.activity = activity;
			this.context = context;
			// With an empty flist, devices stays null and no row is added.
			if (!ContainerUtil.isEmpty(info.flist)) {
				devices = new ArrayList<ClientDevice>();
				DeviceWifiAccessController.logBlockedDevices();
				for (ClientDevice device : result) {
					if (TextUtils.isEmpty(device.mac)) {
						MyLog.debug("{}, {} device with no mac won't be displayed in blockables", device.miot_id, device.product);
						continue;
					} 
					
					if (DeviceWifiAccessController.isCurrentDevice(XMRouterApplication.application, device)) {
						MyLog.debug("ignore me {} {}", device.name, device.mac);
						continue;
					}
					
					if (ClientHelpers.isLanDevice(device)) {
						MyLog.debug("ignore lan device {} {}", device.name, device.mac);
						continue;
					}
					
					// Already blocked devices are dropped only while filtering is enabled.
					if (DeviceWifiAccessController.isFilterEnabled() && DeviceWifiAccessController.isBlocked(device.mac)) {
						MyLog.debug("ignore blocked device {}", device.name, device.mac);
						continue;
					}
					
					MyLog.debug("add device to devices list {}", device.mac);
					devices.add(device);
				}
			}
		}

		@Override
		public int getCount() {
			return ContainerUtil.size(devices);
		}

		@Override
		public Object getItem(int position) {
			// Out-of-range positions return null instead of throwing.
			if (position >= 0 && position < getCount()) {
				return devices.get(position);
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			DeviceViewHolder1 holder = null;
			// A recycled view that has no holder tag also gets a fresh holder, injected once and
			// stored as its tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(2130903111, parent, false);
			} else {
				holder = (DeviceViewHolder1) convertView.getTag();
			}
			
			if (holder == null) {
				holder = new DeviceViewHolder1();
				convertView.setTag(holder);
				ButterKnife.inject(holder, convertView);
			}
			
			// The checked state comes from the ListView, so each row shows the same selection that
			// the activity counts.
			holder.bind((ClientDevice) getItem(position), ListViewChoiceCompat.isItemChecked(activity.listView, position), lanProtected);
			return convertView;
		}

	}
	

}
