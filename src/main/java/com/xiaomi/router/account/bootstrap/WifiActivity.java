package com.xiaomi.router.account.bootstrap;

import android.content.Context;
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
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.application.RouterModels;
import com.xiaomi.router.common.util.InputCheckUtils;
import com.xiaomi.router.common.util.ViewUtils;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

import java.nio.charset.Charset;

/**
 * 设置wifi名及密码。
 */
public class WifiActivity extends BootstrapActivity {

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;

    @BindView(R.id.bootstrap_wifi_input_container)
    LinearLayout mInputContainer;

    @BindView(R.id.wifi_160)
    LinearLayout mWifi160;

    @BindView(R.id.bootstrap_wifi_ssid_editor)
    EditText mSsidEditor;

    @BindView(R.id.bootstrap_wifi_password_editor)
    EditText mPasswordEditor;

    @BindView(R.id.bootstrap_wifi_password_toggle)
    ToggleButton mPasswordToggle;

    @BindView(R.id.bootstrap_wifi_separator_line)
    View mSeparatorLine;

    @BindView(R.id.bootstrap_wifi_admin_container)
    View mAdminContainer;

    @BindView(R.id.bootstrap_wifi_admin_password_editor)
    EditText mAdminPasswordEditor;

    @BindView(R.id.bootstrap_wifi_admin_password_toggle)
    ToggleButton mAdminPasswordToggle;

    @BindView(R.id.bootstrap_wifi_wifi6_checkbox)
    CheckBox mWifi160Check;

    @BindView(R.id.bootstrap_wifi_error)
    TextView mError;

    @BindView(R.id.bootstrap_wifi_button)
    TextView mButton;


    private boolean wifi160Supported;
    private boolean wifi6Supported;

