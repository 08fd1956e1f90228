/*
 * Shows the status of one relay client device and lets the user rename it, toggle its roaming
 * switch and start a firmware upgrade. onCreate reads the device from the launching intent, resets
 * the info views and starts one status request. That request's result sets the relay state, which
 * picks the model-specific icon, the hint texts and which wave animation runs. The roaming and
 * upgrade controls are rebuilt on every successful fetch, and the refresh view repeats the fetch
 * unless one is already in flight. An upgrade starts a Poller that checks the device's upgrade
 * status until it leaves the in-progress state, and onDestroy stops that poller.
 */
package com.xiaomi.router.client.relay;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.client.ClientDeviceUtils;
import com.xiaomi.router.client.detail.CommonDeviceInfoActivity;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.common.api.model.device.ClientDevice;
import com.xiaomi.router.common.api.model.device.EmptyDef;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.DeviceApi;
import com.xiaomi.router.common.api.util.api.RouterApi3;
import com.xiaomi.router.common.util.Poller;
import com.xiaomi.router.common.widget.InputViewInDialog;
import com.xiaomi.router.common.widget.TitleDescriptionAndButton;
import com.xiaomi.router.common.widget.TitleDescriptionAndSwitcher;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.common.widget.dialog.progress.ProgressDialogHelper;
import com.xiaomi.router.common.widget.particle.RelayWaveView;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.file.mediafilepicker.UiHelper;
import com.xiaomi.router.main.BaseActivity;

public class RelayDetailActivity extends BaseActivity {
    /**
     * Model strings that getIconRes compares against to choose per-model icons.
     */
    private static final String MODEL_V3 = "xiaomi_relay_v3";
    private static final String MODEL_V4 = "xiaomi_relay_v4";
    private static final String MODEL_V5 = "xiaomi_relay_v5";
    private static final String MODEL_V2 = "xiaomi_relay_v2";
    private static final String MODEL_V1 = "xiaomi_relay_v1";

