/*
 * Settings screen for the block mechanism and its no-disturb mode, each tied to a sliding switch
 * whose change listener shows progress and sends the new state to the router through
 * MacFilterManager. onCreate wires the listeners, loads the current state only when the router
 * info is valid, and starts in the normal layout. loadSettings switches to the white-list layout
 * when the filter is enabled with a non-zero model; otherwise it reads push settings to set both
 * switches. A failed setQuiet or setEnabledWithNetworkWait request flips its switch back. One
 * progress dialog field is shared by every request, and showProgress replaces any dialog already
 * showing.
 */
package com.xiaomi.router.toolbox.tools.accesscontrol.v1;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.api.model.device.EmptyDef;
import com.xiaomi.router.common.api.model.device.WifiMacFilterInfo;
import com.xiaomi.router.common.api.model.device.WifiPushSettings;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.MacFilterManager;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.widget.SlidingButton;
import com.xiaomi.router.common.widget.dialog.progress.CombinedProgressDialog;
import com.xiaomi.router.file.mediafilepicker.UiHelper;
import com.xiaomi.router.main.BaseActivity;

public class BlockSettingActivityV1 extends BaseActivity {
    @BindView(R.id.disabled_ui_for_white_list)
    View mUiForWhiteListMode;
    @BindView(R.id.no_disturb_mode_info)
    View mNoDisturbModeInfo;
    @BindView(R.id.block_device_info)
    View mBlockDeviceInfo;
    @BindView(R.id.block_mechanism_info)
    View mDisableBlockMechInfo;

    @BindView(R.id.block_mechanism_switch)
    SlidingButton mBlockMechanismSwitcher;
    @BindView(R.id.no_disturb_mode_switch)
    SlidingButton mNoDisturbSwitcher;

