/*
 * Shows a connect-the-cable tip during mesh creation. With no bundle_key_check_specified_wan flag,
 * Next simply moves to the WAN-type check step. With the flag, initData swaps in the WAN-port
 * texts, and Next sends {"getwantype":2} to the router over BLE. Code "0" with wantype "3" then
 * opens a dialog leading to manual WAN selection, while other replies show toasts. The flag is
 * read from the arguments as soon as they are set and is written back into saved instance state.
 */
package com.xiaomi.router.module.mesh.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonObject;
import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.file.mediafilepicker.UiHelper;
import com.xiaomi.router.module.backuppic.helpers.BackupLogger;
import com.xiaomi.router.module.mesh.bluetooth.BluetoothError;

import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

public class MeshCreateConnetTipFragment extends BaseMeshFragment implements View.OnClickListener {

    @BindView(R.id.mesh_connect_guide_title) TextView mTipsTitleTv;
    @BindView(R.id.mesh_connect_guide_desc) TextView mTipsDescTv;
    /**
     * Chooses both the texts shown and what Next does. It stays false unless the arguments set it.
     */
    private boolean checkSpecifiedWan = false;
    /**
     * False until the first reply or failure arrives. It is passed to writeToDevice as its second
     * argument on each send.
     */
    private boolean responded = false;
    /**
     * A null bundle leaves no arguments, so checkSpecifiedWan keeps its default of false.
     */
    public static MeshCreateConnetTipFragment newInstance(Bundle data) {
        MeshCreateConnetTipFragment fragment = new MeshCreateConnetTipFragment();
        if (data != null) {
            fragment.setArguments(data);
        }
        return fragment;
    }

    @Override
    public void setArguments(@Nullable Bundle args) {
        super.setArguments(args);
        readArguments(args);
    }
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Saved under the same key that readArguments reads.
        outState.putBoolean("bundle_key_check_specified_wan", checkSpecifiedWan);
        super.onSaveInstanceState(outState);
    }

    private void readArguments(Bundle bundle){
        if (null != bundle) {
            // A bundle without the key yields false.
            checkSpecifiedWan = bundle.getBoolean("bundle_key_check_specified_wan", false);
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        View contentView = inflater.inflate(R.layout.fragment_mesh_create_connet_tip_layout, container, false);
        titleBar.setTitle(getString(R.string.bootstrap_title_connect_to_internet));
        ButterKnife.bind(this,contentView);
        ((TextView) contentView.findViewById(R.id.mesh_tip_next_btn)).setOnClickListener(this);
        return contentView;
    }

    @Override
    protected void initData(Bundle extra) {
        // When the flag is unset, the layout's own title and description stay.
        if (checkSpecifiedWan) {
            mTipsTitleTv.setText(R.string.mesh_create_connect_wan_bottom);
            mTipsDescTv.setText(R.string.mesh_create_connect_wan_bottom_desc);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.mesh_tip_next_btn) {
            if (checkSpecifiedWan) {
                onBleEnabled();
            } else {
                navigateTo(STEP_CHECK_WAN_TYPE);
            }
        }
    }


    /**
     * Sends the request instead of reacting to Bluetooth being enabled. Because the value is added
     * as a number, the body is {"getwantype":2}. The first argument is the common_connecting
     * string resource.
     */
    private void onBleEnabled() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("getwantype", 2);
        byte[] bytes = jsonObject.toString().getBytes();

        writeToDevice(R.string.common_connecting, responded, CHARACTERISTIC_UUID_10, CHARACTERISTIC_UUID_9, bytes, new ResultCallback() {
            @Override
            public void onResult(String response, Throwable throwable) {
                // Set before the error check, so a failed attempt also counts as responded.
                responded = true;
                // On failure, a timeout gets a toast and a BluetoothError is logged; the views
                // stay as they are.
                if (throwable != null) {
                    if(throwable instanceof TimeoutException){
                        UiHelper.showToastRes(R.string.bluetooth_connect_time_out);
                    }else  if(throwable instanceof  BluetoothError){
                        BluetoothError err = (BluetoothError)throwable;
                        BackupLogger.logError("MeshCreateConnectTipFragment onBleResponse error {}",err.describeError());
                    }
                } else {
                    try {
                        // Dismissed before parsing, so it also closes when the reply is not valid
                        // JSON.
                        activity.progressDialog.dismiss();
                        JSONObject jsonObject = new JSONObject(response);
                        String resultCode = jsonObject.optString("code");
                        String wanType = jsonObject.optString("wantype");
                        switch (resultCode) {
                            case "1":
                                BackupLogger.logError("MeshCreateConnectTipFragment getWanType-2 参数有误");
                                UiHelper.showToastRes(R.string.bind_device_error_param);
                                break;
                            case "2":
                                BackupLogger.logError("MeshCreateConnectTipFragment getWanType-2 设置失败");
                                UiHelper.showToastRes(R.string.bind_device_error_setting);
                                break;
                            // The router's own "504" code gets the same toast as a local
                            // TimeoutException.
                            case "504":
                                UiHelper.showToastRes(R.string.bluetooth_connect_time_out);
                                break;
                            case "0":
                                // Example: {"code":"0","wantype":"4"} toasts the no-cable message.
                                // Any wantype other than "3" or "4" is only logged.
                                if ("3".equals(wanType)) {
                                    showConnectGuideDialog();
                                } else if ("4".equals(wanType)) {
                                    UiHelper.showToastRes(R.string.toast_mesh_connect_bottom_wan_no_cable);
                                } else {
                                    BackupLogger.logError("MeshCreateConnectTipFragment getWanType-2 code 0, wantype is error{}", wanType);
                                }
                                break;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        BackupLogger.logException("MeshCreateConnectTipFragment onBleResponse parse error {}", e);
                        UiHelper.showToastRes(R.string.bind_device_error_write_wifi_resp_json_error);
                    }

                }
            }
        });
    }

    private void showConnectGuideDialog() {
        // No dialog is built for an activity that is already finishing.
        if(activity.isFinishing()){
            return;
        }
        new MLAlertDialog.MLAlertBuilder(activity)
                .setTitle(R.string.common_hint)
                .setMessage(R.string.mesh_create_connect_wan_bottom_dialog_msg)
                .setPositiveButton(R.string.common_know_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Acknowledging the hint moves on to manual WAN-type selection.
                        navigateTo(STEP_SELECT_WAN_TYPE_MANUAL);
                    }
                })
                .show();
    }

    @Override
    protected void onDialogCancel() {
    }


    @Override
    public int getStepIndex() {
        // STEP_CREATE_NEW is the step the check-WAN-type fragment's manual button opens with the
        // flag set.
        return STEP_CREATE_NEW;
    }

    @Override
    public void onStepShown() {

    }


}
