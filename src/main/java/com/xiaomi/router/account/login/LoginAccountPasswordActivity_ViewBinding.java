/*
 * Wires the account-and-password login screen to its layout: it finds each widget under a root
 * view, stores it in the activity's fields and routes taps to the activity's handlers.
 * Construction runs on the UI thread, and the superclass binds its own optional protocol field
 * before anything here runs. Three of the widgets get debounced click listeners that call
 * onCountrySelect, onLogin and onForgetPassword. unbind reverses all of this in order: it clears
 * the activity's fields, detaches the listeners and finally lets the superclass clear its part.
 */
package com.xiaomi.router.account.login;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class LoginAccountPasswordActivity_ViewBinding extends LoginBaseActivity_ViewBinding {
    /**
     * Holds the bound activity until unbind; a null value marks the binding as already cleared.
     */
    private LoginAccountPasswordActivity target;

    /**
     * These views are kept only so unbind can remove the click listeners set on them.
     */
    private View countryView;
    private View loginButtonView;
    private View forgetPasswordView;

    @UiThread
    public LoginAccountPasswordActivity_ViewBinding(LoginAccountPasswordActivity target) {
        // Searches the activity's whole window by using its decor view as the root.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoginAccountPasswordActivity_ViewBinding(final LoginAccountPasswordActivity target, View source) {
        // The superclass stores its own copy of the target and binds mProtocolView, which may be
        // absent from this layout.
        super(target, source);

        this.target = target;

        View view;
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        // One lookup serves both the field and the click handler; the quoted description ends up
        // in the exception message if the id is missing or has the wrong type.
        view = Utils.findRequiredView(source, R.id.login_account_password_country, "field 'mCountryNameLayout' and method 'onCountrySelect'");
        target.mCountryNameLayout = Utils.castView(view, R.id.login_account_password_country, "field 'mCountryNameLayout'", FrameLayout.class);
        countryView = view;
        // Each listener captures the activity, so it stays reachable from the view until unbind
        // detaches it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCountrySelect();
            }
        });
        target.mCountryName = Utils.findRequiredViewAsType(source, R.id.login_account_password_country_name, "field 'mCountryName'", TextView.class);
        target.mInputContainer = Utils.findRequiredViewAsType(source, R.id.login_account_password_input_container, "field 'mInputContainer'", LinearLayout.class);
        target.mAccountEditor = Utils.findRequiredViewAsType(source, R.id.login_account_password_account_editor, "field 'mAccountEditor'", EditText.class);
        target.mPasswordEditor = Utils.findRequiredViewAsType(source, R.id.login_account_password_password_editor, "field 'mPasswordEditor'", EditText.class);
        target.mPasswordToggle = Utils.findRequiredViewAsType(source, R.id.login_account_password_password_toggle, "field 'mPasswordToggle'", ToggleButton.class);
        // Only the separator is kept as a plain View, so it needs no type check.
        target.mSeparatorLine = Utils.findRequiredView(source, R.id.login_account_password_separator_line, "field 'mSeparatorLine'");
        target.mCaptchaContainer = Utils.findRequiredViewAsType(source, R.id.login_account_password_captcha_container, "field 'mCaptchaContainer'", LinearLayout.class);
        target.mCaptchaEditor = Utils.findRequiredViewAsType(source, R.id.login_account_password_captcha_editor, "field 'mCaptchaEditor'", EditText.class);
        target.mCaptchaImage = Utils.findRequiredViewAsType(source, R.id.login_account_password_captcha_image, "field 'mCaptchaImage'", ImageView.class);
        target.mLoginError = Utils.findRequiredViewAsType(source, R.id.login_account_password_login_error, "field 'mLoginError'", TextView.class);
        view = Utils.findRequiredView(source, R.id.login_account_password_login_button, "field 'mLoginButton' and method 'onLogin'");
        target.mLoginButton = Utils.castView(view, R.id.login_account_password_login_button, "field 'mLoginButton'", TextView.class);
        loginButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLogin();
            }
        });
        // Forget-password has a click handler but no field, so only its view is kept for later
        // detaching.
        view = Utils.findRequiredView(source, R.id.login_account_password_forget_password, "method 'onForgetPassword'");
        forgetPasswordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onForgetPassword();
            }
        });
    }

    @Override
    public void unbind() {
        LoginAccountPasswordActivity target = this.target;
        // Calling unbind a second time fails here, because the first call set target to null.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        // Target is cleared before the fields, so a repeated call fails at the check above.
        this.target = null;

        target.mTitleBar = null;
        target.mCountryNameLayout = null;
        target.mCountryName = null;
        target.mInputContainer = null;
        target.mAccountEditor = null;
        target.mPasswordEditor = null;
        target.mPasswordToggle = null;
        target.mSeparatorLine = null;
        target.mCaptchaContainer = null;
        target.mCaptchaEditor = null;
        target.mCaptchaImage = null;
        target.mLoginError = null;
        target.mLoginButton = null;

        // Removing the listeners drops the views' references to the activity held through the
        // anonymous listener classes.
        countryView.setOnClickListener(null);
        countryView = null;
        loginButtonView.setOnClickListener(null);
        loginButtonView = null;
        forgetPasswordView.setOnClickListener(null);
        forgetPasswordView = null;

        // The superclass runs last and clears mProtocolView along with its own target reference.
        super.unbind();
    }
}
