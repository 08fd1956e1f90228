/*
 * Shows one device, named by the MAC in the blockedDeviceMac extra, and lets the user block its
 * Wi-Fi access on the router. On start the activity loads the router's MAC filter info. If
 * filtering is off or model is not 0, it only reports that. Otherwise it shows whether the MAC is
 * blocked and how many failed tries it has. The blocked flag switches the main button between
 * blocking the device and opening BlockedClientListActivity, and a result from that list naming
 * this MAC triggers a reload. filterInfo and lastError hold the outcome of the latest load for the
 * click handler.
 */
package com.xiaomi.router.toolbox.tools.accesscontrol;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.device.EmptyDef;
import com.xiaomi.router.common.api.model.device.WifiMacFilterInfo;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.DeviceWifiAccessController;
import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.common.util.ContainerUtil;
import com.xiaomi.router.common.widget.dialog.progress.XQProgressDialog;
import com.xiaomi.router.file.mediafilepicker.UiUtil;
import com.xiaomi.router.main.BaseActivity;

import java.util.ArrayList;

public class BlockWifiAccessActivity extends BaseActivity {

    /**
     * MAC taken from the launching intent; every request and match in this screen uses it.
     */
    String blockedMac;
    /**
     * Stays null until a load succeeds, and a failed reload keeps the older value.
     */
    WifiMacFilterInfo filterInfo;
    RouterError lastError;

    TextView blockThisDeviceView;
    TextView macAddressView;
    TextView triedTimesView;
    /**
     * True once the MAC is known to be blocked; it decides what the main button does.
     */
    boolean blocked;
    private XQProgressDialog progressDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        blockedMac = getIntent().getStringExtra("blockedDeviceMac");
        // Without a MAC there is nothing to show, so the activity closes before any layout is set
        // or views are injected.
        if (TextUtils.isEmpty(blockedMac)) {
            finish();
            return;
        }

        setContentView(R.layout.block_wifi_access);
        // Injection must come before any view field is used, as those fields are null until then.
        ButterKnife.inject(this);
        macAddressView.setText(blockedMac);

