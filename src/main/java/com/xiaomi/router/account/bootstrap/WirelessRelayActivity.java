package com.xiaomi.router.account.bootstrap;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.common.application.RouterModels;
import com.xiaomi.router.common.util.InputCheckUtils;
import com.xiaomi.router.common.util.ViewUtils;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

import java.nio.charset.Charset;

public class WirelessRelayActivity extends BootstrapActivity {

    private static final String SSID_SUFFIX = "_plus";
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;

    @BindView(R.id.bootstrap_wireless_relay_wifi_input_container)
    LinearLayout mRelayWifiInputContainer;
    @BindView(R.id.bootstrap_wireless_relay_wifi_ssid_text)
    TextView mRelayWifiSsidText;
    @BindView(R.id.bootstrap_wireless_relay_wifi_separator_line)
    View mRelayWifiSeparatorLine;
    @BindView(R.id.bootstrap_wireless_relay_wifi_password_container)
    LinearLayout mRelayWifiPasswordContainer;
    @BindView(R.id.bootstrap_wireless_relay_wifi_password_editor)
    EditText mRelayWifiPasswordEditor;
    @BindView(R.id.bootstrap_wireless_relay_wifi_password_toggle)
    ToggleButton mRelayWifiPasswordToggle;

    @BindView(R.id.bootstrap_wireless_wifi_input_container)
    LinearLayout mWifiInputContainer;
    @BindView(R.id.bootstrap_wireless_wifi_ssid_prompt)
    TextView mWifiSsidPrompt;
    @BindView(R.id.bootstrap_wireless_wifi_ssid_editor)
    EditText mWifiSsidEditor;
    @BindView(R.id.bootstrap_wireless_wifi_5g_ssid_container)
    LinearLayout mWifi5GSsidContainer;
    @BindView(R.id.bootstrap_wireless_wifi_5g_ssid_editor)
    EditText mWifi5GSsidEditor;
    @BindView(R.id.bootstrap_wireless_wifi_5g2_ssid_container)
    LinearLayout mWifi5G2SsidContainer;
    @BindView(R.id.bootstrap_wireless_wifi_5g2_ssid_editor)
    EditText mWifi5G2SsidEditor;
    @BindView(R.id.bootstrap_wireless_wifi_password_editor)
    EditText mWifiPasswordEditor;
    @BindView(R.id.bootstrap_wireless_wifi_password_toggle)
    ToggleButton mWifiPasswordToggle;
    @BindView(R.id.bootstrap_wireless_wifi_admin_password_editor)
    EditText mWifiAdminPasswordEditor;
    @BindView(R.id.bootstrap_wireless_wifi_admin_password_toggle)
    ToggleButton mWifiAdminPasswordToggle;
    @BindView(R.id.bootstrap_wireless_wifi_error)
    TextView mError;

    @BindView(R.id.bootstrap_wireless_wifi_button)
    TextView mButton;
    @BindView(R.id.bootstrap_wireless_wifi_admin_tip_tv)
    TextView mTipTv;
    @BindView(R.id.bootstrap_wireless_wifi_admin_checkbox_container)
    LinearLayout mCheckBoxContainer;
    @BindView(R.id.bootstrap_wireless_wifi_admin_checkbox)
    CheckBox mCheckBox;