    @Override
    public boolean shouldCheckRouter() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bootstrap_wifi_activity);
        ButterKnife.bind(this);

        wifi6Supported = RouterModels.isMeshCapable(BootstrapConstants.routerHardware);
        wifi160Supported = RouterModels.isRa70Model(BootstrapConstants.routerHardware);

        mTitleBar.setTitle(getString(R.string.bootstrap_title_connect_to_internet)).showReturnButton();
        mWifi160.setVisibility(wifi6Supported ? View.VISIBLE : View.GONE);

        CoreResponseData.SettingBackupRecord record = SettingBackupManager.getInstance().getSelectedRecord();
        if (record != null && record.conf != null && !TextUtils.isEmpty(record.conf.ssid)) {
            mSsidEditor.setText(record.conf.ssid);
            mPasswordEditor.setText(record.conf.password);
            mSsidEditor.setSelection(record.conf.ssid.length());
        } else {
            mSsidEditor.setText(BootstrapConstants.routerName);
            mSsidEditor.setSelection(BootstrapConstants.routerName.length());
        }

        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateButtonState();
            }
        };
        mSsidEditor.addTextChangedListener(watcher);
        ViewUtils.bindPasswordToggle(mPasswordEditor, mPasswordToggle, watcher);
        ViewUtils.bindPasswordToggle(mAdminPasswordEditor, mAdminPasswordToggle, watcher);
        updateButtonState();
    }

    private void updateButtonState() {
        if (isInputInvalid()) {
            mButton.setEnabled(false);
        } else {
            mButton.setEnabled(true);
        }
    }

    private boolean isInputInvalid() {
        boolean ssidInvalid = TextUtils.isEmpty(mSsidEditor.getText().toString());
        boolean passwordInvalid = true;
        String password = mPasswordEditor.getText().toString();
        if (!TextUtils.isEmpty(password) && password.length() >= 8) {
            passwordInvalid = false;
        }
        boolean adminPasswordInvalid = true;
        EditText adminPasswordEditor = mAdminContainer.getVisibility() == View.VISIBLE
                ? mAdminPasswordEditor
                : mPasswordEditor;
        String adminPassword = adminPasswordEditor.getText().toString();
        if (!TextUtils.isEmpty(adminPassword) && adminPassword.length() >= 8) {
            adminPasswordInvalid = false;
        }
        return ssidInvalid || passwordInvalid || adminPasswordInvalid;
    }

    private void showError(String message) {
        if (!TextUtils.isEmpty(message)) {
            mInputContainer.setBackgroundResource(R.drawable.common_inputbox_error_bg);
            mError.setText(message);
            mError.setVisibility(View.VISIBLE);
        } else {
            mInputContainer.setBackgroundResource(R.drawable.common_inputbox_normal_bg);
            mError.setVisibility(View.INVISIBLE);
        }
    }


    @OnCheckedChanged(R.id.bootstrap_wifi_admin_checkbox)
    public void onCheckChanged(boolean checked) {
        mSeparatorLine.setVisibility(checked ? View.GONE : View.VISIBLE);
        mAdminContainer.setVisibility(checked ? View.GONE : View.VISIBLE);
        updateButtonState();
    }

    @OnCheckedChanged(R.id.bootstrap_wifi_wifi6_checkbox)
    public void onWifi160CheckChanged(boolean check) {
        BootstrapConstants.routerInitState = check ? "1" : "0";
    }

    @OnClick(R.id.bootstrap_wifi_button)
    public void onFinish() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mSsidEditor.getWindowToken(), 0);

        int wanMode = getIntent().getBooleanExtra("key_from_wan", false)
                ? 1
                : 3;

        String ssid = mSsidEditor.getText().toString().trim();
        String password = mPasswordEditor.getText().toString().trim();
        String adminPassword = mAdminContainer.getVisibility() == View.VISIBLE
                ? mAdminPasswordEditor.getText().toString().trim()
                : mPasswordEditor.getText().toString().trim();

        if (InputCheckUtils.containsSpecialSymbols(adminPassword) && mAdminContainer.getVisibility() == View.VISIBLE) {
            showError(getResources().getString(R.string.common_illegal_input_tip_admin));
            return;
        }

        if (InputCheckUtils.containsEmoji(adminPassword) && mAdminContainer.getVisibility() == View.VISIBLE) {
            showError(getResources().getString(R.string.common_illegal_input_tip_admin));
            return;
        }

        if (TextUtils.isEmpty(password) || TextUtils.isEmpty(adminPassword) || password.length() < 8 || adminPassword.length() < 8) {
            showError(getString(R.string.setting_pass_word_too_short));
            return;
        }

        if (password.length() >= 64 || adminPassword.length() >= 64) {
            showError(getResources().getString(R.string.router_setting_new_password_error_too_long));
            return;
        }
        // 密码只允许 ASCII 字符
        if (!password.matches("[\\u0000-\\u007F]*$") || !adminPassword.matches("[\\u0000-\\u007F]*$")) {
            showError(getString(R.string.setting_prompt_router_pwd_invalid));
            return;
        }

        if (TextUtils.isEmpty(ssid)) {
            showError(getResources().getString(R.string.setting_wifi_name_should_not_empty));
            return;
        }

        int limitLength = wifi160Supported ? 23 : 28;

        int nameLength = mSsidEditor.getText().toString().getBytes(Charset.forName("UTF-8")).length;
        if (nameLength > limitLength) {
            showError(getString(R.string.setting_prompt_router_name_too_long_formate, limitLength));
            return;
        }

        if (InputCheckUtils.containsSpecialSymbols(mSsidEditor.getText().toString())) {
            showError(getResources().getString(R.string.common_illegal_input_tip_ssid));
            return;
        }

        if (InputCheckUtils.containsSpecialSymbols(password)) {
            showError(getResources().getString(R.string.common_illegal_input_tip_password));
            return;
        }

        if (InputCheckUtils.containsEmoji(mSsidEditor.getText().toString())) {
            showError(getResources().getString(R.string.common_illegal_input_tip_ssid));
            return;
        }

        if (InputCheckUtils.containsEmoji(password)) {
            showError(getResources().getString(R.string.common_illegal_input_tip_password));
            return;
        }


        showError(null);

        Intent intent = new Intent(this, WaitEffectActivity.class);
        intent.putExtra("key_wan_mode", wanMode);
        intent.putExtra("key_ssid", ssid);
        intent.putExtra("key_ssid_5g", ssid + "_5G");
        if (wifi160Supported) {
            intent.putExtra("key_ssid_5g_game", ssid + "_Game");
        }
        intent.putExtra("key_password", password);
        intent.putExtra("key_admin_password", adminPassword);
        startActivityForResult(intent, 313);

        BootstrapConstants.routerInitState = mWifi160Check.isChecked() ? "1" : "0";
    }
}
