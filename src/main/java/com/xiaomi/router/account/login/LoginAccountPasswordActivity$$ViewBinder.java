/*
 * Connects the account-and-password login screen's views and click handlers after the base login
 * binder has run, and removes them again on unbind. bind first calls the base bind and casts its
 * result to LoginAccountPasswordUnbinder. That cast only succeeds if the base returns an instance
 * of this class's unbinder, which createUnbinder is overridden to build. Each required view is
 * then looked up by id and stored on the activity. For the three clickable views, the view is also
 * kept in the unbinder and given a debouncing listener that calls the activity's handler.
 * releaseViews later detaches those listeners and nulls the same fields.
 */
package com.xiaomi.router.account.login;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class LoginAccountPasswordActivity$$ViewBinder<T extends LoginAccountPasswordActivity> extends LoginBaseActivity$$ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Runs the base binder first so that inherited fields are bound before this screen's own. Its
    // returned unbinder is reused here rather than a new one being made.
    Unbinder superUnbinder = super.bind(finder, target, source);
    LoginAccountPasswordUnbinder<T> unbinder = (LoginAccountPasswordUnbinder<T>) superUnbinder;
    // findRequiredView fails with the given description when the id is absent from the layout.
    // castView converts the view to the field's declared type and reports the same description on
    // a type mismatch.
    target.mTitleBar = finder.castView((View) finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'"), R.id.title_bar, "field 'mTitleBar'");
    View view;
    // The country row is both a field and a click target, so one lookup serves both. The view is
    // also held by the unbinder so its listener can be removed on release.
    view = (View) finder.findRequiredView(source, R.id.login_account_password_country, "field 'mCountryNameLayout' and method 'onCountrySelect'");
    target.mCountryNameLayout = finder.castView(view, R.id.login_account_password_country, "field 'mCountryNameLayout'");
    unbinder.countryView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive before it re-enables itself, so a
    // quick double tap calls onCountrySelect once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCountrySelect();
      }
    });
    target.mCountryName = finder.castView((View) finder.findRequiredView(source, R.id.login_account_password_country_name, "field 'mCountryName'"), R.id.login_account_password_country_name, "field 'mCountryName'");
    target.mInputContainer = finder.castView((View) finder.findRequiredView(source, R.id.login_account_password_input_container, "field 'mInputContainer'"), R.id.login_account_password_input_container, "field 'mInputContainer'");
    target.mAccountEditor = finder.castView((View) finder.findRequiredView(source, R.id.login_account_password_account_editor, "field 'mAccountEditor'"), R.id.login_account_password_account_editor, "field 'mAccountEditor'");
    target.mPasswordEditor = finder.castView((View) finder.findRequiredView(source, R.id.login_account_password_password_editor, "field 'mPasswordEditor'"), R.id.login_account_password_password_editor, "field 'mPasswordEditor'");
    target.mPasswordToggle = finder.castView((View) finder.findRequiredView(source, R.id.login_account_password_password_toggle, "field 'mPasswordToggle'"), R.id.login_account_password_password_toggle, "field 'mPasswordToggle'");
    // The separator is declared as a plain View, so no castView conversion is needed.
    target.mSeparatorLine = (View) finder.findRequiredView(source, R.id.login_account_password_separator_line, "field 'mSeparatorLine'");
    target.mCaptchaContainer = finder.castView((View) finder.findRequiredView(source, R.id.login_account_password_captcha_container, "field 'mCaptchaContainer'"), R.id.login_account_password_captcha_container, "field 'mCaptchaContainer'");
    target.mCaptchaEditor = finder.castView((View) finder.findRequiredView(source, R.id.login_account_password_captcha_editor, "field 'mCaptchaEditor'"), R.id.login_account_password_captcha_editor, "field 'mCaptchaEditor'");
    target.mCaptchaImage = finder.castView((View) finder.findRequiredView(source, R.id.login_account_password_captcha_image, "field 'mCaptchaImage'"), R.id.login_account_password_captcha_image, "field 'mCaptchaImage'");
    target.mLoginError = finder.castView((View) finder.findRequiredView(source, R.id.login_account_password_login_error, "field 'mLoginError'"), R.id.login_account_password_login_error, "field 'mLoginError'");
    // The login button follows the same pattern as the country row: field, unbinder reference and
    // debounced handler.
    view = (View) finder.findRequiredView(source, R.id.login_account_password_login_button, "field 'mLoginButton' and method 'onLogin'");
    target.mLoginButton = finder.castView(view, R.id.login_account_password_login_button, "field 'mLoginButton'");
    unbinder.loginButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLogin();
      }
    });
    // Forget-password has only a click handler and no field on the activity, so the unbinder is
    // the only holder of this view.
    view = (View) finder.findRequiredView(source, R.id.login_account_password_forget_password, "method 'onForgetPassword'");
    unbinder.forgetPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onForgetPassword();
      }
    });
    return unbinder;
  }

  /**
   * Supplies the subclass unbinder that bind expects when it casts the base result.
   */
  @Override
  protected LoginAccountPasswordUnbinder<T> createUnbinder(T target) {
    return new LoginAccountPasswordUnbinder<T>(target);
  }

  /**
   * Holds the three views that received click listeners, because releaseViews cannot reach them
   * through the activity once its fields are nulled.
   */
  protected static class LoginAccountPasswordUnbinder<T extends LoginAccountPasswordActivity> extends ViewBinderUnbinder<T> {
    View countryView;
    View loginButtonView;
    View forgetPasswordView;

    protected LoginAccountPasswordUnbinder(T target) {
      super(target);
    }

    @Override
    protected void releaseViews(T target) {
      // Releases the base class's bindings first, then this screen's. Each stored click view has
      // its listener cleared so the view no longer references the activity through the anonymous
      // listener.
      super.releaseViews(target);
      target.mTitleBar = null;
      countryView.setOnClickListener(null);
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
      loginButtonView.setOnClickListener(null);
      target.mLoginButton = null;
      // No activity field exists for this view, so clearing its listener is the only step needed.
      forgetPasswordView.setOnClickListener(null);
    }
  }
}
