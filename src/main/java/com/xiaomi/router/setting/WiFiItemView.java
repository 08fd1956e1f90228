package com.xiaomi.router.setting;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.api.model.SystemResponseData.WifiInfo;
import com.xiaomi.router.common.api.model.SystemResponseData.WifiInfoResponse;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.util.KeyboardUtils;
import com.xiaomi.router.common.util.InputCheckUtils;
import com.xiaomi.router.common.util.WifiUtil;
import com.xiaomi.router.common.widget.ExpandAnimation;
import com.xiaomi.router.common.widget.SlidingButton;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.file.mediafilepicker.UiHelper;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class WiFiItemView extends LinearLayout {
    private static final int MIN_PASSWORD_LENGTH = 8;

    public static final String ENCRYPTION_PSK2 = "psk2";
    public static final String ENCRYPTION_MIXED_PSK = "mixed-psk";
    public static final String ENCRYPTION_NONE = "none";
    public static final String ENCRYPTION_CCMP = "ccmp";
    public static final String ENCRYPTION_PSK2_CCMP = "psk2+ccmp";

    public static final String SIGNAL_MAX = "max";
    public static final String SIGNAL_MID = "mid";
    public static final String SIGNAL_MIN = "min";

    String encryption = "";
    WifiInfo wifiInfo;
    WifiInfoResponse wifiInfoResponse;
    boolean switchOffPending;
    boolean editorShown;
    boolean switchStateOnDisable = false;
   int bsdType;

    @BindView(R.id.wifi_head_row) LinearLayout mWifiHeadRow;
    @BindView(R.id.wifi_switch) SlidingButton mWifiSwitch;
    @BindView(R.id.wifi_switch_mesh_tip) TextView meshSwitchTip;
    @BindView(R.id.wifi_switch_hint) TextView mWifiSwitchHint;
    @BindView(R.id.wifi_editor) LinearLayout mWifiEditor;
    @BindView(R.id.wifi_name) EditText mWifiName;
    @BindView(R.id.wifi_password) EditText mWifiPassword;
    @BindView(R.id.toggle_wifi_password) ToggleButton mToggleWifiPassword;
    @BindView(R.id.wifi_signal_strength_type) TextView mSignalStrength;
    @BindView(R.id.wifi_signal_strength_type_24g) TextView mSignalStrength24;
    @BindView(R.id.wifi_signal_strength_type_5g) TextView mSignalStrength5;
    @BindView(R.id.wifi_signal_strength_type_5g2) TextView mSignalStrength51;
    @BindView(R.id.wifi_encyption_type) TextView mWifiEncyptionType;
    @BindView(R.id.wifi_name_caption) TextView mWifiNameCaption;
    @BindView(R.id.wifi_password_caption) TextView mWifiPasswordCaption;
    @BindView(R.id.wifi_password_line) View mWifiPasswordLine;
    @BindView(R.id.wifi_password_layout) View mWifiPasswordLayout;
    @BindView(R.id.wifi_signal_strength) View mSignalStrengthView;
    @BindView(R.id.wifi_bsd_signal_strength_24) View mSignalStrengthView24;
    @BindView(R.id.wifi_bsd_signal_strength_5) View mSignalStrengthView5;
    @BindView(R.id.wifi_bsd_signal_strength_51) View mSignalStrengthView51;
    @BindView(R.id.wifi_control_bsd) View mBsdTypeControlView;
    @BindView(R.id.hidden_ssid_item) View mHiddenSSIDItem;
    @BindView(R.id.wifi_ssid_switch) SlidingButton mSSIDSwitch;
    @BindView(R.id.wifi_encyption) LinearLayout mWifiEncyption;

    private int wiFiType;
    private CompoundButton.OnCheckedChangeListener checkedChangeListener;
    private String signalStrength = "";
    private String signalStrength24 = "";
    private String signalStrength5 = "";
    private String signalStrength51 = "";
    private int hiddenSsid = 0;

    public WiFiItemView(Context context) {
        super(context);
    }

    public WiFiItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.wifi_item_view, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
        if (RouterBridge.getInstance().getRouterInfo().isSupportMeshNetByCap()) {
            mWifiSwitch.setVisibility(GONE);
            meshSwitchTip.setVisibility(VISIBLE);
        }
        mSignalStrengthView5.setVisibility(RouterBridge.getInstance().getRouterInfo().isSupportWifi5G() ? VISIBLE : GONE);
        mSignalStrengthView51.setVisibility(RouterBridge.getInstance().getRouterInfo().isSupportTridBandRouter() ? VISIBLE : GONE);

        mWifiName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                ((WiFiSettingActivity) getContext()).refreshConfirmButton();
            }
        });
        mWifiPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                ((WiFiSettingActivity) getContext()).refreshConfirmButton();
            }
        });
        checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (!editorShown) {
                        expandView(mWifiEditor, mWifiHeadRow);
                    }
                    switchOffPending = false;
                    ((WiFiSettingActivity) getContext()).refreshConfirmButton();
                } else {
                    switchOffPending = true;
                    checkSwitchOff();
                }
            }
        };
        mSSIDSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                hiddenSsid = isChecked ? 1 : 0;
                ((WiFiSettingActivity) getContext()).refreshConfirmButton();
            }
        });
        mWifiSwitch.setOnCheckedChangeListener(checkedChangeListener);

        bindPasswordVisibilityToggle(R.id.toggle_wifi_password, mWifiPassword);

        linkViews(R.id.wifi_name_caption, R.id.wifi_name);
        linkViews(R.id.wifi_password_caption, R.id.wifi_password);

        setupParent(WiFiItemView.this);
    }

    private void bindFocusValidation(final EditText editText) {
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    KeyboardUtils.hideKeyboard(editText);
                }
            }
        });
    }

    private void bindPasswordVisibilityToggle(int toggleButtonResId, final EditText editText) {
        ToggleButton toggleButton = (ToggleButton) findViewById(toggleButtonResId);
        toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                int selection = editText.getSelectionStart();
                if (isChecked) {
                    editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                editText.setSelection(selection);
            }
        });
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (wifiInfo != null) {
            if (mWifiSwitch.isEnabled() == enabled) {
                return;
            }
            if (!enabled) {
                switchStateOnDisable = mWifiSwitch.isChecked();
            }
            // Disabling while switched on: collapse the editor and turn the switch off.
            if (!enabled && mWifiSwitch.isChecked()) {
                collapseView(mWifiEditor, mWifiHeadRow);
                setSwitchChecked(mWifiSwitch, false, mWifiHeadRow, true);
            }
            // Re-enabling: restore the state remembered when disabled.
            if (enabled && switchStateOnDisable) {
                expandView(mWifiEditor, mWifiHeadRow);
                setSwitchChecked(mWifiSwitch, true, mWifiHeadRow, true);
            }
            mWifiSwitch.setEnabled(enabled);
        } else {
            super.setEnabled(enabled);
        }
    }

    protected void setupParent(View view) {
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    hideKeyboard();
                    return false;
                }
            });
        }

        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View subView = ((ViewGroup) view).getChildAt(i);
                setupParent(subView);
            }
        }
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindowToken(), 0);
    }

    public void reset() {
        wifiInfo = null;
        mWifiSwitch.setOnCheckedChangeListener(null);
        mWifiSwitch.setChecked(false);
        mWifiSwitch.setOnCheckedChangeListener(checkedChangeListener);
        mWifiSwitch.setEnabled(true);
    }

    @OnClick(R.id.wifi_encyption)
    public void onEncyptionBtnClick() {

        String[] encyptionOptions;
        int checkedItem = 1;
        if (RouterBridge.getInstance().getRouterInfo().hasCapability("Wi-Fi_6")){
            encyptionOptions = new String[]{getContext().getString(R.string.setting_wifi_encyption_wpa3),
                    getContext().getString(R.string.setting_wifi_encyption_wpa2_wpa3),
                    getContext().getString(R.string.setting_wifi_encyption_wpa2),
                    getContext().getString(R.string.setting_wifi_encyption_wpa_wpa2),
                    getContext().getString(R.string.setting_wifi_encyption_none)};
            if (encryption.equalsIgnoreCase(ENCRYPTION_CCMP)){
                checkedItem = 0;
            }else if (encryption.equalsIgnoreCase(ENCRYPTION_PSK2_CCMP)){
                checkedItem = 1;
            }else if (encryption.equalsIgnoreCase(ENCRYPTION_PSK2)){
                checkedItem = 2;
            }else if (encryption.equalsIgnoreCase(ENCRYPTION_MIXED_PSK)){
                checkedItem = 3;
            }else if (encryption.equalsIgnoreCase(ENCRYPTION_NONE)){
                checkedItem = 4;
            }
            }else{
                encyptionOptions = new String[]{getContext().getString(R.string.setting_wifi_encyption_wpa2),
                        getContext().getString(R.string.setting_wifi_encyption_wpa_wpa2),
                        getContext().getString(R.string.setting_wifi_encyption_none)};
            if (encryption.equalsIgnoreCase(ENCRYPTION_PSK2)) {
                checkedItem = 0;
            } else if (encryption.equalsIgnoreCase(ENCRYPTION_MIXED_PSK)) {
                checkedItem = 1;
            } else if (encryption.equalsIgnoreCase(ENCRYPTION_NONE)) {
                checkedItem = 2;
            }
        }

        new MLAlertDialog.MLAlertBuilder(getContext())
                .setSingleChoiceItems(encyptionOptions, checkedItem, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (RouterBridge.getInstance().getRouterInfo().hasCapability("Wi-Fi_6")) {
                            if( which == 0){
                                encryption = ENCRYPTION_CCMP;
                                mWifiPasswordLayout.setEnabled(true);
                                mWifiPassword.setEnabled(true);
                                mWifiPasswordLayout.setAlpha(1.0f);
                            }else if( which == 1){
                                encryption = ENCRYPTION_PSK2_CCMP;
                                mWifiPasswordLayout.setEnabled(true);
                                mWifiPassword.setEnabled(true);
                                mWifiPasswordLayout.setAlpha(1.0f);
                            }else if( which == 2){
                                encryption = ENCRYPTION_PSK2;
                                mWifiPasswordLayout.setEnabled(true);
                                mWifiPassword.setEnabled(true);
                                mWifiPasswordLayout.setAlpha(1.0f);
                            }else if( which == 3){
                                encryption = ENCRYPTION_MIXED_PSK;
                                mWifiPasswordLayout.setEnabled(true);
                                mWifiPassword.setEnabled(true);
                                mWifiPasswordLayout.setAlpha(1.0f);
                            }else if (which == 4) {
                                encryption = ENCRYPTION_NONE;
                                mWifiPassword.setText("");
                                mWifiPassword.setEnabled(false);
                                mWifiPasswordLayout.setEnabled(false);
                                mWifiPasswordLayout.setAlpha(0.3f);
                            }
                        }else{
                            if (which == 0) {
                                encryption = ENCRYPTION_PSK2;
                                mWifiPasswordLayout.setEnabled(true);
                                mWifiPassword.setEnabled(true);
                                mWifiPasswordLayout.setAlpha(1.0f);
                            }  else if (which == 1) {
                                encryption = ENCRYPTION_MIXED_PSK;
                                mWifiPasswordLayout.setEnabled(true);
                                mWifiPassword.setEnabled(true);
                                mWifiPasswordLayout.setAlpha(1.0f);
                            } else if (which == 2) {
                                encryption = ENCRYPTION_NONE;
                                mWifiPassword.setText("");
                                mWifiPassword.setEnabled(false);
                                mWifiPasswordLayout.setEnabled(false);
                                mWifiPasswordLayout.setAlpha(0.3f);
                            }
                        }
                        mWifiEncyptionType.setText(getEncryptionText(encryption));
                        ((WiFiSettingActivity) getContext()).refreshConfirmButton();
                        dialog.dismiss();
                    }
                })
                .create()
                .show();

    }

    @OnClick({R.id.wifi_signal_strength, R.id.wifi_bsd_signal_strength_24, R.id.wifi_bsd_signal_strength_5,R.id.wifi_bsd_signal_strength_51})
    public void onSignalStrengthClick(final View anchor) {
        String[] signalstrengthsOptions = new String[]{getContext().getString(R.string.setting_wifi_signal_strength_max),
                getContext().getString(R.string.setting_wifi_signal_strength_mid),
                getContext().getString(R.string.setting_wifi_signal_strength_min)};

        int checkedItem = 1;

        switch (anchor.getId()) {
            case R.id.wifi_signal_strength:
                if (signalStrength.equalsIgnoreCase(SIGNAL_MAX)) {
                    checkedItem = 0;
                } else if (signalStrength.equalsIgnoreCase(SIGNAL_MID)) {
                    checkedItem = 1;
                } else if (signalStrength.equalsIgnoreCase(SIGNAL_MIN)) {
                    checkedItem = 2;
                }
                break;
            case R.id.wifi_bsd_signal_strength_24:
                if (signalStrength24.equalsIgnoreCase(SIGNAL_MAX)) {
                    checkedItem = 0;
                } else if (signalStrength24.equalsIgnoreCase(SIGNAL_MID)) {
                    checkedItem = 1;
                } else if (signalStrength24.equalsIgnoreCase(SIGNAL_MIN)) {
                    checkedItem = 2;
                }
                break;
            case R.id.wifi_bsd_signal_strength_5:
                if (signalStrength5.equalsIgnoreCase(SIGNAL_MAX)) {
                    checkedItem = 0;
                } else if (signalStrength5.equalsIgnoreCase(SIGNAL_MID)) {
                    checkedItem = 1;
                } else if (signalStrength5.equalsIgnoreCase(SIGNAL_MIN)) {
                    checkedItem = 2;
                }
                break;
            case R.id.wifi_bsd_signal_strength_51:
                if (signalStrength51.equalsIgnoreCase(SIGNAL_MAX)) {
                    checkedItem = 0;
                } else if (signalStrength51.equalsIgnoreCase(SIGNAL_MID)) {
                    checkedItem = 1;
                } else if (signalStrength51.equalsIgnoreCase(SIGNAL_MIN)) {
                    checkedItem = 2;
                }
                break;
        }

        new MLAlertDialog.MLAlertBuilder(getContext())
                .setSingleChoiceItems(signalstrengthsOptions, checkedItem, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (anchor.getId()) {
                            case R.id.wifi_signal_strength:
                                if (which == 0) {
                                    signalStrength = SIGNAL_MAX;
                                } else if (which == 1) {
                                    signalStrength = SIGNAL_MID;
                                } else if (which == 2) {
                                    signalStrength = SIGNAL_MIN;
                                }
                                mSignalStrength.setText(getSignalStrengthResId(signalStrength));
                                break;
                            case R.id.wifi_bsd_signal_strength_24:
                                if (which == 0) {
                                    signalStrength24 = SIGNAL_MAX;
                                } else if (which == 1) {
                                    signalStrength24 = SIGNAL_MID;
                                } else if (which == 2) {
                                    signalStrength24 = SIGNAL_MIN;
                                }
                                mSignalStrength24.setText(getSignalStrengthResId(signalStrength24));
                                break;
                            case R.id.wifi_bsd_signal_strength_5:
                                if (which == 0) {
                                    signalStrength5 = SIGNAL_MAX;
                                } else if (which == 1) {
                                    signalStrength5 = SIGNAL_MID;
                                } else if (which == 2) {
                                    signalStrength5 = SIGNAL_MIN;
                                }
                                mSignalStrength5.setText(getSignalStrengthResId(signalStrength5));
                                break;
                            case R.id.wifi_bsd_signal_strength_51:
                                if (which == 0) {
                                    signalStrength51 = SIGNAL_MAX;
                                } else if (which == 1) {
                                    signalStrength51 = SIGNAL_MID;
                                } else if (which == 2) {
                                    signalStrength51 = SIGNAL_MIN;
                                }
                                mSignalStrength51.setText(getSignalStrengthResId(signalStrength51));
                                break;
                        }
                        ((WiFiSettingActivity) getContext()).refreshConfirmButton();
                        dialog.dismiss();
                    }
                })
                .create()
                .show();

    }

    private int getSignalStrengthResId(String signalStrengthStr) {
        int signalStrengthResId = R.string.setting_wifi_signal_strength_min;
        if (TextUtils.isEmpty(signalStrengthStr)) {
            signalStrengthResId = R.string.setting_wifi_signal_strength_min;
        } else if (signalStrengthStr.equals(SIGNAL_MAX)) {
            signalStrengthResId = R.string.setting_wifi_signal_strength_max;
        } else if (signalStrengthStr.equals(SIGNAL_MID)) {
            signalStrengthResId = R.string.setting_wifi_signal_strength_mid;
        } else if (signalStrengthStr.equals(SIGNAL_MIN)) {
            signalStrengthResId = R.string.setting_wifi_signal_strength_min;
        }
        return signalStrengthResId;
    }

    public boolean hasChanges() {
        if (wifiInfo == null) {
            return false;
        }
        if (bsdType == 1 && wifiInfoResponse == null) {
            return false;
        }
        return mWifiSwitch.isChecked() != wifiInfo.getOn() ||
                (mWifiSwitch.isChecked() && (!wifiInfo.name.equals(mWifiName.getText().toString()) ||
                        !wifiInfo.password.equals(mWifiPassword.getText().toString()))) ||
                (encryption != null && !encryption.equals(wifiInfo.encryption)) ||
                (!useNewSignalSetting() && signalStrength != null && !signalStrength.equals(wifiInfo.txpwr)) ||
                (useNewSignalSetting() && signalStrength24 != null && !signalStrength24.equals(wifiInfoResponse.info.get(0).txpwr)) ||
                (useNewSignalSetting() && RouterBridge.getInstance().getRouterInfo().isSupportWifi5G()
                        && signalStrength5 != null && !signalStrength5.equals(wifiInfoResponse.info.get(1).txpwr)) ||
                (useNewSignalSetting() && RouterBridge.getInstance().getRouterInfo().isSupportTridBandRouter()
                        && signalStrength51 != null && !signalStrength51.equals(wifiInfoResponse.info.get(2).txpwr)) ||
                (hiddenSsid != wifiInfo.hidden);
    }

    public boolean isInputValid() {
        return !(mWifiSwitch.isChecked() && !validateInput(encryption, mWifiName, mWifiPassword));
    }

    private void checkSwitchOff() {
        boolean needCheck = true;
        if (RouterBridge.getInstance().isLoggedIn()) {
            String currentSsid = WifiUtil.getCurrentSsid(getContext());
            // The network this phone is connected through cannot be switched off.
            if (switchOffPending && currentSsid.equals(wifiInfo.name)) {
                    switchOffPending = false;
                    MLAlertDialog dialog = new MLAlertDialog.MLAlertBuilder(getContext())
                            .setMessageRes(R.string.common_hint)
                            .setTitleRes(R.string.setting_wifi_turnoff_local_used_promot)
                            .setNegativeButton(R.string.common_i_know_button, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    mWifiSwitch.setOnCheckedChangeListener(null);
                                    mWifiSwitch.setChecked(true);
                                    mWifiSwitch.setOnCheckedChangeListener(checkedChangeListener);
                                }
                            })
                            .create();
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                    needCheck = false;

            }
        }

        if (needCheck) {
            CoreResponseData.RouterInfo.WorkingMode workingMode = RouterBridge.getInstance().getRouterInfo().getWorkingMode();
            boolean is5GWiFi = RouterBridge.getInstance().getRouterInfo().isRelayBy5G();
            boolean is5G2ifi = RouterBridge.getInstance().getRouterInfo().isRelayBy5G2();
            // In wireless relay mode the band used for the uplink cannot be switched off.
            if (workingMode == CoreResponseData.RouterInfo.WorkingMode.WIRELESS_RELAY
                    && ((wiFiType == 1 && (bsdType == 1 || !is5GWiFi))
                    || (wiFiType == 2 && is5GWiFi)
                    || wiFiType == 3 && is5G2ifi)) {
                    switchOffPending = false;
                    MLAlertDialog dialog = new MLAlertDialog.MLAlertBuilder(getContext())
                            .setMessageRes(R.string.common_hint)
                            .setTitleRes(R.string.setting_wifi_relay_turnoff_promot)
                            .setNegativeButton(R.string.common_i_know_button, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    mWifiSwitch.setOnCheckedChangeListener(null);
                                    mWifiSwitch.setChecked(true);
                                    mWifiSwitch.setOnCheckedChangeListener(checkedChangeListener);
                                }
                            })
                            .create();
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                    needCheck = false;
            }
        }
        if (needCheck) {
            if (switchOffPending) {
                collapseView(mWifiEditor, mWifiHeadRow);
                editorShown = false;
                switchOffPending = false;
                ((WiFiSettingActivity) getContext()).refreshConfirmButton();
            }
            hasChanges();
        }
    }

    private void expandView(View targetView, View controlView) {
        ExpandAnimation.expand(targetView, null);
    }

    private void collapseView(View targetView, View controlView) {
        ExpandAnimation.collapse(targetView, null);
    }

    private void linkViews(int labelResId, int valueResId) {
        View labelView = findViewById(labelResId);
        View valueView = findViewById(valueResId);
        UiHelper.setClickFocus(labelView, valueView);
    }

    private boolean validateInput(String encryption, EditText nameView, EditText passwordView) {
        String name = nameView.getText().toString();
        String password = passwordView.getText().toString();

        boolean isValid = true;

        if (InputCheckUtils.isBlank(name)) {
            name = nameView.getText().toString().trim();
        }

        if (InputCheckUtils.isBlank(password)) {
            password = passwordView.getText().toString().trim();
        }

        if (TextUtils.isEmpty(name)) {
            nameView.setError(getContext().getString(R.string.setting_wifi_name_should_not_empty));
            nameView.requestFocus();
            isValid = false;
        }
        if (InputCheckUtils.containsSymbolForModel(name, null)) {
            nameView.setError(getContext().getString(R.string.common_illegal_input_tip_ssid));
            nameView.requestFocus();
            isValid = false;
        }

        if(InputCheckUtils.containsSymbolForModel(password, null)){
            passwordView.setError(getContext().getString(R.string.common_illegal_input_tip_password));
            passwordView.requestFocus();
            isValid = false;
        }

        if (InputCheckUtils.containsEmoji(name)) {
            nameView.setError(getContext().getString(R.string.common_illegal_input_tip_ssid));
            nameView.requestFocus();
            isValid = false;
        }

        if (InputCheckUtils.containsEmoji(password)) {
            passwordView.setError(getContext().getString(R.string.common_illegal_input_tip_password));
            passwordView.requestFocus();
            isValid = false;
        }
        int maxSsidNameLength =  RouterBridge.getInstance().getRouterInfo().isSupportTridBandRouter() ? 28 - 5 : 28;

        if (name.getBytes(Charset.forName("UTF-8")).length > maxSsidNameLength) {
            nameView.setError(getContext().getString(R.string.setting_prompt_router_name_too_long_formate, maxSsidNameLength));
            nameView.requestFocus();
            isValid = false;
        }

        boolean supportEAIaqarePassword = RouterBridge.getInstance().getRouterInfo().hasCapability("open_ssid");
        if(!supportEAIaqarePassword){
            String SSID_PATTERN = "[a-zA-Z0-9]([a-zA-Z-._0-9]{0,5}[a-zA-Z0-9]){0,5}";

            if(!name.matches(SSID_PATTERN)){
                nameView.setError(getContext().getString(R.string.setting_prompt_router_name_invalid));
                nameView.requestFocus();
                isValid = false;
            }
        }

        if (passwordView.getVisibility() == View.VISIBLE && !encryption.equals(ENCRYPTION_NONE)) {
            if (TextUtils.isEmpty(password) || password.length() < MIN_PASSWORD_LENGTH) {
                passwordView.setError(getContext().getString(R.string.setting_prompt_wifi_psw_at_least_8));
                passwordView.requestFocus();
                return false;
            } else if (password.length() > 63) {
                passwordView.setError(getResources().getString(R.string.router_setting_new_password_error_too_long));
                passwordView.requestFocus();
                return false;
            }

            if(!password.matches("[\\u0000-\\u007F]*$")) {
                passwordView.setError(getContext().getString(R.string.setting_prompt_router_pwd_invalid));
                passwordView.requestFocus();
                return false;
            }
        }

        return isValid;
    }

    String getEncryptionText(String encryption) {
        if (encryption.equalsIgnoreCase(ENCRYPTION_PSK2)) {
            return getContext().getString(R.string.setting_wifi_encyption_wpa2);
        } else if (encryption.equalsIgnoreCase(ENCRYPTION_MIXED_PSK)) {
            return getContext().getString(R.string.setting_wifi_encyption_wpa_wpa2);
        } else if (encryption.equalsIgnoreCase(ENCRYPTION_NONE)) {
            return getContext().getString(R.string.setting_wifi_encyption_none);
        } else if (encryption.equalsIgnoreCase(ENCRYPTION_CCMP)) {
            return getContext().getString(R.string.setting_wifi_encyption_wpa3);
        } else if (encryption.equalsIgnoreCase(ENCRYPTION_PSK2_CCMP)) {
            return getContext().getString(R.string.setting_wifi_encyption_wpa2_wpa3);
        }
        return null;
    }

    private void setSwitchChecked(SlidingButton switchView, boolean checked, View triggerView) {
        setSwitchChecked(switchView, checked, triggerView, false);
    }

    private void setSwitchChecked(SlidingButton switchView, boolean checked, View triggerView, boolean viewVisable) {
        if(viewVisable){
            switchView.setChecked(checked);
        }else{
            switchView.setChecked(checked);

        }
    }

    private static void setEditableText(EditText editText, String text) {
        editText.setText(text, TextView.BufferType.EDITABLE);
        UiHelper.moveCursorToEnd(editText);
    }

    public void bind(WifiInfo wifiInfo, WifiInfoResponse wifiInfoResponse) {
        this.wifiInfo = wifiInfo;
        this.wifiInfoResponse = wifiInfoResponse;
        bsdType = wifiInfoResponse.bsd;

        if (useNewSignalSetting()) {
            mBsdTypeControlView.setVisibility(VISIBLE);
            mSignalStrengthView.setVisibility(GONE);
            signalStrength24 = wifiInfoResponse.info.get(0).txpwr;
            mSignalStrength24.setText(getSignalStrengthResId(this.signalStrength24));
            if (RouterBridge.getInstance().getRouterInfo().isSupportWifi5G()) {
                signalStrength5 = wifiInfoResponse.info.get(1).txpwr;
                mSignalStrength5.setText(getSignalStrengthResId(this.signalStrength5));
            }
            if (RouterBridge.getInstance().getRouterInfo().isSupportTridBandRouter()) {
                signalStrength51 = wifiInfoResponse.info.get(2).txpwr;
                mSignalStrength51.setText(getSignalStrengthResId(this.signalStrength51));
            }
        } else {
            mBsdTypeControlView.setVisibility(GONE);
            mSignalStrengthView.setVisibility(VISIBLE);
            signalStrength = this.wifiInfo.txpwr;
            mSignalStrength.setText(getSignalStrengthResId(this.wifiInfo.txpwr));

        }

        encryption = this.wifiInfo.encryption;
        if (!TextUtils.isEmpty(encryption) && ENCRYPTION_NONE.equalsIgnoreCase(encryption)){
            mWifiPasswordLayout.setEnabled(false);
            mWifiPassword.setEnabled(false);
            mWifiPasswordLayout.setAlpha(0.3f);
        }else{
            mWifiPasswordLayout.setEnabled(true);
            mWifiPassword.setEnabled(true);
            mWifiPasswordLayout.setAlpha(1.0f);
        }
        mWifiEncyptionType.setText(getEncryptionText(this.wifiInfo.encryption));
        mSSIDSwitch.setChecked(this.wifiInfo.hidden == 1);

        if (wifiInfo.isGuestWifi) {
            mSignalStrengthView.setVisibility(GONE);
            mBsdTypeControlView.setVisibility(GONE);
            mBsdTypeControlView.setVisibility(GONE);
            mHiddenSSIDItem.setVisibility(GONE);
        }

        if (TextUtils.isEmpty(this.wifiInfo.txpwr)){
            mSignalStrengthView.setVisibility(GONE);
            mBsdTypeControlView.setVisibility(GONE);
            mBsdTypeControlView.setVisibility(GONE);
        }

        setSwitchChecked(mWifiSwitch, this.wifiInfo.getOn(), mWifiHeadRow);

        setEnabled(this.wifiInfo.enabled == 1);
        setEditableText(mWifiName, this.wifiInfo.name);
        setEditableText(mWifiPassword, this.wifiInfo.password);
    }

    public void setWifiSwitchHint(int resId) {
        mWifiSwitchHint.setText(resId);
    }

    public void setWiFiType(int wiFiType) {
        this.wiFiType = wiFiType;
    }

    public WifiInfo getOriginWifiInfo() {
        return wifiInfo;
    }

    public TextView getNameNameControl(){
        return mWifiName;
    }

    public WifiInfo getWifiInfo() {
        WifiInfo wifiInfo = new WifiInfo();

        if (mWifiSwitch.isEnabled()) {
            wifiInfo.setOn(mWifiSwitch.isChecked());
        } else {
            wifiInfo.setOn(switchStateOnDisable);
        }
        wifiInfo.name = mWifiName.getText().toString();
        wifiInfo.password = mWifiPassword.getText().toString();
        wifiInfo.encryption = encryption;
        wifiInfo.txpwr = signalStrength;
        wifiInfo.hidden = hiddenSsid;
        if (mWifiSwitch.isChecked() && (!this.wifiInfo.name.equals(mWifiName.getText().toString()) ||
                !this.wifiInfo.password.equals(mWifiPassword.getText().toString()))) {
            wifiInfo.triggerSyncMioT = true;
        }
        return wifiInfo;
    }

    public List<String> getBsdSignalTxpwr() {
        if (useNewSignalSetting()) {
            List<String> result = new ArrayList<>();
            result.add(signalStrength24);
            if (RouterBridge.getInstance().getRouterInfo().isSupportWifi5G()) {
                result.add(signalStrength5);
            }
            if (RouterBridge.getInstance().getRouterInfo().isSupportTridBandRouter()) {
                result.add(signalStrength51);
            }
            return result;
        }
        return null;
    }

    private boolean useNewSignalSetting() {
        return bsdType == 1 && RouterBridge.getInstance().getRouterInfo().isSupportNewSignalSetting();
    }
}
