/*
 * Runs the setup step where the user picks how the device connects to the internet, either DHCP or
 * PPPoE with an account and password, and sends that choice to the device over Bluetooth. onNext
 * and onPpppoeNext set activity.wanType and call sendWanSettings, which writes a JSON payload and
 * switches on the reply code. DHCP success moves to the password step, while PPPoE success starts
 * updateActivation, which polls the device for dial status for up to 90 seconds. PPPoE credentials
 * can also be imported through FindPppoeActivity_Mesh and onActivityResult, and the
 * showImportPppoe flag arrives in arguments and is kept across saved state.
 */
package com.xiaomi.router.module.mesh.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.xiaomi.router.R;
import com.xiaomi.router.account.bind.BindInfo;
import com.xiaomi.router.account.bootstrap.FindPppoeActivity_Mesh;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.util.ViewUtils;
import com.xiaomi.router.file.mediafilepicker.UiHelper;
import com.xiaomi.router.file.view.PictureToast;
import com.xiaomi.router.module.backuppic.helpers.BackupLogger;
import com.xiaomi.router.module.mesh.bluetooth.BluetoothError;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

public class MeshCreateSetWanTypeFragment extends BaseMeshFragment {

    /**
     * Set by ButterKnife in createContentView and nulled again by unbind, so these are usable only
     * between those points.
     */
    @BindView(R.id.bootstrap_check_none_layout)
    View checkNoneLayout;
    @BindView(R.id.bootstrap_mesh_pppoe_layout)
    View pppoeLayout;
    @BindView(R.id.bootstrap_pppoe_account_editor)
    EditText mAccountEditor;
    @BindView(R.id.bootstrap_pppoe_password_editor)
    EditText mPasswordEditor;
    @BindView(R.id.bootstrap_pppoe_password_toggle)
    ToggleButton mPasswordToggle;
    @BindView(R.id.bootstrap_pppoe_next_button)
    TextView mPppoeButton;
    @BindView(R.id.bootstrap_pppoe_find)
    TextView mPppoeFindBtn;

    /**
     * Each error path sets this just before calling onBleEnabled, which shows it as a toast.
     */
    public String errorMessage;
    /**
     * Passed to writeToDevice on each save and set true once any reply or error arrives; nothing
     * here resets it.
     */
    private boolean responded;
    private boolean pppoeResponded;
    /**
     * Set once the device accepts PPPoE settings; later PPPoE presses then skip resending and go
     * straight to the status poll.
     */
    private boolean pppoeConfigured;
    /**
     * Set by a code "4" reply so a pending code "2" reply does not schedule another poll; each
     * fresh updateActivation clears it.
     */
    private boolean remoteNoResponse;
    /**
     * Start of the current poll round, measured against the 90 second limit.
     */
    private long pppoeRequestStartTime;
    /**
     * Defaults to true and decides whether the import button is shown.
     */
    private boolean showImportPppoe = true;

    public static MeshCreateSetWanTypeFragment newInstance(Bundle extras) {
        MeshCreateSetWanTypeFragment fragment = new MeshCreateSetWanTypeFragment();
        if (extras != null) {
            fragment.setArguments(extras);
        }
        return fragment;
    }

    @Override
    public void setArguments(@Nullable Bundle args) {
        super.setArguments(args);
        // Reading here means a flag passed through newInstance takes effect as soon as arguments
        // are assigned.
        readArguments(args);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Saved under the same key readArguments reads, so initData can restore it from
        // savedInstanceState.
        outState.putBoolean("bundle_key_show_import_pppoe", showImportPppoe);
        super.onSaveInstanceState(outState);
    }