    private CombinedProgressDialog progressDialog;
    /**
     * Kept in fields so every path that sets a switch from code can hand the matching listener to
     * setCheckedSilently.
     */
    private CompoundButton.OnCheckedChangeListener noDisturbListener;
    private CompoundButton.OnCheckedChangeListener blockSwitchListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.client_block_setting_activity_v1);
        ButterKnife.bind(this);

        // Tapping the blocked-device row opens the list only when the block switch is on;
        // otherwise a toast asks the user to enable the mechanism.
        findViewById(R.id.block_device_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openBlockList();
            }
        });

        UiHelper.setTitleRes(this, R.string.block_hitch_hiker_title);
        findViewById(R.id.module_a_3_return_transparent_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BlockSettingActivityV1.this.finish();
            }
        });

        // Each user toggle shows a progress message that matches the new state and then sends that
        // state. The request's callbacks dismiss the progress.
        blockSwitchListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                showProgress(isChecked ? R.string.block_enable_block_hitch_hiker_mode : R.string.block_disable_block_hitch_hiker_mode);
                setBlockMechanism(isChecked);
            }
        };
        mBlockMechanismSwitcher.setOnCheckedChangeListener(blockSwitchListener);

        noDisturbListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                showProgress(isChecked ? R.string.block_enable_no_disturb_mode : R.string.block_disable_no_disturb_mode);
                setNoDisturbMode(isChecked);
            }
        };
        mNoDisturbSwitcher.setOnCheckedChangeListener(noDisturbListener);

        // Settings are fetched only when the router info is valid. showNormalMode runs right away
        // either way, and the white-list layout replaces it only after a successful load.
        if (RouterBridge.getInstance().getRouterInfo().isValid()) {
            loadSettings();
        }
        showNormalMode();
    }

    private void openBlockList() {
        if (mBlockMechanismSwitcher.isChecked()) {
            Intent intent = new Intent(this, BlockListActivityV1.class);
            startActivityForResult(intent, 9999);
        } else {
            UiHelper.showToastRes(R.string.block_plz_enable_hitch_hiker_mechanism);
        }
    }

    /**
     * The normal and white-list layouts show exactly opposite sets of the same four views.
     */
    private void showNormalMode() {
        mUiForWhiteListMode.setVisibility(View.GONE);
        mNoDisturbModeInfo.setVisibility(View.VISIBLE);
        mBlockDeviceInfo.setVisibility(View.VISIBLE);
        mDisableBlockMechInfo.setVisibility(View.VISIBLE);
    }

    private void showWhiteListMode() {
        mUiForWhiteListMode.setVisibility(View.VISIBLE);
        mNoDisturbModeInfo.setVisibility(View.GONE);
        mBlockDeviceInfo.setVisibility(View.GONE);
        mDisableBlockMechInfo.setVisibility(View.GONE);
    }

    private void loadSettings() {
        showProgress(R.string.common_load_data);
        MacFilterManager.fetchFilterInfo(new ApiRequest.Callback2<WifiMacFilterInfo>() {
            @Override
            public void onSuccess(final WifiMacFilterInfo macFilterInfo) {
                // mac filter enabled with a non-zero model means white list mode
                if (macFilterInfo.enable && macFilterInfo.model != 0) {
                    // In white-list mode the block controls are hidden and both switches are set
                    // off, and no push settings are fetched.
                    RouterLog.info("Do nothing, router is working under white list mode.");
                    showWhiteListMode();
                    dismissProgress();
                    UiHelper.setCheckedSilently(mBlockMechanismSwitcher, false, blockSwitchListener);
                    UiHelper.setCheckedSilently(mNoDisturbSwitcher, false, noDisturbListener);
                } else {
                    // Push settings are fetched only outside white-list mode. Each switch's state
                    // comes from these settings combined with the filter info.
                    MacFilterManager.fetchPushSettings(new ApiRequest.Callback<WifiPushSettings>() {
                        @Override
                        public void onSuccess(WifiPushSettings result) {
                            UiHelper.setCheckedSilently(mBlockMechanismSwitcher, MacFilterManager.isAuthEnabled(result, macFilterInfo), blockSwitchListener);
                            UiHelper.setCheckedSilently(mNoDisturbSwitcher, MacFilterManager.isQuietAuthEnabled(result, macFilterInfo), noDisturbListener);
                            dismissProgress();
                        }

                        @Override
                        public void onError(RouterError error) {
                            // If the push settings cannot be read, both switches fall back to off.
                            UiHelper.setCheckedSilently(mBlockMechanismSwitcher, false, blockSwitchListener);
                            UiHelper.setCheckedSilently(mNoDisturbSwitcher, false, noDisturbListener);
                            dismissProgress();
                            UiHelper.showErrorToast(error);
                        }
                    });
                }
            }

            @Override
            public void onError(RouterError error) {
                // Progress is always hidden here. The error toast is skipped only when router info
                // exists and is invalid.
                dismissProgress();
                CoreResponseData.RouterInfo info = RouterBridge.getInstance().getRouterInfo();
                if (info != null && !info.isValid()) {
                    return;
                }
                UiHelper.showErrorToast(error);
            }
        });
    }

    private void dismissProgress() {
        UiHelper.dismissDialog(progressDialog);
        // Resetting the field records that no dialog is showing.
        progressDialog = null;
    }

    private void showProgress(int resId) {
        showProgress(getString(resId));
    }
    private void showProgress(String msg) {
        // Dismissing first means the field only ever tracks the newest dialog.
        dismissProgress();
        progressDialog = CombinedProgressDialog.createDialog(this, "", msg);
    }

    /**
     * Enabling first re-reads the push settings and continues only if auth is on. If it is off, a
     * toast asks the user to enable the block mechanism and the switch goes back to off. Disabling
     * goes straight to setQuiet.
     */
    private void setNoDisturbMode(final boolean enable) {
        if (enable) {
            MacFilterManager.fetchPushSettings(new ApiRequest.Callback<WifiPushSettings>() {
                @Override
                public void onSuccess(WifiPushSettings result) {
                    if (!result.auth) {
                        dismissProgress();
                        UiHelper.showToastRes(R.string.block_plz_enable_hitch_hiker_mechanism);
                        UiHelper.setCheckedSilently(mNoDisturbSwitcher, false, noDisturbListener);
                        return;
                    }
                    applyNoDisturb(true);
                }

                @Override
                public void onError(RouterError error) {
                    dismissProgress();
                    UiHelper.showErrorToast(error);
                }
            });
        } else {
            applyNoDisturb(false);
        }
    }

    /**
     * On success the switch is set to isEnable. On failure it is set to the opposite, so, for
     * example, a failed enable leaves it off.
     */
    private void applyNoDisturb(final boolean isEnable) {
        MacFilterManager.setQuiet(isEnable, new ApiRequest.Callback<EmptyDef>() {
            @Override
            public void onSuccess(EmptyDef result) {
                UiHelper.setCheckedSilently(mNoDisturbSwitcher, isEnable, noDisturbListener);
                dismissProgress();
            }

            @Override
            public void onError(RouterError error) {
                UiHelper.setCheckedSilently(mNoDisturbSwitcher, !isEnable, noDisturbListener);
                dismissProgress();
                UiHelper.showErrorToast(error);
            }
        });
    }

    /**
     * The application context is passed rather than this activity. On success only the progress is
     * hidden, because the switch already shows the new state; on failure the switch is set back to
     * !isOpen.
     */
    private void setBlockMechanism(final boolean isOpen) {
        MacFilterManager.setEnabledWithNetworkWait(XMRouterApplication.sContext, isOpen, new ApiRequest.Callback2<Integer>() {
            @Override
            public void onSuccess(Integer result) {
                dismissProgress();
            }

            @Override
            public void onError(RouterError error) {
                UiHelper.setCheckedSilently(mBlockMechanismSwitcher, !isOpen, blockSwitchListener);
                dismissProgress();
                UiHelper.showErrorToast(error);
            }
        });
    }
}
