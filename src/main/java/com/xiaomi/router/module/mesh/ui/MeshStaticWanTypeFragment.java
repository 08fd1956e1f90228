/*
 * Collects a static WAN setup (IP, subnet mask, gateway, primary DNS and an optional secondary
 * DNS) from five text fields and checks each address. It then sends the setup as JSON to the
 * device through writeToDevice. The next-step button calls onViewClick, which validates the fields
 * in order and stops at the first bad one with a toast; only when all pass does submitStaticConfig
 * build and write the payload. The device's reply code decides whether to advance to the password
 * step or show a specific error toast. Text watchers added in onDialogCancel keep the button's
 * enabled state tied to whether any of the first four fields has text.
 */
package com.xiaomi.router.module.mesh.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.xiaomi.router.R;
import com.xiaomi.router.file.mediafilepicker.UiHelper;
import com.xiaomi.router.module.backuppic.helpers.BackupLogger;
import com.xiaomi.router.module.mesh.bluetooth.BluetoothError;
import com.xiaomi.router.setting.wan.WanHelper;

import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

public class MeshStaticWanTypeFragment extends BaseMeshFragment {

    @BindView(R.id.mesh_static_wan_ip)
    EditText mIPEdit;
    @BindView(R.id.mesh_static_wan_subnet_mask)
    EditText mSubnetMashEdit;
    @BindView(R.id.mesh_static_wan_gateway)
    EditText mGatewayEdit;
    @BindView(R.id.mesh_static_wan_dns_primary)
    EditText mPrimaryDnsEdit;
    @BindView(R.id.mesh_static_wan_dns_secondary)
    EditText mSecondaryDnsEdit;
    @BindView(R.id.mesh_static_wan_next_step_btn)
    TextView mNextStepBtn;

