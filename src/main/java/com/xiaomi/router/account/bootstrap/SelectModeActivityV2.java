/*
 * Lets the user pick how the router reaches the internet during setup (router mode, wireless relay
 * or wired relay), with an optional VLAN choice for router mode, and then opens the next setup
 * screen. Tapping a mode row sets selectedMode and the check marks, and the VLAN dialog fills
 * mVlanSelect and shows or hides the ID panel. Once onNext's checks pass, it shows a blocking
 * progress dialog and sends a VLAN 'clean' request. Only after that succeeds does
 * proceedAfterVlanClean branch by mode. It may query the WAN type and send an 'init' VLAN request
 * before starting WanActivity, WifiActivity or WirelessRelayActivity for a result, and each
 * failure callback dismisses the dialog and shows a message.
 */
package com.xiaomi.router.account.bootstrap;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.SystemApi;
import com.xiaomi.router.common.application.DeviceUtils;
import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.common.widget.dialog.CommonDialog;
import com.xiaomi.router.common.widget.dialog.progress.ProgressDialog;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.file.mediafilepicker.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A setup screen whose navigation chain is driven by async callbacks, so state read in those
 * callbacks is captured in fields when Next is tapped.
 */
public class SelectModeActivityV2 extends BaseActivity {

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.bootstrap_select_mode_wireless_relay)
    LinearLayout mWirelessRelayMode;
    @BindView(R.id.bootstrap_select_mode_wired_relay)
    LinearLayout mWiredRelayMode;
    @BindView(R.id.ctv_router)
    CheckedTextView mRouterModeCheck;
    @BindView(R.id.ctv_wireless_relay)
    CheckedTextView mWirelessRelayModeCheck;
    @BindView(R.id.ctv_wire_relay)
    CheckedTextView mWiredRelayModeCheck;
    @BindView(R.id.fl_vlan_setting)
    FrameLayout mVlanSetting;
    @BindView(R.id.ll_other)
    LinearLayout mOtherSetting;
    @BindView(R.id.ll_vlan_view)
    LinearLayout mVlanView;
    @BindView(R.id.et_vlan)
    EditText mVlanIdInput;
    @BindView(R.id.vlan_tag_checkbox)
    CheckBox mVlanTag;
    @BindView(R.id.tv_vlan_select)
    TextView mVlanSelect;

    private SelectModeHelper helper;
    private ProgressDialog progressDialog;

    // -1: nothing selected, 0: router mode, 1: wireless relay, 3: wired relay
    private int selectedMode = -1;
    /**
     * Computed in onNext from the view state at the moment Next is tapped, then read by the async
     * callbacks further down the chain.
     */
    private boolean vlanSetupNeeded;
    /**
     * Index preselected when the VLAN dialog opens, re-derived from mVlanSelect's label each time;
     * if the label matches none of the three options, the previous value is kept.
     */
    int vlanSelectedIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_mode_v2);
        ButterKnife.bind(this);
        helper = new SelectModeHelper(this);
        mTitleBar.setTitle(getString(R.string.bootstrap_title_connect_to_internet)).apply();
        // The wireless relay row appears only when the device reports support for it, while the
        // wired relay row is always shown.
        boolean checkConnectHD = DeviceUtils.isWirelessRelaySupported(BootstrapInfo.deviceInfo);
        mWirelessRelayMode.setVisibility(checkConnectHD ? View.VISIBLE : View.GONE);
        mWiredRelayMode.setVisibility(View.VISIBLE);
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        // Not cancelable, so the dialog stays up until a callback calls dismissProgress.
        progressDialog.setCancelable(false);
        // The extra settings row stays hidden until router mode is picked, and the VLAN ID panel
        // until a non-first VLAN option is picked.
        mOtherSetting.setVisibility(View.GONE);
        mVlanView.setVisibility(View.GONE);
        BootstrapLauncher.setPendingResult(BootstrapConstants.RESULT_UNKNOWN, false);
        // The hint mirrors the range enforced in onNext: the lower bound is 2 when VLAN ID 1 is
        // reserved on this device, otherwise 1.
        if (DeviceUtils.isVlanIdOneReserved(BootstrapInfo.deviceInfo)) {
            mVlanIdInput.setHint("2~4094");
        } else {
            mVlanIdInput.setHint("1~4094");
        }
    }

    @OnClick(R.id.next)
    public void onNext() {
        // True only in router mode while the VLAN ID panel is shown and the chosen option is not
        // the first dialog entry. The label is compared case-insensitively with the localized string.
        vlanSetupNeeded = selectedMode == 0 && mVlanView.getVisibility() == View.VISIBLE && !getString(R.string.parent_control_mode_allow_title).equalsIgnoreCase(mVlanSelect.getText().toString());
        // -1 means no mode row has been tapped yet.
        if (selectedMode == -1) {
            ToastUtil.show(getString(R.string.select_wan_mode));
            return;
        } else if (vlanSetupNeeded && selectedMode == 0) {
            if (TextUtils.isEmpty(mVlanIdInput.getText().toString())) {
                ToastUtil.show(getString(R.string.vlan_setting_input_tip));
                return;
            } else {
                // Example: with ID 1 reserved, input 1 is rejected and 2 to 4094 are accepted;
                // otherwise 1 is accepted as well. An empty field has already been rejected above.
                if (DeviceUtils.isVlanIdOneReserved(BootstrapInfo.deviceInfo)){
                    if (Integer.parseInt(mVlanIdInput.getText().toString()) < 2
                            || Integer.parseInt(mVlanIdInput.getText().toString()) > 4094) {
                        ToastUtil.show(R.string.vlan_setting_input_tip);
                        return;
                    }
                } else {
                    if (Integer.parseInt(mVlanIdInput.getText().toString()) < 1
                            || Integer.parseInt(mVlanIdInput.getText().toString()) > 4094) {
                        ToastUtil.show(R.string.vlan_setting_input_tip);
                        return;
                    }
                }

            }
        }
        // The dialog stays up through the clean request, the WAN type query and the init request;
        // the step that ends the chain dismisses it.
        progressDialog.setMessage(getString(R.string.invitation_process_waiting));
        progressDialog.show();
        // The clean request is sent for every mode once validation passes, and navigation waits
        // for it to succeed.
        cleanVlanSetting();
    }

    @OnClick(R.id.fl_vlan_setting)
    public void onVlanSettingClick() {
        String vlanSelect = mVlanSelect.getText().toString();
        // The order matters: index 0 means no VLAN and hides the ID panel, index 1 is a fixed
        // preset with locked inputs, and index 2 allows free entry.
        List<String> list = new ArrayList(3);
        list.add(getString(R.string.parent_control_mode_allow_title));
        list.add(getString(R.string.vlan_setting_orange_orange));
        list.add(getString(R.string.bootstrap_place_other));
        // Matching by label makes mVlanSelect's text the source of truth for the current choice.
        if (getString(R.string.parent_control_mode_allow_title).equalsIgnoreCase(vlanSelect)) {
            vlanSelectedIndex = 0;
        }
        if (getString(R.string.vlan_setting_orange_orange).equalsIgnoreCase(vlanSelect)) {
            vlanSelectedIndex = 1;
        }
        if (getString(R.string.bootstrap_place_other).equalsIgnoreCase(vlanSelect)) {
            vlanSelectedIndex = 2;
        }
        new CommonDialog.Builder(this)
                .setSingleChoiceItems(list.toArray(new String[0]), vlanSelectedIndex,
                        (mydialog, whichButton) -> {
                            mVlanSelect.setText(list.get(whichButton));
                            // Picking the first entry hides the ID panel, which makes onNext's
                            // vlanSetupNeeded false, so validation and the init request are
                            // skipped.
                            mVlanView.setVisibility(list.get(whichButton).equalsIgnoreCase(getString(R.string.parent_control_mode_allow_title)) ? View.GONE : View.VISIBLE);
                            if (list.get(whichButton).equalsIgnoreCase(getString(R.string.vlan_setting_orange_orange))) {
                                // The preset writes ID 35 and forces the tag on, disabling both so
                                // they cannot be edited.
                                mVlanIdInput.setText("35");
                                mVlanIdInput.setEnabled(false);
                                mVlanTag.setChecked(true);
                                mVlanTag.setEnabled(false);
                            } else {
                                // The other options clear the ID and re-enable the inputs; the
                                // tag's checked state is left as it was.
                                mVlanIdInput.setText("");
                                mVlanIdInput.setEnabled(true);
                                mVlanTag.setEnabled(true);
                            }
                            mydialog.dismiss();
                        })
                .show();
    }

    @OnClick(R.id.bootstrap_select_mode_default)
    public void onDefault() {
        selectedMode = 0;
        updateModeChecks(selectedMode);
    }

    /**
     * Keeps exactly one mode check mark in line with mode, and any value other than 0, 1 or 3
     * clears all three.
     */
    private void updateModeChecks(int mode) {
        // Hiding this row does not reset mVlanSelect or the VLAN inputs, so going back to router
        // mode keeps the earlier VLAN choice.
        mOtherSetting.setVisibility(mode == 0 ? View.VISIBLE : View.GONE);
        switch (mode) {
            case 0:
                mRouterModeCheck.setChecked(true);
                mWirelessRelayModeCheck.setChecked(false);
                mWiredRelayModeCheck.setChecked(false);
                break;
            case 1:
                mRouterModeCheck.setChecked(false);
                mWirelessRelayModeCheck.setChecked(true);
                mWiredRelayModeCheck.setChecked(false);
                break;
            case 3:
                mRouterModeCheck.setChecked(false);
                mWirelessRelayModeCheck.setChecked(false);
                mWiredRelayModeCheck.setChecked(true);
                break;
            default:
                mRouterModeCheck.setChecked(false);
                mWirelessRelayModeCheck.setChecked(false);
                mWiredRelayModeCheck.setChecked(false);
                break;
        }
    }

    @OnClick(R.id.bootstrap_select_mode_wireless_relay)
    public void onWirelessRelay() {
        selectedMode = 1;
        updateModeChecks(selectedMode);
    }

    @OnClick(R.id.bootstrap_select_mode_wired_relay)
    public void onWiredRelay() {
        selectedMode = 3;
        updateModeChecks(selectedMode);
    }

    /**
     * Asks the router for its current WAN type, then continues the flow. wired is passed through
     * to goToWanOrWifi to choose the next screen.
     */
    private void checkWanTypeThenProceed(final boolean wired) {
        SystemApi.getWanType(BootstrapInfo.routerHost, BootstrapInfo.routerToken, new ApiRequest.Listener<SystemResponseData.WanTypeInfo>() {
            @Override
            public void onSuccess(SystemResponseData.WanTypeInfo wanTypeInfo) {
                // Type 99 ends the flow with the bootstrap_wan_not_connect message, and any other
                // type is passed on unchanged.
                if (wanTypeInfo.type == 99) {
                    dismissProgress();
                    Toast.makeText(SelectModeActivityV2.this, R.string.bootstrap_wan_not_connect, Toast.LENGTH_SHORT).show();
                } else if (vlanSetupNeeded) {
                    // When router mode uses a VLAN, the init request is sent before navigating.
                    applyVlanThenWan(wired, wanTypeInfo.type);
                } else {
                    goToWanOrWifi(wired, wanTypeInfo.type);
                }
            }

            @Override
            public void onFailure(RouterError routerError) {
                dismissProgress();
                Toast.makeText(SelectModeActivityV2.this, R.string.bootstrap_check_wan_mode_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Trace: router mode passes wired=false and opens WanActivity with request code 306, the WAN
     * type and a flag marking this screen as the caller. Wired relay passes true and opens
     * WifiActivity with code 310.
     */
    private void goToWanOrWifi(boolean wired, int wanType) {
        dismissProgress();
        if (wired) {
            startActivityForResult(new Intent(this, WifiActivity.class), 310);
        } else {
            Intent intent = new Intent(this, WanActivity.class);
            intent.putExtra("key_from_select_mode", true);
            intent.putExtra("key_wan_type", wanType);
            startActivityForResult(intent, 306);
        }

    }

    @Override
    protected void onDestroy() {
        // Releases the helper once and nulls it, so a repeated call skips the release.
        if (helper != null) {
            helper.release();
            helper = null;
        }
        super.onDestroy();
    }

    /**
     * Runs only after the clean request has succeeded. selectedMode is 0, 1 or 3 here because
     * onNext returns on -1 and only those values are assigned. Router mode and wired relay first
     * check the WAN type, while wireless relay goes straight on.
     */
    private void proceedAfterVlanClean() {
        switch (selectedMode) {
            case 0:
                checkWanTypeThenProceed(false);
                break;
            case 1:
                if (vlanSetupNeeded) {
                    applyVlanThenWirelessRelay();
                } else {
                    goToWirelessRelay();
                }

                break;
            case 3:
                checkWanTypeThenProceed(true);
                break;
        }
    }

    /**
     * Sends the 'init' VLAN request with the current tag state and ID text. On success it opens
     * the wireless relay screen; on failure it logs, dismisses the dialog and stays on this
     * screen.
     */
    private void applyVlanThenWirelessRelay() {
        SystemApi.setVlanSetting(BootstrapInfo.routerHost, BootstrapInfo.routerToken, mVlanTag.isChecked(), mVlanIdInput.getText().toString(), "init", new ApiRequest.Listener<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                dismissProgress();
                goToWirelessRelay();
            }

            @Override
            public void onFailure(RouterError routerError) {
                dismissProgress();
                MyLog.error("setIPTV error is,{}", routerError.toString());
                ToastUtil.show(getString(R.string.setting_wifi_save_fail));
            }
        });
    }

    /**
     * Sends the same init request, then continues to goToWanOrWifi with the wired flag and WAN
     * type captured from the WAN type check.
     */
    private void applyVlanThenWan(final boolean wired, final int wanType) {
        SystemApi.setVlanSetting(BootstrapInfo.routerHost, BootstrapInfo.routerToken, mVlanTag.isChecked(), mVlanIdInput.getText().toString(), "init", new ApiRequest.Listener<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                dismissProgress();
                goToWanOrWifi(wired, wanType);
            }

            @Override
            public void onFailure(RouterError routerError) {
                dismissProgress();
                MyLog.error("setVlanSetingByCheck error is,{}", routerError.toString());
                ToastUtil.show(getString(R.string.setting_wifi_save_fail));
            }
        });
    }

    /**
     * Sends the 'clean' VLAN request with the current inputs. Success leaves the dialog showing
     * and hands off to proceedAfterVlanClean, while failure ends the flow with a save-failed
     * toast.
     */
    private void cleanVlanSetting() {
        SystemApi.setVlanSetting(BootstrapInfo.routerHost, BootstrapInfo.routerToken, mVlanTag.isChecked(), mVlanIdInput.getText().toString(), "clean", new ApiRequest.Listener<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                proceedAfterVlanClean();
            }

            @Override
            public void onFailure(RouterError routerError) {
                dismissProgress();
                MyLog.error("setVlanSetingClean error is,{}", routerError.toString());
                ToastUtil.show(getString(R.string.setting_wifi_save_fail));
            }
        });
    }

    private void goToWirelessRelay() {
        dismissProgress();
        // Request code 311 identifies the wireless relay screen's result.
        startActivityForResult(new Intent(this, WirelessRelayActivity.class), 311);
    }

    /**
     * The isShowing guard lets several callbacks on one path call this without a second dismiss.
     */
    private void dismissProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
