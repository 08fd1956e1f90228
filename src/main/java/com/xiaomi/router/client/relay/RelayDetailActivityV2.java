/*
 * Shows the state of a Wi-Fi relay and lets the user change its settings, through RPC calls
 * addressed by the device's miot_id. onCreate binds the views, installs listeners and starts
 * loadRepeaterInfo; each successful load redraws the signal state, SSID row and roaming switch
 * from the returned RepeaterInfo and then runs a firmware upgrade check, while failures count
 * toward the lost state. User actions (roaming toggle, Wi-Fi settings returned from
 * RelayWiFiSettingActivity, rename, upgrade) each send one request, and Wi-Fi changes reload the
 * info afterwards. repeaterInfo, relayState and the one progress dialog are the state these
 * callbacks share.
 */
package com.xiaomi.router.client.relay;

import android.app.Activity;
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
import android.widget.CompoundButton.OnCheckedChangeListener;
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
import com.xiaomi.router.common.api.model.MIIOResponseData;
import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.common.api.model.device.ClientDevice;
import com.xiaomi.router.common.api.model.device.EmptyDef;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.request.GenericRequest;
import com.xiaomi.router.common.api.util.api.DeviceApi;
import com.xiaomi.router.common.api.util.api.RouterApi3;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.widget.InputViewInDialog;
import com.xiaomi.router.common.widget.TitleDescriptionAndButton;
import com.xiaomi.router.common.widget.TitleDescriptionAndMore;
import com.xiaomi.router.common.widget.TitleDescriptionAndSwitcher;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.common.widget.dialog.progress.ProgressDialogHelper;
import com.xiaomi.router.common.widget.particle.RelayWaveView;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.file.mediafilepicker.ToastUtil;
import com.xiaomi.router.main.BaseActivity;

