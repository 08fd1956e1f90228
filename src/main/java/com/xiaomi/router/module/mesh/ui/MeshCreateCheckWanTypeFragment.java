/*
 * Runs the mesh-creation step that asks the router over Bluetooth LE which WAN type its cable
 * sees, then either moves on or shows a retry panel. onStepShown starts a BLE scan. When a found
 * address is in BindInfo.deviceMacs, the scan stops, the address goes onto the activity, and
 * checkWanType writes {"getwantype":"1"} through writeToDevice. The reply's code and wantype
 * either set the activity's wanType and navigate, or set errorMessage for onBleEnabled to toast
 * before it shows the retry layout. wanCheckDone and bleSearchNeeded carry state between attempts,
 * and the retry button uses bleSearchNeeded to decide between rescanning and rechecking.
 */
package com.xiaomi.router.module.mesh.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.inuker.bluetooth.library.search.SearchResult;
import com.xiaomi.router.R;
import com.xiaomi.router.account.bind.BindInfo;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.file.mediafilepicker.UiHelper;
import com.xiaomi.router.module.backuppic.helpers.BackupLogger;
import com.xiaomi.router.module.mesh.MeshBluetoothSearcher;
import com.xiaomi.router.module.mesh.bluetooth.BluetoothError;
import com.xiaomi.router.module.mesh.bluetooth.MeshBluetoothManager;

import java.util.ArrayList;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

public class MeshCreateCheckWanTypeFragment extends BaseMeshFragment {

