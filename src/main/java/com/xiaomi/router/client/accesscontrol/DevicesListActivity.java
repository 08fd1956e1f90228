/*
 * Lists the devices connected to the router so the user can pick one to block. onCreate sets the
 * layout, injects the views, shows a loading dialog and asks DeviceWifiAccessController for the
 * MAC filter info; the reply either builds the adapter or shows the empty notice. Tapping a row
 * opens a confirm dialog. Confirming calls setDeviceAllowed with false, then returns the blocked
 * MAC to the caller and finishes. At most one progress dialog and one confirm dialog are tracked,
 * and each is replaced before a new one opens.
 */
package com.xiaomi.router.client.accesscontrol;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.xiaomi.router.BaseActivity;
import com.xiaomi.router.R;
import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.api.RouterApi.ClientDevice;
import com.xiaomi.router.api.RouterApi.WifiMacFilterInfo;
import com.xiaomi.router.client.ui.ClientDeviceViewManager;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.common.widget.dialog.progress.XQProgressDialog;
import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.common.network.DeviceWifiAccessController;
import com.xiaomi.router.ui.UiUtil;

public class DevicesListActivity extends BaseActivity {
    DevicesListActivity$ClientListAdapter adapter;

    MLAlertDialog confirmDialog;

    private XQProgressDialog progressDialog;

    @InjectView(R.id.client_list_view)
    ListView mDevicesListView;

    @InjectView(R.id.empty)
    View mEmptyView;

    @InjectView(R.id.empty_text)
    TextView mEmptyText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.client_list_activity);
        // Must follow setContentView, because injection looks the ids up in the layout just set.
        ButterKnife.inject(this);
        UiUtil.setTitleText(this, R.string.settings_pick_devices_to_block);
        showProgressById(R.string.common_loading);
        loadDevices();

        // Rows exist only after showFilterInfo has set the adapter, so a click always finds
        // adapter non-null.
        mDevicesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final RouterApi.ClientDevice clientDevice = (RouterApi.ClientDevice) adapter.getItem(position);
                confirmBlock(clientDevice);
            }
        });

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    private void loadDevices() {
        DeviceWifiAccessController.getMacFilterInfo(new AsyncResponseHandler<RouterApi.WifiMacFilterInfo>() {
            @Override
            public void onSuccess(RouterApi.WifiMacFilterInfo info) {
                showFilterInfo(info);
            }

            public void showFilterInfo(RouterApi.WifiMacFilterInfo info) {

                adapter = new DevicesListActivity$ClientListAdapter(DevicesListActivity.this, info);

                // With no rows, the list is hidden and never given the adapter, and the empty
                // notice takes its place.
                if (adapter.getCount() == 0) {
                    mEmptyText.setText(R.string.accesscontrol_notice_no_client);
                    mEmptyView.setVisibility(View.VISIBLE);
                    mDevicesListView.setVisibility(View.GONE);
                } else {
                    mDevicesListView.setAdapter(adapter);
                }

                dismissProgressDialog();
            }

            @Override
            public void onFailure(RouterError error) {
                MyLog.e("%s failed to get wifi mac filter info for %s", this, error);

                dismissProgressDialog();
            }
        });
    }

    private void confirmBlock(final RouterApi.ClientDevice device) {
        // A confirm dialog still open from an earlier tap is closed before the new one replaces
        // the field.
        if (confirmDialog != null) {
            UiUtil.dismissQuietly(confirmDialog);
        }

        String deviceName = ClientDeviceViewManager.getDeviceName(device).toString();
        String msg = getString(R.string.accesscontrol_confirm_block_yes, deviceName);

        confirmDialog = new MLAlertDialog.Builder(this)
                .setMessage(msg)
                .setPositiveButton(R.string.common_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Both buttons close the dialog and clear the field, so the next
                        // confirmBlock starts with no dialog.
                        UiUtil.dismissQuietly(confirmDialog);
                        confirmDialog = null;
                        blockDevice(device.mac);
                    }
                }).setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UiUtil.dismissQuietly(confirmDialog);
                        confirmDialog = null;
                    }
                }).create();
        confirmDialog.show();
    }


    /**
     * The progress dialog stays up until the router answers; on failure the error is shown and the
     * list stays as it was.
     */
    private void blockDevice(final String mac) {
        showProgressById(R.string.accesscontrol_blocking);
        DeviceWifiAccessController.setDeviceAllowed(mac, false, new AsyncResponseHandler<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                onBlockSucceeded(aVoid);
            }

            // The caller gets result code 1006 with the MAC under blockedDeviceMac, and then the
            // screen closes.
            public void onBlockSucceeded(Void aVoid) {
                dismissProgressDialog();

                Intent result = new Intent();
                result.putExtra("blockedDeviceMac", mac);
                setResult(1006, result);
                finish();
            }

            @Override
            public void onFailure(RouterError error) {
                dismissProgressDialog();
                UiUtil.showError(error);
            }
        });
    }

    /**
     * Clearing the field stops a later show or dismiss from acting on a dialog that is already
     * gone.
     */
    final void dismissProgressDialog() {
        UiUtil.dismissQuietly(progressDialog);
        progressDialog = null;
    }

    private void showProgressById(int stringResId) {
        showProgressDialog(getString(stringResId));
    }

    private void showProgressDialog(String message) {
        // Any dialog already showing is closed first, so only the newest one is tracked.
        dismissProgressDialog();
        progressDialog = XQProgressDialog.showDialog(this, "", message);
    }
}
