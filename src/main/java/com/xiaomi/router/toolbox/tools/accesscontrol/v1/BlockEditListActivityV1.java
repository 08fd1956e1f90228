/*
 * Shows the router's client devices that can still be blocked, asks for confirmation on a tap, and
 * asks the router to block the chosen MAC. On success it returns that MAC to the caller with
 * result code 1006 and finishes. onCreate binds the views, opens a progress dialog and starts
 * loadDevices. Its callback builds a DeviceListAdapter, which drops this phone and already-blocked
 * devices and copies names from the cached client list. A tap on a LAN device only opens an
 * information dialog; any other tap goes through showBlockConfirmDialog to blockDevice. The
 * progress, block and LAN dialogs are kept in fields so that later steps can dismiss them.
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
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiaomi.router.R;
import com.xiaomi.router.client.ClientDeviceUtils;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.device.ClientDevice;
import com.xiaomi.router.common.api.model.device.ClientMessageList;
import com.xiaomi.router.common.api.model.device.EmptyDef;
import com.xiaomi.router.common.api.model.device.WifiMacFilterInfo;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.MacFilterManager;
import com.xiaomi.router.common.api.util.api.DeviceApi;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.util.CollectionUtils;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.common.widget.dialog.progress.CombinedProgressDialog;
import com.xiaomi.router.file.mediafilepicker.ToastUtil;
import com.xiaomi.router.main.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class BlockEditListActivityV1 extends BaseActivity {

    /**
     * These three fields are filled by ButterKnife.bind in onCreate through the generated
     * ViewBinder and are null before that call.
     */
    @BindView(R.id.blacks_list_view)
    ListView mDevicesListView;
    @BindView(R.id.common_white_empty_view)
    View mEmptyView;
    @BindView(R.id.common_white_empty_text)
    TextView mEmptyText;

    /**
     * A new adapter is built on each successful load. The list only receives it when it has rows,
     * so any item click finds it set.
     */
    private DeviceListAdapter adapter;
    /**
     * Holds at most one dialog: showLoadingText dismisses the old one before creating another, and
     * dismissProgress nulls the field.
     */
    private CombinedProgressDialog progressDialog;
    /**
     * Any earlier block dialog is dismissed in showBlockConfirmDialog before this field is
     * replaced, and both buttons reset it to null.
     */
    private MLAlertDialog blockDialog;
    private MLAlertDialog lanDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.client_block_edit_list_activity_v1);
        // Binding has to follow setContentView, because the views are looked up in the layout it
        // inflates.
        ButterKnife.bind(this);

        // empty view should be invisible while querying the device list
        mEmptyView.setVisibility(View.GONE);
        ToastUtil.setTitleRes(this, R.string.block_hitch_hiker_device_list);
        // The loading dialog opens before the request starts, so each callback path in loadDevices
        // can close it with dismissProgress.
        showLoading(R.string.common_load_data);
        loadDevices();
        mDevicesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Positions that come from the list are in range, so getItem returns a device here
                // rather than its out-of-range null.
                final WifiMacFilterInfo.ClientDeviceInfo device =
                        (WifiMacFilterInfo.ClientDeviceInfo) adapter.getItem(position);
                // A device reporting isLan gets only an informational dialog and never reaches the
                // block confirmation.
                if (device.isLan()) {
                    lanDialog = new MLAlertDialog.MLAlertBuilder(BlockEditListActivityV1.this).setTitleRes(R.string.block_cannot_block_lan_device)
                            .setPositiveButton(R.string.common_ok_button,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // lanDialog holds the dialog just shown, so the button
                                            // closes that same instance.
                                            ToastUtil.dismissDialog(lanDialog);
                                        }
                                    }).show();
                } else {
                    showBlockConfirmDialog(device);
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

    /**
     * On error the method only logs and closes the progress dialog. The list and the empty view
     * both stay hidden, because onCreate set the empty view to GONE.
     */
    private void loadDevices() {
        MacFilterManager.fetchFilterInfo(new ApiRequest.Callback2<WifiMacFilterInfo>() {
            @Override
            public void onSuccess(WifiMacFilterInfo result) {
                adapter = new DeviceListAdapter(BlockEditListActivityV1.this, result);
                // The count is zero when every reported device was filtered out, for example a
                // list holding only this phone and an already-blocked device.
                if (adapter.getCount() == 0) {
                    mEmptyText.setText(R.string.block_blockable_device_list_empty);
                    mEmptyView.setVisibility(View.VISIBLE);
                    mDevicesListView.setVisibility(View.GONE);
                } else {
                    mDevicesListView.setAdapter(adapter);
                    mEmptyView.setVisibility(View.GONE);
                }

                dismissProgress();
            }

            @Override
            public void onError(RouterError e) {
                // Inside the anonymous callback, this is the callback and not the activity. The
                // user sees only the progress dialog closing.
                RouterLog.error("{} failed to get wifi mac filter info for {}", this, e);
                dismissProgress();
            }
        });
    }


    /**
     * The title embeds the same display name the row shows. OK clears the dialog and calls
     * blockDevice with the device's MAC; Cancel only clears the dialog.
     */
    private void showBlockConfirmDialog(final WifiMacFilterInfo.ClientDeviceInfo device) {
        if (blockDialog != null) {
            ToastUtil.dismissDialog(blockDialog);
        }
        String deviceName = ClientDeviceUtils.getClientDeviceInfoName(device);
        String mag = getString(R.string.block_whether_block_device_x, deviceName);
        blockDialog = new MLAlertDialog.MLAlertBuilder(this)
                .setTitle(mag)
                .setPositiveButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ToastUtil.dismissDialog(blockDialog);
                        blockDialog = null;
                        blockDevice(device.mac);
                    }
                })
                .setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ToastUtil.dismissDialog(blockDialog);
                        blockDialog = null;
                    }
                })
                .create();
        blockDialog.show();
    }

    /**
     * A progress dialog covers the request. On error it is closed and an error toast shown, and
     * the activity stays open so the user can pick again.
     */
    private void blockDevice(final String mac) {
        showLoading(R.string.block_wifi_access);
        MacFilterManager.setBlockedMac(mac, false, new ApiRequest.Callback<EmptyDef>() {
            @Override
            public void onSuccess(EmptyDef result) {
                dismissProgress();

                Intent it = new Intent();
                it.putExtra("blockedDeviceMac", mac);
                // The starting activity receives result code 1006, with the blocked MAC under the
                // extra "blockedDeviceMac", before this screen closes.
                setResult(1006, it);
                BlockEditListActivityV1.this.finish();
            }

            @Override
            public void onError(RouterError e) {
                dismissProgress();
                ToastUtil.showErrorToast(e);
            }
        });

    }

    /**
     * Every callback path calls this, so the dialog from showLoading closes on success and on
     * error alike.
     */
    private void dismissProgress() {
        ToastUtil.dismissDialog(progressDialog);
        progressDialog = null;
    }

    private void showLoading(int msg) {
        showLoadingText(getString(msg));
    }

    private void showLoadingText(String message) {
        // The current dialog is closed first, so repeated loading calls never stack progress
        // dialogs. The new one has an empty title.
        dismissProgress();
        progressDialog = CombinedProgressDialog.createDialog(this,
                "",
                message);
    }

    /**
     * Builds the whole row list once, in the constructor, from the router's filter info. The
     * activity must create a new adapter to reflect new data.
     */
    private static class DeviceListAdapter extends BaseAdapter {
        private ArrayList<WifiMacFilterInfo.ClientDeviceInfo> devices;
        private Context context;

        public DeviceListAdapter(Context context, WifiMacFilterInfo filterInfo) {
            this.context = context;
            WifiMacFilterInfo.ClientDeviceInfo[] flist = filterInfo.flist;
            // With no reported devices the constructor returns early and devices stays null.
            // getCount relies on CollectionUtils.size for that case.
            if (CollectionUtils.isEmpty(flist)) {
                return;
            }

            devices = new ArrayList<>();
            MacFilterManager.logFilterState();

            // Maps MAC to device detail from the cached client list; if a MAC appears twice, the
            // later entry wins.
            ClientMessageList messageList = DeviceApi.getCachedClientList();
            HashMap<String, ClientDevice> detailDevices = new HashMap<>();
            if (messageList != null && CollectionUtils.isNotEmpty(messageList.devices)) {
                for (ClientDevice device : messageList.devices) {
                    detailDevices.put(device.mac, device);
                }
            }

            // skip this phone itself and devices that are already blocked
            for (WifiMacFilterInfo.ClientDeviceInfo device : flist) {
                if (MacFilterManager.isCurrentClientInfo(XMRouterApplication.sContext, device)) {
                    RouterLog.info("ignore me {} {}", device.name, device.mac);
                    continue;
                }

                // Already-blocked devices are skipped only while the MAC filter is enabled; with
                // the filter off they are listed again.
                if (MacFilterManager.isFilterEnabled() && MacFilterManager.isMacBlocked(device.mac)) {
                    RouterLog.info("ignore blocked device {}", device.name, device.mac);
                    continue;
                }

                RouterLog.info("add device to devices list {}", (Object) device.mac);

                // If a filter entry's MAC is also in the cached list, its name and origin_name are
                // overwritten in place. For example, a cached name "Laptop" replaces the
                // router-reported name in the row and in the confirm dialog.
                ClientDevice clientDevice = detailDevices.get(device.mac);
                if (clientDevice != null) {
                    device.name = clientDevice.name;
                    device.origin_name = clientDevice.originName;
                }

                devices.add(device);
            }

        }

        @Override
        public int getCount() {
            return CollectionUtils.size(devices);
        }

        @Override
        public Object getItem(int position) {
            // Out-of-range positions yield null instead of an IndexOutOfBoundsException.
            if (position < 0 || position >= getCount()) {
                return null;
            }
            return devices.get(position);
        }

        @Override
        public long getItemId(int arg0) {
            // Every row reports id 0, so row ids cannot tell items apart.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            BlockEditListViewHolderV1 holder;
            // A fresh view has no holder yet. A recycled view carries its holder in the tag, so
            // binding happens once per inflated view.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.client_block_edit_list_item_v1, parent, false);
                holder = null;
            } else {
                holder = (BlockEditListViewHolderV1) convertView.getTag();
            }
            if (holder == null) {
                holder = new BlockEditListViewHolderV1();
                convertView.setTag(holder);
                ButterKnife.bind(holder, convertView);
            }
            // Because position comes from the list, device is non-null here, which the debug log's
            // read of device.company depends on.
            WifiMacFilterInfo.ClientDeviceInfo device = (WifiMacFilterInfo.ClientDeviceInfo) getItem(position);
            RouterLog.debug("{} device company {}, {}", position, device.company, BlockEditListActivityV1.class);
            holder.bindDevice(device);
            return convertView;
        }
    }
}