    private void readArguments(Bundle args) {
        // A null bundle keeps the current value, but a bundle without the key resets the flag to
        // true.
        if (args != null) {
            showImportPppoe = args.getBoolean("bundle_key_show_import_pppoe", true);
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        View fragmentView = inflater.inflate(R.layout.fragment_mesh_create_set_wan_type_layout, container, false);
        ButterKnife.bind(this, fragmentView);
        titleBar.setTitle(getString(R.string.bootstrap_title_connect_to_internet));
        return fragmentView;
    }

    @Override
    protected void onDialogCancel() {
        if ("pppoe".equals(activity.wanType)) {
            showPppoeForm();
        } else {
            showNoneWanForm();
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // On first creation savedInstanceState is null, so the value read from arguments stands;
        // after a restore, the saved value wins.
        readArguments(savedInstanceState);
        mPppoeFindBtn.setVisibility(showImportPppoe ? View.VISIBLE : View.GONE);
    }

    void onBleEnabled() {
        // Dismissing the dialog here lets every error path end the progress display with one call.
        activity.progressDialog.dismiss();
        Toast.makeText(activity, errorMessage, Toast.LENGTH_SHORT).show();
    }

    public void sendWanSettings() {
        // For account "user1" and password "pw" the payload is
        // {"client":"APP","wanType":"pppoe","pppoeName":"user1","pppoePwd":"pw"}; for DHCP only
        // client and wanType are sent.
        JsonObject mSettings = new JsonObject();
        mSettings.addProperty("client", "APP");
        mSettings.addProperty("wanType", activity.wanType);
        // Both callers assign wanType before calling, so it is non-null on those paths.
        if (activity.wanType.equals("pppoe")) {
            mSettings.addProperty("pppoeName", mAccountEditor.getText().toString());
            mSettings.addProperty("pppoePwd", mPasswordEditor.getText().toString());
        }

        // Encoded with the platform default charset, which on Android is UTF-8.
        byte[] data = mSettings.toString().getBytes();
        writeToDevice(R.string.common_save, responded, CHARACTERISTIC_UUID_6, CHARACTERISTIC_UUID_5, data,
                new ResultCallback() {
                    @Override
                    public void onResult(String value, Throwable throwable) {
                        responded = true;
                        // A timeout gets a toast and a BluetoothError is only logged; either way
                        // the callback returns without reading the reply.
                        if (throwable != null) {
                            if (throwable instanceof TimeoutException) {
                                UiHelper.showToastRes(R.string.bluetooth_connect_time_out);
                            } else if (throwable instanceof BluetoothError) {
                                BackupLogger.logError("MeshCreateSetWanTypeFragment onBleResponse error {}", ((BluetoothError) throwable).describeError());
                            }
                            return;
                        }

                        try {
                            JSONObject resultJson = new JSONObject(value);
                            String code = resultJson.optString("code");
                            // optString yields an empty string when "code" is missing, which falls
                            // to default and, like any unknown code, is ignored.
                            switch (code) {
                                case "0":
                                    // DHCP needs no dial check, so it goes straight to the
                                    // password step; PPPoE must first confirm the dial through
                                    // updateActivation.
                                    if (activity.wanType.equals("dhcp")) {
                                        navigateTo(STEP_PASSWORD);
                                    } else {
                                        pppoeConfigured = true;
                                        updateActivation(false);
                                    }
                                    break;
                                case "1":
                                    errorMessage = activity.getString(R.string.bind_device_error_param);
                                    onBleEnabled();
                                    break;
                                case "2":
                                    errorMessage = activity.getString(R.string.bind_device_error_pppoe_null);
                                    onBleEnabled();
                                    break;
                                case "3":
                                    errorMessage = activity.getString(R.string.bind_device_error_setting);
                                    onBleEnabled();
                                    break;
                                default:
                                    break;
                            }
                        } catch (JSONException e) {
                            RouterLog.error(e);
                            // A reply that is not valid JSON is reported as a write-response
                            // error.
                            errorMessage = activity.getString(R.string.bind_device_error_write_wifi_resp_json_error);
                            onBleEnabled();
                        }
                    }
                });
    }

    @OnClick(R.id.bootstrap_pppoe_find)
    public void onPppoeFind() {
        Intent intent = new Intent(activity, FindPppoeActivity_Mesh.class);
        intent.putExtra("device_mac", activity.bluetoothMac);
        // Request code 309 must match the case in onActivityResult for the imported credentials to
        // be applied.
        startActivityForResult(intent, 309);
    }

    @OnClick(R.id.bootstrap_wan_next_button)
    public void onNext(View v) {
        // sendWanSettings reads wanType from the activity, so it must be set before the call.
        activity.wanType = "dhcp";
        sendWanSettings();
    }

    @OnClick(R.id.bootstrap_pppoe_next_button)
    public void onPpppoeNext(View v) {
        // Hides the keyboard before the save or poll begins.
        hideKeyboard();
        activity.wanType = "pppoe";
        // After a successful save, pressing again only repeats the status poll instead of
        // resending the credentials.
        if (pppoeConfigured) {
            updateActivation(false);
        } else {
            sendWanSettings();
        }
    }

    @OnClick({R.id.mesh_dhcp_set_wan_by_manual, R.id.mesh_pppoe_set_wan_by_manual})
    public void onManualBtnClick(View v) {
        // A familyId of exactly "00" leads to manual WAN selection; any other value, including
        // null, leads to STEP_CREATE_NEW with bundle_key_check_specified_wan set.
        if (!"00".equals(BindInfo.getInstance().familyId)) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("bundle_key_check_specified_wan", true);
            navigateTo(STEP_CREATE_NEW, bundle);
        } else {
            navigateTo(STEP_SELECT_WAN_TYPE_MANUAL);
        }
    }

    private void showNoneWanForm() {
        checkNoneLayout.setVisibility(View.VISIBLE);
        // Both editors are cleared so switching forms leaves no earlier credentials in place.
        mAccountEditor.setText("");
        mPasswordEditor.setText("");
        pppoeLayout.setVisibility(View.GONE);
    }

    private void showPppoeForm() {
        checkNoneLayout.setVisibility(View.GONE);
        pppoeLayout.setVisibility(View.VISIBLE);

        mAccountEditor.setText("");
        mPasswordEditor.setText("");

        // Only afterTextChanged acts, so the button state is rechecked after every edit.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateNextButtonState();
            }
        };

