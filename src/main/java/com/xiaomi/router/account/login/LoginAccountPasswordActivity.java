/*
 * Account-and-password login screen built on LoginBaseActivity, overriding its hooks for this
 * form. onCreate binds the views and sets up the title bar. It also pre-fills the account name
 * from the launching intent and keeps the login button enabled only while both account and
 * password are non-empty. onLoginPrepared builds a LoginRequest from the fields, adding any
 * captcha data and server credit collected from earlier failures. Its callback turns each error
 * into an inline message, a captcha load, or a hand-off to LoginDynamicTokenActivity. That
 * hand-off's result returns through onActivityResult under request code 104. captchaData and
 * serverCredit persist across attempts for the life of the activity.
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
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.internal.model.LoginMetaData;
import com.xiaomi.router.common.api.internal.model.LoginMetaData.InvalidPasswordErrorData;
import com.xiaomi.router.common.api.internal.model.LoginMetaData.InvalidUserErrorData;
import com.xiaomi.router.common.api.internal.model.LoginMetaData.LoginErrorData;
import com.xiaomi.router.common.api.internal.model.LoginMetaData.NeedCaptchaErrorData;
import com.xiaomi.router.common.api.internal.model.LoginMetaData.NeedVerificationErrorData;
import com.xiaomi.router.common.api.request.CallbackRequest;
import com.xiaomi.router.common.api.request.LoginRequest;
import com.xiaomi.router.common.debug.DebugFlags;
import com.xiaomi.router.common.util.ViewUtils;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

@Deprecated
public class LoginAccountPasswordActivity extends LoginBaseActivity {

    /**
     * Each annotated field is filled by the view binder by id and nulled again when the binder
     * releases.
     */
    @BindView(R.id.title_bar)
    TitleBar mTitleBar;
    @BindView(R.id.login_account_password_country)
    FrameLayout mCountryNameLayout;
    @BindView(R.id.login_account_password_country_name)
    TextView mCountryName;
    @BindView(R.id.login_account_password_input_container)
    LinearLayout mInputContainer;
    @BindView(R.id.login_account_password_account_editor)
    EditText mAccountEditor;
    @BindView(R.id.login_account_password_password_editor)
    EditText mPasswordEditor;
    @BindView(R.id.login_account_password_password_toggle)
    ToggleButton mPasswordToggle;
    @BindView(R.id.login_account_password_separator_line)
    View mSeparatorLine;
    @BindView(R.id.login_account_password_captcha_container)
    LinearLayout mCaptchaContainer;
    @BindView(R.id.login_account_password_captcha_editor)
    EditText mCaptchaEditor;
    @BindView(R.id.login_account_password_captcha_image)
    ImageView mCaptchaImage;
    @BindView(R.id.login_account_password_login_error)
    TextView mLoginError;
    @BindView(R.id.login_account_password_login_button)
    TextView mLoginButton;

    /**
     * Cookie details from the last loaded captcha image plus the typed code, or null when none is
     * pending. The load callback in openSafeValidatePage fills it. showMiwifiCheckDialog clears
     * it, as does onLoginPrepared when no captcha was typed.
     */
    private LoginMetaData.CaptchaData captchaData;
    /**
     * Starts null and is built up by mergeServerCredit from user and password errors, then sent
     * with every later LoginRequest.
     */
    private LoginMetaData.ServerCredit serverCredit;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.login_account_password_activity);
        // Must run before the title bar and editors below are touched, since it fills those
        // fields.
        ButterKnife.bind(this);
        mTitleBar.setTitle(getString(R.string.login_account_password_title))
                .showButton(getString(R.string.login_register), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openRegister();
                    }
                });
        // The back button is shown unless the launcher passed key_no_back as true; a missing extra
        // defaults to false, so the button is shown.
        if (!getIntent().getBooleanExtra("key_no_back", false)) {
            mTitleBar.showReturnButton(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelLogin();
                }
            });
        }

        // The country picker row only appears when the debug flag is set.
        mCountryNameLayout.setVisibility(DebugFlags.countrySelectEnabled ? View.VISIBLE : View.GONE);

        String accountName = getIntent().getStringExtra("key_account_name");
        // Places the cursor after a pre-filled name; for example, a 5-character name puts the
        // cursor at position 5.
        if (!TextUtils.isEmpty(accountName)) {
            mAccountEditor.setText(accountName);
            mAccountEditor.setSelection(accountName.length());
        }

        // One watcher is shared so that an edit to either field rechecks whether login is allowed.
        TextWatcher btnTextWatcher = new TextWatcher() {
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
        };
        mAccountEditor.addTextChangedListener(btnTextWatcher);
        // The same watcher is handed to the password helper together with the visibility toggle.
        ViewUtils.bindPasswordToggle(mPasswordEditor, mPasswordToggle, btnTextWatcher);

        // Sets the starting button state, because watchers only fire on later edits. A pre-filled
        // account with an empty password leaves the button disabled.
        initProtocolText();

    }

    /**
     * Called through the debounced listener that the view binder attaches to the country row.
     */
    @OnClick(R.id.login_account_password_country)
    public void onCountrySelect() {
        openCountrySelector();
    }

    @OnClick(R.id.login_account_password_login_button)
    public void onLogin() {
        startLogin();
    }

    @OnClick(R.id.login_account_password_forget_password)
    public void onForgetPassword() {
        openForgotPassword();
    }

    /**
     * Shows the name of the inherited country selection.
     */
    @Override
    protected void onViewReady() {
        mCountryName.setText(country.getNameResId());
    }

    /**
     * Clears any earlier error styling when a login attempt starts.
     */
    @Override
    protected void showLoggingDialog() {
        super.showLoggingDialog();
        mInputContainer.setBackgroundResource(R.drawable.common_inputbox_normal_bg);
        mLoginError.setVisibility(View.INVISIBLE);
    }

    /**
     * The base class gets first chance at the cancel. If it does not handle it, an empty text
     * restores the normal box and hides the error, while non-empty text shows it on the error
     * background. Returns true in both branches.
     */
    @Override
    protected boolean onLoginCanceled(String errorText) {
        if (!super.onLoginCanceled(errorText)) {
            if (TextUtils.isEmpty(errorText)) {
                mInputContainer.setBackgroundResource(R.drawable.common_inputbox_normal_bg);
                mLoginError.setVisibility(View.INVISIBLE);
            } else {
                mInputContainer.setBackgroundResource(R.drawable.common_inputbox_error_bg);
                mLoginError.setText(errorText);
                mLoginError.setVisibility(View.VISIBLE);
            }
        }
        return true;
    }

    @Override
    protected void onLoginPrepared() {
        // Hides the keyboard before the request starts.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mPasswordEditor.getWindowToken(), 0);

        String username = mAccountEditor.getText().toString();
        String password = mPasswordEditor.getText().toString();
        // The captcha editor is read only while its box is visible; a hidden box leaves captcha
        // empty.
        String captcha = "";
        if (mCaptchaContainer.getVisibility() == View.VISIBLE) {
            captcha = mCaptchaEditor.getText().toString();
        }
        // No typed captcha drops any stored cookie data, so the request goes without a captcha. A
        // typed code is written into existing data. A code typed while captchaData is null still
        // sends null.
        if(TextUtils.isEmpty(captcha)){
            captchaData = null;
        } else if(captchaData!=null){
            captchaData.code = captcha;
        }

        // Saves the chosen country's code before the request is built.
        LoginConstants.saveLocale(country.getCode());
        // Stored in the inherited loginRequest field; each error branch below ends the attempt by
        // calling onLoginCanceled, except the last, which defers to handleLoginError.
        loginRequest = new LoginRequest(username, password, serverCredit, captchaData, new CallbackRequest.LoginCallback() {
            @Override
            public void onSuccess() {
                onLoginSucceeded();
            }

            @Override
            public void onError(LoginErrorData errorData) {
                // A user error keeps any new credit for the next try and shows the username
                // message.
                if (errorData instanceof InvalidUserErrorData) {
                    mergeServerCredit(((InvalidUserErrorData) errorData).getServerCredit());
                    onLoginCanceled(getString(R.string.login_username_input_fail));
                } else if (errorData instanceof InvalidPasswordErrorData) {
                    // A password error merges credit, and loads a captcha image if the error
                    // carries a URL, before showing the message.
                    mergeServerCredit(((InvalidPasswordErrorData) errorData).getServerCredit());
                    openSafeValidatePage(((InvalidPasswordErrorData) errorData).getCaptchaUrl());
                    onLoginCanceled(getString(R.string.login_passport_input_fail));
                } else if (errorData instanceof NeedCaptchaErrorData) {
                    // A captcha demand loads the new image without touching serverCredit.
                    openSafeValidatePage(((NeedCaptchaErrorData) errorData).getCaptchaUrl());
                    onLoginCanceled(getString(R.string.login_captcha_code_fail));
                } else if (errorData instanceof NeedVerificationErrorData) {
                    // Hides the captcha box and clears the inline error, then passes the login
                    // context and the error data to the token screen. The same request code is
                    // checked in onActivityResult.
                    showMiwifiCheckDialog(false);
                    onLoginCanceled("");
                    Intent verificationIntent = new Intent(LoginAccountPasswordActivity.this, LoginDynamicTokenActivity.class);
                    verificationIntent.putExtra("key_country", country);
                    verificationIntent.putExtra("key_country_code", countryCode);
                    verificationIntent.putExtra("key_direct_bind", directBind);
                    verificationIntent.putExtra("key_direct_bind_ip", directBindIp);
                    verificationIntent.putExtra("key_auto_bind", autoBind);
                    verificationIntent.putExtra("key_bind_ip", bindIp);
                    verificationIntent.putExtra("key_bind_password", bindPassword);
                    verificationIntent.putExtra("key_verification_error_data", errorData);
                    startActivityForResult(verificationIntent, 104);
                } else {
                    // Any other error type goes to the base class handler.
                    handleLoginError(errorData);
                }
            }
        });
    }

    /**
     * Hides the captcha box whenever the base class clears its bootstrap views.
     */
    @Override
    protected void clearBootstrapView() {
        super.clearBootstrapView();
        showMiwifiCheckDialog(false);
    }

    /**
     * Does the same when the base class clears its Miwifi views.
     */
    @Override
    protected void clearMiwifiView() {
        super.clearMiwifiView();
        showMiwifiCheckDialog(false);
    }

    /**
     * Enables login only when both fields have text; for example, account "a" with an empty
     * password stays disabled.
     */
    private void initProtocolText() {
        if (!TextUtils.isEmpty(mAccountEditor.getText().toString())
                && !TextUtils.isEmpty(mPasswordEditor.getText().toString())) {
            mLoginButton.setEnabled(true);
        } else {
            mLoginButton.setEnabled(false);
        }
    }

    /**
     * The first credit is adopted whole. After that, only non-empty fields overwrite the stored
     * ones. For example, a stored sid "a" with an incoming sid "" and qs "b" keeps sid "a" and
     * sets qs to "b".
     */
    private void mergeServerCredit(LoginMetaData.ServerCredit credit) {
        if (serverCredit == null) {
            serverCredit = credit;
        } else {
            if (!TextUtils.isEmpty(credit.sid)) {
                serverCredit.sid = credit.sid;
            }
            if (!TextUtils.isEmpty(credit._sign)) {
                serverCredit._sign = credit._sign;
            }
            if (!TextUtils.isEmpty(credit.qs)) {
                serverCredit.qs = credit.qs;
            }
            if (!TextUtils.isEmpty(credit.callback)) {
                serverCredit.callback = credit.callback;
            }
        }
    }

    /**
     * An empty URL leaves the screen unchanged. Otherwise the captcha box is shown, which also
     * resets captchaData, and the image loads through the callback.
     */
    private void openSafeValidatePage(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        showMiwifiCheckDialog(true);
        CaptchaLoader.load(url, new CaptchaLoader.CaptchaCallback() {
            // Shows the image and keeps its cookie value, domain and path, creating captchaData if
            // the reset left it null.
            @Override
            public void onSuccess(CaptchaLoader.CaptchaResult result) {
                mCaptchaImage.setImageBitmap(result.image);
                if (captchaData == null) {
                    captchaData = new LoginMetaData.CaptchaData();
                }
                captchaData.ick = result.cookieValue;
                captchaData.domain = result.cookieDomain;
                captchaData.path = result.cookiePath;
            }

            // On failure the box stays visible with no new image.
            @Override
            public void onFailure() {
            }
        });
    }

    /**
     * Both showing and hiding clear the typed captcha and captchaData, so a stale code is never
     * sent with a new image.
     */
    private void showMiwifiCheckDialog(boolean isShow) {
        mSeparatorLine.setVisibility(isShow ? View.VISIBLE : View.GONE);
        mCaptchaContainer.setVisibility(isShow ? View.VISIBLE : View.GONE);
        mCaptchaEditor.setText(null);
        captchaData = null;
    }

    @Override
    protected void onActivityResult(int requestCode , int resultCode, Intent data) {
        // The token screen's result: success finishes this screen as a success. Any other result
        // restores the returned extras and, if re_login is set, reruns the bind check without
        // forcing a Miwifi check.
        if (requestCode == 104) {
            if (resultCode == Activity.RESULT_OK) {
                finishWithSuccess();
            } else {
                restoreResultExtras(data);
                if (data.getBooleanExtra("re_login", false)) {
                    checkBindAndContinue(false);
                }
            }
        } else {
            // All other request codes are handled by the base class.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Returns the same layout that onCreate sets.
     */
    @Override
    protected int getLayoutResId() {
        return R.layout.login_account_password_activity;
    }

}
