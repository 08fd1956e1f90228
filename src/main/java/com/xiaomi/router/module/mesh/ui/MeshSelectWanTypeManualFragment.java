/*
 * Shows the manual WAN connection choices during mesh setup and acts on the one that is picked.
 * PPPoE and static IP move straight to their own steps, while DHCP first writes a small JSON
 * request through writeToDevice and waits for the device to reply. The reply's code decides
 * whether the flow moves on to the password step or a toast is shown; errors and timeouts only
 * show a toast or write a log. onDialogCancel hides the static IP choice when the bound model
 * equals "00".
 */
package com.xiaomi.router.module.mesh.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.xiaomi.router.R;
import com.xiaomi.router.account.bind.BindInfo;
import com.xiaomi.router.file.mediafilepicker.UiHelper;
import com.xiaomi.router.module.backuppic.helpers.BackupLogger;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.module.mesh.bluetooth.BluetoothError;

import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

public class MeshSelectWanTypeManualFragment extends BaseMeshFragment {

    @BindView(R.id.mesh_select_wan_pppoe_layout)View mSelectPPPOELayoutBtn;
    @BindView(R.id.mesh_select_wan_dhcp_layout)View mSelectDhcpLayoutBtn;
    @BindView(R.id.mesh_select_wan_static_ip_layout)View mSelectStaticIpBtn;

    /**
     * Set to true whenever a result arrives, whether it is an error or not; its current value is
     * handed to writeToDevice on each DHCP write.
     */
    private boolean responded = false;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {

        View v = inflater.inflate(R.layout.fragment_mesh_select_wan_type_manual_layout, container, false);
        ButterKnife.bind(this, v);
        titleBar.setTitle(getString(R.string.bootstrap_title_connect_to_internet));
        return v;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void onDialogCancel() {
        BindInfo bindInfo = BindInfo.getInstance();

        // Calling equals on the literal means a null model shows the option instead of throwing.
        mSelectStaticIpBtn.setVisibility("00".equals(bindInfo.model) ? View.GONE : View.VISIBLE);

    }

    @Override
    public int getStepIndex() {
        return STEP_SELECT_WAN_TYPE_MANUAL;
    }

    @Override
    public void onStepShown() {

    }

    @OnClick({R.id.mesh_select_wan_pppoe_layout,R.id.mesh_select_wan_dhcp_layout,R.id.mesh_select_wan_static_ip_layout})
    public void onClickView(View view) {

        switch (view.getId()) {
            case R.id.mesh_select_wan_pppoe_layout:
                activity.wanType = "pppoe";
                // The bundle is empty; navigateTo is given one anyway.
                Bundle bundle = new Bundle();
                navigateTo(STEP_SET_WAN_TYPE, bundle);
                break;
            case R.id.mesh_select_wan_dhcp_layout:
                // DHCP does not navigate here; onBleEnabled sends the choice to the device and
                // moves on only if the reply reports success.
                activity.wanType = "dhcp";

                onBleEnabled();
                break;
            case R.id.mesh_select_wan_static_ip_layout:
                navigateTo(STEP_STATIC_WAN);
                break;
            default:
                break;
        }
    }

    private void onBleEnabled() {

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("client", "APP");
        // The payload always names dhcp, whatever activity.wanType holds; for example
        // {"client":"APP","wanType":"dhcp"}.
        jsonObject.addProperty("wanType", "dhcp");

        // getBytes() uses the platform default charset, which is UTF-8 on Android; this ASCII-only
        // payload encodes the same either way.
        byte[] bytes = jsonObject.toString().getBytes();

        writeToDevice(R.string.common_save, responded, CHARACTERISTIC_UUID_6, CHARACTERISTIC_UUID_5, bytes, new ResultCallback() {
            @Override
            public void onResult(String value, Throwable error) {
                // The three constants below are final locals set from literals, which makes them
                // compile-time constants that the second switch can use as case labels.
                int result_error_9 = -1;
                final int result_Ok = 0;
                final int error_type6 = 1;
                final int error_type = 2;


                if (error != null) {
                    // responded is set before returning, so a failed write still counts as
                    // answered; timeouts show a toast, other Bluetooth errors are only logged, and
                    // any other error type is ignored.
                    responded = true;

                    if (error instanceof TimeoutException) {
                        UiHelper.showToastRes(R.string.bluetooth_connect_time_out);
                    }
                    else if (error instanceof BluetoothError) {
                        BackupLogger.logError("MeshSelectWanTypeManualFragment onBleResponse error {}", ((BluetoothError) error).describeError());
                    }

                    return;
                }

                RouterLog.info3("MeshSelectWanTypeManualFragment setDhcpWanType onBleResponse " + value);

                try {
                    responded = true;

                    JSONObject jsonObject = new JSONObject(value);

                    String code = jsonObject.optString("code");

                    // The string code is mapped onto the int result. For example, a reply of
                    // {"code":"3"} gives error_type and the setting-failed toast. A code of "2", a
                    // missing code (optString then returns an empty string) or any other value
                    // gives -1, and nothing visible happens.
                    switch (code) {
                        case "0":
                            result_error_9 = result_Ok;
                            break;
                        case "1":
                            result_error_9 = error_type6;
                            break;
                        case "3":
                            result_error_9 = error_type;
                            break;
                        default:
                            result_error_9 = -1;
                            break;
                    }

                    switch (result_error_9) {
                        case result_Ok:
                            // Only a "0" code moves the flow forward.
                            navigateTo(STEP_PASSWORD);
                            break;
                        case error_type6:
                            UiHelper.showToastRes(R.string.bind_device_error_param);
                            break;
                        case error_type:
                            UiHelper.showToastRes(R.string.common_setting_fail);
                            break;
                        default:
                            break;
                    }
                }catch (JSONException e) {
                    e.printStackTrace();

                    BackupLogger.logError("MeshSelectWanTypeManualFragment onBleResponse parse error {}", e);

                    UiHelper.showToastRes(R.string.bind_device_error_write_wifi_resp_json_error);
                }
            }
        });
    }

}
