/*
 * Lets the user view and change the router's 2.4, 5.0 and, when RouterModule reports guest Wi-Fi
 * enabled, guest networks, each edited in a WifiItemView panel. onCreate binds the views, wires
 * the confirm button and calls loadWifiInfo, which fills the panels in order from
 * routerManager.getWifiInfoList. Confirm runs validateInputs, a confirmation dialog and sometimes
 * a name warning, then applySettings. applySettings caches the edits in GlobalData and either
 * sends them to the router when reachability is REMOTE or starts WifiReconnectActivity. Each panel
 * reports its switch changes to updateConfirmState, which enables the confirm button and the guest
 * panel.
 */
package com.xiaomi.router.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ToggleButton;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.xiaomi.router.BaseActivity;
import com.xiaomi.router.R;
import com.xiaomi.router.RouterError;
import com.xiaomi.router.RouterManager;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.application.GlobalData;
import com.xiaomi.router.application.XMRouterApplication;
import com.xiaomi.router.common.util.DisplayUtil;
import com.xiaomi.router.common.util.StringUtils;
import com.xiaomi.router.common.controls.SwitchButton;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.common.widget.dialog.progress.XQProgressDialog;
import com.xiaomi.router.constants.RouterModule;

import java.util.ArrayList;
import java.util.Iterator;

public class WifiSettingActivity extends BaseActivity {

    /**
     * Holds the activity itself and is set in onCreate; the apply and load callbacks use it for
     * toasts and dialogs.
     */
    Context context;

    @InjectView(R.id.wifi_setting_2dot4)
    WifiItemView mWifi24Panel;
    @InjectView(R.id.wifi_setting_5dot0)
    WifiItemView mWifi50Panel;
    @InjectView(R.id.wifi_setting_guest)
    WifiItemView mWifiGuestPanel;
    @InjectView(R.id.wifi_setting_confirm)
    TextView mWifiSettingConfirmBtn;
    @InjectView(R.id.wifi_setting_panel)
    ScrollView mWifiPanel;
    @InjectView(R.id.wifi_setting_guest_hint)
    TextView mGuestWiFiHint;


    /**
     * The order is relied on: index 0 is the 2.4 panel, 1 is the 5.0 panel and 2 is the guest
     * panel when added. loadWifiInfo fills panel i from response item i, and validateInputs picks
     * its duplicate-name message by index.
     */
    ArrayList<WifiItemView> wifiPanels;

