/*
 * Shows the details of one client device seen as a relay: its name, icon, link-quality hints, an
 * animated wave and signal icon, and, when allowed, a switch that filters the device's Wi-Fi by
 * MAC address. onCreate reads the device from the intent, fills the views from its online state,
 * connection type and Wi-Fi quality, and decides whether the filter switch appears. A switch
 * change goes through confirmWifiFilter, which requires MAC filtering to be enabled, and then
 * setWifiFilter, which sends the change and reverts the switch on failure. MacFilterManager holds
 * the filter state that refreshFilterSwitch reads; loadWifiFilter refetches it, also after
 * returning from the block settings screen. One progress dialog is shared by loading, filtering
 * and renaming.
 */
package com.xiaomi.router.client.relay;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.xiaomi.router.R;
import com.xiaomi.router.client.ClientDeviceUtils;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.device.ClientDevice;
import com.xiaomi.router.common.api.model.device.EmptyDef;
import com.xiaomi.router.common.api.model.device.WifiMacFilterInfo;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.MacFilterManager;
import com.xiaomi.router.common.api.util.api.DeviceApi;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.widget.InputViewInDialog;
import com.xiaomi.router.common.widget.TitleDescriptionAndSwitcher;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.common.widget.dialog.progress.CombinedProgressDialog;
import com.xiaomi.router.common.widget.particle.RelayWaveView;
import com.xiaomi.router.file.mediafilepicker.UiHelper;
import com.xiaomi.router.main.BaseActivity;
import com.xiaomi.router.toolbox.tools.accesscontrol.v2.BlockSettingActivityV3;

public class RelayRouterDetailActivity extends BaseActivity {

    /**
     * Passed to BlockSettingActivityV3 and matched again in onActivityResult.
     */
    private static final int REQUEST_CODE_CHECK_BLOCK_MODE = 1020;

    @BindView(R.id.device_name)
    TextView mDeviceName;
    @BindView(R.id.hint1)
    TextView mHint1;
    @BindView(R.id.hint2)
    TextView mHint2;
    @BindView(R.id.router_icon)
    ImageView mRouterIcon;
    @BindView(R.id.relay_arrow)
    ImageView mRelayArrow;
    @BindView(R.id.wave_view)
    RelayWaveView mWaveView;
    @BindView(R.id.wifi_signal)
    ImageView mWifiSignal;
    @BindView(R.id.wifi_source)
    TextView mWifiSource;
    @BindView(R.id.wifi_name)
    TextView mWifiName;
    @BindView(R.id.filter_device_wifi)
    TitleDescriptionAndSwitcher mFilterDeviceWifi;

    /**
     * Set once in onCreate from the intent; its name is updated in place after a successful
     * rename.
     */
    private ClientDevice device;

