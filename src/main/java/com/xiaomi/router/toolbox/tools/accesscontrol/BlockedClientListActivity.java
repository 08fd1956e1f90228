/*
 * Lists the devices the router's MAC filter blocks and lets the user unblock them or add more.
 * loadBlockedDevices fetches the filter info and feeds it to ClientListAdapter, which keeps only
 * filter entries that also appear in the router's device list; ViewHolder then draws each row. A
 * long press asks for confirmation and unblocks that MAC. After that the list reloads and the
 * result 1007 carries every MAC unblocked so far. The add button opens DevicesListActivity, and a
 * returned blockedDeviceMac extra also triggers a reload.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.xiaomi.router.R;
import com.xiaomi.router.client.ClientDeviceUtils;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.device.ClientDevice;
import com.xiaomi.router.common.api.model.device.EmptyDef;
import com.xiaomi.router.common.api.model.device.WifiMacFilterInfo;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.DeviceWifiAccessController;
import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.common.util.ContainerUtil;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.common.widget.dialog.progress.XQProgressDialog;
import com.xiaomi.router.file.mediafilepicker.UiUtil;
import com.xiaomi.router.main.BaseActivity;

import java.util.ArrayList;

public class BlockedClientListActivity extends BaseActivity {

    ListView deviceListView;
    View emptyView;
    TextView emptyText;

    MLAlertDialog confirmDialog;
    ClientListAdapter clientAdapter;
    /**
     * Grows with each successful unblock and is sent whole in the result, so the caller sees all
     * MACs unblocked while this screen was open.
     */
    ArrayList<String> unblockedMacs = new ArrayList<String>();

    private XQProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.blocked_client_list);
        ButterKnife.inject(this);

        // The progress dialog shown here is closed by loadBlockedDevices when its request ends.
        showProgress(R.string.common_loading);
        loadBlockedDevices();
        // Hidden until the first load decides between the list and the empty view.
        emptyView.setVisibility(View.GONE);

        UiUtil.setTitle(this, R.string.common_finished);
        findViewById(R.id.btn_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BlockedClientListActivity.this, DevicesListActivity.class);
                // Comes back through onActivityResult, which reloads only when a MAC was returned.
                startActivityForResult(intent, 9999);
            }
        });
        findViewById(R.id.return_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        deviceListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                showUnblockDialog(position);
                // Returning true consumes the long press so no further click handling follows.
                return true;
            }
        });
    }

    private void showUnblockDialog(int position) {
        // The row is captured here, so the dialog acts on this device even if the list reloads
        // meanwhile.
        final WifiMacFilterInfo.ClientDeviceInfo item = (WifiMacFilterInfo.ClientDeviceInfo) clientAdapter.getItem(position);
        String device = ClientDeviceUtils.getClientDeviceInfoName(item);
        confirmDialog = new MLAlertDialog.Builder(this)
                .setMessage(getString(R.string.block_device_dialog_unblock_warning, device))
                .setPositiveButton(R.string.device_info_devive_block_unblock, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UiUtil.dismissQuietly(confirmDialog);
                        unblockDevice(item.mac);
                    }
                })
                .setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UiUtil.dismissQuietly(confirmDialog);
                    }
                })
                .show();
    }

    private void unblockDevice(final String mac) {
        MyLog.info("unblock device {}", mac);
        showProgress(R.string.block_devices_unblocking_progress);
        // true grants access again; BlockWifiAccessActivity passes false to block.
        DeviceWifiAccessController.setWifiAccess(mac, true, new ApiRequest.Listener<EmptyDef>() {
            @Override
            public void onSuccess(EmptyDef result) {
                MyLog.info("reload blocked devices after unblock {}", mac);
                // The progress dialog opened above stays up until this reload finishes, since
                // success here does not dismiss it.
                loadBlockedDevices();
                unblockedMacs.add(mac);
                Intent data = new Intent();
                data.putExtra("unblockWifiDevices", unblockedMacs);
                // The result is reset after each unblock with the full list, so the last one holds
                // all of them.
                setResult(1007, data);
            }

            @Override
            public void onFailure(RouterError error) {
                dismissProgress();
                UiUtil.showError(error);
            }
        });
    }

    final void loadBlockedDevices() {
        DeviceWifiAccessController.getWifiMacFilterInfo(new ApiRequest.Listener<WifiMacFilterInfo>() {
            @Override
            public void onSuccess(WifiMacFilterInfo result) {
                MyLog.info("filtered size is {}", result.getFilteredSize());
                // The adapter is built on the first success and later updated in place, so the
                // list keeps the same adapter object.
                if (clientAdapter != null) {
                    clientAdapter.updateClients(result);
                } else {
                    clientAdapter = new ClientListAdapter(BlockedClientListActivity.this, result);
                    deviceListView.setAdapter(clientAdapter);
                }

                // Example: a filter whose MACs are all missing from flist leaves count 0, so the
                // empty text shows and the list is hidden.
                if (clientAdapter.getCount() == 0) {
                    MyLog.debug("set empty text");
                    emptyView.setVisibility(View.VISIBLE);
                    emptyText.setText(R.string.device_blocker_empty);
                    deviceListView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    deviceListView.setVisibility(View.VISIBLE);
                }

                // With count 0 the list is hidden, so a refresh is only requested when rows exist.
                if (clientAdapter.getCount() != 0) {
                    clientAdapter.notifyDataSetChanged();
                }
                dismissProgress();
            }

            @Override
            public void onFailure(RouterError error) {
                MyLog.error("{} failed to get wifi mac filter info for {}", this, error);
                dismissProgress();
                // A failed load closes the screen, including a reload after an unblock or add; the
                // error is still shown.
                finish();
                UiUtil.showError(error);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode and resultCode are ignored; any result with a non-empty blockedDeviceMac
        // reloads.
        if (data != null) {
            String newAddedMac = data.getStringExtra("blockedDeviceMac");
            if (!ContainerUtil.isEmpty(newAddedMac)) {
                showProgress(R.string.common_loading);
                loadBlockedDevices();
            }
        }
    }

    final void dismissProgress() {
        UiUtil.dismissQuietly(progressDialog);
        progressDialog = null;
    }

    private void showProgress(int messageId) {
        showProgressMessage(getString(messageId));
    }

    private void showProgressMessage(String msg) {
        dismissProgress();
        progressDialog = XQProgressDialog.showProgress(this, "", msg);
    }

    /**
     * Holds one row's views; it is stored as the row's tag so recycled rows skip the lookups.
     */
    static class ViewHolder {
        ImageView iconView;
        TextView nameView;
        TextView statusView;

        public void bindViews(View v) {
            ButterKnife.inject(this, v);
        }

        /**
         * A null device leaves the row's views as they were, which can keep a recycled row's old
         * content.
         */
        public void bindDevice(WifiMacFilterInfo.ClientDeviceInfo device) {
            if (device != null) {
                // The icon URL depends on the online flag, which updateClients has set to false
                // for every listed device.
                String iconUrl = ClientDevice.getWifiBlockedUrl(device.isOnline(), device.company.icon);
                ImageLoader.getInstance().displayImage(iconUrl, iconView);
                nameView.setText(ClientDeviceUtils.getClientDeviceInfoName(device));
                statusView.setText(
                        statusView.getContext().getString(
                                R.string.block_devices_fail_times, device.times
                        )
                );
            }
        }

    }

    static class ClientListAdapter extends BaseAdapter {

        private Context context;
        /**
         * Filled only by updateClients, which replaces the whole content each time.
         */
        private ArrayList<WifiMacFilterInfo.ClientDeviceInfo> clients = new ArrayList<WifiMacFilterInfo.ClientDeviceInfo>();

        public ClientListAdapter(Context context, WifiMacFilterInfo info) {
            this.context = context;
            updateClients(info);
        }

        /**
         * Walks the first getFilteredSize entries of the filter and keeps, in that order, each one
         * found in flist by findDeviceByMac. Example: filter MACs A and B with flist holding A and
         * C gives one row, A. With an empty flist the list stays empty whatever the filter holds.
         */
        public void updateClients(WifiMacFilterInfo blackListClients) {
            clients.clear();
            MyLog.info(
                    "mac filter : black list size {}, all devices size {}",
                    ContainerUtil.size(blackListClients.macfilter),
                    ContainerUtil.size(blackListClients.flist)
            );
            WifiMacFilterInfo.ClientDeviceInfo[] myDevices = blackListClients.flist;
            if (!ContainerUtil.isEmpty(myDevices)) {
                int size = blackListClients.getFilteredSize();
                for (int i = 0; i < size; i++) {
                    WifiMacFilterInfo.ClientDeviceInfo client =
                            DeviceWifiAccessController.findDeviceByMac(blackListClients.getMacFilter(i), myDevices);
                    if (client != null) {
                        clients.add(client);
                    }
                }
                // Every kept entry is marked offline, so its row icon is chosen for that state.
                for (WifiMacFilterInfo.ClientDeviceInfo client : clients) {
                    client.setOnline(false);
                }
            }
        }

        @Override
        public int getCount() {
            return clients.size();
        }

        @Override
        public Object getItem(int position) {
            // Out-of-range positions give null instead of throwing.
            return 0 <= position && position < getCount() ? clients.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so ids cannot tell rows apart.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated only when no recycled view is given; the holder is tagged on
            // it for reuse.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.blocked_client_item, parent, false);
                holder = new ViewHolder();
                convertView.setTag(holder);
                holder.bindViews(convertView);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            WifiMacFilterInfo.ClientDeviceInfo device = clients.get(position);
            // Looks the row up again by MAC in clients, which yields the first entry with that
            // MAC; bindDevice and the log both accept null.
            device = DeviceWifiAccessController.findDeviceByMac(device.mac, clients);
            holder.bindDevice(device);
            MyLog.info("{} device company {}, {}", position, device != null ? device.company : null, BlockedClientListActivity.class);
            return convertView;
        }
    }
}
