/*
 * Screen listing the devices on the router's block list. It fetches MAC filter info under a
 * progress dialog and shows the result through its adapter. A long press asks for confirmation and
 * then unblocks the device. After that the list is reloaded, and every MAC unblocked so far is
 * returned as the activity result with code 1008. Returning from the device picker with a
 * blockedDeviceMac extra also triggers a reload.
 */
package com.xiaomi.router.client.accesscontrol;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.xiaomi.router.BaseActivity;
import com.xiaomi.router.R;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.api.RouterApi.ClientDevice;
import com.xiaomi.router.client.ui.ClientDeviceViewManager;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.common.widget.dialog.progress.XQProgressDialog;
import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.common.network.DeviceWifiAccessController;
import com.xiaomi.router.ui.UiUtil;
import com.xiaomi.router.common.util.ContainerUtil;

import java.util.ArrayList;

public class BlockedClientListActivity extends BaseActivity {

    @InjectView(R.id.blocks_list)
    ListView mBlacksListView;

    @InjectView(R.id.empty_view)
    View mEmptyView;

    @InjectView(R.id.empty_text)
    TextView mEmptyText;

    private XQProgressDialog progressDialog;

    /**
     * The current unblock confirmation, kept so that both dialog buttons can dismiss it.
     */
    MLAlertDialog confirmDialog;

    /**
     * Null until the first successful fetch; the fetch handler creates it once and reuses it
     * afterwards.
     */
    BlockedClientListActivity$ClientListAdapter adapter;

    /**
     * Grows by one on each successful unblock and is sent whole in the result intent; duplicates
     * are not removed.
     */
    ArrayList<String> unblockedMacs = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blocked_devices);
        ButterKnife.inject(this);


        // The fetch handler closes this dialog on both success and failure.
        showProgressRes(R.string.block_wifi_loading);

        loadBlockedList();

        UiUtil.setTitleText(this, R.string.block_wifi_title_bar);
        this.findViewById(R.id.device_manage_back).setOnClickListener(new BlockedClientListActivity$1(this));

        this.findViewById(R.id.device_manage_done).setOnClickListener(new BlockedClientListActivity$2(this));

        mBlacksListView.setOnItemLongClickListener(new BlockedClientListActivity$3(this));
    }

    void showUnblockDialog(int position) {
        final RouterApi.ClientDevice device = (RouterApi.ClientDevice) adapter.getItem(position);
        confirmDialog = new MLAlertDialog.Builder(this).setMessage(getString(R.string.unblock_confirm_msg,
                getDeviceLabel(device)))
                .setPositiveButton(R.string.ok, new BlockedClientListActivity$5(this, device))
                .setNegativeButton(R.string.cancel_btn_txt, new BlockedClientListActivity$4(this))
                .show();
    }

    /**
     * Opens a progress dialog that stays open until the request fails or the reload after a
     * successful unblock finishes.
     */
    void unblockDevice(final String mac) {
        MyLog.debug("unblock device %s", mac);
        showProgressRes(R.string.device_off_black_list_waiting);
        DeviceWifiAccessController.setDeviceAllowed(mac, true, new BlockedClientListActivity$6(this, mac));
    }

    final void loadBlockedList() {
        DeviceWifiAccessController.getMacFilterInfo(new BlockedClientListActivity$7(this));
    }

    final void dismissProgress() {
        UiUtil.dismissQuietly(progressDialog);
        progressDialog = null;
    }

    private void showProgressRes(int messageId) {
        showProgress(getString(messageId));
    }

    private void showProgress(String message) {
        dismissProgress();
        progressDialog = XQProgressDialog.showDialog(this, "", message);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any reply with a non-empty blockedDeviceMac triggers a reload; request and result codes
        // are not checked.
        if (data != null && !ContainerUtil.isEmptyText(data.getStringExtra("blockedDeviceMac"))) {
            showProgressRes(R.string.block_wifi_loading);
            loadBlockedList();
        }
    }

    /**
     * Converts the view manager's device name to a String, for the confirmation message and the
     * row label.
     */
    static String getDeviceLabel(RouterApi.ClientDevice device) {
        return ClientDeviceViewManager.getDeviceName(device).toString();
    }
}
