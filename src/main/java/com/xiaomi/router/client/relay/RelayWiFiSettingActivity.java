/*
 * Lets the user edit a relay Wi-Fi network name, password and hidden flag, prefilled from the
 * launching intent, and hands the edited values back as an activity result. Each text field has a
 * watcher that sets or clears an inline error. updateConfirmEnabled then enables confirm only when
 * neither field shows an error. Confirm returns RESULT_OK with the three values, and back from the
 * system or the title bar returns RESULT_CANCELED. A separate toggle switches the password between
 * masked and visible input.
 */
package com.xiaomi.router.client.relay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.SlidingButton;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.main.BaseActivity;

public class RelayWiFiSettingActivity extends BaseActivity {
    @BindView(R.id.title_bar)
    TitleBar mTitlebar;
    @BindView(R.id.wifi_name)
    EditText mWifiName;
    @BindView(R.id.wifi_password)
    EditText mWifiPassword;
    @BindView(R.id.wifi_ssid_switch)
    SlidingButton mSwitch;
    @BindView(R.id.wifi_setting_confirm_btn)
    View mConfirmBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.relay_wifi_setting_activity);
        // This must follow setContentView, because the binder finds the views in the inflated
        // layout. Every field use below depends on it.
        ButterKnife.bind(this);

        mTitlebar.showReturnButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mTitlebar.setTitle(getString(R.string.client_relay_info_title));

        // The toggle is not a bound field, so it is looked up by id from the same layout.
        bindPasswordToggle(R.id.toggle_wifi_password, mWifiPassword);

        // A missing extra gives null strings here. "hidden" is an int where only 1 means hidden,
        // so a missing extra, which defaults to 0, leaves the switch off.
        String ssid = getIntent().getStringExtra("ssid");
        String pwd = getIntent().getStringExtra("pwd");
        // 是否隐藏
        Boolean hidden = getIntent().getIntExtra("hidden", 0) == 1;

        mWifiName.setText(ssid);
        mWifiName.requestFocus();
        mWifiName.setCursorVisible(true);
        mWifiPassword.setText(pwd);
        mSwitch.setChecked(hidden);
        // The watchers are attached after the prefill, so the initial values get no error check
        // and the confirm button state is not recomputed until a field changes.
        mWifiName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // validate if ssid name is legal
                if (isAsciiPrintable(s)) {
                    mWifiName.setError(null);
                } else {
                    mWifiName.setError(getString(R.string.setting_ssid_error));
                }
                updateConfirmEnabled();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mWifiPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // The password must be at least 8 printable ASCII characters. For example, "abc12345"
            // passes, while "abc1234" (7 characters) or a password containing an accented letter
            // gets the error.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // validate wifi password
                if (!isAsciiPrintable(s) || s.length() < 8) {
                    mWifiPassword.setError(getString(R.string.setting_pwd_error));
                } else {
                    mWifiPassword.setError(null);
                }
                updateConfirmEnabled();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void updateConfirmEnabled() {
        // This reads each field's current error instead of validating again, so a change in one
        // field also applies the other field's last result.
        boolean ssidNoError = TextUtils.isEmpty(mWifiName.getError());
        boolean pwdNoError = TextUtils.isEmpty(mWifiPassword.getError());
        mConfirmBtn.setEnabled(ssidNoError && pwdNoError);
    }

    /**
     * Accepts only chars 32 (space) through 126 (tilde), and empty or null input returns false, so
     * an empty name counts as invalid. For example, "Home Wi-Fi" passes, but a tab (9) fails.
     */
    boolean isAsciiPrintable(CharSequence ssid) {
        if (TextUtils.isEmpty(ssid)) {
            return false;
        }
        int len = ssid.length();
        for (int i = 0; i < len; i++) {
            char c = ssid.charAt(i);
            if (c < 32 || c > 126) {
                return false;
            }
        }
        return true;
    }

    private void bindPasswordToggle(int toggleId, final EditText target) {
        ToggleButton toggle = (ToggleButton) findViewById(toggleId);
        toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The caret position is saved because changing the input type can move the
                // selection. Restoring it keeps the cursor where the user left it.
                int currentPosition = target.getSelectionStart();
                if (isChecked) {
                    target.setInputType(InputType.TYPE_CLASS_TEXT |
                            InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    target.setInputType(InputType.TYPE_CLASS_TEXT |
                            InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                target.setSelection(currentPosition);
            }
        });
    }

    @OnClick(R.id.wifi_setting_confirm_btn)
    void onConfirmClick() {
        Intent intent = new Intent();
        intent.putExtra("ssid", mWifiName.getText().toString());
        intent.putExtra("pwd", mWifiPassword.getText().toString());
        // The hidden flag goes back in the same 1/0 int encoding in which it was read.
        intent.putExtra("hidden", mSwitch.isChecked() ? 1 : 0);
        // The caller reads "ssid", "pwd" and "hidden" from this intent.
        asActivity().setResult(Activity.RESULT_OK, intent);
        // setResult has to come before finish for the caller to receive the data.
        finish();
    }

    /**
     * The title bar's return button also routes here, so both ways out report RESULT_CANCELED.
     */
    @Override
    public void onBackPressed() {
        // No extras are returned when the user backs out.
        asActivity().setResult(Activity.RESULT_CANCELED);
        finish();
    }

    private Activity asActivity() {
        return this;
    }
}
