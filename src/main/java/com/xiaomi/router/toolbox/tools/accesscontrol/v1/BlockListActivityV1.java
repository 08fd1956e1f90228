/*
 * Shows the devices that the router's MAC filter blocks, lets the user unblock one through a long
 * press and a confirmation dialog, and reports the unblocked MACs back to the caller. onCreate
 * binds the views and starts loadBlockedDevices. On its first success that callback creates the
 * adapter, and on later successes it refreshes the adapter; each time it then switches between the
 * list and the empty view. An unblock goes through MacFilterManager.setBlockedMac, and on success
 * the list is reloaded and the accumulated MAC list is set as the activity result. All of this
 * shares a single progress dialog field: showProgress dismisses the previous dialog first, and
 * each load callback and each unblock error hides it.
 */
package com.xiaomi.router.toolbox.tools.accesscontrol.v1;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.xiaomi.router.R;
import com.xiaomi.router.client.ClientDeviceUtils;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.device.ClientDevice;
import com.xiaomi.router.common.api.model.device.EmptyDef;
import com.xiaomi.router.common.api.model.device.WifiMacFilterInfo;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.MacFilterManager;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.util.CollectionUtils;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.common.widget.dialog.progress.CombinedProgressDialog;
import com.xiaomi.router.file.mediafilepicker.UiHelper;
import com.xiaomi.router.main.BaseActivity;

import java.util.ArrayList;

public class BlockListActivityV1 extends BaseActivity {
    @BindView(R.id.blacks_list_view)
    ListView mBlacksListView;
    @BindView(R.id.common_white_empty_view)
    View mEmptyView;
    @BindView(R.id.common_white_empty_text)
    TextView mEmptyText;

    private BlockListAdapter adapter;
    /**
     * Collects every MAC unblocked while this activity lives. The whole list is put into the
     * result each time, so earlier unblocks stay in the result when a later one succeeds.
     */
    private ArrayList<String> unblockedMacs = new ArrayList<>();

    /**
     * Holds one row's views. It is created once per inflated row and stored as that row's tag, so
     * a recycled row reuses it without new lookups.
     */
    static class ViewHolder {
        @BindView(R.id.client_icon)
        ImageView icon;
        @BindView(R.id.client_name)
        TextView name;
        @BindView(R.id.client_status_info)
        TextView status;

        public void bindView(View view) {
            ButterKnife.bind(this, view);
        }

        /**
         * A null device leaves the row's previous content in place. The status text uses a plural
         * resource with times as both the quantity and the format argument; for example, times = 1
         * picks the singular form and shows 1.
         */
        public void bindDevice(WifiMacFilterInfo.ClientDeviceInfo device) {
            if (device == null) {
                return;
            }
            ImageLoader.getInstance().displayImage(ClientDevice.getWifiBlockedUrl(device.isOnline(), device.company.icon), icon);
            name.setText(ClientDeviceUtils.getClientDeviceInfoName(device));

            status.setText(status.getContext().getResources().getQuantityString(R.plurals.block_device_x_times, device.times, device.times));
        }

    }

    /**
     * Lists the filtered MACs that also have an entry in the router's device list, in the filter's
     * own order.
     */
    private static class BlockListAdapter extends BaseAdapter {

        private Context context;
        /**
         * Field initialisers run before the constructor body, so devices already exists when
         * updateDevices clears it here.
         */
        public BlockListAdapter(Context context, WifiMacFilterInfo deviceList) {
            this.context = context;
            updateDevices(deviceList);
        }
        private ArrayList<WifiMacFilterInfo.ClientDeviceInfo> devices = new ArrayList<>();

