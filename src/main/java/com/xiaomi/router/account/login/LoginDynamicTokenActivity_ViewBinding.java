/*
 * Binds the dynamic-token login screen, which has a title bar, a token input, a trust checkbox, an
 * error label and a confirm button, to the activity's fields. The base class handles the protocol
 * view before this constructor runs. One debounced listener sends taps on the button to onConfirm.
 * unbind clears the fields and the listener, then passes control to the base class so it can clear
 * its part.
 */
package com.xiaomi.router.account.login;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class LoginDynamicTokenActivity_ViewBinding extends LoginBaseActivity_ViewBinding {
    private LoginDynamicTokenActivity target;

    private View loginButtonView;

    @UiThread
    public LoginDynamicTokenActivity_ViewBinding(LoginDynamicTokenActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoginDynamicTokenActivity_ViewBinding(final LoginDynamicTokenActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        target.mTokenEditor = Utils.findRequiredViewAsType(source, R.id.login_dynamic_token_token_editor, "field 'mTokenEditor'", EditText.class);
        target.mTrustCheckbox = Utils.findRequiredViewAsType(source, R.id.login_dynamic_token_trust_checkbox, "field 'mTrustCheckbox'", CheckBox.class);
        target.mLoginError = Utils.findRequiredViewAsType(source, R.id.login_dynamic_token_login_error, "field 'mLoginError'", TextView.class);
        // The button is both stored as mLoginButton and given the click handler, so the view is
        // looked up once and then cast to TextView.
        view = Utils.findRequiredView(source, R.id.login_dynamic_token_login_button, "field 'mLoginButton' and method 'onConfirm'");
        target.mLoginButton = Utils.castView(view, R.id.login_dynamic_token_login_button, "field 'mLoginButton'", TextView.class);
        loginButtonView = view;
        // The debouncing listener drops extra taps that arrive before the current one has been
        // handled, so onConfirm is not called twice by a fast double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onConfirm();
            }
        });
    }

    @Override
    public void unbind() {
        LoginDynamicTokenActivity target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.mTitleBar = null;
        target.mTokenEditor = null;
        target.mTrustCheckbox = null;
        target.mLoginError = null;
        target.mLoginButton = null;

        // Detaching the listener keeps the button from holding the activity through the captured
        // target.
        loginButtonView.setOnClickListener(null);
        loginButtonView = null;


        // The base unbind has its own target check, so it must run only once per binding, as it
        // does here.
        super.unbind();
    }
}