    boolean guestSupported;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wifi_settings);
        ButterKnife.inject(this);
        context = this;
        ButterKnife.inject(this);
        guestSupported = XMRouterApplication.routerManager.isGuestSupported();
        findViewById(R.id.header_left_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) (findViewById(R.id.header_text))).setText(R.string.wifi_setting_title);


        // Hidden until the first load fills the panels. applyWifiList makes it visible, and a
        // failed load finishes the activity without showing it.
        mWifiPanel.setVisibility(View.INVISIBLE);
        // confirmView and mWifiSettingConfirmBtn are the same view. The apply flow toggles it
        // through confirmView, and updateConfirmState toggles it through the field.
        confirmView = mWifiSettingConfirmBtn;
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // validateInputs sets the error on the offending name or password field itself, so
                // a failure just returns.
                if (!validateInputs()) {
                    return;
                }

                RouterApi.WifiInfo wifi24 = mWifi24Panel.getWifiInfo();
                RouterApi.WifiInfo originGuest = mWifiGuestPanel.getOriginWifiInfo();
                // Example: the guest panel was loaded as on and the user switches 2.4 off, so the
                // guest-specific hint is shown. With no loaded guest settings the general hint
                // stays.
                int hintResId = R.string.wifi_setting_apply_dial_hint;
                if (!wifi24.enabled && originGuest != null && originGuest.enabled) {
                    hintResId = R.string.wifi_guest_setting_apply_dial_hint;
                }
                new MLAlertDialog.Builder(WifiSettingActivity.this)
                        .setTitle(R.string.common_attention)
                        .setMessage(hintResId)
                        .setPositiveButton(R.string.common_confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Disabled once the apply starts so a second tap cannot start
                                // another apply. It is re-enabled when a remote apply succeeds or
                                // fails, and when the reconnect screen returns without RESULT_OK.
                                RouterApi.WifiInfo wifi24 = mWifi24Panel.getWifiInfo();
                                RouterApi.WifiInfo wifi50 = mWifi50Panel.getWifiInfo();
                                RouterApi.WifiInfo guest = mWifiGuestPanel.getWifiInfo();
                                // Each name checked must start and end with an ASCII letter or
                                // digit, with letters, digits and the punctuation in the class
                                // between; a single character such as A also matches. For example,
                                // MyWifi5 passes, and a name containing a space fails. The guest
                                // name is checked only while 2.4 is on, matching
                                // updateConfirmState, which disables the guest panel when 2.4 is
                                // off.
                                if ((wifi24.enabled
                                        && !wifi24.ssid.matches("[a-zA-Z0-9]([a-zA-Z-._0-9]*[a-zA-Z0-9])?"))
                                        || (wifi50.enabled
                                        && !wifi50.ssid.matches("[a-zA-Z0-9]([a-zA-Z-._0-9]*[a-zA-Z0-9])?"))
                                        || (wifi24.enabled
                                        && guest.enabled
                                        && !guest.ssid.matches("[a-zA-Z0-9]([a-zA-Z-._0-9]*[a-zA-Z0-9])?"))) {
                                    new MLAlertDialog.Builder(WifiSettingActivity.this)
                                            .setTitle(R.string.common_attention)
                                            .setMessage(R.string.wifi_setting_ssid_invalid)
                                            .setPositiveButton(R.string.common_confirm, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                    // The warning does not block. Confirming it applies
                                                    // the names unchanged, and closing it without
                                                    // confirming applies nothing and leaves confirm
                                                    // enabled.
                                                    confirmView.setEnabled(false);
                                                    applySettings();
                                                }
                                            })
                                            .create()
                                            .show();
                                } else {
                                    confirmView.setEnabled(false);
                                    applySettings();
                                }
                            }
                        })
                        .setNegativeButton(R.string.common_cancel, null)
                        .create()
                        .show();
            }
        });

        wifiPanels = new ArrayList<WifiItemView>();
        wifiPanels.add(mWifi24Panel);
        wifiPanels.add(mWifi50Panel);

        if (RouterModule.isGuestWifiEnabled()) {
            wifiPanels.add(mWifiGuestPanel);
            mWifiGuestPanel.setVisibility(View.VISIBLE);
            mGuestWiFiHint.setVisibility(View.VISIBLE);
        }

        mWifi24Panel.setWifiSwitchHint(R.string.common_2dot4_short);
        mWifi50Panel.setWifiSwitchHint(R.string.common_5dot0_short);
        mWifiGuestPanel.setWifiSwitchHint(R.string.guest_wifi_title);

        loadWifiInfo();
    }

    /**
     * Works in two passes. First each panel checks itself, and the loop stops at the first invalid
     * one, which has already set its own error. Then every pair of listed panels, switched off or
     * not, is compared by exact, case-sensitive SSID text, and the error goes on the later panel
     * of the first duplicate pair.
     */
    final boolean validateInputs() {
        boolean valid = true;
        Iterator it = wifiPanels.iterator();
        while (it.hasNext()) {
            if (!((WifiItemView) it.next()).isInputValid()) {
                valid = false;
                break;
            }
        }

        if (!valid) {
            return false;
        }

        for (int i = 0; i < wifiPanels.size(); i++) {
            for (int j = i + 1; j < wifiPanels.size(); j++) {
                WifiItemView item1 = wifiPanels.get(i);
                WifiItemView item2 = wifiPanels.get(j);
                if (item1.getWifiInfo().ssid.equals(item2.getWifiInfo().ssid)) {
                    // Example: 2.4 and 5.0 sharing a name gives i=0, j=1 and the 2.4/5.0 message
                    // on the 5.0 field. 2.4 and guest gives i=0, j=2. 5.0 and guest gives i=1, j=2
                    // and the generic message.
                    if (i == 0 && j == 1) {
                        item2.getNameNameControl().setError(getString(R.string.wifi_ssid_exist_24_50));
                    }else if (i == 0 && j == 2) {
                        item2.getNameNameControl().setError(getString(R.string.wifi_ssid_exist_24_guest));
                    }else {
                        item2.getNameNameControl().setError(getString(R.string.wifi_ssid_exist));
                    }

                    valid = false;
                    break;
                }
            }

            if (!valid) {
                break;
            }
        }

        return valid;
    }

    TextView confirmView;

    /**
     * Confirm is enabled while any listed panel is switched on, and the guest panel is editable
     * only while the 2.4 switch is on. Panels call this from their switch listener, and
     * applyWifiList calls it after each load. Example: with every switch off, confirm is disabled
     * even if names were changed.
     */
    public void updateConfirmState() {
        boolean anyEnabled = false;
        for (WifiItemView panel : wifiPanels) {
            if (panel.isWifiOn()) {
                anyEnabled = true;
                break;
            }
        }
        RouterApi.WifiInfo wifiInfoOf24G = mWifi24Panel.getWifiInfo();
        RouterApi.WifiInfo wifiInfoOfGuest = mWifiGuestPanel.getWifiInfo();
        if (!wifiInfoOf24G.enabled) {
            mGuestWiFiHint.setText(R.string.guest_wifi_hint_disabled);
            mWifiGuestPanel.setEnabled(false);
        } else {
            mGuestWiFiHint.setText(R.string.guest_wifi_hint_enabled);
            mWifiGuestPanel.setEnabled(true);
        }
        mWifiSettingConfirmBtn.setEnabled(anyEnabled);
    }

    /**
     * The three edited settings go into GlobalData.cache under fixed keys before either path is
     * taken, including the guest settings when the guest panel is not listed.
     */
    final void applySettings() {
        RouterApi.WifiInfo wifiInfo24 = mWifi24Panel.getWifiInfo();
        RouterApi.WifiInfo wifiInfo50 = mWifi50Panel.getWifiInfo();
        RouterApi.WifiInfo wifiInfoGuest = mWifiGuestPanel.getWifiInfo();

        GlobalData.cache.put("setting_wifi_2_4", wifiInfo24);
        GlobalData.cache.put("setting_wifi_5_0", wifiInfo50);
        GlobalData.cache.put("setting_wifi_guest", wifiInfoGuest);

        // With REMOTE reachability the settings are sent through routerManager.setWifiInfo and
        // this screen waits. Otherwise WifiReconnectActivity takes over and reports back through
        // onActivityResult.
        if (XMRouterApplication.routerManager.getReachability() == RouterManager.RouterReachability.REMOTE) {
            confirmView.setEnabled(false);
            final XQProgressDialog dialog = new XQProgressDialog(this);
            // Not cancelable, so it stays until a success timer or the failure callback dismisses
            // it.
            dialog.setCancelable(false);
            dialog.setMessage(getString(R.string.common_waiting));
            dialog.show();
            XMRouterApplication.routerManager.setWifiInfo(wifiInfo24, wifiInfo50, wifiInfoGuest, new AsyncResponseHandler<Void>() {
                @Override
                public void onSuccess(Void response) {
                    // Confirm comes back at once on success, while the progress dialog still
                    // covers the screen until the timer below fires.
                    confirmView.setEnabled(true);
                    // The success toast, the dismissal and the reload wait 5000 ms on an R1D and
                    // 30000 ms on any other model. The reload then replaces every panel's settings
                    // with what the router reports.
                    if (XMRouterApplication.routerManager.getRouterModel() == RouterApi.RouterModel.R1D) {
                        // A Handler made with no arguments posts to the Looper of the thread
                        // running this callback, so the runnable runs on that thread.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(context, R.string.common_setting_succ, Toast.LENGTH_SHORT).show();
                                dialog.dismiss();
                                loadWifiInfo();
                            }
                        }, 5000);
                    } else {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(context, R.string.common_setting_succ, Toast.LENGTH_SHORT).show();
                                dialog.dismiss();
                                loadWifiInfo();
                            }
                        }, 30000);
                    }

                    // Runs alongside the timer. On success a broadcast with the router-list
                    // refresh action is sent, without the response in it; a failure is ignored.
                    XMRouterApplication.routerManager.getRouterNamePendingStatus(new AsyncResponseHandler<RouterApi.RouterNamePendingStatus>() {
                        private void broadcastRefresh(RouterApi.RouterNamePendingStatus response) {
                            Intent intent = new Intent();
                            intent.setAction("com.xiaomi.router.receiver.refresh.router.list");
                            sendBroadcast(intent);
                        }

                        @Override
                        public void onSuccess(RouterApi.RouterNamePendingStatus response) {
                            broadcastRefresh(response);
                        }

                        @Override
                        public void onFailure(RouterError error) {

                        }
                    });
                }

                @Override
                public void onFailure(RouterError error) {
                    // The edits stay in the panels, so tapping confirm again retries with the same
                    // values.
                    dialog.dismiss();
                    confirmView.setEnabled(true);
                    Toast.makeText(context, R.string.setting_failed, Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            String ssid = DisplayUtil.getCurrentWifiSsid(context);
            // If the phone is on the 2.4 SSID as loaded, it reconnects with the new 2.4 settings.
            // Otherwise it uses the 5.0 settings; this includes a null SSID, for example when the
            // phone is not on Wi-Fi, and a load that supplied no 2.4 settings.
            RouterApi.WifiInfo origin24 = mWifi24Panel.getOriginWifiInfo();
            if (ssid == null || origin24 == null || !ssid.equals(origin24.ssid)) {
                GlobalData.cache.put("setting_reconnect_wifi", wifiInfo50);
            } else {
                GlobalData.cache.put("setting_reconnect_wifi", wifiInfo24);
            }
            Intent intent = new Intent(GlobalData.getApp(), WifiReconnectActivity.class);
            startActivityForResult(intent, REQ_RECONNECT);
        }
    }

    /**
     * Replaced on each loadWifiInfo call; the callbacks dismiss whichever dialog the field holds
     * when they run.
     */
    XQProgressDialog progressDialog;

    /**
     * Shows a non-cancelable progress dialog and asks the router for its Wi-Fi list. Success fills
     * the panels through applyWifiList; failure shows a toast and finishes the activity.
     */
    void loadWifiInfo() {
        progressDialog = new XQProgressDialog(context);
        progressDialog.setMessage(context.getString(R.string.common_processing));
        progressDialog.setCancelable(false);
        progressDialog.show();

        XMRouterApplication.routerManager.getWifiInfoList(new AsyncResponseHandler<ArrayList<RouterApi.WifiInfo>>() {

            // Every panel is reset first, so a panel with no matching response item ends up empty,
            // switched off and with no origin. Example: a two-item response with the guest panel
            // listed fills 2.4 and 5.0 and leaves guest reset, which the default below then
            // replaces.
            void applyWifiList(ArrayList<RouterApi.WifiInfo> response) {
                for (int i = 0; i < wifiPanels.size(); i++) {
                    wifiPanels.get(i).reset();
                }
                // Response items beyond the number of listed panels are ignored.
                int count = Math.min(wifiPanels.size(), response.size());
                for (int i = 0; i < count; i++) {
                    wifiPanels.get(i).setWifiInfo(response.get(i));
                }

                //处理访客wifi为空的情况
                if (RouterModule.isGuestWifiEnabled()) {
                    // The default guest network is off and named from the guest name string plus
                    // four random characters, with mixed-psk encryption and key type mid. It
                    // becomes the panel's origin, so getWifiInfo copies its keyType and the
                    // confirm hint treats guest as not enabled.
                    if (mWifiGuestPanel.getOriginWifiInfo() == null) {
                        RouterApi.WifiInfo detault = new RouterApi.WifiInfo();
                        detault.enabled = false;
                        detault.ssid = getString(R.string.guest_wifi_default_name) + StringUtils.generateRandomString(4);
                        detault.encryption = "mixed-psk";
                        detault.keyType = "mid";
                        mWifiGuestPanel.setWifiInfo(detault);
                    }
                    // The hint follows the loaded 2.4 item, and an empty response counts as 2.4
                    // off. updateConfirmState below then sets the same hint from the panel's
                    // switch.
                    if (response.isEmpty() || !response.get(0).enabled) {
                        mGuestWiFiHint.setText(R.string.guest_wifi_hint_disabled);
                    } else {
                        mGuestWiFiHint.setText(R.string.guest_wifi_hint_enabled);
                    }
                }

                mWifiPanel.setVisibility(View.VISIBLE);
                // After every load confirm follows the loaded switches, as updateConfirmState sets it.
                updateConfirmState();
                progressDialog.dismiss();
            }

            @Override
            public void onSuccess(ArrayList<RouterApi.WifiInfo> response) {
                applyWifiList(response);
            }

            @Override
            public void onFailure(RouterError error) {
                // The toast uses the application context, which outlives this activity as it
                // finishes.
                Toast.makeText(getApplicationContext(), R.string.wifi_setting_load_failed, Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
                finish();
            }
        });

    }

    /**
     * Request code for the reconnect screen; onActivityResult does not check it.
     */
    private static final int REQ_RECONNECT = 1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only resultCode is checked. RESULT_OK reloads the settings from the router, and any
        // other result, such as a cancel, re-enables confirm and keeps the edits.
        switch (resultCode) {
            case RESULT_OK:
                loadWifiInfo();
                break;
            default:
                confirmView.setEnabled(true);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * One Wi-Fi panel: its on/off switch and, while on, the editor for name, encryption, signal
     * strength and password. The panel keeps the settings it was given (origin) and builds the
     * edited ones in getWifiInfo.
     */
    public static class WifiItemView extends LinearLayout {
        /** The encryptions offered, as the router names them; "none" sends no password. */
        static final String[] ENCRYPTIONS = {"mixed-psk", "psk2", "none"};
        /** The transmit powers offered, as the router names them. */
        static final String[] STRENGTHS = {"min", "mid", "max"};

        SwitchButton mWifiSwitch;
        TextView mWifiSwitchHint;
        LinearLayout mWifiHeadRow;
        TextView mWifiNameCaption;
        EditText mWifiName;
        TextView mWifiEncyptionType;
        View mWifiStrengthView;
        TextView mWifiStrengthType;
        LinearLayout mWifiEncyption;
        TextView mWifiPasswordCaption;
        EditText mWifiPassword;
        ToggleButton mToggleWifiPassword;
        LinearLayout mWifiEditor;

        /**
         * Holds the settings last given to setWifiInfo, as the same object; it is null after reset
         * and before any load.
         */
        RouterApi.WifiInfo originWifiInfo;
        /**
         * Hold the current choices, which only showEncryption and showStrength write. getWifiInfo
         * reads both, and isInputValid also reads encryption.
         */
        String encryption = ENCRYPTIONS[0];
        String strength = STRENGTHS[1];

        public WifiItemView(Context context, AttributeSet attrs) {
            super(context, attrs);
            setOrientation(VERTICAL);
        }

        @Override
        protected void onFinishInflate() {
            super.onFinishInflate();
            // The item layout must be inflated into this panel before inject, which looks its
            // subviews up by id, and reset needs the bound views.
            inflate(getContext(), R.layout.wifi_setting_item_view, this);
            ButterKnife.inject(this);
            mWifiSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    mWifiEditor.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                    // The panel notifies the activity only when its context is WifiSettingActivity
                    // itself; a wrapped context skips the update.
                    if (getContext() instanceof WifiSettingActivity) {
                        ((WifiSettingActivity) getContext()).updateConfirmState();
                    }
                }
            });
            mToggleWifiPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Checked shows the password as plain text; unchecked masks it.
                    mWifiPassword.setTransformationMethod(isChecked ? HideReturnsTransformationMethod.getInstance()
                            : PasswordTransformationMethod.getInstance());
                }
            });
            reset();
        }

        public void setWifiSwitchHint(int resId) {
            mWifiSwitchHint.setText(resId);
        }

        /** Forgets the loaded settings and shows an empty panel that is switched off. */
        public void reset() {
            originWifiInfo = null;
            mWifiSwitch.setChecked(false);
            mWifiEditor.setVisibility(View.GONE);
            mWifiName.setText("");
            mWifiPassword.setText("");
            showEncryption(ENCRYPTIONS[0]);
            showStrength(STRENGTHS[1]);
        }

        /**
         * An empty encryption falls back to mixed-psk, and any other value is shown and kept as
         * is. The strength comes from txPower, then txpwr, then mid: for example, an empty txPower
         * and a txpwr of max gives max.
         */
        public void setWifiInfo(RouterApi.WifiInfo info) {
            originWifiInfo = info;
            mWifiSwitch.setChecked(info.enabled);
            mWifiEditor.setVisibility(info.enabled ? View.VISIBLE : View.GONE);
            mWifiName.setText(info.ssid);
            mWifiPassword.setText(info.password);
            showEncryption(TextUtils.isEmpty(info.encryption) ? ENCRYPTIONS[0] : info.encryption);
            String power = !TextUtils.isEmpty(info.txPower) ? info.txPower : info.txpwr;
            showStrength(TextUtils.isEmpty(power) ? STRENGTHS[1] : power);
        }

        public RouterApi.WifiInfo getOriginWifiInfo() {
            return originWifiInfo;
        }

        /** The settings as edited, on top of the loaded ones. */
        public RouterApi.WifiInfo getWifiInfo() {
            // Builds a new object on each call. Without an origin the six copied fields keep
            // WifiInfo's defaults. The password is returned even when encryption is none, and the
            // strength goes into both txPower and txpwr.
            RouterApi.WifiInfo info = new RouterApi.WifiInfo();
            if (originWifiInfo != null) {
                info.deviceName = originWifiInfo.deviceName;
                info.ifname = originWifiInfo.ifname;
                info.channel = originWifiInfo.channel;
                info.mode = originWifiInfo.mode;
                info.keyType = originWifiInfo.keyType;
                info.status = originWifiInfo.status;
            }
            info.enabled = mWifiSwitch.isChecked();
            info.ssid = mWifiName.getText().toString();
            info.password = mWifiPassword.getText().toString();
            info.encryption = encryption;
            info.txPower = strength;
            info.txpwr = strength;
            return info;
        }

        public boolean isWifiOn() {
            return mWifiSwitch.isChecked();
        }

        /**
         * Lets the activity put duplicate-name errors on this field.
         */
        public EditText getNameNameControl() {
            return mWifiName;
        }

        /** A panel that is off is always valid; one that is on needs a name and, unless open, a password of 8 to 63 characters. */
        public boolean isInputValid() {
            if (!mWifiSwitch.isChecked()) {
                return true;
            }
            // The name is checked before the password, so each call sets at most one error.
            if (TextUtils.isEmpty(mWifiName.getText())) {
                mWifiName.setError(getContext().getString(R.string.common_illegal_input_tip_ssid));
                return false;
            }
            int length = mWifiPassword.getText().length();
            if (!"none".equals(encryption) && (length < 8 || length > 63)) {
                mWifiPassword.setError(getContext().getString(R.string.common_illegal_input_tip_password));
                return false;
            }
            return true;
        }

        @Override
        public void setEnabled(boolean enabled) {
            super.setEnabled(enabled);
            mWifiSwitch.setEnabled(enabled);
            mWifiName.setEnabled(enabled);
            mWifiPassword.setEnabled(enabled);
            mWifiEncyption.setEnabled(enabled);
            mWifiStrengthView.setEnabled(enabled);
        }

        /**
         * The list shows ENCRYPTIONS itself, so its labels are the router names and which indexes
         * the same array.
         */
        void onEncyptionBtnClick() {
            new MLAlertDialog.Builder(getContext())
                    .setItems(ENCRYPTIONS, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            showEncryption(ENCRYPTIONS[which]);
                            dialog.dismiss();
                        }
                    })
                    .create()
                    .show();
        }

        /**
         * The labels are ordered weak, medium, strong, so which lines up with STRENGTHS min, mid,
         * max.
         */
        void onWifiSiginalStrength() {
            new MLAlertDialog.Builder(getContext())
                    .setItems(new CharSequence[]{getContext().getString(R.string.common_signal_weak),
                            getContext().getString(R.string.common_signal_medium),
                            getContext().getString(R.string.common_signal_strong)}, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            showStrength(STRENGTHS[which]);
                            dialog.dismiss();
                        }
                    })
                    .create()
                    .show();
        }

        /**
         * none hides the password, its caption and its toggle. The typed password text is kept and
         * still returned by getWifiInfo.
         */
        void showEncryption(String value) {
            encryption = value;
            mWifiEncyptionType.setText(value);
            boolean open = "none".equals(value);
            mWifiPassword.setVisibility(open ? View.GONE : View.VISIBLE);
            mWifiPasswordCaption.setVisibility(open ? View.GONE : View.VISIBLE);
            mToggleWifiPassword.setVisibility(open ? View.GONE : View.VISIBLE);
        }

        /**
         * Example: max shows the strong label. An unknown value such as high shows the medium
         * label but is kept in strength and sent as is.
         */
        void showStrength(String value) {
            strength = value;
            int res = "min".equals(value) ? R.string.common_signal_weak
                    : "max".equals(value) ? R.string.common_signal_strong : R.string.common_signal_medium;
            mWifiStrengthType.setText(res);
        }
    }
}
