/*
 * Lets the user change the router admin password by entering the current password and the new one
 * twice. Each of the three password editors gets a show/hide toggle and a text watcher that
 * re-evaluates whether the confirm button is enabled. Tapping confirm runs local checks in a fixed
 * order, marks the first failing field and stops; if all pass it hides the keyboard and sends the
 * change through SystemApi behind a blocking loading dialog. Success shows a toast and closes the
 * screen, while known router errors are mapped back onto the matching field.
 */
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
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.SystemApi;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.widget.dialog.LoadingDialog;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.main.BaseActivity;

public class AdminPasswordSettingActivity extends BaseActivity {
    /**
     * Length bounds are inclusive: a new password of 8 to 60 characters passes both checks.
     */
    private static final int MIN_PASSWORD_LENGTH = 8;
    private static final int MAX_PASSWORD_LENGTH = 60;


    @BindView(R.id.title_bar)
    TitleBar mTitleBar;

    @BindView(R.id.old_password_editor)
    EditText mOldPasswordEditor;
    @BindView(R.id.router_setting_old_password_toggle)
    ToggleButton mOldPasswordToggle;
    @BindView(R.id.new_password_editor)
    EditText mNewPasswordEditor;
    @BindView(R.id.new_password_toggle)
    ToggleButton mNewPasswordToggle;
    @BindView(R.id.new_password_confirm_editor)
    EditText mNewPasswordConfirmEditor;
    @BindView(R.id.new_password_confirm_toggle)
    ToggleButton mNewPasswordConfirmToggle;
    @BindView(R.id.router_setting_confirm)
    TextView mConfirmButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.admin_password_setting_activity);
        // Binding must follow setContentView so the ids resolve in the inflated layout; the
        // annotated fields are null until this call.
        ButterKnife.bind(this);
        mTitleBar.showReturnButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitleBar.setTitle(getString(R.string.setting_admin));

        // Each editor is paired with its own toggle; the pairing also sets the masked input type
        // and attaches the button-state watcher.
        bindPasswordToggle(mOldPasswordToggle, mOldPasswordEditor);
        bindPasswordToggle(mNewPasswordToggle, mNewPasswordEditor);
        bindPasswordToggle(mNewPasswordConfirmToggle, mNewPasswordConfirmEditor);
    }


    /**
     * Only the first failure is shown, in this order: empty current password, new password under 8
     * characters, over 60, equal to the current one, then different from the confirmation. For
     * example old "admin123" and new "admin123" pass the length checks at 8 characters and stop at
     * the equality check.
     */
    @OnClick(R.id.router_setting_confirm)
    void onConfirmBtnClick() {
        String oldPassword = mOldPasswordEditor.getText().toString();
        String newPassword = mNewPasswordEditor.getText().toString();
        String confirmedNewPassword = mNewPasswordConfirmEditor.getText().toString();

        if (TextUtils.isEmpty(oldPassword)) {
            showFieldError(mOldPasswordEditor, getString(R.string.router_setting_current_password_error_empty));
            return;
        }
        // The empty test is also covered by the length test, since an empty string has length 0,
        // which is below 8.
        if (TextUtils.isEmpty(newPassword) || newPassword.length() < MIN_PASSWORD_LENGTH) {
            showFieldError(mNewPasswordEditor, getString(R.string.router_setting_new_password_error_too_short));
            return;
        }
        if (newPassword.length() > MAX_PASSWORD_LENGTH) {
            showFieldError(mNewPasswordEditor, getString(R.string.router_setting_new_password_error_too_long));
            return;
        }
        if (newPassword.equals(oldPassword)) {
            showFieldError(mNewPasswordEditor, getString(R.string.router_setting_new_password_same_to_origin));
            return;
        }
        if (!newPassword.equals(confirmedNewPassword)) {
            showFieldError(mNewPasswordEditor, getString(R.string.router_setting_new_password_inconsistent));
            return;
        }

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mNewPasswordConfirmEditor.getWindowToken(), 0);

        changePassword(oldPassword, newPassword);
    }

    private void bindPasswordToggle(ToggleButton toggleButton, EditText passwordEditor) {
        // Each editor starts masked; PasswordVisibilityListener switches between this type and the
        // visible-password variant.
        passwordEditor.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordEditor.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after every edit in any of the three editors, so the button state follows
                // all of them.
                updateConfirmButton();
            }

            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
            }
        });
        toggleButton.setOnCheckedChangeListener(new PasswordVisibilityListener(passwordEditor));
    }

    private void changePassword(String oldPassword, String newPassword) {
        // The dialog cannot be cancelled, so the user cannot act on the screen while the request
        // is pending; both callbacks dismiss it only if it is still showing.
        final LoadingDialog dialog = new LoadingDialog.LoadingBuilder(this).setMessage(getString(R.string.router_setting_password_loading)).show();
        dialog.setCancelable(false);
        // The request targets the current router through the private id from RouterBridge and
        // sends the old password along with the new one.
        SystemApi.setNamePassword(RouterBridge.getInstance().getRouterInfo().routerPrivateId, oldPassword,
                newPassword, new ApiRequest.ApiCallback<BaseResponse>() {

                    @Override
                    public void onSuccess(BaseResponse response) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        Toast.makeText(AdminPasswordSettingActivity.this, R.string.router_setting_password_success, Toast.LENGTH_SHORT).show();
                        finish();
                    }

                    @Override
                    public void onFailure(RouterError error) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        // Two router errors are mapped to field errors so the specific input can
                        // be corrected; any other error becomes a generic toast, and in every
                        // failure case the screen stays open with the entered text intact.
                        if (error == RouterError.ERROR_SYSTEM_OLD_PASSWORD_UNCORRECTED) {
                            showFieldError(mOldPasswordEditor, getString(R.string.error_old_password_uncorrected));
                        } else if (error == RouterError.ERROR_SYSTEM_ILLEGAL_NEW_PASSWORD) {
                            showFieldError(mNewPasswordEditor, getString(R.string.error_illegal_new_password));
                        } else {
                            Toast.makeText(AdminPasswordSettingActivity.this, getString(R.string.file_transfer_status_unknown_error), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Focus moves to the field first so the error shows on the field the user is now on.
     */
    private void showFieldError(EditText editText, String errorMsg) {
        editText.requestFocus();
        editText.setError(errorMsg);
    }

    /**
     * The button is enabled only when both the current and new passwords are non-empty; length,
     * equality and confirmation checks are left to onConfirmBtnClick.
     */
    private void updateConfirmButton() {
        String oldPassword = mOldPasswordEditor.getText().toString();
        String newPassword = mNewPasswordEditor.getText().toString();
        String confirmedNewPassword = mNewPasswordConfirmEditor.getText().toString();

        if (oldPassword.length() > 0 && newPassword.length() > 0) {
            mConfirmButton.setEnabled(true);
        } else {
            mConfirmButton.setEnabled(false);
        }
    }

    // Switches the editor between hidden and visible text while keeping the cursor position.
    private static class PasswordVisibilityListener implements CompoundButton.OnCheckedChangeListener {
        EditText editText;

        PasswordVisibilityListener(EditText editText) {
            this.editText = editText;
        }

        /**
         * Checked (b true) picks the visible-password variant and unchecked the masked one; the
         * class stays TYPE_CLASS_TEXT in both, so only the masking changes.
         */
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            int selectedStart = editText.getSelectionStart();
            if (b) {
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            } else {
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
            editText.setSelection(selectedStart);
        }

    }
}
