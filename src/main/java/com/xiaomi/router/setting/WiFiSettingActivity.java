/*
 * Loads the router's Wi-Fi configuration, shows one editor panel per available network plus
 * feature switches, and sends changes back to the router. onCreate binds views, builds the switch
 * listeners and calls loadWifiInfo. The response is kept in wifiInfoResponse and drives
 * populatePanels, after which wifiItemPanels holds the panels in the same order as response.info,
 * so panel i edits network i. The confirm button runs validateInputs, an optional WPA3 warning and
 * confirmAndSave, which ends in cacheWifiSettings. The band-steering, MU-MIMO and Wi-Fi 6 switches
 * call cacheWifiSettings directly, and useEditedInfo decides whether edited or loaded values are
 * sent.
 */
package com.xiaomi.router.setting;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.common.api.model.SystemResponseData.WifiInfo;
import com.xiaomi.router.common.api.model.device.EmptyDef;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.RouterApi3;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.util.DisplayUtil;
import com.xiaomi.router.common.util.StringUtils;
import com.xiaomi.router.common.util.WifiUtil;
import com.xiaomi.router.common.util.cache.MemCache;
import com.xiaomi.router.common.widget.SlidingButton;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.common.widget.dialog.progress.CombinedProgressDialog;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.main.BaseActivity;
import com.xiaomi.router.module.guestwifi.GuestWiFiConstants;
import com.xiaomi.router.setting.view.radar.WifiSettingRadarGuide;

import java.util.ArrayList;

/**
 * Wi-Fi settings page.
 * <p>
 * Manages display and editing of 2.4GHz, 5GHz, 5.1GHz (tri-band),
 * guest Wi-Fi, band-steering, MIMO, WPA3, AIOT scan, and related switches.
 * Handles loading current config, validating user input, and saving changes
 * to the router via API.
 */
public class WiFiSettingActivity extends BaseActivity {

    // Wifi band type constants
    public static final int WIFI_TYPE_24G = 1;
    /**
     * Values 1 to 4 tag the panels in onCreate as 2.4 GHz, 5 GHz, third band and guest, in that
     * order.
     */
    public static final int WIFI_TYPE_5G = 2;
    public static final int WIFI_TYPE_51 = 3;
    public static final int WIFI_TYPE_GUEST = 4;

    // Activity request codes
    private static final int REQUEST_CONFIRM_RECONNECT = 1;
    /**
     * Both codes are matched in onActivityResult; REQUEST_RECONNECT is the code used there to
     * start WifiReconnectActivity.
     */
    private static final int REQUEST_RECONNECT = 2;