        mAccountEditor.addTextChangedListener(watcher);
        // The same watcher reaches the password editor through bindPasswordToggle, so edits to
        // either field recheck the button.
        ViewUtils.bindPasswordToggle(mPasswordEditor, mPasswordToggle, watcher);
        // Both fields were just cleared, so this starts the button disabled at alpha 0.3.
        updateNextButtonState();
    }

    private void updateActivation(final boolean by_loop) {
        // by_loop false starts a new round by clearing remoteNoResponse and restarting the clock;
        // a repeat from code "2" passes true and keeps the original start time.
        if (!by_loop) {
            remoteNoResponse = false;
            pppoeRequestStartTime = System.currentTimeMillis();
        }

        JsonObject pppoeSettings = new JsonObject();
        // The same status request is sent on every poll; only the reply changes.
        pppoeSettings.addProperty("getps", "1");
        byte[] data = pppoeSettings.toString().getBytes();
        connectAndWrite(R.string.bootstrap_pppoe_loading, pppoeResponded, false, CHARACTERISTIC_UUID_24, CHARACTERISTIC_UUID_23, data,
                new ResultCallback() {
                    @Override
                    public void onResult(String value, Throwable throwable) {
                        // Set on every reply or error, including each poll repeat.
                        pppoeResponded = true;
                        if (throwable != null) {
                            if (throwable instanceof TimeoutException) {
                                UiHelper.showToastRes(R.string.bluetooth_connect_time_out);
                            } else if (throwable instanceof BluetoothError) {
                                BackupLogger.logError("MeshCreateSetWanTypeFragment onBleResponse error {}", ((BluetoothError) throwable).describeError());
                            }
                            return;
                        }

                        try {
                            JSONObject resultJson = new JSONObject(value);
                            String code = resultJson.optString("code");
                            switch (code) {
                                // Code "0" means the dial succeeded, so setup moves on to the
                                // password step.
                                case "0":
                                    activity.progressDialog.dismiss();
                                    navigateTo(STEP_PASSWORD);
                                    break;
                                case "1":
                                    activity.progressDialog.dismiss();
                                    errorMessage = activity.getString(R.string.bind_device_error_param);
                                    onBleEnabled();
                                    break;
                                case "2":
                                    // Still dialing: poll again until 90 seconds have passed
                                    if (System.currentTimeMillis() - pppoeRequestStartTime >= TimeUnit.SECONDS.toMillis(90)) {
                                        // With a round started at 0 s, a "2" reply at 30 s polls
                                        // again, while a "2" reply at 90 s or later ends the round
                                        // as a failure.
                                        errorMessage = activity.getString(R.string.bootstrap_pppoe_failed);
                                        onBleEnabled();
                                    } else if (!remoteNoResponse) {
                                        updateActivation(true);
                                    }
                                    break;
                                case "3":
                                    activity.progressDialog.dismiss();
                                    errorMessage = activity.getString(R.string.bootstrap_pppoe_admin_failed);
                                    onBleEnabled();
                                    break;
                                case "4":
                                    // Setting this blocks re-polling from "2" replies until the
                                    // next fresh round.
                                    remoteNoResponse = true;
                                    activity.progressDialog.dismiss();
                                    errorMessage = activity.getString(R.string.bootstrap_pppoe_remote_no_response);
                                    onBleEnabled();
                                    break;
                                // Any other code, including a missing one, counts as a general
                                // PPPoE failure.
                                default:
                                    activity.progressDialog.dismiss();
                                    errorMessage = activity.getString(R.string.bootstrap_pppoe_failed);
                                    onBleEnabled();
                                    break;
                            }
                        } catch (JSONException e) {
                            RouterLog.error(e);
                            activity.progressDialog.dismiss();
                            errorMessage = activity.getString(R.string.bind_device_error_write_wifi_resp_json_error);
                            onBleEnabled();
                        }
                    }
                });
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The account editor's window token is used because both editors share one window, so the
        // keyboard closes whichever field has focus.
        imm.hideSoftInputFromWindow(mAccountEditor.getWindowToken(), 0);
    }

    private void updateNextButtonState() {
        // Both fields must be non-empty; account "a" with an empty password leaves the button
        // disabled at alpha 0.3.
        if (!TextUtils.isEmpty(mAccountEditor.getText().toString())
                && !TextUtils.isEmpty(mPasswordEditor.getText().toString())) {
            mPppoeButton.setEnabled(true);
            mPppoeButton.setAlpha(1.0f);
        } else {
            mPppoeButton.setEnabled(false);
            mPppoeButton.setAlpha(0.3f);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // On RESULT_OK the "name" and "passwd" extras fill the editors, and the import button
            // is hidden so the import is not offered again.
            case 309:
                if (resultCode == Activity.RESULT_OK) {
                    mAccountEditor.setText(data.getStringExtra("name"));
                    mPasswordEditor.setText(data.getStringExtra("passwd"));
                    mPppoeFindBtn.setVisibility(View.GONE);
                    PictureToast.getInstance().show(activity, null, getString(R.string.bootstrap_find_pppoe_imported_success));
                    // Rechecked here so the button state matches the imported values.
                    updateNextButtonState();
                }
                break;
            default:
                break;
        }
        // Called for every request code, whether or not it was handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public int getStepIndex() {
        // Fixed index used for this fragment's place in the setup steps.
        return STEP_SET_WAN_TYPE;
    }

    @Override
    public void onStepShown() {

    }
}
