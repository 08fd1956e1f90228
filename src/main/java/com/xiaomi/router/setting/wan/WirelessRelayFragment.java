/*
 * Sets up wireless relay mode: the user picks a Wi-Fi network in a separate picker activity,
 * enters its password when the network is encrypted, and saves. Choosing a network fills the SSID
 * text and shows or hides the password row according to its encryption. Every change to the SSID
 * or password re-runs the confirm button check. submit screens the input and then sends it with
 * the picked network's encryption, channel, bandwidth and band to the router. On success it
 * records the new working mode and IP and finishes without a detail.
 */
package com.xiaomi.router.setting.wan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.RouterApi3;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.util.KeyboardUtils;
import com.xiaomi.router.common.util.InputCheckUtils;
import com.xiaomi.router.common.util.ViewUtils;
import com.xiaomi.router.file.mediafilepicker.UiHelper;

public class WirelessRelayFragment extends WanSettingFragment {

    @BindView(R.id.wan_wireless_relay_wifi_ssid_text)
    TextView mRelaySsidText;

    @BindView(R.id.wan_wireless_relay_wifi_separator_line)
    View mRelaySeparatorLine;

    @BindView(R.id.wan_wireless_relay_wifi_password_container)
    LinearLayout mRelayPasswordContainer;

    @BindView(R.id.wan_wireless_relay_wifi_password_editor)
    EditText mRelayPasswordEditor;

    @BindView(R.id.wan_wireless_relay_wifi_password_toggle)
    ToggleButton mRelayPasswordToggle;

    /**
     * This field is set only by a successful picker result, and submit reads its radio settings,
     * so a network must be picked before submitting.
     */
    private SystemResponseData.RelayWifiInfo selectedRelay;//选中的中继Wifi

    private Unbinder unbinder;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.wan_wireless_relay_fragment, container, false);
        unbinder = ButterKnife.bind(this, fragmentView);
        return fragmentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateConfirmState();
            }
        };
        // The SSID text is not typed, but the setText from a picker result fires this watcher.
        mRelaySsidText.addTextChangedListener(textWatcher);
        // The same watcher goes to ViewUtils.bindPasswordToggle, which ties password edits to the
        // button state as well.
        ViewUtils.bindPasswordToggle(mRelayPasswordEditor, mRelayPasswordToggle, textWatcher);
        // This runs once up front, so the button starts disabled while no SSID is chosen.
        updateConfirmState();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick(R.id.wan_wireless_relay_wifi_ssid_text)
    public void onSelect() {
        KeyboardUtils.hideKeyboard(mRelayPasswordEditor);
        // The picked network comes back in onActivityResult under REQUEST_CODE_WIFI_SELECT.
        startActivityForResult(new Intent(activity, SelectRelayWifiActivity.class), WanHelper.REQUEST_CODE_WIFI_SELECT);
    }

    @Override
    protected boolean hasChanges() {
        // Unsaved changes are reported exactly when the button is enabled, that is, when an SSID
        // and any needed password are filled in.
        return mConfirm.isEnabled();
    }

    private void updateConfirmState() {
        if (isInputIncomplete()) {
            mConfirm.setEnabled(false);
        } else {
            mConfirm.setEnabled(true);
        }
    }

    private boolean isInputIncomplete() {
        boolean ssidMiss = TextUtils.isEmpty(mRelaySsidText.getText());
        // The password counts as missing only while its row is visible; for an open network the
        // row is gone, and an empty password is accepted.
        boolean passwordMiss = mRelayPasswordContainer.getVisibility() == View.VISIBLE && TextUtils
                .isEmpty(mRelayPasswordEditor.getText());
        return ssidMiss || passwordMiss;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes and cancelled picks are ignored, which leaves the current selection
        // as it was.
        if (requestCode == WanHelper.REQUEST_CODE_WIFI_SELECT && resultCode == Activity.RESULT_OK) {
            selectedRelay = (SystemResponseData.RelayWifiInfo) data.getSerializableExtra(WanHelper.RESULT_ROUTER_KEY);
            mRelaySsidText.setText(selectedRelay.ssid);
            // An encryption of "NONE", in any letter case, means an open network: the password row
            // is hidden and its text cleared, so no leftover password is sent.
            if ("NONE".equalsIgnoreCase(selectedRelay.encryption)) {
                mRelaySeparatorLine.setVisibility(View.GONE);
                mRelayPasswordContainer.setVisibility(View.GONE);
                mRelayPasswordEditor.setText("");
            } else {
                mRelaySeparatorLine.setVisibility(View.VISIBLE);
                mRelayPasswordContainer.setVisibility(View.VISIBLE);
            }
            // The setText above already ran the watcher, but that happened before the password
            // row's visibility changed. This call checks again with the new visibility: moving
            // from an open network to an encrypted one disables the button until a password is
            // typed.
            updateConfirmState();
        }
    }

    @Override
    protected void submit() {
        String relaySsid = mRelaySsidText.getText().toString();
        String relayPassword = mRelayPasswordEditor.getText().toString();
        // Checks run in this order: special symbols in either value, then emoji in the SSID, then
        // emoji in the password. The first hit shows its toast and nothing is sent.
        if (InputCheckUtils.containsSpecialSymbols(relaySsid)
                || InputCheckUtils.containsSpecialSymbols(relayPassword)) {
            UiHelper.showToast(activity.getString(R.string.bootstrap_wifi_contain_specal_text));
            return;
        }
        if (InputCheckUtils.containsEmoji(relaySsid)) {
            UiHelper.showToast(activity.getString(R.string.common_illegal_input_tip_ssid));
            return;
        }
        if (InputCheckUtils.containsEmoji(relayPassword)) {
            UiHelper.showToast(activity.getString(R.string.common_illegal_input_tip_password));
            return;
        }
        showProgress(getString(R.string.common_save));
        // The SSID and password are read again from the views, and the first argument is passed as
        // null.
        RouterApi3.setWifiAp(null, mRelaySsidText.getText().toString(), mRelayPasswordEditor.getText().toString(),
                selectedRelay.enctype, selectedRelay.encryption,
                selectedRelay.channel, selectedRelay.bandwidth, selectedRelay.band,
                new ApiRequest.Callback2<SystemResponseData.ApResult>() {

                    @Override
                    public void onSuccess(SystemResponseData.ApResult apResult) {
                        hideProgress();
                        // The router now works as a wireless relay at the IP reported back; this
                        // is recorded before the screen finishes with no detail.
                        RouterBridge.getInstance().updateWorkingModeAndIp(CoreResponseData.RouterInfo.WorkingMode.WIRELESS_RELAY, apResult.ip);
                        finishWithDetail(null);
                    }

                    @Override
                    public void onFailure(RouterError routerError) {
                        // On failure the progress is hidden and a toast is shown, and the screen
                        // stays open for another try.
                        hideProgress();
                        Toast.makeText(activity, R.string.common_save_fail, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    protected boolean validate() {
        return true;
    }
}
