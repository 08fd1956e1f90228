/*
 * Screen for blocking one device's Wi-Fi access by MAC address. On creation it loads the router's
 * MAC filter info under a progress dialog, and the reply handler fills filterInfo, blocked and the
 * attempt count. The block button then reports the filter status, blocks the device, or opens the
 * blocked list. On return from that list the info is reloaded if this MAC was unblocked there.
 * Handlers reach back into the package-private fields and methods below, and every dialog goes
 * through showProgress and dismissProgress so at most one is open.
 */
package com.xiaomi.router.client.accesscontrol;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.xiaomi.router.BaseActivity;
import com.xiaomi.router.R;
import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.api.RouterApi.ClientDevice;
import com.xiaomi.router.api.RouterApi.ClientDeviceInfo;
import com.xiaomi.router.api.RouterApi.WifiMacFilterInfo;
import com.xiaomi.router.common.widget.dialog.progress.XQProgressDialog;
import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.common.network.DeviceWifiAccessController;
import com.xiaomi.router.ui.UiUtil;
import com.xiaomi.router.common.util.ContainerUtil;

import java.util.ArrayList;

public class BlockWifiAccessActivity extends BaseActivity {
    @InjectView(R.id.block_client_btn)
    TextView mBlockThisDevice;

    @InjectView(R.id.block_mac)
    TextView mMacAddress;

    @InjectView(R.id.block_times)
    TextView mTriedTimes;

    /**
     * Last filter info from the router; null until a load succeeds, and left unchanged by a failed
     * reload.
     */
    RouterApi.WifiMacFilterInfo filterInfo;
    private XQProgressDialog progressDialog;
    String blockedMac;
    /**
     * Error from the last failed filter load, shown by showStatusToast when it receives no filter
     * info.
     */
    RouterError error;

    /**
     * True once a block succeeds or the router reports this MAC as blocked; it makes the button
     * open the blocked list instead of blocking again.
     */
    boolean blocked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        blockedMac = getIntent().getStringExtra("blockedDeviceMac");
        // The screen needs the MAC from the launching intent, so a missing or empty extra closes
        // it before any layout is set.
        if (TextUtils.isEmpty(blockedMac)) {
            finish();
        } else {
            setContentView(R.layout.block_wifi_access_activity);
            // Must follow setContentView, because the injector looks the views up in the inflated
            // layout and throws if one is absent.
            ButterKnife.inject(this);
            mMacAddress.setText(blockedMac);
            UiUtil.setTitleText(this, R.string.block_wifi_access_activity_title);
            mBlockThisDevice.setOnClickListener(new BlockWifiAccessActivity$1(this));

            UiUtil.setTitleText(this, R.string.mesh_device_manage_block);
            findViewById(2131165888).setOnClickListener(new BlockWifiAccessActivity$2(this));
            // Runs last so that the views the reply handler writes to are already bound.
            loadFilterInfo();
        }
    }

    /**
     * Asks the router to deny this MAC; the reply handler closes the progress dialog and, on
     * success, switches the button to the blocked state.
     */
    final void blockDevice() {
        showProgressRes(R.string.device_in_black_list_waiting);
        DeviceWifiAccessController.setDeviceAllowed(blockedMac, false, new BlockWifiAccessActivity$3(this));
    }

    private void loadFilterInfo() {
        showProgressRes(R.string.wifi_devices_waiting);
        DeviceWifiAccessController.getMacFilterInfo(new BlockWifiAccessActivity$4(this));
    }

    /**
     * Returns the attempt count stored for this MAC in the filter's device list; -1 when the list
     * is empty or has no matching entry.
     */
    int findTriedTimes(RouterApi.WifiMacFilterInfo filterInfo) {
        final RouterApi.ClientDeviceInfo[] allDevices = filterInfo.flist;
        int times = -1;
        if (ContainerUtil.isNotEmpty(allDevices)) {
            for (RouterApi.ClientDeviceInfo device : allDevices) {
                if (device.isSameMac(blockedMac)) {
                    times = device.times;
                    break;
                }
            }
        }
        return times;
    }

    /**
     * True when filtering is disabled or its model value is not 0; in either case no block is
     * attempted and only a status toast is shown.
     */
    final boolean isNotBlockMode(RouterApi.WifiMacFilterInfo filterInfo) {
        return !filterInfo.enable || filterInfo.model != 0;
    }

    final void markBlocked() {
        blocked = true;
        mBlockThisDevice.setText(R.string.device_in_black_list_view_blocked);
    }

    /**
     * With no filter info, the stored load error is shown. Otherwise the toast says filtering is
     * off when enable is false, and shows the other status message in every remaining case.
     */
    final void showStatusToast(RouterApi.WifiMacFilterInfo result) {
        if (result == null) {
            UiUtil.showError(error);
        } else {
            if (!result.enable) {
                UiUtil.showToast(R.string.block_wifi_not_enabled);
            } else {
                UiUtil.showToast(R.string.block_wifi_not_in_black_list);
            }
        }
    }

    final void dismissProgress() {
        UiUtil.dismissQuietly(progressDialog);
        progressDialog = null;
    }

    private void showProgressRes(int messageId) {
        showProgress(getString(messageId));
    }

    /**
     * Any dialog still open is closed first, so the field never loses track of a visible dialog.
     */
    private void showProgress(String message) {
        dismissProgress();
        progressDialog = XQProgressDialog.showDialog(this, "", message);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        MyLog.debug("check if mac %s possibly unblocked %s %s %s", blockedMac, requestCode, resultCode, data);
        // Only a reply that names this MAC as unblocked triggers a reload; any other result code
        // or MAC list leaves the screen as it is.
        if (isUnblockedInResult(resultCode, data)) {
            MyLog.debug("is possibly blocked, reload data");
            loadFilterInfo();
        }
    }

    /**
     * Example: result 1008 with a list of two MACs, the second matching blockedMac through
     * ClientDevice.isSameMac, returns true. Result 1008 with an empty list, or any other code,
     * returns false.
     */
    private boolean isUnblockedInResult(final int resultCode, final Intent data) {
        if (resultCode == 1008) {
            final ArrayList<String> list = data.getStringArrayListExtra("UnblockWifiDevices");
            if (ContainerUtil.hasItems(list)) {
                for (final String macInList : list) {
                    if (RouterApi.ClientDevice.isSameMac(macInList, blockedMac)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }
}
