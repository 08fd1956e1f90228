/*
 * Second login step that asks for a dynamic token after password login reported
 * NeedVerificationErrorData. onCreate reads that error from key_verification_error_data to get the
 * user id and server credit. onLoginPrepared then sends these with the typed token and the trust
 * checkbox in a CredentialLoginRequest. The login button is enabled only when the token has
 * exactly six characters. A repeated verification error is shown inline, and other errors go to
 * the base handler. checkBindAndContinue finishes with re_login set when BindConstants rejects
 * countryCode, and otherwise uses the base flow.
 */
package com.xiaomi.router.account.login;

import android.app.Activity;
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.account.bind.BindConstants;
import com.xiaomi.router.common.api.internal.model.LoginMetaData;
import com.xiaomi.router.common.api.internal.model.LoginMetaData.LoginErrorData;
import com.xiaomi.router.common.api.internal.model.LoginMetaData.NeedVerificationErrorData;
import com.xiaomi.router.common.api.request.CallbackRequest;
import com.xiaomi.router.common.api.request.CredentialLoginRequest;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

@Deprecated
public class LoginDynamicTokenActivity extends LoginBaseActivity {

    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.login_dynamic_token_token_editor)
    EditText mTokenEditor;
    @BindView(R.id.login_dynamic_token_trust_checkbox)
    CheckBox mTrustCheckbox;
    @BindView(R.id.login_dynamic_token_login_error)
    TextView mLoginError;
    @BindView(R.id.login_dynamic_token_login_button)
    TextView mLoginButton;

    private String userId;
    private LoginMetaData.ServerCredit serverCredit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Requires the verification error extra that LoginAccountPasswordActivity puts in its
        // launching intent.
        NeedVerificationErrorData errorData = (LoginMetaData.NeedVerificationErrorData) getIntent().getSerializableExtra("key_verification_error_data");
        userId = errorData.getUserId();
        // Reused unchanged for each token attempt on this screen.
        this.serverCredit = errorData.getServerCredit();

        mTitleBar.setTitle(getString(R.string.login_dynamic_token_title))
                .showReturnButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancelLogin();
                    }
                });

        // Rechecks the six-character rule after every edit.
        mTokenEditor.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                initProtocolText();
            }
        });

        // Sets the starting state; an empty editor leaves login disabled.
        initProtocolText();

    }

    @OnClick(R.id.login_dynamic_token_login_button)
    public void onConfirm() {
        startLogin();
    }

    @Override
    protected void showLoggingDialog() {
        super.showLoggingDialog();
        mTokenEditor.setBackgroundResource(R.drawable.common_inputbox_normal_bg);
        mLoginError.setVisibility(View.INVISIBLE);
    }

    /**
     * Same handling as the password screen, with the token editor taking the error background.
     * Always returns true.
     */
    @Override
    protected boolean onLoginCanceled(String errorText) {
        if (!super.onLoginCanceled(errorText)) {
            if (TextUtils.isEmpty(errorText)) {
                mTokenEditor.setBackgroundResource(R.drawable.common_inputbox_normal_bg);
                mLoginError.setVisibility(View.INVISIBLE);
            } else {
                mTokenEditor.setBackgroundResource(R.drawable.common_inputbox_error_bg);
                mLoginError.setText(errorText);
                mLoginError.setVisibility(View.VISIBLE);
            }
        }
        return true;
    }

    @Override
    protected void onLoginPrepared() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard before sending.
        imm.hideSoftInputFromWindow(mTokenEditor.getWindowToken(), 0);

        String token = mTokenEditor.getText().toString();
        boolean trust = mTrustCheckbox.isChecked();
        // trust carries the checkbox state into the request alongside the token.
        loginRequest = new CredentialLoginRequest(userId, serverCredit, token, trust,
                new CallbackRequest.LoginCallback() {
                    @Override
                    public void onSuccess() {
                        onLoginSucceeded();
                    }

                    @Override
                    public void onError(LoginErrorData errorData) {
                        // Another verification demand means the token was not accepted, so the
                        // message is shown inline.
                        if (errorData instanceof NeedVerificationErrorData) {
                            onLoginCanceled(getString(R.string.login_dynamic_token_fail));
                        } else {
                            handleLoginError(errorData);
                        }
                    }
                });

    }

    /**
     * When isValidIp rejects countryCode, the screen finishes with re_login set to true. The
     * password screen reads that flag and reruns its own bind check.
     */
    @Override
    protected void checkBindAndContinue(boolean forceMiwifiCheck) {
        if (!BindConstants.isValidIp(countryCode)) {
            Bundle result = new Bundle();
            result.putBoolean("re_login", true);
            finishWithResult(result);
        } else {
            super.checkBindAndContinue(forceMiwifiCheck);
        }
    }

    private void initProtocolText() {
        // Only an exact length of six enables login: 5 or 7 characters leave the button disabled.
        if (mTokenEditor.getText().toString().length() == 6) {
            mLoginButton.setEnabled(true);
        } else {
            mLoginButton.setEnabled(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode , int resultCode, Intent data) {
        // A canceled result for request code 105 cancels the whole login; any other outcome is
        // handled by the base class.
        if (requestCode == 105) {
            if (resultCode == Activity.RESULT_CANCELED) {
                cancelLogin();
            } else {
                super.onActivityResult(requestCode, resultCode, data);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Supplies this screen's layout to the base class.
     */
    @Override
    protected int getLayoutResId() {
        return R.layout.login_dynamic_token_activity;
    }

}
