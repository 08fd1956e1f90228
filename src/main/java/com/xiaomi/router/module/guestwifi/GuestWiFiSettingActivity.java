package com.xiaomi.router.module.guestwifi;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.RouterApi;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.util.AnalyticsUtils;
import com.xiaomi.router.common.util.PreferenceUtil;
import com.xiaomi.router.common.util.ViewUtils;
import com.xiaomi.router.common.widget.TitleDescriptionAndSwitcher;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.common.widget.dialog.progress.CombinedProgressDialog;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.file.mediafilepicker.UiHelper;
import com.xiaomi.router.main.BaseActivity;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

public class GuestWiFiSettingActivity extends BaseActivity {

    private static final String prefDirectRequestTipShown = "pref_direct_request_tip_shown";

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.guest_wifi_setting_password_mode)
    LinearLayout mPasswordModeContainer;
    @BindView(R.id.password_mode_ssid)
    EditText mSsidForPasswordMode;
    @BindView(R.id.password_mode_encryption_type)
    TextView mEncryptionType;
    @BindView(R.id.password_mode_password_container)
    LinearLayout mPasswordContainer;
    @BindView(R.id.password_mode_password_editor)
    EditText mPasswordEditor;
    @BindView(R.id.password_mode_password_toggle)
    ToggleButton mPasswordToggle;
    @BindView(R.id.guest_wifi_setting_sns_mode)
    LinearLayout mSnsModeContainer;
    @BindView(R.id.sns_mode_ssid)
    EditText mSsidForSnsMode;
    @BindView(R.id.sns_mode_show_header)
    TitleDescriptionAndSwitcher mSwitcherForShowHeader;
    @BindView(R.id.sns_mode_direct_request)
    TitleDescriptionAndSwitcher mSwitcherForDirectRequest;
    @BindView(R.id.sns_mode_tip)
    TextView mTip;
    @BindView(R.id.guest_wifi_setting_unbind_button)
    TextView mUnbindButton;

    private boolean isSnsMode;
    private boolean forceEnabled;
    private CoreResponseData.GuestWiFiInfo guestWiFiInfo;
    private CoreResponseData.GuestWiFiData guestWiFiData;
    private CoreResponseData.GuestWiFiSnsConfig snsConfig;

    private CombinedProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guest_wifi_setting_activity);
        ButterKnife.bind(this);

        isSnsMode = getIntent().getBooleanExtra("key_for_sns", false);
        forceEnabled = getIntent().getBooleanExtra("key_force_enabled", false);
        guestWiFiInfo = (CoreResponseData.GuestWiFiInfo) getIntent().getSerializableExtra("key_guest_wifi_info");
        if (guestWiFiInfo != null && guestWiFiInfo.data != null) {
            try {
                guestWiFiData = (CoreResponseData.GuestWiFiData) guestWiFiInfo.data.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }
        if (guestWiFiInfo == null || guestWiFiData == null) {
            finish();
            return;
        }
        if (GuestWiFiConstants.getVersion().ordinal() > GuestWiFiConstants.Version.V1.ordinal() && isSnsMode) {
            final CoreResponseData.GuestWiFiSnsConfig config = guestWiFiInfo.getSnsConfig("wechat");
            if (config != null) {
                try {
                    snsConfig = (CoreResponseData.GuestWiFiSnsConfig) config.clone();
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }

            } else {
                guestWiFiInfo.updateSnsConfig("wechat", new CoreResponseData.GuestWiFiSnsConfig());
            }
            if (snsConfig == null) {
                snsConfig = new CoreResponseData.GuestWiFiSnsConfig();
            }
        }
        mTitleBar
                .setTitle(getString(R.string.guest_wifi_setting_title))
                .showReturnButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
        if (isSnsMode) {
            mUnbindButton.setVisibility(View.VISIBLE);
            mPasswordModeContainer.setVisibility(View.GONE);
            mSnsModeContainer.setVisibility(View.VISIBLE);
            mSsidForSnsMode.setText(guestWiFiData.ssid);
            mSsidForSnsMode.setSelection(guestWiFiData.ssid.length());
            if (GuestWiFiConstants.getVersion().ordinal() > GuestWiFiConstants.Version.V1.ordinal()) {
                UiHelper.setSwitcherChecked(mSwitcherForShowHeader, snsConfig.isShowHeader(), new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        HashMap<String, String> data = new HashMap<String, String>();
                        data.put("switch", isChecked ? "on" : "off");
                        AnalyticsUtils.trackEventWithMap(GuestWiFiSettingActivity.this, "guestWiFi_Wechat_profile", data);
                    }
                });
                UiHelper.setSwitcherChecked(mSwitcherForDirectRequest, guestWiFiInfo.snsContainDirectRequest(), new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        HashMap<String, String> data = new HashMap<String, String>();
                        data.put("switch", isChecked ? "on" : "off");
                        AnalyticsUtils.trackEventWithMap(GuestWiFiSettingActivity.this, "guestWiFi_application", data);
                        if (!isChecked || PreferenceUtil.getBoolean2(GuestWiFiSettingActivity.this, prefDirectRequestTipShown, false)) {
                            return;
                        }
                        PreferenceUtil.putBoolean2(GuestWiFiSettingActivity.this, prefDirectRequestTipShown, true);
                        new MLAlertDialog.MLAlertBuilder(GuestWiFiSettingActivity.this)
                                .setTitle(R.string.common_hint)
                                .setMessage(R.string.guest_wifi_direct_request_tip)
                                .setPositiveButton(R.string.common_know_button, null)
                                .show();
                    }
                });
            } else {
                mSwitcherForShowHeader.setVisibility(View.GONE);
                mSwitcherForDirectRequest.setVisibility(View.GONE);
                mTip.setVisibility(View.GONE);
            }
        } else {
            mUnbindButton.setVisibility(View.GONE);
            mSnsModeContainer.setVisibility(View.GONE);
            mPasswordModeContainer.setVisibility(View.VISIBLE);
            mSsidForPasswordMode.setText(guestWiFiData.ssid);
            mSsidForPasswordMode.setSelection(guestWiFiData.ssid.length());
            updateEncryptionView(true);
        }
        ViewUtils.bindPasswordToggle(mPasswordEditor, mPasswordToggle, null);

        progressDialog = new CombinedProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        if (isSnsMode
                && getIntent().getBooleanExtra("key_check_bind_status", false)) {
            // Disable unbinding when the router is not bound to WeChat
            RouterApi.getWechatBindStat(
                    RouterBridge.getInstance().getRouterInfo().routerPrivateId,
                    new ApiRequest.Callback2<CoreResponseData.WXBoundResult>() {
                        @Override
                        public void onSuccess(CoreResponseData.WXBoundResult result) {
                            if (!result.status.isBound()) {
                                mUnbindButton.setEnabled(false);
                            }
                        }

                        @Override
                        public void onError(RouterError error) {
                        }
                    }
            );
        }

    }

    @Override
    public void onBackPressed() {
        collectInput();
        if (hasChanges()) {
            new MLAlertDialog.MLAlertBuilder(this)
                    .setMessage(R.string.common_abandon_modification)
                    .setPositiveButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finishWithoutPrompt();
                        }
                    })
                    .setNegativeButton(R.string.common_cancel, null)
                    .show();
        } else {
            finishWithoutPrompt();
        }
    }

    private void finishWithoutPrompt() {
        super.onBackPressed();
    }

    @OnClick(R.id.guest_wifi_setting_save_button)
    void onSave() {
        collectInput();
        if (!validateInput(guestWiFiData)) {
            return;
        }
        boolean hasChanges = hasChanges();
        if (!forceEnabled && !guestWiFiInfo.isEnabled()) {
            if (!hasChanges) {
                finish();
            } else {
                confirmSave(false);
            }
        } else {
            boolean shared;
            if (isSnsMode) {
                shared = !guestWiFiInfo.isShared() || !"user".equals(guestWiFiInfo.getType());
            } else {
                shared = guestWiFiInfo.isShared();
            }
            if (!hasChanges) {
                if (!shared) {
                    finish();
                } else {
                    confirmSave(true);
                }
            } else {
                confirmSave(shared);
            }
        }
    }

    @OnClick(R.id.guest_wifi_setting_unbind_button)
    void onUnbind() {
        int res = guestWiFiInfo.isShared()
                && (GuestWiFiConstants.getVersion().ordinal() < GuestWiFiConstants.Version.V3.ordinal()
                || !"business".equals(guestWiFiInfo.getType()))
                ? R.string.guest_wifi_setting_unbind_sns_tip_2 : R.string.guest_wifi_setting_unbind_sns_tip_1;
        new MLAlertDialog.MLAlertBuilder(this)
                .setTitle(R.string.common_hint)
                .setMessage(res)
                .setNegativeButton(R.string.common_cancel, null)
                .setPositiveButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        unbindSns();
                    }
                })
                .show();
    }

    @OnClick(R.id.password_mode_encryption_container)
    void onEncryption() {
        String encryption = guestWiFiData.encryption;
        String[] options;
        int selected = 1;
        if (RouterBridge.getInstance().getRouterInfo().hasCapability("Wi-Fi_6")) {
            options = new String[]{
                    getString(R.string.setting_wifi_encyption_wpa3),
                    getString(R.string.setting_wifi_encyption_wpa2_wpa3),
                    getString(R.string.setting_wifi_encyption_wpa2),
                    getString(R.string.setting_wifi_encyption_wpa_wpa2),
                    getString(R.string.setting_wifi_encyption_none)
            };
            if (guestWiFiData.encryptionIsWPA3()) {
                selected = 0;
            } else if (guestWiFiData.encryptionIsWPA2_WPA3()) {
                selected = 1;
            } else if (guestWiFiData.encryptionIsWPA2()) {
                selected = 2;
            } else if (guestWiFiData.encryptionIsMixed()) {
                selected = 3;
            } else if (guestWiFiData.encryptionIsNone()) {
                selected = 4;
            }
        } else {
            options = new String[]{
                    getString(R.string.setting_wifi_encyption_wpa2),
                    getString(R.string.setting_wifi_encyption_wpa_wpa2),
                    getString(R.string.setting_wifi_encyption_none)
            };
            if (guestWiFiData.encryptionIsWPA2()) {
                selected = 0;
            } else if (guestWiFiData.encryptionIsMixed()) {
                selected = 1;
            } else if (guestWiFiData.encryptionIsNone()) {
                selected = 2;
            }
        }
        new MLAlertDialog.MLAlertBuilder(this)
                .setSingleChoiceItems(options, selected, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (RouterBridge.getInstance().getRouterInfo().hasCapability("Wi-Fi_6")) {
                            if (which == 0) {
                                guestWiFiData.encryption = "ccmp";
                            } else if (which == 1) {
                                guestWiFiData.encryption = "psk2+ccmp";
                            } else if (which == 2) {
                                guestWiFiData.encryption = "psk2";
                            } else if (which == 3) {
                                guestWiFiData.encryption = "mixed-psk";
                            } else if (which == 4) {
                                guestWiFiData.encryption = "none";
                            }
                        } else {
                            if (which == 0) {
                                guestWiFiData.encryption = "psk2";
                            } else if (which == 1) {
                                guestWiFiData.encryption = "mixed-psk";
                            } else if (which == 2) {
                                guestWiFiData.encryption = "none";
                            }
                        }
                        updateEncryptionView(false);
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    private void updateEncryptionView(boolean forceRepopulate) {
        String encryption = null;
        if (guestWiFiData.encryptionIsWPA3()) {
            encryption = getString(R.string.setting_wifi_encyption_wpa3);
        } else if (guestWiFiData.encryptionIsWPA2_WPA3()) {
            encryption = getString(R.string.setting_wifi_encyption_wpa2_wpa3);
        } else if (guestWiFiData.encryptionIsWPA2()) {
            encryption = getString(R.string.setting_wifi_encyption_wpa2);
        } else if (guestWiFiData.encryptionIsMixed()) {
            encryption = getString(R.string.setting_wifi_encyption_wpa_wpa2);
        } else if (guestWiFiData.encryptionIsNone()) {
            encryption = getString(R.string.setting_wifi_encyption_none);
        }
        mEncryptionType.setText(encryption);
        if (guestWiFiData.encryptionIsNone()) {
            mPasswordContainer.setVisibility(View.GONE);
        } else {
            mPasswordContainer.setVisibility(View.VISIBLE);
            if (forceRepopulate) {
                mPasswordEditor.setText(guestWiFiData.password);
            }
        }
    }

    private void collectInput() {
        if (isSnsMode) {
            guestWiFiData.ssid = mSsidForSnsMode.getText().toString();
            if (GuestWiFiConstants.getVersion().ordinal() > GuestWiFiConstants.Version.V1.ordinal()) {
                snsConfig.setShowHeader(mSwitcherForShowHeader.getSlidingButton().isChecked());
            }
        } else {
            guestWiFiData.ssid = mSsidForPasswordMode.getText().toString();
        }

        if (!isSnsMode) {
            if (guestWiFiData.encryptionIsNone()) {
                guestWiFiData.password = guestWiFiInfo.data.password;
            } else {
                guestWiFiData.password = mPasswordEditor.getText().toString();
            }
        }
    }

    private boolean validateInput(CoreResponseData.GuestWiFiData guestWiFiData) {
        String ssid = guestWiFiData.ssid;
        String password = guestWiFiData.password;
        if (TextUtils.isEmpty(ssid)) {
            Toast.makeText(this, R.string.setting_wifi_name_should_not_empty, Toast.LENGTH_SHORT).show();
            return false;
        }
        try {
            if (ssid.getBytes("UTF-8").length > 28) {
                Toast.makeText(this, R.string.setting_prompt_router_name_too_long, Toast.LENGTH_SHORT).show();
                return false;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return false;
        }
        if (!RouterBridge.getInstance().getRouterInfo().hasCapability("open_ssid")
                && !ssid.matches("[a-zA-Z0-9]([a-zA-Z-._0-9]*[a-zA-Z0-9])?")) {
            Toast.makeText(GuestWiFiSettingActivity.this, R.string.setting_prompt_router_name_invalid, Toast.LENGTH_SHORT).show();
            return false;
        }
        if (!isSnsMode && !guestWiFiData.encryptionIsNone()) {
            if (TextUtils.isEmpty(password) || password.length() < 8) {
                Toast.makeText(this, R.string.setting_prompt_wifi_psw_at_least_8, Toast.LENGTH_SHORT).show();
                return false;
            }
            if (password.length() > 63) {
                Toast.makeText(this, R.string.router_setting_new_password_error_too_long, Toast.LENGTH_SHORT).show();
                return false;
            }
            if (!password.matches("[\\u0000-\\u007F]*$")) {
                Toast.makeText(this, R.string.setting_prompt_router_pwd_invalid, Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        return true;
    }

    private boolean hasChanges() {
        boolean changed = false;
        if (!guestWiFiData.equals(guestWiFiInfo.data)) {
            changed = true;
        }
        if (!changed) {
            if (GuestWiFiConstants.getVersion().ordinal() > GuestWiFiConstants.Version.V1.ordinal() && isSnsMode) {
                final CoreResponseData.GuestWiFiSnsConfig config = guestWiFiInfo.getSnsConfig("wechat");
                boolean snsConfigChanged = !snsConfig.equals(config);
                boolean snsChanged = guestWiFiInfo.snsContainDirectRequest() != mSwitcherForDirectRequest.getSlidingButton().isChecked();
                if (snsConfigChanged || snsChanged) {
                    changed = true;
                }
            }
        }
        return changed;
    }

    private void confirmSave(final boolean update) {
        String message;
        if (!update) {
            message = getString(R.string.guest_wifi_setting_save_tip_1);
        } else {
            message = getString(R.string.guest_wifi_setting_save_tip_2,
                    getString(isSnsMode ? R.string.guest_wifi_sns_title : R.string.guest_wifi_password_title));
        }
        new MLAlertDialog.MLAlertBuilder(this)
                .setTitle(R.string.common_hint)
                .setMessage(message)
                .setNegativeButton(R.string.common_cancel, null)
                .setPositiveButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        submitChanges(update);
                    }
                })
                .show();
    }

    private void submitChanges(boolean enable) {
        try {
            final CoreResponseData.GuestWiFiInfo latest = (CoreResponseData.GuestWiFiInfo) guestWiFiInfo.clone();
            if (forceEnabled) {
                latest.setEnabled(true);
            }
            latest.data = guestWiFiData;
            latest.cloneSnsList(latest.getSns());
            if (GuestWiFiConstants.getVersion().ordinal() > GuestWiFiConstants.Version.V1.ordinal() && isSnsMode) {
                if (mSwitcherForDirectRequest.getSlidingButton().isChecked()) {
                    latest.addSns("direct_request");
                } else {
                    latest.removeSns("direct_request");
                }
                latest.cloneSnsConfigMap(latest.getSnsConfigMap());
                latest.updateSnsConfig("wechat", snsConfig);
            }

            if (enable) {
                latest.setShared(isSnsMode);
            }
            if (latest.isShared()) {
                latest.setType("user");
                latest.addSns("wechat");
            }
            saveToServer(false, latest);
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }

    private void unbindSns() {
        progressDialog.setMessage(getString(R.string.common_waiting));
        progressDialog.show();
        RouterApi.unbindWechat(
                RouterBridge.getInstance().getRouterInfo().routerPrivateId,
                new ApiRequest.Callback2<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        try {
                            CoreResponseData.GuestWiFiInfo result = (CoreResponseData.GuestWiFiInfo) guestWiFiInfo.clone();
                            if (GuestWiFiConstants.getVersion().ordinal() < GuestWiFiConstants.Version.V3.ordinal()
                                    || (result.isShared() && "user".equals(result.getType()))) {
                                result.setShared(false);
                            }
                            result.cloneSnsList(result.getSns());
                            result.removeSns("wechat");
                            saveToServer(true, result);
                        } catch (CloneNotSupportedException e) {
                            progressDialog.dismiss();
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(RouterError error) {
                        progressDialog.dismiss();
                        new MLAlertDialog.MLAlertBuilder(GuestWiFiSettingActivity.this)
                                .setTitle(R.string.common_hint)
                                .setMessage(R.string.guest_wifi_setting_unbind_sns_failed)
                                .setPositiveButton(R.string.common_i_know_button, null)
                                .show();
                    }
                }
        );
    }

    private void saveToServer(final boolean failReturn, final CoreResponseData.GuestWiFiInfo result) {
        progressDialog.setMessage(getString(R.string.common_save));
        progressDialog.show();
        RouterApi.setWifiShareSwitch(
                RouterBridge.getInstance().getRouterInfo().routerPrivateId,
                result,
                new ApiRequest.Callback2<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        progressDialog.dismiss();
                        Intent intent = new Intent();
                        intent.putExtra("result_guest_wifi_info", result);
                        setResult(RESULT_OK, intent);
                        GuestWiFiSettingActivity.this.finish();
                    }

                    @Override
                    public void onError(RouterError error) {
                        progressDialog.dismiss();
                        if (failReturn) {
                            Intent intent = new Intent();
                            intent.putExtra("result_guest_wifi_info", result);
                            setResult(RESULT_OK, intent);
                            GuestWiFiSettingActivity.this.finish();
                        } else {
                            Toast.makeText(
                                    GuestWiFiSettingActivity.this,
                                    R.string.common_save_fail,
                                    Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                }
        );
    }


}