    /**
     * none holds before the first result, lost after failed fetches, bad_siginal when the reported
     * signal level is 3, and ok otherwise.
     */
    enum RelayState {
        none, lost, bad_siginal, ok
    }

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.hint1)
    TextView hint1;
    @BindView(R.id.hint2)
    TextView hint2;
    @BindView(R.id.wifi_source_title)
    View wifiSourceTitle;
    @BindView(R.id.wifi_source_name)
    TextView wifiSourceName;
    @BindView(R.id.relay_icon)
    ImageView relayIcon;
    @BindView(R.id.relay_arrow)
    ImageView relayArrow;
    @BindView(R.id.relay_work_mode)
    TitleDescriptionAndSwitcher roaming;
    @BindView(R.id.relay_upgrade)
    TitleDescriptionAndButton upgrade;
    @BindView(R.id.wave)
    RelayWaveView waveView;


    /**
     * Taken from the launching intent and required, because nearly every method reads its mac,
     * model or name.
     */
    private ClientDevice device;
    private RelayState state;
    /**
     * True while a status request is in flight; it blocks duplicate fetches and makes the refresh
     * view show a toast instead.
     */
    private boolean infoLoading;
    /**
     * Kept in a field so that setRoaming can restore the switch without losing this listener.
     */
    private CompoundButton.OnCheckedChangeListener roamingListener;
    private Poller upgradeHelper;
    private ProgressDialogHelper progressDialog;
    /**
     * Counts failed fetches since the last success; a successful fetch resets it to zero.
     */
    private int failCount;
    /**
     * Cleared only by the first failed fetch, so the activity's first failure shows the lost state
     * at once, even after earlier successes.
     */
    boolean firstAttempt = true;

    /**
     * Passed to the Poller together with the status callback when an upgrade starts.
     */
    private static final int UPGRADE_TIMEOUT_MS = 5000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.client_relay_detail_activity);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        device = (ClientDevice) intent.getSerializableExtra("clientDevice");
        titleBar.clearBackground();
        titleBar.showReturnButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titleBar.showMoreButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(RelayDetailActivity.this, CommonDeviceInfoActivity.class);
                intent.putExtra("clientDevice", device);
                intent.putExtra("clientDeviceShowProductInfo", false);
                startActivityForResult(intent, 1024);
            }
        });
        progressDialog = new ProgressDialogHelper(this);
        // State starts as none, so startSlowWave below hides the arrow; resetInfoViews runs before
        // the fetch so the controls stay disabled until data arrives.
        state = RelayState.none;
        resetInfoViews();
        fetchRelayInfo();
        startSlowWave();

    }

    private void startSlowWave() {
        // Stops whatever wave is running so the new particle settings take effect from a clean
        // start.
        waveView.stop();
        waveView.setParticleClass(RelayWaveView.GrowParticle.class);
        waveView.setSpawnConfig(1000, 1);
        waveView.setParticleDrawable(R.drawable.relay_wave);
        waveView.start();
        // The animated arrow appears only with a bad signal; the arrow's background must be an
        // AnimationDrawable for these casts to hold.
        if (state == RelayState.bad_siginal) {
            relayArrow.setVisibility(View.VISIBLE);
            ((AnimationDrawable) relayArrow.getBackground()).start();
        } else {
            relayArrow.setVisibility(View.GONE);
            ((AnimationDrawable) relayArrow.getBackground()).stop();
        }
    }

    private void startFastWave() {
        // Returns early when the fast wave is already running, so repeated ok results don't
        // restart the animation.
        if (waveView.isRunning()) {
            if (waveView.getParticleCls().equals(RelayWaveView.ScaleFadeParticle.class)) {
                return;
            }
        }
        waveView.stop();
        waveView.setParticleClass(RelayWaveView.ScaleFadeParticle.class);
        waveView.setSpawnConfig(600, 1);
        waveView.setParticleDrawable(R.drawable.relay_wave);
        waveView.start();
    }


    @Override
    protected void onDestroy() {
        // The poller exists only after the device has accepted an upgrade request, hence the null
        // check.
        if (upgradeHelper != null) {
            upgradeHelper.stop();
        }
        super.onDestroy();
    }

    private void fetchRelayInfo() {
        // Ignores the call while a request is in flight, so at most one fetch is pending at a
        // time.
        if (infoLoading) {
            return;
        }
        infoLoading = true;
        RouterApi3.getEcosInfo(device.mac, new ApiRequest.Listener<SystemResponseData.RelayInfo>() {
            @Override
            public void onSuccess(SystemResponseData.RelayInfo relayInfo) {
                failCount = 0;
                infoLoading = false;
                // The loading flag is cleared before the destroyed check, so a later fetch is
                // never blocked; no views are touched once the activity is gone.
                if (RelayDetailActivity.this.isDestroyed()) {
                    return;
                }
                RelayDetailActivity.this.showRelayInfo(relayInfo);
            }

            @Override
            public void onFailure(RouterError routerError) {
                infoLoading = false;
                failCount += 1;
                if (RelayDetailActivity.this.isDestroyed()) {
                    return;
                }
                // Worked case: after a success resets failCount, the lost state appears only on
                // the fourth failure in a row (4 > 3), and the first three failures leave the
                // previous display in place.
                if (failCount > 3 || firstAttempt) {
                    firstAttempt = false;
                    state = RelayState.lost;
                    showLostState();
                }
            }
        });

    }

    private void showLostState() {
        hint1.setText(R.string.relay_lost_hint1);
        hint1.setTextColor(getResources().getColor(R.color.white_50_transparent));
        hint2.setText("");
        relayIcon.setImageResource(getIconRes(RelayState.lost));
        startSlowWave();
    }

    private void resetInfoViews() {
        titleBar.setTitle(ClientDeviceUtils.getDisplayName(device));
        // The roaming switch stays disabled and the upgrade button hidden until showRelayInfo
        // applies fresh values.
        roaming.getSlidingButton().setEnabled(false);
        upgrade.getDescriptionView().setText(R.string.client_relay_wifi_source_unknown);
        upgrade.setButtonVisible(false);
    }

    private void showRelayInfo(SystemResponseData.RelayInfo relayInfo) {
        // Only signal level 3 counts as bad; every other value is treated as ok.
        if (relayInfo.info.signal == 3) {
            state = RelayState.bad_siginal;
        } else {
            state = RelayState.ok;
        }
        if (state == RelayState.bad_siginal) {
            relayIcon.setImageResource(getIconRes(state));
            hint1.setText(R.string.relay_bad_signal_hint1);
            hint1.setTextColor(getResources().getColor(R.color.white_50_transparent));
            hint2.setText(R.string.relay_bad_signal_hint2);
            hint2.setTextColor(getResources().getColor(R.color.white_50_transparent));
            startSlowWave();
        } else {
            relayIcon.setImageResource(getIconRes(RelayState.ok));
            hint1.setText(R.string.relay_ok_hint1);
            hint1.setTextColor(getResources().getColor(R.color.white));
            hint2.setText(getString(R.string.relay_ok_hint2, relayInfo.info.signalDB));
            hint2.setTextColor(getResources().getColor(R.color.white));
            startFastWave();
        }
        // This check runs after the state branch and overrides only the hints. For a signalDB of
        // -20, the close-signal texts replace the ok or bad hints, while the icon and wave stay as
        // chosen above.
        if (relayInfo.info.signalDB > -30) {
            hint1.setText(R.string.relay_tool_close_signal_hint1);
            hint1.setTextColor(Color.parseColor("#FFFF46"));
            hint2.setText(R.string.relay_tool_close_signal_hint2);
            hint2.setTextColor(Color.parseColor("#FFFF46"));
        }
        wifiSourceTitle.setVisibility(View.VISIBLE);
        wifiSourceName.setVisibility(View.VISIBLE);
        wifiSourceName.setText(relayInfo.info.ssid);

        roaming.getSlidingButton().setEnabled(true);
        // Any listener from a previous display is detached first, so applying the reported value
        // does not call setRoaming.
        roaming.getSlidingButton().setOnCheckedChangeListener(null);
        roaming.getSlidingButton().setChecked(relayInfo.info.roaming == 1);
        String version = relayInfo.info.version;

        // A new click listener replaces the previous one on each display; when no upgrade is
        // offered, the button's visibility is left as resetInfoViews set it.
        if (relayInfo.info.upgrade) {
            String newVersion = version + getString(R.string.client_relay_has_upgrade);
            upgrade.getDescriptionView().setText(newVersion);
            upgrade.setButtonVisible(true);
            upgrade.getButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showProgressRes(R.string.common_operating);
                    startUpgrade();
                }
            });
        } else {
            String newVersion = version + getString(R.string.client_relay_no_upgrade);
            upgrade.getDescriptionView().setText(newVersion);
        }

        // Attached only after setChecked, so applying the value reported by the device never
        // triggers a write.
        roamingListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, final boolean b) {
                showProgressRes(R.string.common_operating);
                setRoaming(b);
            }
        };
        roaming.getSlidingButton().setOnCheckedChangeListener(roamingListener);

    }

    private void setRoaming(final boolean enabled) {
        RouterApi3.setEcosSwitch(device.mac, enabled, new ApiRequest.Listener<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse baseResponse) {
                hideProgress();
            }

            @Override
            public void onFailure(RouterError routerError) {
                // On failure the switch is put back to its previous position, with roamingListener
                // handed to UiHelper alongside it.
                UiHelper.setSwitcherChecked(roaming, !enabled, roamingListener);
                hideProgress();
                UiHelper.showErrorToast(routerError);
            }
        });
    }

    private int getIconRes(RelayState state) {
        // Models v3, v4 and v5 get their own drawables and any other model uses the generic one;
        // the none state falls through to the default fail icon.
        switch (state) {
            case lost:
                if (device.model.equals(MODEL_V3)) {
                    return R.drawable.relay_fail_r03;
                } else if (device.model.equals(MODEL_V4)) {
                    return R.drawable.relay_fail_r04;
                } else if (device.model.equals(MODEL_V5)) {
                    return R.drawable.relay_fail_r05;
                } else {
                    return R.drawable.relay_fail;
                }
            case bad_siginal:
                if (device.model.equals(MODEL_V3)) {
                    return R.drawable.relay_not_good_r03;
                } else if (device.model.equals(MODEL_V4)) {
                    return R.drawable.relay_not_good_r04;
                } else if (device.model.equals(MODEL_V5)) {
                    return R.drawable.relay_not_good_r05;
                } else {
                    return R.drawable.relay_not_good;
                }
            case ok:
                if (device.model.equals(MODEL_V3)) {
                    return R.drawable.relay_ok_r03;
                } else if (device.model.equals(MODEL_V4)) {
                    return R.drawable.relay_ok_r04;
                } else if (device.model.equals(MODEL_V5)) {
                    return R.drawable.relay_ok_r05;
                } else {
                    return R.drawable.relay_ok;
                }
            default:
                return R.drawable.relay_fail;
        }
    }

    @OnClick(R.id.refresh)
    void onCheckUpgrade() {
        // While a fetch is running the tap only shows a toast; otherwise the controls are reset
        // and a new fetch starts.
        if (infoLoading) {
            Toast.makeText(this, R.string.client_relay_info_fetching, Toast.LENGTH_SHORT).show();
        } else {
            resetInfoViews();
            fetchRelayInfo();
        }
    }

    @Override
    public void finish() {
        // The wave is stopped and recycled after super.finish, so it keeps running until the
        // activity is actually finishing.
        super.finish();
        waveView.stop();
        waveView.recycle();
    }

    private void startUpgrade() {
        RouterApi3.upgradeEcos(device.mac, new ApiRequest.Listener<BaseResponse>() {
            @Override
            public void onSuccess(final BaseResponse baseResponse) {
                // The poller is created only once the device has accepted the upgrade request.
                upgradeHelper = new Poller(RelayDetailActivity.this, false);
                upgradeHelper.setCallback(new Poller.PollCallback() {
                    @Override
                    public void onPoll(final Handler handler) {
                        RouterApi3.getEcosUpgradeStatus(device.mac, new ApiRequest.Listener<SystemResponseData.RelayUpgradeStatus>() {
                            @Override
                            public void onSuccess(SystemResponseData.RelayUpgradeStatus relayUpgradeStatus) {
                                // Responses for a handler that the poller no longer treats as
                                // current are dropped, so stale polls cannot update the dialog.
                                if (!upgradeHelper.isCurrent(handler)) {
                                    return;
                                }
                                showProgressRes(getUpgradeMessage(relayUpgradeStatus));
                                // Status 1 means the upgrade is still running and schedules
                                // another poll; 6 reports success; any other status shows its
                                // mapped message and refetches the relay info.
                                if (relayUpgradeStatus.status == 1) {
                                    upgradeHelper.scheduleNext(handler);
                                } else {
                                    hideProgress();
                                    if (relayUpgradeStatus.status == 6) {
                                        Toast.makeText(RelayDetailActivity.this, R.string.client_relay_upgraded, Toast.LENGTH_SHORT).show();
                                        resetInfoViews();
                                    } else {
                                        Toast.makeText(RelayDetailActivity.this, getUpgradeMessage(relayUpgradeStatus), Toast.LENGTH_SHORT).show();
                                        resetInfoViews();
                                        fetchRelayInfo();
                                    }
                                }
                            }

                            @Override
                            public void onFailure(RouterError routerError) {
                                // A failed status request also ends polling and is reported with
                                // the same upgraded toast as status 6.
                                if (!upgradeHelper.isCurrent(handler)) {
                                    return;
                                }
                                hideProgress();
                                Toast.makeText(RelayDetailActivity.this, R.string.client_relay_upgraded, Toast.LENGTH_SHORT).show();
                                resetInfoViews();
                            }
                        });
                    }
                }, UPGRADE_TIMEOUT_MS);
                upgradeHelper.start();
            }

            @Override
            public void onFailure(RouterError routerError) {
                hideProgress();
                Toast.makeText(RelayDetailActivity.this,
                        R.string.client_relay_upgrade_cannot_start, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Maps status codes 0 to 5 to their own messages; 6 and any unknown code fall back to the
     * generic operating text.
     */
    private int getUpgradeMessage(SystemResponseData.RelayUpgradeStatus relayUpgradeStatus) {
        int resString;
        switch (relayUpgradeStatus.status) {
            case 0:
                resString = R.string.client_relay_upgrade_not_found;
                break;
            case 1:
                resString = R.string.client_relay_upgrading;
                break;
            case 2:
                resString = R.string.client_relay_upgrade_device_not_found;
                break;
            case 3:
                resString = R.string.client_relay_upgrade_no_upgrade_found;
                break;
            case 4:
                resString = R.string.client_relay_upgrade_failed_to_download;
                break;
            case 5:
                resString = R.string.client_relay_upgrade_failed_to_flash;
                break;
            case 6:
            default:
                resString = R.string.common_operating;
                break;
        }
        return resString;
    }

    @OnClick({R.id.rename_icon, R.id.rename_text})
    public void onRename() {
        final InputViewInDialog inputView = (InputViewInDialog)
                (LayoutInflater.from(this).inflate(R.layout.common_input_view_in_dialog, null));
        // The dialog starts with the current name; blank or whitespace-only input is rejected with
        // a toast, while accepted input is sent untrimmed.
        inputView.setContent(null, device.name, new InputViewInDialog.InputListener() {
            @Override
            public void onInputConfirmed(String value) {
                if (TextUtils.isEmpty(value.trim())) {
                    UiHelper.showToastRes(R.string.client_detail_info_invalid_nick_name);
                    return;
                }
                renameDevice(value);
            }
        });
        inputView.setAlertDialog(new MLAlertDialog.MLAlertBuilder(this).
                setMessageRes(R.string.client_detail_menu_remarks).
                setView(inputView).setButtonBarEnabled(false).
                setPositiveButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // confirmInput hands the text to the listener above, which validates it
                        // before renaming.
                        inputView.confirmInput(dialog);
                    }
                }).
                setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((MLAlertDialog) dialog).setInverseBackground(true);
                    }

                }).show());
    }

    /**
     * device.name and the title change only after the router confirms, so a failed rename leaves
     * the old name shown.
     */
    private void renameDevice(final String newName) {
        showProgressRes(R.string.common_operating);
        DeviceApi.setDeviceNickname(device.mac, newName,
                new ApiRequest.Listener<EmptyDef>() {
                    @Override
                    public void onSuccess(EmptyDef empty) {
                        hideProgress();
                        device.name = newName;
                        titleBar.setTitle(newName);
                    }

                    @Override
                    public void onFailure(RouterError routerError) {
                        hideProgress();
                        UiHelper.showErrorToast(routerError);
                    }
                });

    }

    /**
     * All three progress helpers share the single dialog created in onCreate.
     */
    public void hideProgress() {
        progressDialog.dismiss();
    }

    public void showProgress(String message) {
        progressDialog.showMessage(message);
    }

    public void showProgressRes(int resId) {
        showProgress(getString(resId));
    }
}
