/*
 * Settings screen for two router switches, the block mechanism and no-disturb mode, each backed by
 * a DeviceWifiAccessController request. On create it fetches the MAC filter info. If the filter is
 * enabled with a non-zero model, the screen shows the white-list UI and forces both switches off.
 * Otherwise it fetches push settings to set both switches. Each user toggle opens a progress
 * dialog and sends a request, and the callback dismisses the dialog. On failure the switch is
 * reset through UiUtil.setCheckedSilently with its own listener.
 */
package com.xiaomi.router.toolbox.tools.accesscontrol;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.device.EmptyDef;
import com.xiaomi.router.common.api.model.device.WifiMacFilterInfo;
import com.xiaomi.router.common.api.model.device.WifiPushSettings;
import com.xiaomi.router.common.api.request.ApiRequest.Listener;
import com.xiaomi.router.common.api.util.DeviceWifiAccessController;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.common.widget.SlidingButton;
import com.xiaomi.router.common.widget.dialog.progress.XQProgressDialog;
import com.xiaomi.router.file.mediafilepicker.UiUtil;
import com.xiaomi.router.main.BaseActivity;

public class BlockHitchHikerSettingsActivity extends BaseActivity {

    /**
     * The single progress dialog currently held, or null. showProgressDialog dismisses any earlier
     * one before storing a new one.
     */
    private XQProgressDialog progressDialog;

    @InjectView(R.id.block_mechanism_switcher)
    SlidingButton mBlockMechanismSwitcher;
    @InjectView(R.id.no_disturb_switcher)
    SlidingButton mNoDisturbSwitcher;

    @InjectView(R.id.no_disturb_mode_info)
    View mNoDisturbModeInfo;
    @InjectView(R.id.block_device_info)
    View mBlockDeviceInfo;
    @InjectView(R.id.disable_block_mech_info)
    View mDisableBlockMechInfo;
    @InjectView(R.id.white_list_mode_ui)
    View mUiForWhiteListMode;