        UiUtil.setTitle(this, R.string.block_devices_setting_title);
        blockThisDeviceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before filter info has loaded, filterInfo is null and the click falls through to
                // block or list.
                if (filterInfo != null && isWhiteListMode(filterInfo)) {
                    showFilterStatus(filterInfo);
                } else {
                    if (blocked) {
                        Intent intent = new Intent(BlockWifiAccessActivity.this, BlockedClientListActivity.class);
                        // Its result comes back through onActivityResult, which reloads only if
                        // this MAC was unblocked there.
                        startActivityForResult(intent, 9999);
                    } else {
                        blockDevice();
                    }
                }
            }
        });

        UiUtil.setTitle(this, R.string.common_cancel);
        findViewById(R.id.action_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        loadFilterInfo();
    }

    final void blockDevice() {
        showProgress(R.string.common_processing);
        // false asks the router to deny access; the list screen passes true to unblock.
        DeviceWifiAccessController.setWifiAccess(blockedMac, false /* block*/, new ApiRequest.Listener<EmptyDef>() {
            @Override
            public void onSuccess(EmptyDef result) {
                dismissProgress();
                // On success only the flag and button text change; filter info is not reloaded
                // here.
                markBlocked();
            }

            @Override
            public void onFailure(RouterError error) {
                dismissProgress();
                UiUtil.showError(error);
            }
        });
    }

    private void loadFilterInfo() {
        showProgress(R.string.common_loading_with_ellipsis);
        DeviceWifiAccessController.getWifiMacFilterInfo(new ApiRequest.Listener<WifiMacFilterInfo>() {
            @Override
            public void onSuccess(WifiMacFilterInfo result) {
                filterInfo = result;
                // Example: enable true with model 0 goes to the else branch; enable false or model
                // 1 only shows the status toast and leaves the button text unchanged.
                if (isWhiteListMode(result)) {
                    MyLog.info("Do nothing, router is working under white list mode.");
                    showFilterStatus(result);
                } else {
                    // Blocked state comes from the controller's isBlocked, not from result itself.
                    boolean needBlock = DeviceWifiAccessController.isBlocked(blockedMac);
                    if (needBlock) {
                        markBlocked();
                    } else {
                        blocked = false;
                        blockThisDeviceView.setText(R.string.block_devices_action_add_device);
                    }

                    // findTriedTimes gives -1 for a MAC absent from flist, which leaves the count
                    // text as it was.
                    int triedTimes = findTriedTimes(result);
                    if (triedTimes != -1) {
                        triedTimesView.setText(getString(R.string.block_devices_tried_fail_times_tip, triedTimes));
                    }
                }
                dismissProgress();
            }

            @Override
            public void onFailure(RouterError error) {
                dismissProgress();
                UiUtil.showError(error);
                // Saved so showFilterStatus can report it if it is called while no filter info
                // exists.
                lastError = error;
            }
        });
    }

    /**
     * Returns the failed-attempt count of the first flist entry matching blockedMac. It returns -1
     * when flist is empty or has no match.
     */
    private int findTriedTimes(WifiMacFilterInfo result) {
        int times = -1;
        WifiMacFilterInfo.ClientDeviceInfo[] devices = result.flist;
        if (ContainerUtil.isNotEmpty(devices)) {
            for (WifiMacFilterInfo.ClientDeviceInfo device : devices) {
                if (device.isSameMac(blockedMac)) {
                    times = device.times;
                    break;
                }
            }
        }

        return times;
    }

    /**
     * True when filtering is disabled or model is not 0, i.e. whenever this screen must not block;
     * enable true with model 0 gives false.
     */
    final boolean isWhiteListMode(WifiMacFilterInfo filterInfo) {
        return !filterInfo.enable || filterInfo.model != 0;
    }

    final void markBlocked() {
        blocked = true;
        // After this, a click opens the blocked list instead of blocking again.
        blockThisDeviceView.setText(R.string.block_devices_action_show_removal_list);
    }

    /**
     * With null it repeats the last load error; otherwise it tells a disabled filter apart from
     * any other mode that isWhiteListMode rejects.
     */
    final void showFilterStatus(WifiMacFilterInfo filterInfo) {
        if (filterInfo == null) {
            UiUtil.showError(lastError);
        } else {
            if (!filterInfo.enable) {
                UiUtil.showToast(R.string.block_device_blocker_is_disabled_error);
            } else {
                UiUtil.showToast(R.string.block_device_blocker_works_under_white_list_error);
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
        // Closes any previous dialog first, so at most one progress dialog is tracked in
        // progressDialog.
        dismissProgress();
        progressDialog = XQProgressDialog.showProgress(this, "", msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode is not checked; only the result code and data decide.
        MyLog.info("check if mac {} possibly unblocked {} {} {}", blockedMac, requestCode, resultCode, data);
        // Reloading refreshes blocked, the button text and the try count after the list screen
        // changed them.
        if (isUnblockedResult(resultCode, data)) {
            MyLog.debug("is possibly blocked, reload data");
            loadFilterInfo();
        }
    }

    // 1007 is the result BlockedClientListActivity sets after unblocking devices
    private boolean isUnblockedResult(int resultCode, Intent data) {
        if (resultCode == 1007) {
            // Every MAC unblocked during that list session is in this extra, and a match on any of
            // them counts.
            ArrayList<String> unblockedList = data.getStringArrayListExtra("unblockWifiDevices");
            if (ContainerUtil.isNotEmpty(unblockedList)) {
                for (String unblocked : unblockedList) {
                    if (WifiMacFilterInfo.ClientDeviceInfo.isSameMac(unblocked, blockedMac)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }
}
