package com.xiaomi.router.module.guestwifi;

import android.content.DialogInterface;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.util.InputCheckUtils;
import com.xiaomi.router.common.util.ViewUtils;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.file.mediafilepicker.UiHelper;

import java.io.UnsupportedEncodingException;

public class PasswordSettingFragment extends BaseSettingFragment {

    @BindView(R.id.password_setting_encryption_type)
    TextView mEncryptionType;
    @BindView(R.id.password_setting_password_container)
    LinearLayout mPasswordContainer;
    @BindView(R.id.password_setting_ssid_editor)
    EditText mSsidEditor;
    @BindView(R.id.password_setting_password_editor)
    EditText mPasswordEditor;
    @BindView(R.id.password_setting_password_toggle)
    ToggleButton mPasswordToggle;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.guest_wifi_password_setting_fragment, container, false);
        binder = ButterKnife.bind(this, rootView);

        mSsidEditor.setEnabled(RouterBridge.getInstance().getRouterInfo().isSupportEdittextShareWifiSsid());
        return rootView;
    }

    @Override
    protected void bindData() {
        mSsidEditor.setText(data.ssid);
        mSsidEditor.setSelection(data.ssid.length());
        updateEncryptionViews(true);
        ViewUtils.bindPasswordToggle(mPasswordEditor, mPasswordToggle, null);
    }

    @Override
    public void readInput() {
        data.ssid = mSsidEditor.getText().toString();
        if (data.encryptionIsNone()) {
            data.password = info.data.password;
        } else {
            data.password = mPasswordEditor.getText().toString();
        }

    }

    @Override
    public boolean skipsSave() {
        return data.encryption.equals("ccmp")
                || data.encryption.equals("psk2+ccmp");
    }

    @Override
    public boolean hasChanges() {
        return !data.equals(info.data);
    }

    @Override
    public boolean validateInput() {
        String ssid = data.ssid.trim();
        String password = data.password.trim();

        if (TextUtils.isEmpty(ssid)) {
            UiHelper.showToastRes(R.string.setting_wifi_name_should_not_empty);
            return false;
        } else if (InputCheckUtils.containsSymbolForModel(ssid, null)) {
            UiHelper.showToast(getContext().getString(R.string.common_illegal_input_tip_ssid));
            return false;
        } else if (InputCheckUtils.containsSymbolForModel(password, null)) {
            UiHelper.showToast(getContext().getString(R.string.common_illegal_input_tip_password));
            return false;
        } else if (InputCheckUtils.containsEmoji(ssid)) {
            UiHelper.showToast(getContext().getString(R.string.common_illegal_input_tip_ssid));
            return false;
        } else if (InputCheckUtils.containsEmoji(password)) {
            UiHelper.showToast(getContext().getString(R.string.common_illegal_input_tip_password));
            return false;
        } else {
            try {
                // ssid 的 UTF-8 字节数上限：三频路由器为 23，其他为 28
                int maxLength = 28;
                if (RouterBridge.getInstance().getRouterInfo().isSupportTridBandRouter()) {
                    maxLength = 23;
                }
                if (ssid.getBytes("UTF-8").length > maxLength) {
                    UiHelper.showToast(getContext().getString(R.string.setting_prompt_router_name_too_long_formate, maxLength));
                    return false;
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return false;
            }
            // 不支持 open_ssid 时，ssid 只能含字母、数字、-、. 和 _，且须以字母或数字开头和结尾
            if (!RouterBridge.getInstance().getRouterInfo().hasCapability("open_ssid")) {
                if (!ssid.matches("[a-zA-Z0-9]([a-zA-Z-._0-9]*[a-zA-Z0-9])?")) {
                    UiHelper.showToastRes(R.string.setting_prompt_router_name_invalid);
                    return false;
                }
            }

            if (!data.encryptionIsNone()) {
                if (TextUtils.isEmpty(password) || password.length() < 8) {
                    UiHelper.showToastRes(R.string.setting_prompt_wifi_psw_at_least_8);
                    return false;
                } else {
                    // 密码最多 63 个字符，且只能是 ASCII 字符
                    if (password.length() > 63) {
                        UiHelper.showToastRes(R.string.router_setting_new_password_error_too_long);
                        return false;
                    }
                    if (!password.matches("[\\u0000-\\u007F]*$")) {
                        UiHelper.showToastRes(R.string.setting_prompt_router_pwd_invalid);
                        return false;
                    }
                }
            }
            return true;
        }
    }

    @Override
    public void saveChanges() {
        try {
            CoreResponseData.GuestWiFiInfo info = (CoreResponseData.GuestWiFiInfo) this.info.clone();
            info.data = data;
            saveInfo(false, info);
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.password_setting_encryption_container)
    void onEncryption() {
        String[] entries = null;
        int selectedIndex = 1;
        boolean isSupport6 = RouterBridge.getInstance().getRouterInfo().hasCapability("Wi-Fi_6");
        if (isSupport6) {
            entries = new String[]{getString(R.string.setting_wifi_encyption_wpa3),
                    getString(R.string.setting_wifi_encyption_wpa2_wpa3),
                    getString(R.string.setting_wifi_encyption_wpa2),
                    getString(R.string.setting_wifi_encyption_wpa_wpa2),
                    getString(R.string.setting_wifi_encyption_none)};

            if (data.encryptionIsWPA3()) {
                selectedIndex = 0;
            } else if (data.encryptionIsWPA2_WPA3()) {
                selectedIndex = 1;
            } else if (data.encryptionIsWPA2()) {
                selectedIndex = 2;
            } else if (data.encryptionIsMixed()) {
                selectedIndex = 3;
            } else if (data.encryptionIsNone()) {
                selectedIndex = 4;
            }
        } else {
            entries = new String[]{getString(R.string.setting_wifi_encyption_wpa2),
                    getString(R.string.setting_wifi_encyption_wpa_wpa2),
                    getString(R.string.setting_wifi_encyption_none)};

            if (data.encryptionIsWPA2()) {
                selectedIndex = 0;
            } else if (data.encryptionIsMixed()) {
                selectedIndex = 1;
            } else if (data.encryptionIsNone()) {
                selectedIndex = 2;
            }
        }

        new MLAlertDialog.MLAlertBuilder(getContext())
                .setSingleChoiceItems(entries, selectedIndex, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        boolean isSupport6 = RouterBridge.getInstance().getRouterInfo().hasCapability("Wi-Fi_6");
                        if (isSupport6) {
                            if (which == 0) {
                                data.encryption = "ccmp";
                            } else if (which == 1) {
                                data.encryption = "psk2+ccmp";
                            } else if (which == 2) {
                                data.encryption = "psk2";
                            } else if (which == 3) {
                                data.encryption = "mixed-psk";
                            } else if (which == 4) {
                                data.encryption = "none";
                            }
                        } else {
                            if (which == 0) {
                                data.encryption = "psk2";
                            } else if (which == 1) {
                                data.encryption = "mixed-psk";
                            } else if (which == 2) {
                                data.encryption = "none";
                            }
                        }
                        updateEncryptionViews(false);
                        dialog.dismiss();
                    }
                })
                .create()
                .show();
    }

    private void updateEncryptionViews(boolean updateText) {
        String type = null;

        if (data.encryptionIsWPA2()) type = getString(R.string.setting_wifi_encyption_wpa2);
        else if (data.encryptionIsMixed())
            type = getString(R.string.setting_wifi_encyption_wpa_wpa2);
        else if (data.encryptionIsNone())
            type = getString(R.string.setting_wifi_encyption_none);
        else if (data.encryptionIsWPA3())
            type = getString(R.string.setting_wifi_encyption_wpa3);
        else if (data.encryptionIsWPA2_WPA3())
            type = getString(R.string.setting_wifi_encyption_wpa2_wpa3);

        mEncryptionType.setText(type);

        if (data.encryptionIsNone()) {
            mPasswordContainer.setVisibility(View.GONE);
        } else {
            mPasswordContainer.setVisibility(View.VISIBLE);
            if (updateText) {
                mPasswordEditor.setText(data.password);
            }
        }
    }
}