        /**
         * Rebuilds devices from scratch. For each filtered index it looks up that MAC in flist and
         * keeps the match, dropping any MAC with no entry. For example, a filter holding three
         * MACs where flist has entries for only two of them gives two rows.
         */
        public void updateDevices(WifiMacFilterInfo macFilter) {
            devices.clear();
            RouterLog.info("mac filter : black list size {}, all devices size {}", CollectionUtils.length(macFilter.macfilter),
                    CollectionUtils.length(macFilter.flist));

            WifiMacFilterInfo.ClientDeviceInfo[] deviceInfos = macFilter.flist;

            // With no device list nothing can be matched, so the adapter stays empty even when the
            // filter has entries.
            if (CollectionUtils.isEmpty(deviceInfos)) {
                return;
            }

            int filteredSize = macFilter.getFilteredSize();
            for (int i = 0; i < filteredSize; i++) {
                WifiMacFilterInfo.ClientDeviceInfo info = MacFilterManager.findClientInfoInArray(macFilter.getMacFilter(i), deviceInfos);
                if (info != null) {
                    devices.add(info);
                }
            }

            // Every listed device is marked offline, so bindDevice passes false as the online flag
            // to getWifiBlockedUrl.
            for (WifiMacFilterInfo.ClientDeviceInfo info : devices) {
                info.setOnline(false);
            }
        }

        @Override
        public int getCount() {
            return devices.size();
        }

        @Override
        public Object getItem(int position) {
            // An out-of-range position gives null instead of throwing, and any caller that casts
            // the result receives that null.
            return position >= 0 && position < getCount() ? devices.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder ;
            // A row is inflated and bound only when no recycled view is supplied; otherwise the
            // holder stored in the tag is reused.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.client_block_list_item_v1, parent, false);
                holder = new ViewHolder();
                convertView.setTag(holder);
                holder.bindView(convertView);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The row's device is found again by its MAC in devices. If that lookup gives null,
            // bindDevice returns without touching the row.
            final String mac = devices.get(position).mac;
            WifiMacFilterInfo.ClientDeviceInfo deviceInfo = MacFilterManager.findClientInfoInList(mac, devices);

            holder.bindDevice(deviceInfo);
            RouterLog.info("{} device company {}, {}", position, deviceInfo != null ? deviceInfo.company : null, BlockListActivityV1.class);

            return convertView;
        }
    }

