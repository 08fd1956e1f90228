/*
 * Lets the user pick a device from the router's Wi-Fi MAC filter list and deny its Wi-Fi access.
 * onCreate binds the views, shows a progress dialog and starts loadBlockList. On success,
 * ClientListAdapter builds a filtered and renamed device list. Tapping a LAN device only shows a
 * notice. Tapping any other device opens showBlockDialog, and confirming it calls blockDevice. A
 * successful request returns the blocked MAC to the caller and closes the screen. At most one
 * progress dialog is kept in progressDialog.
 */
package com.xiaomi.router.toolbox.tools.accesscontrol;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.xiaomi.router.R;
import com.xiaomi.router.client.ClientDeviceUtils;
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
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.common.widget.dialog.progress.XQProgressDialog;
import com.xiaomi.router.file.mediafilepicker.UiUtil;
import com.xiaomi.router.main.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class DevicesListActivity extends BaseActivity {

    /**
     * Set only when the filter info arrives, so the item click listener relies on the load having
     * succeeded.
     */
    ClientListAdapter adapter;
    // bound by DevicesListActivity$$ViewInjector
    ListView listView;
    View emptyView;
    TextView emptyText;
    /**
     * Kept in fields so their own button handlers can dismiss them.
     */
    MLAlertDialog lanWarningDialog;
    MLAlertDialog blockDialog;
    private XQProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903097);
        // Must run after setContentView and before the fields below are used, since it fills them
        // from the inflated layout.
        ButterKnife.inject(this);

        // Hidden until the load result decides between the list and the empty state.
        emptyView.setVisibility(View.GONE);

        UiUtil.setTitle(this, R.string.block_hitch_hiker_device_list);

        // Both load callbacks dismiss this dialog.
        showProgressRes(R.string.common_load_data);
        loadBlockList();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final WifiMacFilterInfo.ClientDeviceInfo item
                        = (WifiMacFilterInfo.ClientDeviceInfo) adapter.getItem(position);
                // LAN devices cannot be chosen here, so they get an OK-only notice.
                if (item.isLan()) {
                    lanWarningDialog = new MLAlertDialog.Builder(DevicesListActivity.this)
                            .setMessage(R.string.block_cannot_block_lan_device)
                            .setPositiveButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    UiUtil.dismissQuietly(lanWarningDialog);
                                }
                            }).show();
                } else {
                    showBlockDialog(item);
                }
            }
        });
        findViewById(R.id.module_a_3_return_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void loadBlockList() {
        // The request is asynchronous, and the callbacks below update the views once it returns.
        DeviceWifiAccessController.getWifiMacFilterInfo(new ApiRequest.Listener<WifiMacFilterInfo>() {
            @Override
            public void onSuccess(WifiMacFilterInfo result) {
                adapter = new ClientListAdapter(DevicesListActivity.this, result);

                // With no items the adapter is never attached and the list is hidden.
                if (adapter.getCount() == 0) {
                    emptyText.setText(R.string.block_blockable_device_list_empty);
                    emptyView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                } else {
                    listView.setAdapter(adapter);
                    emptyView.setVisibility(View.GONE);
                }
                dismissProgress();
            }

            @Override
            public void onFailure(RouterError error) {
                // On failure only the progress is dismissed, so the empty view stays hidden.
                MyLog.error("{} failed to get wifi mac filter info for {}", this, error);
                dismissProgress();
            }
        });
    }


    private void showBlockDialog(final WifiMacFilterInfo.ClientDeviceInfo info) {
        // Any earlier confirmation is dismissed first, so only one stays open.
        if (blockDialog != null) {
            UiUtil.dismissQuietly(blockDialog);
        }
        String message = getString(R.string.block_whether_block_device_x, ClientDeviceUtils.getClientDeviceInfoName(info));
        blockDialog = new MLAlertDialog.Builder(DevicesListActivity.this)
                .setMessage(message)
                .setPositiveButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UiUtil.dismissQuietly(blockDialog);
                        // Cleared so a later showBlockDialog does not dismiss a dialog that is
                        // already gone.
                        blockDialog = null;
                        blockDevice(info.mac);
                    }
                }).setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UiUtil.dismissQuietly(blockDialog);
                        blockDialog = null;
                    }
                })
                .create();
        blockDialog.show();
    }

    private void blockDevice(final String mac) {
        showProgressRes(R.string.block_wifi_access);
        // Sends false as the access flag for this MAC.
        DeviceWifiAccessController.setWifiAccess(mac,
                false, new ApiRequest.Listener<EmptyDef>() {
                    @Override
                    public void onSuccess(EmptyDef result) {
                        dismissProgress();
                        // report the blocked device's mac back to the caller
                        Intent data = new Intent();
                        data.putExtra("blockedDeviceMac", mac);
                        // The caller reads result code 1006 and the "blockedDeviceMac" extra.
                        setResult(1006, data);
                        finish();
                    }

                    @Override
                    public void onFailure(RouterError error) {
                        dismissProgress();
                        // The screen stays open on failure, so the user can pick again.
                        UiUtil.showError(error);
                    }
                });
    }

    private void showProgressRes(int message) {
        showProgress(getString(message));
    }

    private void showProgress(String message) {
        // Dismissing first keeps a new dialog from leaving the old one on screen.
        dismissProgress();
        progressDialog = XQProgressDialog.showProgress(this, "", message);
    }

    final void dismissProgress() {
        UiUtil.dismissQuietly(progressDialog);
        // Cleared so the field only ever refers to the dialog currently shown.
        progressDialog = null;
    }

    /**
     * Builds its filtered list once in the constructor and never refreshes it.
     */
    static class ClientListAdapter extends BaseAdapter {
        private ArrayList<WifiMacFilterInfo.ClientDeviceInfo> items;
        private Context context;

        public ClientListAdapter(Context context, WifiMacFilterInfo result) {
            this.context = context;

            WifiMacFilterInfo.ClientDeviceInfo[] flist = result.flist;
            // With an empty flist the constructor returns before creating items, so items stays
            // null.
            if (ContainerUtil.isEmpty(flist)) {
                return;
            }

            items = new ArrayList<WifiMacFilterInfo.ClientDeviceInfo>();

            // get device name
            DeviceWifiAccessController.logBlockedDevices();
            // Maps MAC to cached client so rows can show the client-list names. When two cached
            // entries share a MAC, the later one wins.
            HashMap<String, ClientDevice> deviceNameMap = new HashMap<String, ClientDevice>();
            ClientMessageList deviceList = DeviceApi.getCachedClientList();
            if (deviceList != null && ContainerUtil.isNotEmpty(deviceList.devices)) {
                for (ClientDevice device : deviceList.devices) {
                    deviceNameMap.put(device.mac, device);
                }
            }

            for (WifiMacFilterInfo.ClientDeviceInfo client : flist) {
                // The device running the app is left out of the list.
                if (DeviceWifiAccessController.isCurrentDevice(XMRouterApplication.instance, client)) {
                    MyLog.info("ignore me {} {}", client.name, client.mac);
                    continue;
                }

                // In blacklist mode, MACs already blocked are left out.
                boolean shouldIgnore = DeviceWifiAccessController.isBlacklistMode()
                        && DeviceWifiAccessController.isBlocked(client.mac);
                if (shouldIgnore) {
                    MyLog.info("ignore blocked device {}", client.name, client.mac);
                } else {
                    MyLog.info("add device to devices list {}", client.mac);

                    ClientDevice device = deviceNameMap.get(client.mac);
                    // Overwrites name and origin_name on the ClientDeviceInfo objects inside
                    // result itself. Devices missing from the cache keep their filter-list names.
                    if (null != device) {
                        client.name = device.name;
                        client.origin_name = device.originName;
                    }

                    items.add(client);
                }
            }
        }

        @Override
        public int getCount() {
            return ContainerUtil.sizeOf(items);
        }

        @Override
        public Object getItem(int position) {
            // Out-of-range positions return null instead of throwing.
            if (position < 0 || position >= getCount()) {
                return null;
            }
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            DeviceViewHolder holder = null;
            // A new row is inflated only when there is nothing to recycle. Otherwise the holder
            // stored in the row's tag is reused.
            if (null == convertView) {
                convertView = LayoutInflater.from(context).
                        inflate(2130903110, parent, false);
            } else {
                holder = (DeviceViewHolder) convertView.getTag();
            }

            // Also covers a recycled view without a tag. The new holder is stored on the row and
            // its fields are bound from it.
            if (null == holder) {
                holder = new DeviceViewHolder();
                convertView.setTag(holder);
                ButterKnife.inject(holder, convertView);
            }

            WifiMacFilterInfo.ClientDeviceInfo item = (WifiMacFilterInfo.ClientDeviceInfo) getItem(position);
            MyLog.debug("{} device company {}, {}", position, item.company, DevicesListActivity.class);
            holder.bind(item);

            return convertView;
        }
    }
}