    private boolean isTriBand = false;
    private SystemResponseData.RelayWifiInfo relayWifiInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.bootstrap_wireless_relay_activity);
        ButterKnife.bind(this);
        isTriBand = RouterModels.isRa70Model(BootstrapConstants.routerHardware);

        mTitleBar.setTitle(getString(R.string.bootstrap_title_connect_to_internet)).showReturnButton();

        TextWatcher listener = new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                updateButtonState();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        };

        mRelayWifiSsidText.addTextChangedListener(listener);
        ViewUtils.bindPasswordToggle(mRelayWifiPasswordEditor, mRelayWifiPasswordToggle, listener);

        mWifiSsidEditor.addTextChangedListener(listener);
        if (isTriBand) {
            mWifiSsidPrompt.setText(R.string.bootstrap_wireless_relay_wifi_24g_name_prompt);
            mWifi5GSsidContainer.setVisibility(View.VISIBLE);
            mWifi5G2SsidContainer.setVisibility(View.VISIBLE);
            mWifi5GSsidEditor.addTextChangedListener(listener);
            mWifi5G2SsidEditor.addTextChangedListener(listener);
            mTipTv.setText(R.string.bootstrap_wireless_relay_password_tip3);
        } else if (RouterModels.isNotSpecialLayout(BootstrapConstants.routerHardware)) {
            mWifiSsidPrompt.setText(R.string.bootstrap_wireless_relay_wifi_24g_name_prompt);
            mWifi5GSsidContainer.setVisibility(View.VISIBLE);
            mWifi5G2SsidContainer.setVisibility(View.GONE);
            mWifi5GSsidEditor.addTextChangedListener(listener);
            mTipTv.setText(R.string.bootstrap_wireless_relay_password_tip2);
        } else {
            mWifiSsidPrompt.setText(R.string.bootstrap_wifi_name_prompt);
            mWifi5GSsidContainer.setVisibility(View.GONE);
            mWifi5G2SsidContainer.setVisibility(View.GONE);
            mTipTv.setText(R.string.bootstrap_wireless_relay_password_tip1);
        }

        ViewUtils.bindPasswordToggle(mWifiPasswordEditor, mWifiPasswordToggle, listener);

        ViewUtils.bindPasswordToggle(mWifiAdminPasswordEditor, mWifiAdminPasswordToggle, listener);

        updateButtonState();
    }

    private void updateButtonState() {
        if (isRelayInputInvalid() || isWifiInputInvalid()) {
            mButton.setEnabled(false);
        } else {
            mButton.setEnabled(true);
        }
    }

    // SSID 不能为空
    private boolean isRelayInputInvalid() {
        String relayPassword = mRelayWifiPasswordEditor.getText().toString();
        boolean ssidEmpty = TextUtils.isEmpty((mRelayWifiSsidText.getText().toString()));
        boolean passwordInvalid = (mRelayWifiPasswordContainer.getVisibility() == View.VISIBLE && relayPassword.length() < 8);
        return ssidEmpty || passwordInvalid;
    }

    private boolean isWifiInputInvalid() {
        boolean showWifiInput = mWifiInputContainer.getVisibility() == View.VISIBLE;

        boolean ssid1Empty = TextUtils.isEmpty((mWifiSsidEditor.getText().toString()));
        boolean ssid2Empty = showWifiInput && mWifi5GSsidContainer.getVisibility() == View.VISIBLE
                && TextUtils.isEmpty(mWifi5GSsidEditor.getText().toString());
        boolean ssid3Empty = isTriBand && showWifiInput && mWifi5G2SsidContainer.getVisibility() == View.VISIBLE
                && TextUtils.isEmpty(mWifi5G2SsidEditor.getText().toString());


        String password = mWifiPasswordEditor.getText().toString();
        boolean passwordLengthInvalid = TextUtils.isEmpty(password)
                || password.length() < 8 || password.length() > 63;

        String adminpassword = mWifiAdminPasswordEditor.getText().toString();
        boolean adminpasswordLengthInvalid = adminpassword.length() < 8 || adminpassword.length() > 63;

        return showWifiInput
                && (ssid1Empty || ssid2Empty || ssid3Empty || passwordLengthInvalid || adminpasswordLengthInvalid);
    }

    private void showRelayError(String errorDesc) {
        if (!TextUtils.isEmpty(errorDesc)) {
            mRelayWifiInputContainer.setBackgroundResource(R.drawable.common_inputbox_error_bg);
            mWifiInputContainer.setBackgroundResource(R.drawable.common_inputbox_normal_bg);
            mError.setText(errorDesc);
            mError.setVisibility(View.VISIBLE);
        } else {
            mRelayWifiInputContainer.setBackgroundResource(R.drawable.common_inputbox_normal_bg);
            mError.setVisibility(View.INVISIBLE);
        }
    }

    private void showWifiError(String errorDesc) {
        if (!TextUtils.isEmpty(errorDesc)) {
            mWifiInputContainer.setBackgroundResource(R.drawable.common_inputbox_error_bg);
            mRelayWifiInputContainer.setBackgroundResource(R.drawable.common_inputbox_normal_bg);
            mError.setText(errorDesc);
            mError.setVisibility(View.VISIBLE);
        } else {
            mWifiInputContainer.setBackgroundResource(R.drawable.common_inputbox_normal_bg);
            mError.setVisibility(View.INVISIBLE);
        }
    }

    @OnClick(R.id.bootstrap_abnormal_select_relay_router_button)
    public void onSelect() {
        hideKeyboard();
        Intent intent = new Intent(this, SelectRouterActivity.class);
        startActivityForResult(intent, 312);
    }

    @OnCheckedChanged(R.id.bootstrap_wireless_wifi_admin_checkbox)
    public void onCheckChanged(boolean checked) {
        mWifiInputContainer.setVisibility(checked ? View.GONE : View.VISIBLE);
        if (!checked) {
            prefillFromRelay();
        }
        updateButtonState();
    }

    @OnClick(R.id.bootstrap_wireless_wifi_button)
    public void onFinish() {
        String relayPassword = mRelayWifiPasswordEditor.getText().toString();

        // 检验特殊字符
        if (mWifiInputContainer.getVisibility() == View.VISIBLE) {
            String password = mWifiPasswordEditor.getText().toString().trim();
            String adminPassword = mWifiAdminPasswordEditor.getText().toString().trim();
            String ssid1 = mWifiSsidEditor.getText().toString().trim();
            String relaySsid = mRelayWifiSsidText.getText().toString().trim();
            String ssid2 = mWifi5GSsidEditor.getText().toString().trim();

            //判断中文字符
            if (isTriBand) {
                String ssid3 = mWifi5G2SsidEditor.getText().toString().trim();
                if (ssid1.getBytes(Charset.forName("UTF-8")).length > 28 ||
                        mWifi5GSsidContainer.getVisibility() == View.VISIBLE &&
                                ssid2.getBytes(Charset.forName("UTF-8")).length > 28 ||
                        mWifi5G2SsidContainer.getVisibility() == View.VISIBLE &&
                                ssid3.getBytes(Charset.forName("UTF-8")).length > 28
                        ) {
                    showWifiError(getResources().getQuantityString(R.plurals.bootstrap_wifi_name_too_long, 28, 28));
                    return;
                }
            } else {
                if (ssid1.getBytes(Charset.forName("UTF-8")).length > 28 ||
                        mWifi5GSsidContainer.getVisibility() == View.VISIBLE &&
                                ssid2.getBytes(Charset.forName("UTF-8")).length > 28) {
                    showWifiError(getResources().getQuantityString(R.plurals.bootstrap_wifi_name_too_long, 28, 28));
                    return;
                }
            }

            if (TextUtils.isEmpty(ssid1) || mWifi5GSsidContainer.getVisibility() == View.VISIBLE &&
                    TextUtils.isEmpty(ssid2)) {
                showWifiError(getString(R.string.setting_wifi_name_should_not_empty));
                return;
            }

            if (TextUtils.isEmpty(password) || TextUtils.isEmpty(password)) {
                showWifiError(getString(R.string.setting_prompt_wifi_psw_at_least_8));
                return;
            }
            if (password.length() > 63 || adminPassword.length() > 63) {
                showWifiError(getString(R.string.router_setting_new_password_error_too_long));
                return;
            }
            if (!password.matches("[\\u0000-\\u007F]*$") || !adminPassword.matches("[\\u0000-\\u007F]*$")) {
                showWifiError(getString(R.string.setting_prompt_router_pwd_invalid));
                return;
            }
            if (InputCheckUtils.containsSpecialSymbols(relaySsid) || InputCheckUtils.containsEmoji(relaySsid) ||
                    InputCheckUtils.containsSpecialSymbols(ssid1) || InputCheckUtils.containsEmoji(ssid1) ||
                    InputCheckUtils.containsSpecialSymbols(ssid2) || InputCheckUtils.containsEmoji(ssid2) ||
                    mWifi5G2SsidContainer.getVisibility() == View.VISIBLE &&
                            (InputCheckUtils.containsSpecialSymbols(mWifi5G2SsidEditor.getText().toString().trim()) ||
                            InputCheckUtils.containsEmoji(mWifi5G2SsidEditor.getText().toString().trim()))
                    ) {
                showWifiError(getResources().getString(R.string.common_illegal_input_tip_ssid));
                return;
            }
            if (mWifi5GSsidContainer.getVisibility() == View.VISIBLE &&
                    InputCheckUtils.containsSpecialSymbols(ssid2)) {
                showWifiError(getResources().getString(R.string.common_illegal_input_tip_ssid));
                return;
            }
            if (InputCheckUtils.containsSpecialSymbols(password) || InputCheckUtils.containsEmoji(password)) {
                showWifiError(getResources().getString(R.string.common_illegal_input_tip_password));
                return;
            }
            if (InputCheckUtils.containsSpecialSymbols(adminPassword) || InputCheckUtils.containsEmoji(adminPassword)) {
                showWifiError(getResources().getString(R.string.common_illegal_input_tip_admin));
                return;
            }
        }

        if (InputCheckUtils.containsSpecialSymbols(relayPassword)) {
            showRelayError(getResources().getString(R.string.bootstrap_wifi_contain_specal_text));
        } else if (InputCheckUtils.containsEmoji(relayPassword) ||
                InputCheckUtils.containsSpecialSymbols(relayPassword)) {
            showWifiError(getResources().getString(R.string.common_illegal_input_tip_password));
            return;
        } else {
            // 如果经过了所有的检查，清除已知的错误信息（如果有）
            showRelayError(null);
            showWifiError(null);
            hideKeyboard();

            String ssid1, ssid2, ssid3, password, adminPassword;

            if (mWifiInputContainer.getVisibility() == View.VISIBLE) {
                ssid1 = mWifiSsidEditor.getText().toString();
                ssid2 = ssid1;
                if (mWifi5GSsidContainer.getVisibility() == View.VISIBLE) {
                    ssid2 = mWifi5GSsidEditor.getText().toString();
                }

                ssid3 = ssid1;
                if (mWifi5G2SsidContainer.getVisibility() == View.VISIBLE) {
                    ssid3 = mWifi5G2SsidEditor.getText().toString();
                }

                password = mWifiPasswordEditor.getText().toString();
                adminPassword = mWifiAdminPasswordEditor.getText().toString();
            } else {
                ssid1 = mRelayWifiSsidText.getText().toString() + SSID_SUFFIX;
                ssid2 = ssid1;
                ssid3 = ssid1;
                password = mRelayWifiPasswordEditor.getText().toString();
                adminPassword = mRelayWifiPasswordEditor.getText().toString();
            }

            if (TextUtils.isEmpty(adminPassword.trim()) || TextUtils.isEmpty(password.trim())) {
                showWifiError(getString(R.string.setting_prompt_wifi_psw_at_least_8));
                return;
            }
            if (adminPassword.trim().length() > 63 || password.trim().length() > 63) {
                showWifiError(getString(R.string.router_setting_new_password_error_too_long));
                return;
            }
            // 是否有非 ascii 码字符
            if (!adminPassword.trim().matches("[\\u0000-\\u007F]*$") ||
                    !password.trim().matches("[\\u0000-\\u007F]*$")) {
                showWifiError(getString(R.string.setting_prompt_router_pwd_invalid));
                return;
            }

            Intent intent = new Intent(this, WaitEffectActivity.class);
            intent.putExtra("key_wan_mode", 2);

            // 填充wifi相关信息
            intent.putExtra("key_ssid", ssid1);
            intent.putExtra("key_ssid_5g", ssid2);
            intent.putExtra("key_ssid_5g_game", ssid3);
            intent.putExtra("key_password", password);
            intent.putExtra("key_encryption", "mixed-psk");

            intent.putExtra("key_admin_password", adminPassword);

            // 填充relay相关信息
            intent.putExtra("key_relay_ssid", mRelayWifiSsidText.getText().toString());
            intent.putExtra("key_relay_password", mRelayWifiPasswordEditor.getText().toString());
            intent.putExtra("key_relay_enctype", relayWifiInfo.enctype);
            intent.putExtra("key_relay_encryption", relayWifiInfo.encryption);
            intent.putExtra("key_relay_channel", relayWifiInfo.channel);
            intent.putExtra("key_relay_bandwidth", relayWifiInfo.bandwidth);
            intent.putExtra("key_relay_band", relayWifiInfo.band);

            startActivityForResult(intent, 313);
        }
    }

    private void launchWaitEffect(Intent intent, boolean isRelay) {
        startActivityForResult(intent, 313);
    }

    @Override
    public boolean shouldCheckRouter() {
        return false;
    }

    private void hideKeyboard() {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(mWifiSsidEditor.getWindowToken(), 0);
    }

    private void prefillFromRelay() {
        if (relayWifiInfo != null) {
            String ssid = relayWifiInfo.ssid + SSID_SUFFIX;
            mWifiSsidEditor.setText(ssid);
            if (mWifi5GSsidContainer.getVisibility() == View.VISIBLE) {
                mWifi5GSsidEditor.setText(ssid + "_5G");
            }
            if (mWifi5G2SsidContainer.getVisibility() == View.VISIBLE) {
                mWifi5G2SsidEditor.setText(ssid + "_5G Game");
            }

            String password = null;
            if (mRelayWifiPasswordContainer.getVisibility() == View.VISIBLE) {
                password = mRelayWifiPasswordEditor.getText().toString();
            }
            mWifiPasswordEditor.setText(password);
            mWifiAdminPasswordEditor.setText(password);

            if (!TextUtils.isEmpty(password)) {
                mWifiPasswordToggle.setChecked(true);
                mWifiAdminPasswordToggle.setChecked(true);
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 312) {
            if (resultCode == Activity.RESULT_OK) {
                relayWifiInfo = (SystemResponseData.RelayWifiInfo) data.getSerializableExtra("result_relay_router");
                mRelayWifiSsidText.setText(relayWifiInfo.ssid);

                if ("NONE".equalsIgnoreCase(relayWifiInfo.encryption)) {
                    // relay 路由器无密码，隐藏掉相关布局
                    mRelayWifiSeparatorLine.setVisibility(View.GONE);
                    mRelayWifiPasswordContainer.setVisibility(View.GONE);
                    if (mCheckBox.isChecked()) {
                        // 此处mChceckBox会触发onCheckChanged事件，不手工updateButtonState
                        mCheckBox.setChecked(false);
                    } else {
                        prefillFromRelay();
                        updateButtonState();
                    }
                    mCheckBoxContainer.setVisibility(View.INVISIBLE);
                } else {
                    mRelayWifiSeparatorLine.setVisibility(View.VISIBLE);
                    mRelayWifiPasswordContainer.setVisibility(View.VISIBLE);
                    if (!mCheckBox.isChecked()) {
                        prefillFromRelay();
                    }
                    updateButtonState();
                    mCheckBoxContainer.setVisibility(View.VISIBLE);
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

}