    /**
     * Filled by ButterKnife.bind in onCreate. These fields must not be private, because the binder
     * assigns them directly.
     */
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.wifi_bsd_row)
    View mBsdView;
    @BindView(R.id.bsd_switch)
    SlidingButton mBsdSwitch;
    @BindView(R.id.wifi_fusion_title)
    TextView mWifiFusionTitle;
    @BindView(R.id.wifi_24_setting)
    WiFiItemView mWifi24Panel;
    @BindView(R.id.wifi_50_setting)
    WiFiItemView mWifi50Panel;
    @BindView(R.id.wifi_51_setting)
    WiFiItemView mWifi51Panel;
    @BindView(R.id.wifi_guest_setting)
    WiFiItemView mWifiGuestPanel;
    @BindView(R.id.wifi_panel)
    ScrollView mWifiPanel;
    @BindView(R.id.wifi_setting_confirm_btn)
    TextView mConfirmBtn;
    @BindView(R.id.wifi_fangke_wifi_hint)
    TextView mGuestWiFiHint;
    /**
     * Row for the older MU-MIMO switch, shown only when the router lacks the new MU setting.
     */
    @BindView(R.id.mu_mimo)
    View mMIIOview;
    /**
     * Row for the MU-MIMO switch used when the router reports the new MU setting.
     */
    @BindView(R.id.ofdma_wifi_six)
    View mOFDMAview;
    @BindView(R.id.wifi_six)
    View mWiFi6;
    @BindView(R.id.aiot_scan)
    View mAIOTscanView;
    @BindView(R.id.easy_connect)
    View mEasyConnectView;
    @BindView(R.id.wifi_six_switch)
    SlidingButton mWiFi6Switch;
    @BindView(R.id.miio_switch)
    SlidingButton mMiioSwitch;
    @BindView(R.id.ofdma_switch)
    SlidingButton mOFDMaSwitch;
    @BindView(R.id.aiot_scan_switch)
    SlidingButton mAIOtSwitch;
    @BindView(R.id.easy_connect_switch)
    SlidingButton mEasyConnectSwitch;
    /**
     * True when the router supports both 5 GHz and the new MU setting. It picks mOFDMaSwitch over
     * mMiioSwitch as the MU-MIMO switch in the shared listener and in cacheWifiSettings.
     */
    boolean useNewMuSetting;

    // WifiInfo states
    SystemResponseData.WifiInfo wifi24Info;
    SystemResponseData.WifiInfo wifi50Info;
    SystemResponseData.WifiInfo wifi51Info;
    SystemResponseData.WifiInfo guestWifiInfo;
    /**
     * The values last passed to submitWifiSettings. No guest entry is recorded.
     */
    SystemResponseData.WifiInfo savedWifi24Info;
    SystemResponseData.WifiInfo savedWifi50Info;
    SystemResponseData.WifiInfo savedWifi51Info;

    private Context context;
    /**
     * The last loaded response, null until loadWifiInfo succeeds. Its bsd value is the baseline
     * that the band-steering switch is compared with.
     */
    private SystemResponseData.WifiInfoResponse wifiInfoResponse;
    /**
     * One-shot flag read and reset by cacheWifiSettings. True makes that call send the panels'
     * edited values; false makes it send their loaded values.
     */
    private boolean useEditedInfo;
    /**
     * When false, the dialog in confirmAndSave is shown without the sync checkbox view.
     */
    private boolean showCustomView;
    private CombinedProgressDialog loadingDialog;
    /**
     * Panels in network order, rebuilt by populatePanels: 2.4 GHz first, then 5 GHz, third band
     * and guest when each applies.
     */
    private ArrayList<WiFiItemView> wifiItemPanels;
    /**
     * Set by the sync checkbox in the confirmAndSave dialog.
     */
    private boolean syncMiotChecked = false;

    // Channel options
    private String channel52 = "52";
    /**
     * These, together with channel52, are the channel strings isDfsChannel compares with the
     * loaded 5 GHz entry.
     */
    private String channel56 = "56";
    private String channel60 = "60";
    private String channel64 = "64";

    // Band option
    private String bandwidthAuto = "0";

    // Switch change listeners
    private CompoundButton.OnCheckedChangeListener bsdSwitchListener;
    /**
     * Kept in fields so code that sets a switch programmatically can detach the listener, call
     * setChecked and reattach the same instance without triggering a save or a dialog.
     */
    private CompoundButton.OnCheckedChangeListener wifi6SwitchListener;
    private CompoundButton.OnCheckedChangeListener mimoSwitchListener;
    private CompoundButton.OnCheckedChangeListener aiotSwitchListener;
    private CompoundButton.OnCheckedChangeListener easyConnectSwitchListener;

    /**
     * Views must be bound before any field is used. The listeners must exist before loadWifiInfo,
     * because its callback attaches them in populatePanels.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wifi_setting_activity);
        ButterKnife.bind(this);
        context = this;
        mTitleBar.setTitle(getString(R.string.setting_wifi)).showReturnButton();
        // Decides which of the two MU-MIMO switches the shared listener reverts and
        // cacheWifiSettings reads.
        useNewMuSetting = RouterBridge.getInstance().getRouterInfo().isSupportWifi5G()
                && RouterBridge.getInstance().getRouterInfo().isSupportNewMUSetting();
        // The panels stay hidden, though laid out, until populatePanels has filled them.
        mWifiPanel.setVisibility(View.INVISIBLE);
        mConfirmBtn.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The edited values go into the fields here. The 5 GHz, third-band and
                        // guest entries are null when their panels are not visible, and later
                        // checks treat null as absent.
                        wifi24Info = mWifi24Panel.getWifiInfo();
                        wifi50Info = mWifi50Panel.getVisibility() == View.VISIBLE ? mWifi50Panel.getWifiInfo() : null;
                        wifi51Info = mWifi51Panel.getVisibility() == View.VISIBLE ? mWifi51Panel.getWifiInfo() : null;
                        guestWifiInfo = mWifiGuestPanel.getVisibility() == View.VISIBLE ? mWifiGuestPanel.getWifiInfo() : null;

                        // validateInputs marks the offending field itself, so a failure simply
                        // stops here.
                        if (!validateInputs()) {
                            return;
                        }

                        // Enabled networks using ccmp or psk2+ccmp get an extra warning first.
                        // Only OK continues to confirmAndSave, and the dialog cannot be dismissed
                        // without choosing a button.
                        if (hasCcmpEncryption(wifi24Info, wifi50Info, wifi51Info, guestWifiInfo)) {
                            new MLAlertDialog.MLAlertBuilder(WiFiSettingActivity.this)
                                    .setTitle(getString(R.string.common_hint))
                                    .setMessage(getString(R.string.setting_wifi_encyption_wpa3_attention))
                                    .setPositiveButton(getString(R.string.common_ok_button), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            confirmAndSave();
                                            dialog.dismiss();
                                        }
                                    })
                                    .setNegativeButton(getString(R.string.common_cancel), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    })
                                    .setCancelable(false)
                                    .show();
                        } else {
                            confirmAndSave();
                        }
                    }
                });

        // Band steering switch
        bsdSwitchListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, final boolean b) {
                // The message differs for tri-band routers and for turning steering on versus off.
                boolean isSupportThirdBand = RouterBridge.getInstance().getRouterInfo().isSupportTridBandRouter();
                if (b) {
                    int promptId = isSupportThirdBand ? R.string.setting_wifi_bsd_switch_on_third : R.string.setting_wifi_bsd_switch_on;
                    SpannableStringBuilder sp = DisplayUtil.buildSpannable(getString(promptId), 0xffff0000, 0xffffffff, false, null);
                    new MLAlertDialog.MLAlertBuilder(context).setTitle(R.string.common_hint).setMessage(sp)
                            .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    // Cancel setting Band-steering
                                    mBsdSwitch.setOnCheckedChangeListener(null);
                                    mBsdSwitch.setChecked(!b);
                                    mBsdSwitch.setOnCheckedChangeListener(bsdSwitchListener);
                                }
                            })
                            .setPositiveButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // Saves right away. useEditedInfo is false here, so the loaded
                                    // panel values are sent together with the new switch state.
                                    cacheWifiSettings();
                                }
                            })
                            .setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    //Cancel setting Band-steering, keep unchecked
                                    mBsdSwitch.setOnCheckedChangeListener(null);
                                    mBsdSwitch.setChecked(!b);
                                    mBsdSwitch.setOnCheckedChangeListener(bsdSwitchListener);
                                }
                            }).create()
                            .show();
                } else {
                    // Turning steering off offers only the acknowledge button, which saves.
                    // Backing out of the dialog is the only way to revert the switch.
                    int promptId = isSupportThirdBand ? R.string.setting_wifi_bsd_switch_off_third : R.string.setting_wifi_bsd_switch_off;
                    new MLAlertDialog.MLAlertBuilder(context).setTitle(R.string.common_hint).setMessage(promptId)
                            .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    // Cancel setting Band-steering
                                    mBsdSwitch.setOnCheckedChangeListener(null);
                                    mBsdSwitch.setChecked(!b);
                                    mBsdSwitch.setOnCheckedChangeListener(bsdSwitchListener);
                                }
                            })
                            .setNegativeButton(R.string.common_know_button, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    cacheWifiSettings();
                                }
                            }).create()
                            .show();
                }
            }
        };

        // MU-mimo (multi-user MIMO)
        mimoSwitchListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, final boolean b) {
                // The MU-MIMO change is sent only after OK.
                new MLAlertDialog.MLAlertBuilder(WiFiSettingActivity.this)
                        .setTitle(R.string.common_hint)
                        .setMessage(R.string.setting_wifi_turnoff_prompt)
                        .setPositiveButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                cacheWifiSettings();
                            }
                        })
                        .setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
                            // Cancel flips back whichever of the two switches is in use for this
                            // router. Its listener is detached meanwhile so the revert does not
                            // show this dialog again.
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                (useNewMuSetting ? mOFDMaSwitch : mMiioSwitch).setOnCheckedChangeListener(null);
                                (useNewMuSetting ? mOFDMaSwitch : mMiioSwitch).setChecked(!b);
                                (useNewMuSetting ? mOFDMaSwitch : mMiioSwitch).setOnCheckedChangeListener(mimoSwitchListener);
                                dialog.dismiss();
                            }
                        }).show();
            }
        };

        // Switch Wi-Fi 6
        wifi6SwitchListener = (compoundButton, b) -> onWifi6SwitchChanged(compoundButton, b);

        // Switch AIOT scan
        aiotSwitchListener = (compoundButton, b) -> onAiotSwitchChanged(compoundButton, b);

        // Easy Connect switch
        easyConnectSwitchListener = (compoundButton, b) -> onEasyConnectSwitchChanged(compoundButton, b);

        // Hints and type tags are set before loading, so populatePanels only binds data. It later
        // replaces the 2.4 GHz hint according to band steering.
        wifiItemPanels = new ArrayList<>();
        mWifi24Panel.setWifiSwitchHint(R.string.setting_wifi_2_4_switch);
        mWifi24Panel.setWiFiType(WIFI_TYPE_24G);
        mWifi50Panel.setWifiSwitchHint(R.string.setting_wifi_5_0_switch);
        mWifi50Panel.setWiFiType(WIFI_TYPE_5G);
        mWifi51Panel.setWifiSwitchHint(R.string.setting_wifi_5_1_switch);
        mWifi51Panel.setWiFiType(WIFI_TYPE_51);
        mWifiGuestPanel.setWifiSwitchHint(R.string.setting_wifi_guest_2_4_switch);
        mWifiGuestPanel.setWiFiType(WIFI_TYPE_GUEST);

        loadWifiInfo();
    }

    /**
     * Saves at once. cacheWifiSettings reads the switch's state itself rather than using b.
     */
    private void onWifi6SwitchChanged(CompoundButton compoundButton, boolean b) {
        cacheWifiSettings();
    }

    /**
     * AIOT scan and easy connect are saved through their own API calls, without resending the
     * network settings.
     */
    private void onAiotSwitchChanged(CompoundButton compoundButton, boolean b) {
        setMiScanSwitch(b);
    }

    private void onEasyConnectSwitchChanged(CompoundButton compoundButton, boolean b) {
        setMiotRelay(b);
    }

    /**
     * Shows a confirmation dialog warning about turned-off networks, then saves the settings.
     */
    private void confirmAndSave() {
        // Later checks override earlier ones: the mesh prompt first, then the guest prompt, then
        // the mesh turn-off prompt. For example, on a mesh router with 2.4 GHz off and guest on,
        // the guest prompt is chosen. If band steering is also checked, the mesh turn-off prompt
        // replaces it.
        int promptTextId = R.string.setting_wifi_turnoff_prompt;

        boolean supportMeshWifi = RouterBridge.getInstance().getRouterInfo().isSupportMeshNet()
                || RouterBridge.getInstance().getRouterInfo().isSupportMeshEasy();
        if (RouterBridge.getInstance().getRouterInfo().isD01() || (supportMeshWifi && RouterBridge.getInstance().getRouterInfo().isSupportMeshNetByCap())) {
            promptTextId = R.string.setting_wifi_turnoff_prompt_mesh_wifi;
        }

        // 2.4 GHz off while guest wifi is on
        if (!wifi24Info.getOn() && (guestWifiInfo != null && guestWifiInfo.getOn())) {
            promptTextId = R.string.setting_wifi_turnoff_prompt_guest_wifi;
        }

        // 5.0 GHz off, or band steering on with 2.4 GHz off, on a mesh router
        if ((wifi50Info != null && !wifi50Info.getOn())
                || mBsdSwitch.isChecked() && !wifi24Info.getOn()) {
            if (RouterBridge.getInstance().getRouterInfo().isSupportMeshNet() || RouterBridge.getInstance().getRouterInfo().isSupportMeshEasy()) {
                promptTextId = R.string.setting_wifi_turnoff_prompt_for_mesh;
            }
        }

        // The checkbox view is inflated on every call but attached only when showCustomView is
        // true.
        View customView = LayoutInflater.from(this).inflate(R.layout.layout_wifi_setting_dialog_custom, null, false);
        final CheckBox checkBox = (CheckBox) customView.findViewById(R.id.wifi_setting_dialog_sync_miot);
        checkBox.setOnCheckedChangeListener((compoundButton, b) -> onSyncMiotChanged(compoundButton, b));
        // Clicks anywhere on the custom view toggle the checkbox, which in turn fires
        // onSyncMiotChanged.
        customView.setOnClickListener(v -> toggleCheckBox(checkBox, v));

        new MLAlertDialog.MLAlertBuilder(WiFiSettingActivity.this)
                .setTitle(R.string.common_hint)
                .setMessage(promptTextId)
                .setView(!showCustomView ? null : customView)
                .setPositiveButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Each enabled name must match the pattern: a letter or digit, then at
                        // most five groups of up to five allowed characters, each group ending in
                        // a letter or digit, so at most 31 characters. 'Home5G' passes; 'My WiFi'
                        // (space) or 'net_' (trailing underscore) fail. The guest name is checked
                        // only while 2.4 GHz is on. A failing name only triggers a warning, and OK
                        // there saves anyway.
                        if ((wifi24Info.getOn()
                                && !wifi24Info.name.matches("[a-zA-Z0-9]([a-zA-Z-._0-9]{0,5}[a-zA-Z0-9]){0,5}"))
                                || (wifi50Info != null && wifi50Info.getOn()
                                && !wifi50Info.name.matches("[a-zA-Z0-9]([a-zA-Z-._0-9]{0,5}[a-zA-Z0-9]){0,5}"))
                                || (wifi51Info != null && wifi51Info.getOn()
                                && !wifi51Info.name.matches("[a-zA-Z0-9]([a-zA-Z-._0-9]{0,5}[a-zA-Z0-9]){0,5}"))
                                || (wifi24Info.getOn()
                                && guestWifiInfo != null
                                && guestWifiInfo.getOn()
                                && !guestWifiInfo.name.matches("[a-zA-Z0-9]([a-zA-Z-._0-9]{0,5}[a-zA-Z0-9]){0,5}"))
                        ) {
                            new MLAlertDialog.MLAlertBuilder(WiFiSettingActivity.this)
                                    .setTitle(R.string.common_hint)
                                    .setMessage(R.string.setting_wifi_name_special_character)
                                    .setPositiveButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int i) {
                                            // The button is disabled to block a second submission
                                            // while the request runs. submitWifiSettings disables
                                            // it too and re-enables it on error.
                                            mConfirmBtn.setEnabled(false);
                                            // Makes this cacheWifiSettings call use the edited panel
                                            // values. It is cleared again after one use.
                                            useEditedInfo = true;
                                            cacheWifiSettings();
                                        }
                                    }).setNegativeButton(R.string.common_cancel, null)
                                    .show();
                        } else {
                            mConfirmBtn.setEnabled(false);
                            useEditedInfo = true;
                            cacheWifiSettings();
                        }
                    }
                })
                .setNegativeButton(R.string.common_cancel, null)
                .create()
                .show();
    }

    private void onSyncMiotChanged(CompoundButton compoundButton, boolean b) {
        syncMiotChecked = b;
    }

    private static void toggleCheckBox(CheckBox checkBox, View v) {
        checkBox.setChecked(!checkBox.isChecked());
    }

    /**
     * Whether any enabled network uses CCMP encryption.
     */
    private boolean hasCcmpEncryption(SystemResponseData.WifiInfo wifiInfo24, SystemResponseData.WifiInfo wifiInfo50, SystemResponseData.WifiInfo wifiInfo51, SystemResponseData.WifiInfo guestWifiInfo) {
        // Only enabled networks count. The 2.4 GHz info must be non-null, while the others may be
        // null for hidden panels. Each enabled network must have a non-null encryption, because
        // equals is called on it.
        return (wifiInfo24.getOn() && (wifiInfo24.encryption.equals("ccmp") || wifiInfo24.encryption.equals("psk2+ccmp")))
                || (wifiInfo50 != null && wifiInfo50.getOn() && (wifiInfo50.encryption.equals("ccmp") || wifiInfo50.encryption.equals("psk2+ccmp")))
                || (wifiInfo51 != null && wifiInfo51.getOn() && (wifiInfo51.encryption.equals("ccmp") || wifiInfo51.encryption.equals("psk2+ccmp")))
                || (guestWifiInfo != null && guestWifiInfo.getOn() && (guestWifiInfo.encryption.equals("ccmp") || guestWifiInfo.encryption.equals("psk2+ccmp")));
    }

    /**
     * Checks each visible Wi-Fi panel for valid input.
     * Also checks guest Wi-Fi SSID does not conflict with 2.4/5 GHz SSIDs.
     */
    private boolean validateInputs() {
        // A visible panel whose own isInputValid returns false stops validation; nothing else is
        // shown here for that case.
        for (WiFiItemView panel : wifiItemPanels) {
            if (panel.getVisibility() == View.VISIBLE && !panel.isInputValid()) {
                return false;
            }
        }

        // The guest SSID must differ from the 2.4 GHz SSID and, when its panel is visible, from
        // the 5 GHz SSID; the third band is not compared. Example: a 2.4 GHz name 'home' and a
        // guest name 'home' fail with the first conflict message on the guest name field.
        if (mWifiGuestPanel.getVisibility() == View.VISIBLE) {
            if (mWifi24Panel.getWifiInfo().name.equals(mWifiGuestPanel.getWifiInfo().name)) {
                mWifiGuestPanel.getNameNameControl().setError(getString(R.string.setting_prompt_wifi_ssid_conflict2));
                return false;
            } else if (mWifi50Panel.getVisibility() == View.VISIBLE && mWifi50Panel.getWifiInfo().name.equals(mWifiGuestPanel.getWifiInfo().name)) {
                mWifiGuestPanel.getNameNameControl().setError(getString(R.string.setting_prompt_wifi_ssid_conflict3));
                return false;
            }
        }

        return true;
    }

    /**
     * Re-evaluates whether the confirm button should be enabled or disabled based on user changed details.
     */
    public void refreshConfirmButton() {
        // Does nothing before the first load, because the band-steering comparison needs the
        // loaded response.
        if (wifiInfoResponse == null) {
            return;
        }
        boolean enabled = false;
        // Any panel reporting changes enables the button, and the loop stops at the first such
        // panel.
        for (WiFiItemView wifiEditorPanel : wifiItemPanels) {
            if (wifiEditorPanel.hasChanges()) {
                enabled = true;
                break;
            }
        }

        // The guest panel is disabled whenever the edited 2.4 GHz network is off, and the hint
        // text follows the same state.
        if (!mWifi24Panel.getWifiInfo().getOn()) {
            mGuestWiFiHint.setText(R.string.setting_wifi_fangke_wifi_2_4_turnoff_hint);
            if (mWifiGuestPanel.getVisibility() == View.VISIBLE) {
                mWifiGuestPanel.setEnabled(false);
            }
        } else {
            mGuestWiFiHint.setText(R.string.setting_wifi_guest_wifi_hint);
            if (mWifiGuestPanel.getVisibility() == View.VISIBLE) {
                mWifiGuestPanel.setEnabled(true);
            }
        }

        // A band-steering switch that differs from the loaded bsd value also counts as a change.
        // For example, loaded 0 with the switch checked gives 1 and enables the button.
        int bsd = mBsdSwitch.isChecked() ? 1 : 0;
        if (wifiInfoResponse.bsd != bsd) {
            enabled = true;
        }

        mConfirmBtn.setEnabled(enabled);
    }

    /**
     * Builds the network infos to send, applies the screen-wide switch settings to them, stores
     * them in MemCache under fixed keys and then calls submitWifiSettings. wifiInfoResponse must
     * already be loaded, because its bsd value is read.
     */
    private void cacheWifiSettings() {

        WifiInfo wifi24Info;
        WifiInfo wifi50Info;
        WifiInfo wifi51Info;
        WifiInfo guestWifi;

        // Edited values come from the confirm flow. A switch toggle uses loaded values, so unsaved
        // panel edits are not sent along with it.
        if (useEditedInfo) {
            wifi24Info = mWifi24Panel.getWifiInfo();
            wifi50Info = mWifi50Panel.getVisibility() == View.VISIBLE ? mWifi50Panel.getWifiInfo() : null;
            wifi51Info = mWifi51Panel.getVisibility() == View.VISIBLE ? mWifi51Panel.getWifiInfo() : null;
            guestWifi = mWifiGuestPanel.getVisibility() == View.VISIBLE ? mWifiGuestPanel.getWifiInfo() : null;
        } else {
            wifi24Info = mWifi24Panel.getOriginWifiInfo();
            wifi50Info = mWifi50Panel.getVisibility() == View.VISIBLE ? mWifi50Panel.getOriginWifiInfo() : null;
            wifi51Info = mWifi51Panel.getVisibility() == View.VISIBLE ? mWifi51Panel.getOriginWifiInfo() : null;
            guestWifi = mWifiGuestPanel.getVisibility() == View.VISIBLE ? mWifiGuestPanel.getOriginWifiInfo() : null;
        }
        // Cleared right away so the next call, such as a switch toggle, falls back to loaded
        // values.
        useEditedInfo = false;

        boolean isMuMimoOpen;
        boolean isOFDMAOpen;

        String bsdPostValue = mBsdSwitch.isChecked() ? "1" : "0";

        // Turning band steering on keeps the 2.4 GHz network on
        if (wifiInfoResponse.bsd == 0 && mBsdSwitch.isChecked()) {
            wifi24Info.setOn(true);
        }

        isMuMimoOpen = useNewMuSetting ? mOFDMaSwitch.isChecked() : mMiioSwitch.isChecked();
        // The Wi-Fi 6 switch is inverted relative to ax: unchecked sends ax 1 and checked sends ax
        // 0. This matches populatePanels, which checks the switch when the loaded ax is 0.
        isOFDMAOpen = !mWiFi6Switch.isChecked();

        // Mu-mimo
        if (wifi24Info != null) {
            // txbf 3 means MU-MIMO on and 0 means off, the same value populatePanels tests when
            // setting the switch.
            wifi24Info.txbf = isMuMimoOpen ? 3 : 0;
            wifi24Info.ax = isOFDMAOpen ? 1 : 0;
        }
        if (wifi50Info != null) {
            wifi50Info.txbf = isMuMimoOpen ? 3 : 0;
            wifi50Info.ax = isOFDMAOpen ? 1 : 0;
        }
        if (wifi51Info != null) {
            wifi51Info.txbf = isMuMimoOpen ? 3 : 0;
            wifi51Info.ax = isOFDMAOpen ? 1 : 0;
        }

        // Band-steering signal strengths from the 2.4GHz panel apply to every band
        if (mWifi24Panel.getBsdSignalTxpwr() != null) {
            wifi50Info = mWifi24Panel.getWifiInfo();
            wifi51Info = mWifi24Panel.getWifiInfo();
            if (RouterBridge.getInstance().getRouterInfo().isSupportTridBandRouter()) {
                wifi51Info.txpwr = (String) mWifi24Panel.getBsdSignalTxpwr().get(2);
            }
            if (RouterBridge.getInstance().getRouterInfo().isSupportWifi5G()) {
                wifi50Info.txpwr = (String) mWifi24Panel.getBsdSignalTxpwr().get(1);
            }
            wifi24Info.txpwr = (String) mWifi24Panel.getBsdSignalTxpwr().get(0);
        }

        // Only the 2.4 GHz, 5 GHz, guest and band-steering entries are cached; the third band is
        // only sent.
        MemCache.getInstance().put("setting_wifi_2_4", wifi24Info);
        if (mBsdSwitch.isChecked()) {
            // With band steering on, the 5.0GHz entry falls back to the 2.4GHz info unless signal strengths are set
            if (mWifi24Panel.getBsdSignalTxpwr() != null) {
                MemCache.getInstance().put("setting_wifi_5_0", wifi50Info);
            } else {
                MemCache.getInstance().put("setting_wifi_5_0", wifi24Info);
            }
        } else {
            MemCache.getInstance().put("setting_wifi_5_0", wifi50Info);
        }
        MemCache.getInstance().put("setting_wifi_guest", guestWifi);
        MemCache.getInstance().put("setting_wifi_bsd", bsdPostValue);

        // The reconnect entry is the info for the network whose loaded SSID equals the phone's
        // current SSID, checked in the order 2.4 GHz, 5 GHz, third band. The guest info is the
        // fallback, which is null when the guest panel is hidden.
        String currentConnectedSsid = WifiUtil.getConnectedSsid(this);
        if (mWifi24Panel.getOriginWifiInfo().name.equals(currentConnectedSsid)) {
            MemCache.getInstance().put("setting_reconnect_wifi", wifi24Info);
        } else if (mWifi50Panel.getVisibility() == View.VISIBLE && mWifi50Panel.getOriginWifiInfo().name.equals(currentConnectedSsid)) {
            MemCache.getInstance().put("setting_reconnect_wifi", wifi50Info);
        } else if (mWifi51Panel.getVisibility() == View.VISIBLE && mWifi51Panel.getOriginWifiInfo().name.equals(currentConnectedSsid)) {
            MemCache.getInstance().put("setting_reconnect_wifi", wifi51Info);
        } else {
            MemCache.getInstance().put("setting_reconnect_wifi", guestWifi);
        }

        // With band steering on, the 2.4 GHz info becomes the reconnect entry regardless of which
        // SSID matched.
        if (mBsdSwitch.isChecked()) {
            MemCache.getInstance().put("setting_reconnect_wifi", wifi24Info);
        }

        submitWifiSettings(bsdPostValue, wifi24Info, wifi50Info, wifi51Info, guestWifi);
    }

    /**
     * Records what was sent, shows a non-cancelable progress dialog and posts every network in one
     * request. On success, a radar guide is shown first when needRadarGuide says so, and the
     * activity finishes once the guide reports it is over. On error, the button is enabled again
     * so the user can retry.
     */
    private void submitWifiSettings(String bandSteering, final WifiInfo wifiInfo24, final WifiInfo wifiInfo50, final WifiInfo wifiInfo51, final WifiInfo guestWifiInfo) {
        savedWifi24Info = wifiInfo24;
        savedWifi50Info = wifiInfo50;
        savedWifi51Info = wifiInfo51;
        mConfirmBtn.setEnabled(false);
        final CombinedProgressDialog progressDialog = new CombinedProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.setting_plugin_fangke_save));
        progressDialog.show();

        RouterApi3.setAllWifi(RouterBridge.getInstance().getRouterInfo().routerPrivateId,
                bandSteering,
                wifiInfo24,
                wifiInfo50,
                wifiInfo51,
                guestWifiInfo,
                new ApiRequest.Callback2<BaseResponse>() {
                    @Override
                    public void onResponse(BaseResponse response) {
                        progressDialog.dismiss();
                        Toast.makeText(context, R.string.setting_wifi_save_success, Toast.LENGTH_SHORT).show();

                        // needRadarGuide reads wifiInfoResponse, that is, the channel and
                        // bandwidth loaded at start, not the values just sent.
                        if (needRadarGuide()) {
                            WifiSettingRadarGuide wifiSettingRadarGuide = new WifiSettingRadarGuide(WiFiSettingActivity.this);
                            wifiSettingRadarGuide.showGuide();
                            wifiSettingRadarGuide.setOverListener(isFinished -> finishAfterRadar(isFinished));
                        } else {
                            WiFiSettingActivity.this.finish();
                        }
                    }

                    private void finishAfterRadar(boolean finished){
                        WiFiSettingActivity.this.finish();
                    }

                    @Override
                    public void onError(RouterError error) {
                        progressDialog.dismiss();
                        mConfirmBtn.setEnabled(true);
                        Toast.makeText(context, R.string.setting_wifi_save_fail, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Called from onCreate and again from onActivityResult. Each call opens a new loading dialog
     * and rebuilds the panels from the new response. Results arriving after the activity is
     * finishing or destroyed are dropped without touching views. A load error closes the screen.
     */
    void loadWifiInfo() {
        loadingDialog = new CombinedProgressDialog(context);
        loadingDialog.setMessage(context.getString(R.string.setting_wifi_info_loading));
        loadingDialog.setCancelable(false);
        loadingDialog.show();

        RouterApi3.getWifiDetailAll(RouterBridge.getInstance().getRouterInfo().routerPrivateId, new ApiRequest.Callback2<SystemResponseData.WifiInfoResponse>() {
            @Override
            public void onResponse(SystemResponseData.WifiInfoResponse response) {
                if (isActivityDestroyed() || isFinishing()) {
                    return;
                }

                // Stored before populating, so refreshConfirmButton and the save path can read it.
                WiFiSettingActivity.this.wifiInfoResponse = response;

                if (RouterBridge.getInstance().getRouterInfo().isD01()) {
                    applyD01Layout(response);
                } else {
                    populatePanels(response);
                }

                loadingDialog.dismiss();
            }

            @Override
            public void onError(RouterError error) {
                if (isActivityDestroyed() || isFinishing()) {
                    return;
                }

                Toast.makeText(getApplicationContext(), R.string.setting_prompt_router_get_wifi_fail, Toast.LENGTH_SHORT).show();
                loadingDialog.dismiss();
                WiFiSettingActivity.this.finish();
            }
        });
    }

    /**
     * Forces bsd to 1 before populatePanels, so the 5 GHz panels are hidden and the 2.4 GHz hint
     * becomes the band-steering one. It also hides the 2.4 GHz header and hidden-SSID rows and
     * shows its editor. The band-steering row is hidden afterwards, because populatePanels may
     * have made it visible.
     */
    private void applyD01Layout(SystemResponseData.WifiInfoResponse wifiInfo) {
        wifiInfo.bsd = 1;
        mWifi24Panel.mWifiHeadRow.setVisibility(View.GONE);
        mWifi24Panel.mHiddenSSIDItem.setVisibility(View.GONE);
        mWifi24Panel.mWifiEditor.setVisibility(View.VISIBLE);
        populatePanels(wifiInfo);
        mBsdView.setVisibility(View.GONE);
    }

    /**
     * Rebuilds the panel list, binds each panel to the response entry at the same index and sets
     * up the feature switches, each with its listener detached so loading triggers no save.
     * response.info needs an entry at index 1 when 5 GHz or Wi-Fi 6 is supported, and at index 2
     * on tri-band routers.
     */
    private void populatePanels(SystemResponseData.WifiInfoResponse response) {
        wifiItemPanels.clear();
        mWifi24Panel.setVisibility(View.GONE);
        mWifi50Panel.setVisibility(View.GONE);
        mWifi51Panel.setVisibility(View.GONE);
        mWifiGuestPanel.setVisibility(View.GONE);
        mGuestWiFiHint.setVisibility(View.GONE);
        // 2.4 GHz is the first panel, matching index 0 of response.info.
        wifiItemPanels.add(mWifi24Panel);

        // Show/Hide Band Steering
        mBsdSwitch.setOnCheckedChangeListener(null);
        // The row needs steering on or isQualcommCore true. It is then shown only if the router
        // also reports the band_steering capability and 5 GHz support.
        if (response.bsd == 1 || RouterBridge.getInstance().getRouterInfo().isQualcommCore()) {
            mBsdSwitch.setChecked(response.bsd == 1);
            // Load band steering text
            if (RouterBridge.getInstance().getRouterInfo().hasCapability("band_steering") && RouterBridge.getInstance().getRouterInfo().isSupportWifi5G()) {
                mWifiFusionTitle.setText(RouterBridge.getInstance().getRouterInfo().isSupportTridBandRouter() ? R.string.setting_wifi_fusion_third_title : R.string.setting_wifi_fusion_title);
                mBsdView.setVisibility(View.VISIBLE);
            } else {
                mBsdView.setVisibility(View.GONE);
            }

        } else {
            mBsdView.setVisibility(View.GONE);
        }
        mBsdSwitch.setOnCheckedChangeListener(bsdSwitchListener);

        //Display appropriate text
        if (response.bsd == 1) {
            mWifi24Panel.setWifiSwitchHint(R.string.setting_wifi_bsd_switch);
        } else {
            mWifi24Panel.setWifiSwitchHint(R.string.setting_wifi_2_4_switch);
        }

        // Show/Hide editors for 5.0GHz, 5.1GHz, guest wifi
        if (RouterBridge.getInstance().getRouterInfo().isSupportWifi5G()) {
            wifiItemPanels.add(mWifi50Panel);
        }
        if (RouterBridge.getInstance().getRouterInfo().isSupportTridBandRouter()) {
            wifiItemPanels.add(mWifi51Panel);
        }
        // The guest panel is listed only when GuestWiFiConstants reports Version.V0 and the router
        // is not in relay mode.
        if (GuestWiFiConstants.getVersion() == GuestWiFiConstants.Version.V0 && !RouterBridge.getInstance().getRouterInfo().isWorkingInRelayMode()) {
            wifiItemPanels.add(mWifiGuestPanel);
        }

        //Refreshes View
        for (int i = 0; i < wifiItemPanels.size(); i++) {
            wifiItemPanels.get(i).reset();
        }

        int wifiCount;
        // A tri-band router loads every network of the response
        wifiCount = RouterBridge.getInstance().getRouterInfo().isSupportTridBandRouter() ? response.info.size() : Math.min(wifiItemPanels.size(), response.info.size());

        // Always on for 2.4 GHz
        response.info.get(0).enabled = 1;
        // Always on if 5.0 GHz listed
        if (wifiItemPanels.contains(mWifi50Panel)) {
            response.info.get(1).enabled = 1;
        }
        // Always on if 5.1 GHz listed
        if (wifiItemPanels.contains(mWifi51Panel)) {
            response.info.get(2).enabled = 1;
        }

        for (int i = 0; i < wifiCount; i++) {
            WifiInfo info = response.info.get(i);

            // Off tri-band routers, the guest entry is index 2, or index 1 on routers without 5
            // GHz, so that entry is flagged as guest and the guest hint is shown. Example: a 2.4
            // GHz-only router lists 2.4 GHz then guest, so info 1 is the guest.
            if ((i == 2
                    || (i == 1 && !RouterBridge.getInstance().getRouterInfo().isSupportWifi5G()))
                    && !RouterBridge.getInstance().getRouterInfo().isSupportTridBandRouter()) {
                info.isGuestWifi = true;
                mGuestWiFiHint.setVisibility(View.VISIBLE);
            }

            // A null password becomes empty before binding, so the panel always receives a string.
            if (info.password == null) {
                info.password = "";
            }

            wifiItemPanels.get(i).bind(info, response);

            // If band steering enable, hide the 5GHz editors
            int subItemVisible = View.VISIBLE;
            // With steering on, the 5 GHz and third-band panels are bound but hidden, so they stay
            // out of validation and out of the values cacheWifiSettings reads.
            if (response.bsd == 1 && (wifiItemPanels.get(i).equals(mWifi50Panel) || wifiItemPanels.get(i).equals(mWifi51Panel))) {
                subItemVisible = View.GONE;
            }

            wifiItemPanels.get(i).setVisibility(subItemVisible);

        }

        // Show guest WiFi if it's there
        if (mWifiGuestPanel.getVisibility() == View.VISIBLE) {
            // When the panel holds no loaded info, a default guest network is bound: off,
            // mixed-psk encryption, mid power.
            if (mWifiGuestPanel.getOriginWifiInfo() == null) {
                WifiInfo defaultGuestWifi = new WifiInfo();
                defaultGuestWifi.setOn(false);
                // The name is the localized prefix followed by a 4-character suffix from
                // StringUtils.buildSuffix.
                defaultGuestWifi.name = getString(R.string.setting_wifi_fangke_wifi_prefix) + StringUtils.buildSuffix(4);
                defaultGuestWifi.encryption = "mixed-psk";
                defaultGuestWifi.txpwr = "mid";
                mWifiGuestPanel.bind(defaultGuestWifi, response);
            }
            // The guest flag is set on the panel's info in both cases.
            mWifiGuestPanel.getOriginWifiInfo().isGuestWifi = true;
            if (!response.info.get(0).getOn()) {
                mGuestWiFiHint.setText(R.string.setting_wifi_fangke_wifi_2_4_turnoff_hint);
            } else {
                mGuestWiFiHint.setText(R.string.setting_wifi_guest_wifi_hint);
            }
        }

        // Makes panels visible
        mWifiPanel.setVisibility(View.VISIBLE);
        // Freshly loaded panels have no changes, so saving starts disabled until
        // refreshConfirmButton finds one.
        mConfirmBtn.setEnabled(false);

        //Show MIMO switches if supported
        if (RouterBridge.getInstance().getRouterInfo().isSupportWifi5G()
                && RouterBridge.getInstance().getRouterInfo().hasCapability("wifi_mu_mimo")
                && RouterBridge.getInstance().getRouterInfo().isSupportNewMUSetting() != true) {
            mMIIOview.setVisibility(View.VISIBLE);
            mMiioSwitch.setOnCheckedChangeListener(null);
            // Both MU-MIMO switches take their state from the txbf of the 5 GHz entry, where 3
            // means on.
            mMiioSwitch.setChecked(response.info.get(1).txbf == 3);
            mMiioSwitch.setOnCheckedChangeListener(mimoSwitchListener);
        }

        if (RouterBridge.getInstance().getRouterInfo().isSupportWifi5G()
                && RouterBridge.getInstance().getRouterInfo().hasCapability("wifi_mu_mimo")
                && RouterBridge.getInstance().getRouterInfo().isSupportNewMUSetting() == true) {
            mOFDMAview.setVisibility(View.VISIBLE);
            mOFDMaSwitch.setOnCheckedChangeListener(null);
            mOFDMaSwitch.setChecked(response.info.get(1).txbf == 3);
            mOFDMaSwitch.setOnCheckedChangeListener(mimoSwitchListener);
        }

        // AIOT scan and easy connect states come from separate requests, fetched after the panels
        // are shown.
        if (RouterBridge.getInstance().getRouterInfo().hasCapability("Wi-Fi_scan")) {
            mAIOTscanView.setVisibility(View.VISIBLE);
            loadMiScanSwitch();
        }

        if (RouterBridge.getInstance().getRouterInfo().hasCapability("easy_connect")) {
            mEasyConnectView.setVisibility(View.VISIBLE);
            loadMiotRelaySwitch();
        }

        if (RouterBridge.getInstance().getRouterInfo().hasCapability("Wi-Fi_6")) {
            mWiFi6.setVisibility(View.VISIBLE);
            mWiFi6Switch.setOnCheckedChangeListener(null);
            mWiFi6Switch.setChecked(response.info.get(1).ax == 0);
            mWiFi6Switch.setOnCheckedChangeListener(wifi6SwitchListener);
        }

        // Forces a relayout of the content after the visibility changes above.
        findViewById(android.R.id.content).requestLayout();
    }

    /**
     * Posts the easy-connect value as 1 or 0 behind a blocking progress dialog. On success, the
     * switch is set to the sent value with its listener detached, so no second request starts. On
     * error, only a failure toast is shown.
     */
    private void setMiotRelay(final boolean checked) {
        final CombinedProgressDialog dialog = new CombinedProgressDialog(this);
        dialog.setCancelable(false);
        dialog.setMessage(getString(R.string.setting_plugin_fangke_save));
        dialog.show();
        RouterApi3.setMiotRelaySwitch(RouterBridge.getInstance().getRouterInfo().routerPrivateId, checked ? 1 : 0, new ApiRequest.Callback2<EmptyDef>() {
            @Override
            public void onResponse(EmptyDef response) {
                mEasyConnectSwitch.setOnCheckedChangeListener(null);
                mEasyConnectSwitch.setChecked(checked);
                mEasyConnectSwitch.setOnCheckedChangeListener(easyConnectSwitchListener);
                dialog.dismiss();
                Toast.makeText(context, R.string.setting_wifi_save_success, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(RouterError error) {
                RouterLog.debug8("setMiotRelaySwitch error code {}", error.getCode());
                dialog.dismiss();
                Toast.makeText(context, R.string.setting_wifi_save_fail, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sets the easy-connect switch from the enabled string of the response, where 1 means on; that
     * string must be a decimal number for parseInt. On error, the switch keeps its state and only
     * the listener is reattached.
     */
    private void loadMiotRelaySwitch() {
        RouterApi3.getMiotRelaySwitch(RouterBridge.getInstance().getRouterInfo().routerPrivateId, new ApiRequest.Callback2<SystemResponseData.MiScanSwitchResponse>() {
            @Override
            public void onResponse(SystemResponseData.MiScanSwitchResponse response) {
                mEasyConnectSwitch.setOnCheckedChangeListener(null);
                mEasyConnectSwitch.setChecked(Integer.parseInt(response.enabled) == 1);
                mEasyConnectSwitch.setOnCheckedChangeListener(easyConnectSwitchListener);
            }

            @Override
            public void onError(RouterError error) {
                RouterLog.debug8("getMiotRelay error code {}", error.getCode());
                mEasyConnectSwitch.setOnCheckedChangeListener(null);
                mEasyConnectSwitch.setOnCheckedChangeListener(easyConnectSwitchListener);
            }
        });
    }

    /**
     * Same flow as setMiotRelay, for the AIOT scan switch.
     */
    private void setMiScanSwitch(final boolean checked) {
        final CombinedProgressDialog dialog = new CombinedProgressDialog(this);
        dialog.setCancelable(false);
        dialog.setMessage(getString(R.string.setting_plugin_fangke_save));
        dialog.show();
        RouterApi3.setMiScanSwitch(RouterBridge.getInstance().getRouterInfo().routerPrivateId, checked ? 1 : 0, new ApiRequest.Callback2<EmptyDef>() {
            @Override
            public void onResponse(EmptyDef response) {
                mAIOtSwitch.setOnCheckedChangeListener(null);
                mAIOtSwitch.setChecked(checked);
                mAIOtSwitch.setOnCheckedChangeListener(aiotSwitchListener);
                dialog.dismiss();
                Toast.makeText(context, R.string.setting_wifi_save_success, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(RouterError error) {
                RouterLog.debug8("setMiScanSwitch error code {}", error.getCode());
                dialog.dismiss();
                Toast.makeText(context, R.string.setting_wifi_save_fail, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Same flow as loadMiotRelaySwitch, for the AIOT scan switch.
     */
    private void loadMiScanSwitch() {
        RouterApi3.getMiScanSwitch(RouterBridge.getInstance().getRouterInfo().routerPrivateId, new ApiRequest.Callback2<SystemResponseData.MiScanSwitchResponse>() {
            @Override
            public void onResponse(SystemResponseData.MiScanSwitchResponse response) {
                mAIOtSwitch.setOnCheckedChangeListener(null);
                mAIOtSwitch.setChecked(Integer.parseInt(response.enabled) == 1);
                mAIOtSwitch.setOnCheckedChangeListener(aiotSwitchListener);
            }

            @Override
            public void onError(RouterError error) {
                RouterLog.debug8("getMiScanSwitch error code {}", error.getCode());
                mAIOtSwitch.setOnCheckedChangeListener(null);
                mAIOtSwitch.setOnCheckedChangeListener(aiotSwitchListener);
            }
        });
    }

    /**
     * Confirm-reconnect: OK starts WifiReconnectActivity, and a cancel carrying continue_save_wifi
     * true reloads the settings; either way the button is enabled again. Reconnect: OK reloads the
     * settings from the router, and any other result re-enables the button.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (REQUEST_CONFIRM_RECONNECT == requestCode) {
            mConfirmBtn.setEnabled(true);
            if (resultCode == RESULT_OK) {
                Intent intent = new Intent(this, WifiReconnectActivity.class);
                startActivityForResult(intent, REQUEST_RECONNECT);
            } else if (resultCode == RESULT_CANCELED && data != null) {
                boolean continueSaveWifi = data.getBooleanExtra("continue_save_wifi", false);
                if (continueSaveWifi) {
                    loadWifiInfo();
                }
            }
        }
        // Result of WifiReconnectActivity
        else if (REQUEST_RECONNECT == requestCode) {
            if (resultCode == RESULT_OK) {
                loadWifiInfo();
            } else {
                mConfirmBtn.setEnabled(true);
            }
        }
    }

    /**
     * Only routers supporting 160 MHz bandwidth need the guide. The entry checked is index 2 on
     * tri-band routers and index 1 otherwise. Example: a dual-band router whose loaded index-1
     * channel is "56" returns true.
     */
    private boolean needRadarGuide() {
        if (RouterBridge.getInstance().getRouterInfo().isSupport160BandWidth()) {
            int index = RouterBridge.getInstance().getRouterInfo().isSupportTridBandRouter() ? 2 : 1;
            return isDfsChannel(index) || isAutoBandwidth(index);
        }
        return false;
    }
    /**
     * Compares the loaded channel string with 52, 56, 60 and 64. A null channel gives false,
     * because the constant is the receiver of equals.
     */
    private boolean isDfsChannel(int index) {
        return channel52.equals(wifiInfoResponse.info.get(index).channel)
                || channel56.equals(wifiInfoResponse.info.get(index).channel)
                || channel60.equals(wifiInfoResponse.info.get(index).channel)
                || channel64.equals(wifiInfoResponse.info.get(index).channel);
    }

    /**
     * A loaded bandwidth of "0" counts as automatic.
     */
    private boolean isAutoBandwidth(int index) {
        if (bandwidthAuto.equals(wifiInfoResponse.info.get(index).bandwidth)) {
            return true;
        }
        return false;
    }
}
