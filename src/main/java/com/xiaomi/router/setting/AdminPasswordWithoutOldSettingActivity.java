package com.xiaomi.router.setting;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.request.ApiCallback;
import com.xiaomi.router.common.api.util.api.SystemApi;
import com.xiaomi.router.common.widget.dialog.progress.ProgressDialogHelper;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.main.BaseActivity;

public class AdminPasswordWithoutOldSettingActivity extends BaseActivity {

    private static final int MIN_PASSWORD_LENGTH = 8;

    @BindView(R.id.title_bar)
    TitleBar titlebar;

    @BindView(R.id.wifi_password)
    EditText password;

    @BindView(R.id.wifi_password_confirm)
    EditText passwordConfirm;

    @BindView(R.id.wifi_setting_confirm_btn)
    TextView confirmBtn;

    private String submittedPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reset_admin_pwd_activity);
        ButterKnife.bind(this);
        titlebar.showReturnButton();
        titlebar.setTitle(getString(R.string.setting_admin));

        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordConfirm.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        bindPasswordToggle(R.id.toggle_wifi_password, password);
        bindPasswordToggle(R.id.toggle_wifi_password_confirm, passwordConfirm);

        password.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    if (password.getText().toString().length() < MIN_PASSWORD_LENGTH) {
                        password.setError(getString(R.string.setting_reset_admin_pwd__min_length));
                    } else {
                        password.setError(null);
                    }
                }
            }
        });

        password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateConfirmButton();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        passwordConfirm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateConfirmButton();

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void updateConfirmButton() {
        String pwd = password.getText().toString();
        String anotherPwd = passwordConfirm.getText().toString();

        boolean enable = !(TextUtils.isEmpty(pwd) || pwd.length() < MIN_PASSWORD_LENGTH);
        if (TextUtils.isEmpty(anotherPwd) || !pwd.equals(anotherPwd)) {
            enable = false;
        }
        if (!TextUtils.isEmpty(submittedPassword) && submittedPassword.equals(pwd)) {
            enable = false;
        }
        // Only ASCII characters are accepted.
        if (!pwd.matches("[\\u0000-\\u007F]*$")) {
            password.setError(getString(R.string.setting_prompt_router_pwd_invalid));
            enable = false;
        }
        confirmBtn.setEnabled(enable);
    }

    private void bindPasswordToggle(int toggleBtnId, final EditText passwordEditor) {

        ToggleButton toggle = (ToggleButton) findViewById(toggleBtnId);
        toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                int selectionStart = passwordEditor.getSelectionStart();
                if (isChecked) {
                    passwordEditor.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    passwordEditor.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                passwordEditor.setSelection(selectionStart);
            }
        });
    }

    @OnClick(R.id.wifi_setting_confirm_btn)
    void onConfirmClick() {

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(password.getWindowToken(), 0);
        final ProgressDialogHelper helper = new ProgressDialogHelper(this);
        helper.showMessage(R.string.common_save);
        final String pendingPassword = password.getText().toString();
        SystemApi.setRouterPassword(null, password.getText().toString(), new ApiCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse result) {
                helper.dismiss();
                submittedPassword = pendingPassword;
                Toast.makeText(AdminPasswordWithoutOldSettingActivity.this, R.string.common_save_success, Toast.LENGTH_SHORT).show();
                confirmBtn.setEnabled(false);
            }

            @Override
            public void onFailure(RouterError error) {
                helper.dismiss();
                Toast.makeText(AdminPasswordWithoutOldSettingActivity.this, R.string.common_save_fail, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
