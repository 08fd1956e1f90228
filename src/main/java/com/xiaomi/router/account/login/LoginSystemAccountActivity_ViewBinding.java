/*
 * Binds the system-account login screen, which shows an avatar, an account name, a country label,
 * a prompt and a direct-login button, to the activity's fields. It routes three taps to the
 * activity: the country label calls onCountrySelect, direct-login calls onDirectLogin and
 * change-account calls onChangeAccount. Each listener is debounced, so a fast repeat tap is
 * ignored. The base class binds the optional protocol view first. unbind nulls the six fields,
 * detaches the three listeners and then runs the base unbind.
 */
package com.xiaomi.router.account.login;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.circularimage.FakedCircularImageView;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class LoginSystemAccountActivity_ViewBinding extends LoginBaseActivity_ViewBinding {
    private LoginSystemAccountActivity target;

    private View countryNameView;
    private View directLoginView;
    private View changeAccountView;

    @UiThread
    public LoginSystemAccountActivity_ViewBinding(LoginSystemAccountActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoginSystemAccountActivity_ViewBinding(final LoginSystemAccountActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        // The avatar is a FakedCircularImageView, and the type check throws if the layout uses
        // another class for this id.
        target.mAccountProfile = Utils.findRequiredViewAsType(source, R.id.login_system_account_account_profile, "field 'mAccountProfile'", FakedCircularImageView.class);
        target.mAccountName = Utils.findRequiredViewAsType(source, R.id.login_system_account_account_name, "field 'mAccountName'", TextView.class);
        // The country label is both a field and the country-select trigger, so the view is found
        // once and cast to TextView for the field.
        view = Utils.findRequiredView(source, R.id.login_system_account_country_name, "field 'mCountryName' and method 'onCountrySelect'");
        target.mCountryName = Utils.castView(view, R.id.login_system_account_country_name, "field 'mCountryName'", TextView.class);
        countryNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCountrySelect();
            }
        });
        target.mAccountPrompt = Utils.findRequiredViewAsType(source, R.id.login_system_account_account_prompt, "field 'mAccountPrompt'", TextView.class);
        // The direct-login view likewise serves as both mDirectLogin and the onDirectLogin
        // trigger.
        view = Utils.findRequiredView(source, R.id.login_system_account_direct_login, "field 'mDirectLogin' and method 'onDirectLogin'");
        target.mDirectLogin = Utils.castView(view, R.id.login_system_account_direct_login, "field 'mDirectLogin'", TextView.class);
        directLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDirectLogin();
            }
        });
        // Change-account is bound only for its click and is not stored on the activity.
        view = Utils.findRequiredView(source, R.id.login_system_account_change_account, "method 'onChangeAccount'");
        changeAccountView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onChangeAccount();
            }
        });
    }

    @Override
    public void unbind() {
        LoginSystemAccountActivity target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        // Nulling target before the field clears makes any later unbind fail at the check above.
        this.target = null;

        target.mTitleBar = null;
        target.mAccountProfile = null;
        target.mAccountName = null;
        target.mCountryName = null;
        target.mAccountPrompt = null;
        target.mDirectLogin = null;

        // Listeners are removed only after the fields are cleared; the saved views still reach
        // them because they are separate from the activity's fields.
        countryNameView.setOnClickListener(null);
        countryNameView = null;
        directLoginView.setOnClickListener(null);
        directLoginView = null;
        changeAccountView.setOnClickListener(null);
        changeAccountView = null;

        // The base class clears mProtocolView and its own target last.
        super.unbind();
    }
}