    private CombinedProgressDialog progressDialog;
    /**
     * Stays null when the filter row is hidden; otherwise passed to UiHelper.setSwitcherChecked
     * whenever the switch is set from code.
     */
    private CompoundButton.OnCheckedChangeListener filterListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.client_relay_router_detail_activity);
        // Must follow setContentView, since the fields are looked up in the inflated layout.
        ButterKnife.bind(this);
        // Callers must put a ClientDevice under "clientDevice"; the lines below dereference it.
        device = (ClientDevice) getIntent().getSerializableExtra("clientDevice");
        mDeviceName.setText(ClientDeviceUtils.getDisplayName(device));

        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        ImageLoader.getInstance().displayImage(device.getDetailUrl(), mRouterIcon, options);

        boolean showFilter = true;
        // Three cases: online with connectionType 4 or wifi_quality 1 gives the good-relay hints,
        // other online devices get the weak-signal hints, and offline devices get the lost hint.
        // For example, connectionType 2 with wifi_quality 1 shows the good hints with the signal
        // value in hint2, while connectionType 4 hides hint2.
        if (device.isOnline()) {
            if (device.connectionType == 4 || device.wifi_quality == 1) {
                mHint1.setText(R.string.relay_ok_hint1);
                if (device.connectionType != 4) {
                    mHint2.setText(getString(R.string.relay_ok_hint2, device.signal));
                } else {
                    mHint2.setVisibility(View.INVISIBLE);
                }
                mWifiSignal.setImageResource(R.drawable.signal_strong);
                updateRelayState(true);
            } else {
                mHint1.setText(R.string.relay_bad_signal_hint1);
                mHint2.setText(R.string.relay_bad_signal_hint2);
                mWifiSignal.setImageResource(R.drawable.signal_weak);
                updateRelayState(false);
            }
            // The name shown is the router's 2.4G SSID from RouterBridge, whatever the device's
            // own connection.
            mWifiName.setText(RouterBridge.getInstance().getRouterInfo().ssid24G);
        } else {
            // Offline devices never reach updateRelayState, so the wave is hidden and never
            // started.
            mHint1.setText(R.string.relay_lost_hint1);
            mHint2.setVisibility(View.INVISIBLE);
            mWifiSignal.setImageResource(R.drawable.signal_broken);
            mWifiSource.setVisibility(View.INVISIBLE);
            mWifiName.setVisibility(View.INVISIBLE);
            mWaveView.setVisibility(View.GONE);
            mRelayArrow.setVisibility(View.GONE);
        }
        // The filter row is hidden when the router itself works in relay mode or the device has
        // connectionType 4.
        if (RouterBridge.getInstance().getRouterInfo().isWorkingInRelayMode() ||
                device.connectionType == 4) {
            showFilter = false;
        }
        mFilterDeviceWifi.setVisibility(showFilter ? View.VISIBLE : View.GONE);
        if (showFilter) {
            filterListener = new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // When this returns false, the dialog in confirmWifiFilter restores the switch
                    // and no request is sent.
                    if (!confirmWifiFilter(isChecked)) {
                        return;
                    }
                    setWifiFilter(isChecked);
                }
            };
            mFilterDeviceWifi.getSlidingButton().setOnCheckedChangeListener(filterListener);
            // Sets the switch from the state already cached in MacFilterManager first;
            // loadWifiFilter then fetches fresh state and refreshes again.
            refreshFilterSwitch();
            loadWifiFilter();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stop and recycle run whether or not the wave was started, since offline devices skip
        // start.
        stopWaveView();
    }

    private void updateRelayState(boolean isRelayOk) {
        // The two states differ only in the first spawn argument, 600 versus 1000, and in the
        // arrow animation below.
        mWaveView.setParticleClass(RelayWaveView.ScaleFadeParticle.class);
        mWaveView.setSpawnConfig(isRelayOk ? 600 : 1000, 1);
        mWaveView.setParticleDrawable(R.drawable.relay_wave);
        mWaveView.start();

        // The arrow's background must be an AnimationDrawable, or the casts here throw
        // ClassCastException.
        if (isRelayOk) {
            mRelayArrow.setVisibility(View.GONE);
            ((AnimationDrawable) mRelayArrow.getBackground()).stop();
        } else {
            mRelayArrow.setVisibility(View.VISIBLE);
            ((AnimationDrawable) mRelayArrow.getBackground()).start();
        }
    }

    private void stopWaveView() {
        mWaveView.stop();
        mWaveView.recycle();
    }

    /**
     * The dialog is created once and reused; it cannot be cancelled, so it stays up until a
     * callback dismisses it; only the message changes per call.
     */
    private void showProgress(int messageResId) {
        if (progressDialog == null) {
            progressDialog = new CombinedProgressDialog(this);
            progressDialog.setSpinnerStyle(true);
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessageText(getString(messageResId));
        progressDialog.show();
    }

    private void dismissProgress() {
        // Guarded so that calling it with no dialog, or one already hidden, does nothing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @OnClick(R.id.return_btn)
    void onBackBtn() {
        this.finish();
    }

    @OnClick(R.id.rename_device)
    void onRename() {
        final InputViewInDialog inputView = (InputViewInDialog) LayoutInflater.from(this)
                .inflate(R.layout.common_input_view_in_dialog, null);
        // Pre-filled with the current name. Input made only of whitespace is rejected with a
        // toast, but other input is sent untrimmed: "  " is refused while " Box " is sent as " Box
        // ".
        inputView.setContent(null, device.name, new InputViewInDialog.InputListener() {
            @Override
            public void onInputConfirmed(String input) {
                if (TextUtils.isEmpty(input.trim())) {
                    UiHelper.showToastRes(R.string.client_detail_info_invalid_nick_name);
                    return;
                }
                renameDevice(input);
            }
        });

        inputView.setAlertDialog(new MLAlertDialog.MLAlertBuilder(this)
                .setMessageRes(R.string.client_detail_menu_remarks)
                .setView(inputView)
                .setButtonBarEnabled(false)
                .setPositiveButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Hands the dialog to the input view; validation is done by the listener
                        // set above.
                        inputView.confirmInput(dialog);
                    }
                })
                .setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((MLAlertDialog) dialog).setInverseBackground(true);
                    }
                })
                .show());
    }

    private void loadWifiFilter() {
        // Both outcomes dismiss the progress dialog; only success refreshes the switch.
        showProgress(R.string.common_load_data);
        MacFilterManager.fetchFilterInfo(new ApiRequest.Callback2<WifiMacFilterInfo>() {
            @Override
            public void onSuccess(WifiMacFilterInfo result) {
                dismissProgress();
                // On failure the switch keeps the earlier cached state.
                refreshFilterSwitch();
            }

            @Override
            public void onFailure(RouterError error) {
                dismissProgress();
                UiHelper.showErrorToast(error);
            }
        });
    }

    private void refreshFilterSwitch() {
        // Block mode is assumed unless filtering is enabled and in whitelist mode. For example,
        // filtering disabled shows the block texts, while enabled plus whitelist shows the
        // add-to-whitelist texts.
        boolean isBlockMode = !(MacFilterManager.isFilterEnabled() && MacFilterManager.isWhitelistMode());
        String title = getString(isBlockMode ?
                R.string.client_detail_menu_block_device_wifi :
                R.string.client_detail_menu_add_device_wifi_to_white_list);
        String description = getString(isBlockMode ?
                R.string.client_detail_menu_block_device_wifi_description :
                R.string.client_detail_menu_add_device_wifi_to_white_list_description);
        mFilterDeviceWifi.setTitleAndDescription(title, description);
        // Checked only when filtering is enabled and the device's MAC is blocked; a null device
        // leaves it unchecked.
        boolean isBlocked = device != null && MacFilterManager.isFilterEnabled() &&
                MacFilterManager.isMacBlocked(device.mac);
        UiHelper.setSwitcherChecked(mFilterDeviceWifi, isBlocked, filterListener);
    }

    private boolean confirmWifiFilter(final boolean block) {
        // Returns true only when filtering is already enabled. Otherwise it shows the dialog and
        // returns false; each button or cancel path then sets the switch itself.
        if (!MacFilterManager.isFilterEnabled()) {
            new MLAlertDialog.MLAlertBuilder(this)
                    .setTitleRes(R.string.block_ask_block_enable_hitch_hiker_mechanism)
                    .setPositiveButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // OK forces the switch off rather than restoring it, then opens block
                            // settings; onActivityResult reloads the filter state on return.
                            UiHelper.setSwitcherChecked(mFilterDeviceWifi, false, filterListener);
                            BlockSettingActivityV3.startForResult(RelayRouterDetailActivity.this,
                                    0, REQUEST_CODE_CHECK_BLOCK_MODE);
                        }
                    })
                    .setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancel, or dismissing the dialog below, undoes the user's toggle by
                            // setting the opposite of the requested value.
                            UiHelper.setSwitcherChecked(mFilterDeviceWifi, !block, filterListener);
                        }
                    })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            UiHelper.setSwitcherChecked(mFilterDeviceWifi, !block, filterListener);
                        }
                    })
                    .show();
            return false;
        }
        return true;
    }

    private void setWifiFilter(final boolean block) {
        showProgress(R.string.common_operating);

        // Uses the same mode rule as refreshFilterSwitch, evaluated at send time from the current
        // MacFilterManager state.
        final boolean isBlockMode = !(MacFilterManager.isFilterEnabled() && MacFilterManager.isWhitelistMode());
        DeviceApi.editMacFilterDevice(isBlockMode, block, device.mac, new ApiRequest.Callback2<EmptyDef>() {
            @Override
            public void onSuccess(EmptyDef result) {
                // Nothing is refreshed on success, because the switch already shows the new value.
                dismissProgress();
            }

            @Override
            public void onFailure(RouterError error) {
                // Reverts the toggle so the switch matches the router again.
                UiHelper.setSwitcherChecked(mFilterDeviceWifi, !block, filterListener);
                dismissProgress();
                UiHelper.showErrorToast(error);
            }
        });
    }

    private void renameDevice(final String name) {
        showProgress(R.string.common_operating);
        DeviceApi.setDeviceNickname(device.mac, name,
                new ApiRequest.Callback2<EmptyDef>() {
                    @Override
                    public void onSuccess(EmptyDef result) {
                        dismissProgress();
                        // Updating the local copy makes the next rename dialog pre-fill the new
                        // name.
                        device.name = name;
                        mDeviceName.setText(name);
                    }

                    @Override
                    public void onFailure(RouterError error) {
                        dismissProgress();
                        UiHelper.showErrorToast(error);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the request code is checked; the result code is ignored, and no reload happens
        // while the filter row is hidden.
        if (requestCode == REQUEST_CODE_CHECK_BLOCK_MODE && mFilterDeviceWifi.getVisibility() == View.VISIBLE) {
            loadWifiFilter();
        }
    }
}