import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RelayDetailActivityV2 extends BaseActivity {
    private static final String MODEL_V1 = "xiaomi_relay_v1";
    private static final String MODEL_V2 = "xiaomi_relay_v2";
    /**
     * Only the v3 to v5 model strings select their own drawables in getStateIcon; every other
     * model gets the base images.
     */
    private static final String MODEL_V3 = "xiaomi_relay_v3";
    private static final String MODEL_V4 = "xiaomi_relay_v4";
    private static final String MODEL_V5 = "xiaomi_relay_v5";
    /**
     * onActivityResult handles only this request code, not the 1024 used when opening the device
     * info screen.
     */
    private static final int WIFI_SETTING_REQUEST_CODE = 1;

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
    @BindView(R.id.relay_info)
    TitleDescriptionAndMore ssidInfo;
    @BindView(R.id.relay_work_mode)
    TitleDescriptionAndSwitcher roaming;
    @BindView(R.id.relay_upgrade)
    TitleDescriptionAndButton upgrade;
    @BindView(R.id.wave)
    RelayWaveView waveView;


    private ProgressDialogHelper progressDialog;
    private ClientDevice clientDevice;
    /**
     * Last result of miIO.info; null until the first successful load, and read by the roaming
     * switch, the Wi-Fi settings screen and the upgrade texts.
     */
    private MIIOResponseData.RepeaterInfo repeaterInfo;
    private SystemResponseData.GrayUpgradeData grayUpgrade;

    /**
     * Set while a miIO.info call is outstanding, so refresh taps and post-save reloads do not
     * start a second call.
     */
    private boolean infoFetching;
    /**
     * Consecutive info-load failures; any successful load resets it to zero.
     */
    private int failCount;
    private RelayState relayState;

    /**
     * Cleared only by a load error; while still true, that error shows the lost state at once
     * instead of waiting for repeated failures.
     */
    boolean initialLoad = true;
    private RelayDetailActivityV2 activity;
    /**
     * Kept in a field so setCheckedSilently can detach and re-attach the same listener around
     * programmatic switch changes.
     */
    private OnCheckedChangeListener roamingListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.client_relay_detail_v2_activity);
        ButterKnife.bind(this);

        // Every request, icon choice and rename below dereferences this device's miot_id, model,
        // mac or name, so the caller must supply it.
        clientDevice = (ClientDevice) getIntent().getSerializableExtra("clientDevice");
        titleBar.clearBackground();
        titleBar.showReturnButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RelayDetailActivityV2.this.finish();
            }
        });
        titleBar.showMoreButton(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(RelayDetailActivityV2.this, CommonDeviceInfoActivity.class);
                i.putExtra("clientDevice", clientDevice);
                i.putExtra("clientDeviceShowProductInfo", false);
                RelayDetailActivityV2.this.startActivityForResult(i, 1024);
            }
        });
        // Order matters: the listener and the progress dialog must exist before loadRepeaterInfo,
        // which shows the dialog at once and whose success path resets the switch with
        // roamingListener.
        initListeners();
        progressDialog = new ProgressDialogHelper(this);
        relayState = RelayState.none;
        initViews();
        loadRepeaterInfo(false);
        // relayState is still none here, so this starts the grow wave and hides the arrow until
        // the first load answers.
        updateWaveAndArrow();

    }

    private void initListeners() {
        roamingListener = new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                showProgress(R.string.common_operating);
                switchWifiExplorer(b);
            }
        };
        roaming.getSlidingButton().setOnCheckedChangeListener(roamingListener);

        upgrade.getButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // grayUpgrade is set only when the upgrade check reported needUpgrade, and only
                // then is this button made visible.
                if (grayUpgrade == null) return;
                startUpgrade(grayUpgrade.link);
            }
        });

    }

    private void initViews() {
        titleBar.setTitle(ClientDeviceUtils.getDisplayName(clientDevice));

        // Kept disabled until a load succeeds, because switchWifiExplorer reads repeaterInfo.
        roaming.getSlidingButton().setEnabled(false);
        upgrade.getDescriptionView().setText(R.string.client_relay_wifi_source_unknown);
        upgrade.setButtonVisible(false);
    }

    /**
     * States shown by icon, hints and arrow; none is set only in onCreate, before any load has
     * answered.
     */
    static enum RelayState {none, lost, bad_siginal, ok}


    /**
     * showHint adds a refresh-success toast; the refresh button passes true, and reloads after a
     * save pass false.
     */
    private void loadRepeaterInfo(final boolean showHint) {
        if (infoFetching) {
            return;
        }
        progressDialog.showMessage(R.string.client_relay_info_fetching);
        infoFetching = true;
        RouterApi3.callMiotRpc(clientDevice.miot_id, "miIO.info", new JSONArray(), MIIOResponseData.RepeaterInfoResponse.class, new ApiRequest.Callback2<MIIOResponseData.RepeaterInfoResponse>() {

            @Override
            public void onSuccess(MIIOResponseData.RepeaterInfoResponse response) {
                progressDialog.dismiss();
                infoFetching = false;
                failCount = 0;
                // The answer can arrive after the screen started closing; the views are left alone
                // then.
                if (activity.isFinishing()) {
                    return;
                }
                if (response != null) {
                    repeaterInfo = response.result;
                    showRepeaterInfo(repeaterInfo);
                    // The upgrade check needs model, channel and firmware version from this same
                    // response, so it runs only after a successful load.
                    checkGrayUpgrade(repeaterInfo.model, repeaterInfo.desc.channel, repeaterInfo.fw_ver);
                    dismissProgress();
                    if (showHint) {
                        Toast.makeText(activity, R.string.common_refresh_ok, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onError(RouterError error) {
                progressDialog.dismiss();
                infoFetching = false;
                failCount++;
                if (isActivityDestroyed()) {
                    return;
                }
                // Trace: a failure while initialLoad is true shows lost at once and clears the
                // flag; after that, failures one to three in a row leave the screen as it is, and
                // the fourth shows lost again.
                if (failCount <= 3 && !initialLoad) {
                } else {
                    initialLoad = false;
                    relayState = RelayState.lost;
                    showLostState();
                }
            }

        });
    }

    private void showRepeaterInfo(MIIOResponseData.RepeaterInfo repeaterInfo) {
        // rssi below -70 gives level 3, above -60 level 1, and -70 to -60 level 2; only level 3
        // counts as bad signal. Example: -75 is bad, while -65 and -50 are ok; no ap at all gives
        // level 2.
        int level = repeaterInfo.ap != null ?
                (repeaterInfo.ap.rssi < -70 ? 3 :
                        (repeaterInfo.ap.rssi > -60 ? 1 : 2)) : 2;
        if (level == 3) {
            relayState = RelayState.bad_siginal;
        } else {
            relayState = RelayState.ok;
        }
        if (relayState == RelayState.bad_siginal) {
            relayIcon.setImageResource(getStateIcon(RelayState.bad_siginal));
            hint1.setText(R.string.relay_bad_signal_hint1);
            hint1.setTextColor(getResources().getColor(R.color.white_50_transparent));
            hint2.setText(R.string.relay_bad_signal_hint2);
            hint2.setTextColor(getResources().getColor(R.color.white_50_transparent));
            updateWaveAndArrow();
        } else {
            relayIcon.setImageResource(getStateIcon(RelayState.ok));
            hint1.setText(R.string.relay_ok_hint1);
            hint1.setTextColor(getResources().getColor(R.color.white));
            hint2.setText(getString(R.string.relay_ok_hint2, repeaterInfo.ap.rssi));
            hint2.setTextColor(getResources().getColor(R.color.white));
            // showOkWave keeps an ok wave that is already running, so a refresh does not restart
            // it; the arrow is hidden and its animation stopped.
            showOkWave();
            relayArrow.setVisibility(View.GONE);
            ((AnimationDrawable) relayArrow.getBackground()).stop();
        }
        // A very strong signal, above -30 (for example -25), replaces the hints just set with
        // yellow too-close texts, whichever state was chosen.
        if(repeaterInfo.ap.rssi>-30){
            hint1.setText(R.string.relay_tool_close_signal_hint1);
            hint1.setTextColor(Color.parseColor("#FFFF46"));
            hint2.setText(R.string.relay_tool_close_signal_hint2);
            hint2.setTextColor(Color.parseColor("#FFFF46"));
        }

        wifiSourceTitle.setVisibility(View.VISIBLE);
        wifiSourceName.setVisibility(View.VISIBLE);
        wifiSourceName.setText(repeaterInfo.ap.ssid.trim());

        roaming.getSlidingButton().setEnabled(true);
        // Syncs the switch to the device's wifi_explorer value without firing roamingListener,
        // which would otherwise send the setting back.
        setCheckedSilently(roaming.getSlidingButton(), repeaterInfo.desc.wifi_explorer == 1, roamingListener);

        String version = repeaterInfo.fw_ver;
        upgrade.getDescriptionView().setText(version);

        ssidInfo.setDescription(getString(R.string.client_relay_ssid_name, repeaterInfo.sta.ssid));

        // SSID row rules: from api_level 2 it shows only when wifi_explorer is 0 and the password
        // is then fetched; api_level 1 follows the same wifi_explorer rule without fetching; below
        // 1 it stays hidden.
        ssidInfo.setVisibility(View.GONE);
        if (this.repeaterInfo.api_level >= 2) {
            ssidInfo.setVisibility(View.VISIBLE);
            if (repeaterInfo.desc.wifi_explorer == 0) {
                loadStaPassword();
            } else {
                ssidInfo.setVisibility(View.GONE);
            }
        } else if (this.repeaterInfo.api_level >= 1) {
            if (repeaterInfo.desc.wifi_explorer != 0) {
                ssidInfo.setVisibility(View.GONE);
            } else {
                ssidInfo.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Picks the drawable for a state and the device model; none has no case of its own and gets
     * the base fail image.
     */
    private int getStateIcon(RelayState state) {
        switch (state) {
            case ok:
                if (clientDevice.model.equals(MODEL_V3)) {
                    return R.drawable.relay_ok_r03;
                } else if (clientDevice.model.equals(MODEL_V4)) {
                    return R.drawable.relay_ok_r04;
                } else if (clientDevice.model.equals(MODEL_V5)) {
                    return R.drawable.relay_ok_r05;
                } else {
                    return R.drawable.relay_ok;
                }
            case bad_siginal:
                if (clientDevice.model.equals(MODEL_V3)) {
                    return R.drawable.relay_not_good_r03;
                } else if (clientDevice.model.equals(MODEL_V4)) {
                    return R.drawable.relay_not_good_r04;
                } else if (clientDevice.model.equals(MODEL_V5)) {
                    return R.drawable.relay_not_good_r05;
                } else {
                    return R.drawable.relay_not_good;
                }
            case lost:
                if (clientDevice.model.equals(MODEL_V3)) {
                    return R.drawable.relay_fail_r03;
                } else if (clientDevice.model.equals(MODEL_V4)) {
                    return R.drawable.relay_fail_r04;
                } else if (clientDevice.model.equals(MODEL_V5)) {
                    return R.drawable.relay_fail_r05;
                } else {
                    return R.drawable.relay_fail;
                }
            default:
                return R.drawable.relay_fail;
        }
    }


    /**
     * Fills repeaterInfo.sta.pwd so changeWiFiInfo can prefill the password; on failure it is only
     * logged and pwd keeps whatever miIO.info returned.
     */
    private void loadStaPassword() {
        RouterApi3.callMiotRpc(clientDevice.miot_id, "miIO.get_repeater_ap_info", new JSONArray(), MIIOResponseData.StatisInfoResponse.class, new ApiRequest.Callback2<MIIOResponseData.StatisInfoResponse>() {

            @Override
            public void onSuccess(MIIOResponseData.StatisInfoResponse response) {
                if (response != null) {
                    repeaterInfo.sta.pwd = response.result.pwd;
                }
            }

            @Override
            public void onError(RouterError error) {
                RouterLog.error3(error.toString());
            }
        });
    }

    /**
     * From api_level 1, roaming changes go through saveWifiSettings: enabling sends only the
     * wifi_explorer flag (null ssid and pwd and hidden -1 are left out); disabling sends empty
     * ssid and pwd from level 2, or on level 1 the upstream ssid with "_plus" appended and the
     * stored password. Level 0 uses miIO.switch_wifi_explorer instead.
     */
    private void switchWifiExplorer(final boolean enable) {

        if (repeaterInfo.api_level >= 1) {
            if (enable) {
                saveWifiSettings(null, null, -1);
            } else {
                if (repeaterInfo.api_level >= 2) {
                    saveWifiSettings("", "", repeaterInfo.sta.hidden);
                } else {
                    saveWifiSettings(repeaterInfo.ap.ssid + "_plus", repeaterInfo.sta.pwd, repeaterInfo.sta.hidden);
                }
            }
        } else {
            try {
                JSONArray array = new JSONArray();
                JSONObject object = new JSONObject();
                object.put("wifi_explorer", enable ? 1 : 0);
                array.put(object);
                // On success the info is reloaded to show the new mode; on failure the switch
                // silently goes back to the value before the toggle.
                RouterApi3.callMiotRpc(clientDevice.miot_id, "miIO.switch_wifi_explorer", array, BaseResponse.class, new ApiRequest.Callback2<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        dismissProgress();
                        loadRepeaterInfo(false);
                        Toast.makeText(asActivity(), R.string.common_operating_success, Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onError(RouterError error) {
                        setCheckedSilently(roaming.getSlidingButton(), !enable, roamingListener);
                        Toast.makeText(asActivity(), R.string.common_setting_fail, Toast.LENGTH_SHORT).show();
                        dismissProgress();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * The listener is removed around setChecked so a programmatic change is not treated as a user
     * toggle and sent to the device.
     */
    private void setCheckedSilently(CompoundButton compoundButton, boolean checked, OnCheckedChangeListener listener) {
        compoundButton.setOnCheckedChangeListener(null);
        compoundButton.setChecked(checked);
        compoundButton.setOnCheckedChangeListener(listener);

    }

    void dismissProgress() {
        progressDialog.dismiss();
    }

    @OnClick(R.id.refresh)
    void onRefreshClick() {
        loadRepeaterInfo(true);
    }

    @OnClick(R.id.relay_info)
    void changeWiFiInfo() {
        Intent intent = new Intent(asActivity(), RelayWiFiSettingActivity.class);
        intent.putExtra("ssid", repeaterInfo.sta.ssid);
        intent.putExtra("pwd", repeaterInfo.sta.pwd);
        intent.putExtra("hidden", repeaterInfo.sta.hidden);
        startActivityForResult(intent, WIFI_SETTING_REQUEST_CODE);
    }

    @Override
    public void finish() {
        // The wave is stopped and recycled as soon as the screen closes; the null check covers a
        // finish before the views are bound.
        super.finish();
        if (waveView != null) {
            waveView.stop();
            waveView.recycle();
        }
    }


    /**
     * Maps the device's upgrade status code to a message: codes 0 to 5 have their own strings, and
     * any other code falls back to the generic operating text.
     */
    private int getUpgradeStatusText(SystemResponseData.RelayUpgradeStatus status) {
        switch (status.status) {
            case 0:
                return R.string.client_relay_upgrade_not_found;
            case 1:
                return R.string.client_relay_upgrading;
            case 2:
                return R.string.client_relay_upgrade_device_not_found;
            case 3:
                return R.string.client_relay_upgrade_no_upgrade_found;
            case 4:
                return R.string.client_relay_upgrade_failed_to_download;
            case 5:
                return R.string.client_relay_upgrade_failed_to_flash;
            default:
                return R.string.common_operating;
        }
    }

    public void dismissProgressDialog() {
        progressDialog.dismiss();
    }

    public void showProgressMessage(String message) {
        progressDialog.showMessage(message);
    }

    public void showProgress(int messageId) {
        showProgressMessage(getString(messageId));
    }

    @OnClick({R.id.rename_icon, R.id.rename_text})
    public void onRename() {
        InputViewInDialog inputView = (InputViewInDialog) LayoutInflater.from(this).inflate(R.layout.common_input_view_in_dialog, null);
        ((InputViewInDialog) inputView).setContent(null, clientDevice.name, new InputViewInDialog.InputListener() {
            @Override
            public void onInputConfirmed(String s) {
                // Whitespace-only input is rejected with a toast; otherwise the text is sent
                // untrimmed as the new name.
                if (TextUtils.isEmpty(s.trim())) {
                    ToastUtil.showToastRes(R.string.client_detail_info_invalid_nick_name);
                } else {
                    renameDevice(s);
                }
            }
        });
        ((InputViewInDialog) inputView).setAlertDialog(new MLAlertDialog.MLAlertBuilder(this)
                .setMessageRes(R.string.client_detail_menu_remarks)
                .setView(inputView)
                .setButtonBarEnabled(false)
                .setPositiveButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((InputViewInDialog) inputView).confirmInput(dialog);
                    }
                })
                .setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ((MLAlertDialog)dialog).setInverseBackground(true);
                    }
                })
                .show());
    }

    /**
     * Changes only the local copy and the title; renameDevice calls it after the server accepted
     * the nickname.
     */
    private void updateName(String name) {
        this.clientDevice.name = name;
        titleBar.setTitle(name);
    }

    /**
     * The nickname is stored on the server under the device's MAC address; the screen changes only
     * on success, and an error toast appears otherwise.
     */
    private void renameDevice(final String name) {
        showProgress(R.string.common_operating);
        DeviceApi.setDeviceNickname(clientDevice.mac, name, new ApiRequest.Callback2<EmptyDef>() {
            @Override
            public void onSuccess(EmptyDef instance) {
                dismissProgressDialog();
                updateName(name);
            }

            @Override
            public void onError(RouterError error) {
                dismissProgressDialog();
                ToastUtil.showErrorToast(error);
            }
        });
    }

    private void checkGrayUpgrade(String model, String channel, String fwVer) {
        // Locale.toString gives a form such as en_US; the signed-in user's id is sent in the
        // device id slot of the request.
        String language = asActivity().getResources().getConfiguration().locale.toString();
        String deviceId = RouterBridge.getInstance().getAuthInfo().getUserId();
        RouterApi3.requestGrayUpgradeMiot(model, fwVer, channel, deviceId, language, new GenericRequest.Callback2<SystemResponseData.GrayUpgradeResponse>() {
            @Override
            public void onSuccess(SystemResponseData.GrayUpgradeResponse response) {
                // A missing data block counts as no upgrade; in both cases the text is the
                // firmware version followed by the status phrase.
                if (response.data == null || !response.data.needUpgrade) {
                    upgrade.getDescriptionView().setText(repeaterInfo.fw_ver + getString(R.string.client_relay_no_upgrade));
                    upgrade.setButtonVisible(false);
                } else {
                    grayUpgrade = response.data;
                    upgrade.getDescriptionView().setText(repeaterInfo.fw_ver + getString(R.string.client_relay_has_upgrade));
                    upgrade.setButtonVisible(true);
                }
            }

            @Override
            public void onError(RouterError error) {
                Toast.makeText(asActivity(), R.string.client_check_update_fail, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends the download link to the device through miIO.ota and, once the device accepts, checks
     * progress a single time 25 seconds later; the upgrading dialog stays up meanwhile.
     */
    private void startUpgrade(String appUrl) {
        progressDialog.showMessage(R.string.client_relay_upgrading);
        try {
            JSONArray array = new JSONArray();
            JSONObject object = new JSONObject();
            object.put("app_url", appUrl);
            array.put(object);
            RouterApi3.callMiotRpc(clientDevice.miot_id, "miIO.ota", array, MIIOResponseData.OTAResponse.class, new ApiRequest.Callback2<MIIOResponseData.OTAResponse>() {
                @Override
                public void onSuccess(MIIOResponseData.OTAResponse response) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            checkOtaProgress();
                        }
                    }, TimeUnit.SECONDS.toMillis(25));
                }

                @Override
                public void onError(RouterError error) {
                    Toast.makeText(activity, R.string.client_relay_upgrade_failed_to_download, Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void checkOtaProgress() {
        RouterApi3.callMiotRpc(clientDevice.miot_id, "miIO.get_ota_progress", new JSONArray(), MIIOResponseData.OTAResponse.class, new ApiRequest.Callback2<MIIOResponseData.OTAResponse>() {
            @Override
            public void onSuccess(MIIOResponseData.OTAResponse response) {
                progressDialog.dismiss();
                // Only a result of -1 is reported as a failed download; any other result, a null
                // response and the error callback all show the upgraded message.
                if (response == null || response.result != -1) {
                    Toast.makeText(activity, R.string.client_relay_upgraded, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(activity, R.string.client_relay_upgrade_failed_to_download, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(RouterError error) {
                progressDialog.dismiss();
                Toast.makeText(activity, R.string.client_relay_upgraded, Toast.LENGTH_LONG).show();
            }
        });
    }

    private void showLostState() {
        hint1.setText(R.string.relay_lost_hint1);
        hint1.setTextColor(getResources().getColor(R.color.white_50_transparent));
        // The lost state has only one hint line, so the second is emptied; the SSID row is hidden
        // as well.
        hint2.setText("");
        relayIcon.setImageResource(getStateIcon(RelayState.lost));
        updateWaveAndArrow();
        ssidInfo.setVisibility(View.GONE);
    }

    /**
     * Restarts the wave with the grow particle, used for the none, lost and bad-signal states,
     * then shows and animates the arrow only for bad signal. The arrow's background must be an
     * AnimationDrawable or the cast fails.
     */
    private void updateWaveAndArrow() {
        waveView.stop();
        waveView.recycle();
        waveView.setParticleClass(RelayWaveView.GrowParticle.class);
        waveView.setSpawnConfig(1000, 1);
        waveView.setParticleDrawable(R.drawable.relay_wave);
        waveView.start();

        if (relayState == RelayState.bad_siginal) {
            relayArrow.setVisibility(View.VISIBLE);
            ((AnimationDrawable) relayArrow.getBackground()).start();
        } else {
            relayArrow.setVisibility(View.GONE);
            ((AnimationDrawable) relayArrow.getBackground()).stop();
        }
    }

    private void showOkWave() {
        // Returns early when the scale-fade wave is already running, so a reload in the ok state
        // does not restart the animation.
        if (waveView.isRunning() && waveView.getParticleCls().equals(RelayWaveView.ScaleFadeParticle.class)) {
            return;
        }
        waveView.stop();
        waveView.recycle();
        waveView.setParticleClass(RelayWaveView.ScaleFadeParticle.class);
        waveView.setSpawnConfig(600, 1);
        waveView.setParticleDrawable(R.drawable.relay_wave);
        waveView.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and other request codes are ignored; hidden defaults to 0 when the
        // extra is missing.
        if (requestCode == WIFI_SETTING_REQUEST_CODE && resultCode == RESULT_OK) {
            String ssid = data.getStringExtra("ssid");
            String pwd = data.getStringExtra("pwd");
            int hidden = data.getIntExtra("hidden", 0);
            saveWifiSettings(ssid, pwd, hidden);
        }
    }

    /**
     * Builds one object for miIO.switch_wifi_ssid: wifi_explorer always comes from the switch's
     * current state, ssid and pwd only when not null, and hidden only when 0 or 1, so -1 leaves it
     * out. Example: enabling roaming sends just {"wifi_explorer":1}.
     */
    private void saveWifiSettings(final String ssid, final String pwd, int hidden) {
        progressDialog.showMessage(R.string.client_relay_ssid_saving);
        try {
            JSONObject object = new JSONObject();
            object.put("wifi_explorer", roaming.getSlidingButton().isChecked() ? 1 : 0);
            if (ssid != null) object.put("ssid", ssid);
            if (pwd != null) object.put("pwd", pwd);
            if (hidden == 0 || hidden == 1) {
                object.put("hidden", hidden);
            }
            JSONArray array = new JSONArray();
            array.put(object);
            RouterApi3.callMiotRpc(clientDevice.miot_id, "miIO.switch_wifi_ssid", array, MIIOResponseData.OTAResponse.class, new ApiRequest.Callback2<MIIOResponseData.OTAResponse>() {
                @Override
                public void onSuccess(MIIOResponseData.OTAResponse response) {
                    progressDialog.dismiss();
                    Toast.makeText(asActivity(), R.string.setting_wifi_relay_save_success, Toast.LENGTH_LONG).show();
                    // Reloading makes the switch, hints and SSID row show what the device now
                    // reports.
                    loadRepeaterInfo(false);
                }

                @Override
                public void onError(RouterError error) {
                    progressDialog.dismiss();
                    // On failure the switch returns to the last wifi_explorer value the device
                    // reported, without sending anything.
                    setCheckedSilently(roaming.getSlidingButton(), repeaterInfo.desc.wifi_explorer == 1, roamingListener);
                    Toast.makeText(asActivity(), R.string.setting_wifi_save_fail, Toast.LENGTH_LONG).show();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * shortcut for this activity
     */
    private Activity asActivity() {
        return this;
    }

}