    /**
     * Passed to writeToDevice and set to true once any result arrives, so every later submission
     * passes true.
     */
    private boolean submitted = false;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_mesh_static_wan_type_layout, container, false);
        // Binding happens before the view is returned, so the EditText fields are set before any
        // watcher or click handler reads them.
        ButterKnife.bind(this, view);
        titleBar.setTitle(getString(R.string.bootstrap_title_connect_to_internet));
        return view;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void onDialogCancel() {
        // One watcher is shared by four fields, and afterTextChanged re-evaluates the button state
        // after an edit in any of them.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                onBleEnabled();
            }
        };

        // The secondary DNS field gets no watcher, so typing only there leaves the button state
        // unchanged.
        mIPEdit.addTextChangedListener(textWatcher);
        mSubnetMashEdit.addTextChangedListener(textWatcher);
        mGatewayEdit.addTextChangedListener(textWatcher);
        mPrimaryDnsEdit.addTextChangedListener(textWatcher);
    }

    private void onBleEnabled() {
        // The button is disabled only when all four watched fields are empty. For example, typing
        // just an IP enables it, even though onViewClick will still reject the empty mask.
        if (TextUtils.isEmpty(mIPEdit.getText())
                && TextUtils.isEmpty(mSubnetMashEdit.getText())
                && TextUtils.isEmpty(mGatewayEdit.getText())
                && TextUtils.isEmpty(mPrimaryDnsEdit.getText())) {
            mNextStepBtn.setEnabled(false);
        } else {
            mNextStepBtn.setEnabled(true);
        }
    }

    @OnClick(R.id.mesh_static_wan_next_step_btn)
    public void onViewClick() {
        // Checks run in field order and return at the first failure; with both the IP and gateway
        // invalid, only the IP toast appears.
        if (!WanHelper.isValidIp(mIPEdit.getText().toString())) {
            Toast.makeText(activity, getString(R.string.wan_address_not_legal, getString(R.string.wan_static_ip)), Toast.LENGTH_SHORT).show();
            return;
        }
        if (!WanHelper.isValidIp(mSubnetMashEdit.getText().toString())) {
            Toast.makeText(activity, getString(R.string.wan_address_not_legal, getString(R.string.wan_static_mask)), Toast.LENGTH_SHORT).show();
            return;
        }
        if (!WanHelper.isValidIp(mGatewayEdit.getText().toString())) {
            Toast.makeText(activity, getString(R.string.wan_address_not_legal, getString(R.string.wan_static_gateway)), Toast.LENGTH_SHORT).show();
            return;
        }
        // The secondary DNS is optional, but must be valid when given
        if (!WanHelper.isValidIp(mPrimaryDnsEdit.getText().toString()) ||
                (!TextUtils.isEmpty(mSecondaryDnsEdit.getText()) && !WanHelper.isValidIp(mSecondaryDnsEdit.getText().toString()))) {
            // A single toast covers a bad primary DNS and a non-empty but invalid secondary DNS
            // alike.
            Toast.makeText(activity, getString(R.string.wan_address_not_legal, getString(R.string.wan_dns)), Toast.LENGTH_SHORT).show();
            return;
        }

        submitStaticConfig();
    }

    private void submitStaticConfig() {
        JsonObject json = new JsonObject();
        // The fixed keys client and wanType accompany the five fields; an empty secondary DNS is
        // still sent, as an empty string under dns2.
        json.addProperty("client", "APP");
        json.addProperty("wanType", "static");
        json.addProperty("staticIp", mIPEdit.getText().toString());
        json.addProperty("staticMask", mSubnetMashEdit.getText().toString());
        json.addProperty("staticGateway", mGatewayEdit.getText().toString());
        json.addProperty("dns1", mPrimaryDnsEdit.getText().toString());
        json.addProperty("dns2", mSecondaryDnsEdit.getText().toString());
        // getBytes() with no argument encodes using the platform default charset.
        byte[] data = json.toString().getBytes();

        writeToDevice(R.string.common_save, submitted, CHARACTERISTIC_UUID_6, CHARACTERISTIC_UUID_5, data, new ResultCallback() {
            @Override
            public void onResult(final String response, Throwable error) {
                // This is set before the error check, so even a failed or timed-out write counts
                // as submitted.
                submitted = true;

                if (error != null) {
                    // A timeout shows a toast and a BluetoothError is only logged; any other error
                    // type returns with no feedback to the user.
                    if (error instanceof TimeoutException) {
                        UiHelper.showToastRes(R.string.bluetooth_connect_time_out);
                    } else if (error instanceof BluetoothError) {
                        BackupLogger.logError("MeshStaticWanTypeFragment onBleResponse error {}", ((BluetoothError) error).describeError());
                    }

                    return;
                }

                try {
                    JSONObject object = new JSONObject(response);
                    // optString gives an empty string when "code" is absent, and an empty string
                    // matches no case below.
                    String code = object.optString("code");
                    BackupLogger.logDebug("MeshStaticWanTypeFragment onBleResponse code {}", code);
                    // Map the device's response code to the result to handle
                    int codeType = -1;
                    // Device codes map to codeType: "0"→0, "1"→1, "4"→2, "5"→3, "6"→4, "7"→5. For
                    // example, "5" becomes 3 and shows the subnet-mask toast. Any other code
                    // leaves -1, which the next switch ignores, so nothing is shown.
                    switch (code) {
                        case "0":
                            codeType = 0;
                            break;
                        case "1":
                            codeType = 1;
                            break;
                        case "4":
                            codeType = 2;
                            break;
                        case "5":
                            codeType = 3;
                            break;
                        case "6":
                            codeType = 4;
                            break;
                        case "7":
                            codeType = 5;
                            break;
                    }

                    switch (codeType) {
                        case 1:
                            UiHelper.showToastRes(R.string.bind_device_error_param);
                            break;
                        case 0:
                            // Only device code "0" advances the flow, moving on to the password
                            // step.
                            navigateTo(STEP_PASSWORD);
                            break;
                        case 2:
                            UiHelper.showToastRes(R.string.toast_mesh_static_ip_error);
                            break;
                        case 3:
                            UiHelper.showToastRes(R.string.toast_mesh_static_subnet_mask_error);
                            break;
                        case 4:
                            UiHelper.showToastRes(R.string.toast_mesh_static_dns_error);
                            break;
                        case 5:
                            UiHelper.showToastRes(R.string.toast_mesh_static_ip_conflict);
                            break;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that is not valid JSON is logged and reported with a response-parse
                    // toast instead of propagating.
                    BackupLogger.logException("MeshStaticWanTypeFragment onBleResponse parse error {}", e);
                    UiHelper.showToastRes(R.string.bind_device_error_write_wifi_resp_json_error);
                }
            }
        });
    }

    @Override
    public int getStepIndex() {
        return STEP_STATIC_WAN;
    }

    /**
     * Nothing runs when this step is shown, so field contents and the button state stay as they
     * were.
     */
    @Override
    public void onStepShown() {

    }
}