    @BindView(R.id.mesh_check_wan_retry) TextView retry;
    @BindView(R.id.bootstrap_checking_retry_layout) RelativeLayout retryLayout;
    @BindView(R.id.bootstrap_checking_layout) View checkingLayout;
    /**
     * Hidden whenever routerInfo.wanType is "00"; onBleEnabled and the error path both apply that
     * rule.
     */
    @BindView(R.id.mesh_check_wan_by_manual) TextView mCheckByManualBtn;
    /**
     * BindInfo singleton taken in createContentView; read for deviceMacs when matching scan
     * results and for wanType when choosing manual routes.
     */
    private BindInfo routerInfo;
    /**
     * Starts false and becomes true after any response or onBleEnabled call. Each later check
     * passes it to writeToDevice as its second argument.
     */
    private boolean wanCheckDone;
    /**
     * Set by the response handler and consumed by onBleEnabled, which shows it once and clears it.
     */
    public String errorMessage;
    /**
     * Private and only ever set to true, by onBleDisconnected. After a disconnect, every retry
     * rescans before it checks.
     */
    private boolean bleSearchNeeded;



    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        View contentView = inflater.inflate(R.layout.fragment_mesh_create_check_wan_type_layout, container, false);
        ButterKnife.bind(this, contentView);
        routerInfo = BindInfo.getInstance();
        titleBar.setTitle(getString(R.string.bootstrap_title_connect_to_internet));
        // Starts in the checking state: the spinner layout is shown and the retry panel is hidden
        // until an attempt ends.
        retryLayout.setVisibility(View.GONE);
        checkingLayout.setVisibility(View.VISIBLE);
        return contentView;
    }

    @Override
    protected void initData(Bundle extra) {
    }

    /**
     * If Bluetooth is off, asks to enable it; otherwise checks at once. A fresh retry listener
     * replaces the previous one on each call.
     */
    @Override
    protected void onDialogCancel() {
        if (!MeshBluetoothManager.getInstance().isBluetoothEnabled()) {
            requestEnableBluetooth();
        } else {
            checkWanType();
        }
        // Retry first restores the checking layout, then tries these in order: enable Bluetooth,
        // rescan after a disconnect, or resend the check.
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retryLayout.setVisibility(View.GONE);
                checkingLayout.setVisibility(View.VISIBLE);
                if (!MeshBluetoothManager.getInstance().isBluetoothEnabled()) {
                    requestEnableBluetooth();
                } else if (bleSearchNeeded) {
                    searchBleDevice();
                } else {
                    checkWanType();
                }
            }
        });
    }

    @Override
    public void onStepShown() {
        // A new scan starts every time this step is shown.
        searchBleDevice();
    }

    private void searchBleDevice() {
        MeshBluetoothSearcher.getInstance().startSearch(new MeshBluetoothManager.SearchCallback() {
            @Override
            public void onSearchStarted() {
                onBleEnabled();
                RouterLog.debug("MeshCreateCheckWanTypeFragment mesh ble : 扫描结束");
            }

            @Override
            public void onDeviceFound(SearchResult searchResult) {
                // Accept a result only if its address is non-null and in routerInfo.deviceMacs. If
                // deviceMacs is null, no result is accepted.
                if (searchResult != null && searchResult.getAddress() != null
                        && routerInfo.deviceMacs != null
                        && routerInfo.deviceMacs.contains(searchResult.getAddress())) {
                    RouterLog.info("MeshCreateCheckWanTypeFragment Search ble Response found device {}", (Object) searchResult.getAddress());
                    // The matched address is stored on the activity for later steps to use.
                    activity.bluetoothMac = searchResult.getAddress();
                    // The listener is cleared and the scan stopped before checking, so later
                    // matches for the same device don't send a second request.
                    MeshBluetoothSearcher.getInstance().setListener(null);
                    MeshBluetoothSearcher.getInstance().stopSearch();
                    checkWanType();
                }
            }

            @Override
            public void onSearchResults(ArrayList<SearchResult> results) {
            }
        });
    }

    private void checkWanType() {
        BackupLogger.logDebug("MeshCreateCheckWanTypeFragment checkWanType retryWanCheck {}", wanCheckDone);
        JsonObject jsonObject = new JsonObject();
        // The body is {"getwantype":"1"}, encoded with String.getBytes() in the platform default
        // charset.
        jsonObject.addProperty("getwantype", "1");
        byte[] bytes = jsonObject.toString().getBytes();
        writeToDevice(0, wanCheckDone, CHARACTERISTIC_UUID_10, CHARACTERISTIC_UUID_9, bytes, new ResultCallback() {
            @Override
            public void onResult(String response, Throwable throwable) {
                // Replies that arrive after the fragment stops being active are dropped before any
                // state or view changes.
                if (!isLazyActive()) return;
                wanCheckDone = true;
                // Transport failure: a timeout gets a toast and a BluetoothError is logged. Any
                // other Throwable only switches the screen to the retry panel without touching
                // errorMessage.
                if (throwable != null) {
                    if(throwable instanceof TimeoutException){
                        UiHelper.showToastRes(R.string.bluetooth_connect_time_out);
                    }else  if(throwable instanceof  BluetoothError){
                        BluetoothError err = (BluetoothError)throwable;
                        BackupLogger.logError("MeshCreateCheckWanTypeFragment onBleResponse error {}",err.describeError());
                    }
                    retryLayout.setVisibility(View.VISIBLE);
                    mCheckByManualBtn.setVisibility("00".equals(routerInfo.wanType) ? View.GONE : View.VISIBLE);
                    checkingLayout.setVisibility(View.GONE);
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // optString returns "" for a missing key, so these switches never see
                        // null. A code or wantype not listed here changes no views.
                        String resultCode = jsonObject.optString("code");
                        String wanType = jsonObject.optString("wantype");
                        // Example: {"code":"0","wantype":"2"} sets activity.wanType to "dhcp" and
                        // navigates to STEP_SET_WAN_TYPE. {"code":"0","wantype":"99"} toasts the
                        // no-cable message and shows the retry panel.
                        switch (resultCode) {
                            case "1":
                                errorMessage = activity.getString(R.string.bind_device_error_param);
                                onBleEnabled();
                                break;
                            case "2":
                                errorMessage = activity.getString(R.string.bind_device_error_pppoe_null);
                                onBleEnabled();
                                break;
                            case "0":
                                switch (wanType) {
                                    case "1":
                                        activity.wanType = "pppoe";
                                        // step 4: finish creating the mesh
                                        navigateTo(STEP_SET_WAN_TYPE);
                                        break;
                                    case "2":
                                        activity.wanType = "dhcp";
                                        navigateTo(STEP_SET_WAN_TYPE);
                                        break;
                                    case "0":
                                        errorMessage = activity.getString(R.string.mesh_wan_check_error_uncertain);
                                        onBleEnabled();
                                        break;
                                    case "99":
                                        errorMessage = activity.getString(R.string.mesh_wan_check_error_no_cable);
                                        onBleEnabled();
                                        break;
                                }
                                break;
                        }
                    } catch (JSONException e) {
                        RouterLog.error(e);
                        errorMessage = activity.getString(R.string.bind_device_error_write_wifi_resp_json_error);
                        onBleEnabled();
                    }
                }
            }
        });
    }

    /**
     * Ends an attempt: it marks the check done, dismisses the activity's progress dialog, toasts
     * any pending errorMessage, and shows the retry panel with the manual button.
     */
    void onBleEnabled() {
        wanCheckDone = true;
        activity.progressDialog.dismiss();
        if (!TextUtils.isEmpty(errorMessage)) {
            Toast.makeText(activity,errorMessage,Toast.LENGTH_SHORT).show();
            // Cleared so a later call with no new error doesn't repeat the old toast.
            errorMessage = null;
        }
        retryLayout.setVisibility(View.VISIBLE);
        mCheckByManualBtn.setVisibility("00".equals(routerInfo.wanType) ? View.GONE : View.VISIBLE);
        checkingLayout.setVisibility(View.GONE);
    }


    /**
     * When routerInfo.wanType is not "00", opens STEP_CREATE_NEW with
     * bundle_key_check_specified_wan set. That step is the index the connect-tip fragment reports,
     * and the flag switches its behaviour. Otherwise it goes straight to manual WAN selection.
     */
    @OnClick(R.id.mesh_check_wan_by_manual)
    void onClickView() {
        if (!"00".equals(routerInfo.wanType)) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("bundle_key_check_specified_wan", true);
            navigateTo(STEP_CREATE_NEW, bundle);
        } else {
            navigateTo(STEP_SELECT_WAN_TYPE_MANUAL);
        }
    }
    /**
     * After a disconnect, the next retry rescans instead of writing to a stale connection. The
     * retry panel is shown at once.
     */
    @Override
    public void onBleDisconnected() {
        super.onBleDisconnected();
        bleSearchNeeded = true;
        onBleEnabled();
    }

    @Override
    public int getStepIndex() {
        return STEP_CHECK_WAN_TYPE;
    }
}