    /**
     * Kept as fields so the callbacks can pass each switch's own listener to
     * UiUtil.setCheckedSilently when they set the switch from code.
     */
    CompoundButton.OnCheckedChangeListener blockMechanismListener;
    CompoundButton.OnCheckedChangeListener noDisturbListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130903103);
        ButterKnife.inject(this);

        findViewById(R.id.block_device_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openBlockedClientList();
            }
        });
        UiUtil.setTitle(this, R.string.block_hitch_hiker_title);
        findViewById(R.id.back_main_page_from_restore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        blockMechanismListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The dialog stays up until setBlockMechanism's callback dismisses it on success
                // or failure.
                showProgressDialog(isChecked ? R.string.block_enable_block_hitch_hiker_mode : R.string.block_disable_block_hitch_hiker_mode);
                setBlockMechanism(isChecked);
            }
        };
        mBlockMechanismSwitcher.setOnCheckedChangeListener(blockMechanismListener);

        noDisturbListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // onBlockMechanismChanged drives the no-disturb setting. When enabling, it checks
                // authorization before calling setNoDisturb.
                showProgressDialog(isChecked ? R.string.block_enable_no_disturb_mode : R.string.block_disable_no_disturb_mode);
                onBlockMechanismChanged(isChecked);
            }
        };
        mNoDisturbSwitcher.setOnCheckedChangeListener(noDisturbListener);

        // loadBlockSettings is asynchronous, so showBlockModeInfo runs first. The white-list UI
        // can replace it later, when the filter response arrives.
        loadBlockSettings();
        showBlockModeInfo();
    }

    /**
     * The blocked list opens only while the block switch is checked; otherwise a toast asks the
     * user to enable the mechanism.
     */
    final void openBlockedClientList() {
        if (mBlockMechanismSwitcher.isChecked()) {
            startActivityForResult(new Intent(this, BlockedClientListActivity.class), 9999);
        } else {
            UiUtil.showToast(R.string.block_plz_enable_hitch_hiker_mechanism);
        }
    }

    /**
     * Block mode shows the three info views and hides the white-list panel. showWhiteListUi does
     * the exact reverse, so the two layouts never show together.
     */
    private void showBlockModeInfo() {
        mUiForWhiteListMode.setVisibility(View.GONE);
        mNoDisturbModeInfo.setVisibility(View.VISIBLE);
        mBlockDeviceInfo.setVisibility(View.VISIBLE);
        mDisableBlockMechInfo.setVisibility(View.VISIBLE);
    }

    final void showWhiteListUi() {
        mUiForWhiteListMode.setVisibility(View.VISIBLE);
        mNoDisturbModeInfo.setVisibility(View.GONE);
        mBlockDeviceInfo.setVisibility(View.GONE);
        mDisableBlockMechInfo.setVisibility(View.GONE);
    }

    /**
     * Chains two requests, MAC filter info then push settings. The second runs only when the
     * router is not in white-list mode.
     */
    private void loadBlockSettings() {
        showProgressDialog(R.string.common_load_data);
        DeviceWifiAccessController.fetchMacFilterInfo(new Listener<WifiMacFilterInfo>() {
            @Override
            public void onSuccess(final WifiMacFilterInfo info) {
                // An enabled filter with a non-zero model counts as white-list mode. Both switches
                // are turned off and push settings are not fetched.
                if (info.enable && info.model != 0) {
                    MyLog.info("Do nothing, router is working under white list mode.");
                    showWhiteListUi();
                    dismissProgressDialog();
                    UiUtil.setCheckedSilently(mBlockMechanismSwitcher, false, blockMechanismListener);
                    UiUtil.setCheckedSilently(mNoDisturbSwitcher, false, noDisturbListener);
                } else {
                    DeviceWifiAccessController.getPushSettings(new Listener<WifiPushSettings>() {
                        @Override
                        public void onSuccess(WifiPushSettings value) {
                            // Each switch state combines the push settings with the filter info
                            // captured from the outer callback, which is why info is final.
                            UiUtil.setCheckedSilently(mBlockMechanismSwitcher, DeviceWifiAccessController.isAuthPushActive(value, info), blockMechanismListener);
                            UiUtil.setCheckedSilently(mNoDisturbSwitcher, DeviceWifiAccessController.isQuietPushActive(value, info), noDisturbListener);
                            dismissProgressDialog();
                        }

                        @Override
                        public void onFailure(RouterError error) {
                            // If push settings fail, both switches show off and the error is
                            // reported.
                            UiUtil.setCheckedSilently(mBlockMechanismSwitcher, false, blockMechanismListener);
                            UiUtil.setCheckedSilently(mNoDisturbSwitcher, false, noDisturbListener);
                            dismissProgressDialog();
                            UiUtil.showError(error);
                        }
                    });
                }
            }

            @Override
            public void onFailure(RouterError error) {
                // If the filter info fails, the switches keep whatever state the layout gave them.
                dismissProgressDialog();
                UiUtil.showError(error);
            }
        });
    }

    /**
     * Every request callback in this class ends by calling this. Clearing the field means a later
     * call has no stale dialog to dismiss.
     */
    final void dismissProgressDialog() {
        UiUtil.dismissQuietly(progressDialog);
        progressDialog = null;
    }

    private void showProgressDialog(int msgRes) {
        showProgressDialog(getString(msgRes));
    }

    private void showProgressDialog(String msg) {
        dismissProgressDialog();
        // The title is empty. The dismiss call above ensures only one dialog is referenced at a
        // time.
        progressDialog = XQProgressDialog.showProgress(this, "", msg);
    }

    private void onBlockMechanismChanged(boolean enable) {
        if (enable) { // 开启勿扰模式前先检查是否已授权
            DeviceWifiAccessController.getPushSettings(new Listener<WifiPushSettings>() {
                @Override
                public void onSuccess(WifiPushSettings value) {
                    // Without authorization, no quiet request is sent and the no-disturb switch is
                    // set back to off.
                    if (!value.auth) {
                        dismissProgressDialog();
                        UiUtil.showToast(R.string.block_plz_enable_hitch_hiker_mechanism);
                        UiUtil.setCheckedSilently(mNoDisturbSwitcher, false, noDisturbListener);
                    } else {
                        setNoDisturb(true);
                    }
                }

                @Override
                public void onFailure(RouterError error) {
                    dismissProgressDialog();
                    UiUtil.showError(error);
                }
            });
        } else {
            setNoDisturb(false);
        }
    }

    /**
     * On success the switch is set to the requested value. On failure it is set to the opposite,
     * so a failed enable leaves it unchecked.
     */
    final void setNoDisturb(final boolean enable) {
        DeviceWifiAccessController.setQuiet(enable, new Listener<EmptyDef>() {
            @Override
            public void onSuccess(EmptyDef value) {
                UiUtil.setCheckedSilently(mNoDisturbSwitcher, enable, noDisturbListener);
                dismissProgressDialog();
            }

            @Override
            public void onFailure(RouterError error) {
                UiUtil.setCheckedSilently(mNoDisturbSwitcher, !enable, noDisturbListener);
                dismissProgressDialog();
                UiUtil.showError(error);
            }
        });
    }

    final void setBlockMechanism(final boolean enable) {
        // Uses the application context. On success the switch keeps the state the user gave it;
        // only a failure resets it to !enable.
        DeviceWifiAccessController.setAccessControl(XMRouterApplication.appContext, enable, new Listener<Integer>() {
            @Override
            public void onSuccess(Integer msgId) {
                dismissProgressDialog();
            }

            @Override
            public void onFailure(RouterError error) {
                UiUtil.setCheckedSilently(mBlockMechanismSwitcher, !enable, blockMechanismListener);
                dismissProgressDialog();
                UiUtil.showError(error);
            }
        });
    }
}