    /**
     * Holds the progress dialog that is showing, or null when none is.
     */
    private CombinedProgressDialog progressDialog;
    /**
     * Kept in a field so both button handlers can dismiss the dialog they belong to.
     */
    private MLAlertDialog confirmDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.client_block_list_activity_v1);
        ButterKnife.bind(this);

        // Progress is shown before the load starts, and the load's callbacks dismiss it. The empty
        // view stays hidden until the first result decides between the list and the empty state.
        showProgress(R.string.block_load_blocked_devices_list);
        loadBlockedDevices();
        mEmptyView.setVisibility(View.GONE);

        UiHelper.setTitleRes(this, R.string.block_blocked_hitch_hiker_list);
        findViewById(R.id.module_a_4_add_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BlockListActivityV1.this, BlockEditListActivityV1.class);
                // onActivityResult reloads based on the returned extra, whatever the request code.
                BlockListActivityV1.this.startActivityForResult(intent, 9999);
            }
        });
        findViewById(R.id.module_a_4_return_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BlockListActivityV1.this.finish();
            }
        });

        mBlacksListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning true consumes the long press, so no ordinary item click follows it.
                showUnblockDialog(position);
                return true;
            }
        });
    }

    /**
     * The position maps straight to the adapter item. The confirm button dismisses the dialog
     * before it starts the unblock with the captured device's MAC.
     */
    private void showUnblockDialog(int pos) {
        final WifiMacFilterInfo.ClientDeviceInfo clientDeviceInfo = (WifiMacFilterInfo.ClientDeviceInfo) adapter.getItem(pos);
        confirmDialog = new MLAlertDialog.MLAlertBuilder(this)
                .setMessage(getString(R.string.block_whether_unblock_device_x, ClientDeviceUtils.getClientDeviceInfoName(clientDeviceInfo)))
                .setPositiveButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UiHelper.dismissDialog(confirmDialog);
                        unblockDevice(clientDeviceInfo.mac);
                    }
                }).setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UiHelper.dismissDialog(confirmDialog);
                    }
                }).show();
    }

    private void unblockDevice(final String mac) {
        RouterLog.info("unblock device {}", mac);
        // On success, the progress shown here stays up through the reload and is dismissed by
        // loadBlockedDevices' callback. On error, it is dismissed in this callback and a toast is
        // shown.
        showProgress(R.string.block_unblock_wifi_access);

        MacFilterManager.setBlockedMac(mac, true, new ApiRequest.Callback<EmptyDef>() {
            @Override
            public void onSuccess(EmptyDef result) {
                RouterLog.info("reload blocked devices after unblock {}", mac);
                loadBlockedDevices();

                // The result is replaced each time with the full list under unblockWifiDevices, so
                // when this activity ends the caller sees every MAC unblocked so far.
                unblockedMacs.add(mac);
                Intent data = new Intent();
                data.putExtra("unblockWifiDevices", unblockedMacs);
                // result code reporting unblocked devices to the caller
                setResult(1007, data);
            }

            @Override
            public void onError(RouterError error) {
                dismissProgress();
                UiHelper.showErrorToast(error);
            }
        });
    }

    private void loadBlockedDevices() {
        // The first success creates the adapter and attaches it to the list. Later successes
        // rebuild the adapter's rows in place.
        MacFilterManager.fetchFilterInfo(new ApiRequest.Callback2<WifiMacFilterInfo>() {
            @Override
            public void onSuccess(WifiMacFilterInfo result) {
                RouterLog.info("filtered size is {}", result.getFilteredSize());
                if (adapter != null) {
                    adapter.updateDevices(result);
                } else {
                    adapter = new BlockListAdapter(BlockListActivityV1.this, result);
                    mBlacksListView.setAdapter(adapter);
                }
                // Zero rows shows the empty view with its text and hides the list; any rows give
                // the reverse.
                if (adapter.getCount() == 0) {
                    RouterLog.debug("set empty text");
                    mEmptyView.setVisibility(View.VISIBLE);
                    mEmptyText.setText(R.string.block_blocked_hitch_hiker_list_empty);
                    mBlacksListView.setVisibility(View.GONE);
                } else {
                    mEmptyView.setVisibility(View.GONE);
                    mBlacksListView.setVisibility(View.VISIBLE);
                }

                // The list is hidden when it has no rows, so change notification is sent only when
                // rows remain.
                if (adapter.getCount() != 0) {
                    adapter.notifyDataSetChanged();
                }
                dismissProgress();
            }

            @Override
            public void onError(RouterError error) {
                // A failed load hides the progress and ends the activity, and the error toast is
                // still shown after finish.
                RouterLog.error("{} failed to get wifi mac filter info for {}", this, error);
                dismissProgress();
                finish();
                UiHelper.showErrorToast(error);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A reload with progress starts only when the returned Intent has a non-empty
        // blockedDeviceMac string, whatever the request or result code.
        if (data == null) {
            return;
        }
        String devices = data.getStringExtra("blockedDeviceMac");
        if (CollectionUtils.isEmpty(devices)) {
            return;
        }
        showProgress(R.string.block_load_blocked_devices_list);
        loadBlockedDevices();
    }

    private void dismissProgress() {
        UiHelper.dismissDialog(progressDialog);
        // Resetting the field records that no dialog is showing.
        progressDialog = null;
    }

    private void showProgress(int resId) {
        showProgress(getString(resId));
    }

    private void showProgress(String msg) {
        // Dismissing first means the field only ever tracks the newest dialog.
        dismissProgress();
        progressDialog = CombinedProgressDialog.createDialog(this, "", msg);
    }
}
