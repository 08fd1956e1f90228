/*
 * Connects the dynamic token screen's title bar, token editor, trust checkbox, error text and
 * confirm button after the base login binder has run. The confirm button also gets a debouncing
 * listener that calls onConfirm. Its view is kept in the unbinder so releaseViews can detach that
 * listener before nulling the fields.
 */
package com.xiaomi.router.account.login;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class LoginDynamicTokenActivity$$ViewBinder<T extends LoginDynamicTokenActivity> extends LoginBaseActivity$$ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The base result is cast to LoginDynamicTokenUnbinder, which only holds if it was built by
    // the overridden createUnbinder.
    Unbinder superUnbinder = super.bind(finder, target, source);
    LoginDynamicTokenUnbinder<T> unbinder = (LoginDynamicTokenUnbinder<T>) superUnbinder;
    target.mTitleBar = finder.castView((View) finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'"), R.id.title_bar, "field 'mTitleBar'");
    target.mTokenEditor = finder.castView((View) finder.findRequiredView(source, R.id.login_dynamic_token_token_editor, "field 'mTokenEditor'"), R.id.login_dynamic_token_token_editor, "field 'mTokenEditor'");
    target.mTrustCheckbox = finder.castView((View) finder.findRequiredView(source, R.id.login_dynamic_token_trust_checkbox, "field 'mTrustCheckbox'"), R.id.login_dynamic_token_trust_checkbox, "field 'mTrustCheckbox'");
    target.mLoginError = finder.castView((View) finder.findRequiredView(source, R.id.login_dynamic_token_login_error, "field 'mLoginError'"), R.id.login_dynamic_token_login_error, "field 'mLoginError'");
    View view;
    // One lookup serves as both the mLoginButton field and the onConfirm click target.
    view = (View) finder.findRequiredView(source, R.id.login_dynamic_token_login_button, "field 'mLoginButton' and method 'onConfirm'");
    target.mLoginButton = finder.castView(view, R.id.login_dynamic_token_login_button, "field 'mLoginButton'");
    unbinder.confirmButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onConfirm();
      }
    });
    return unbinder;
  }

  @Override
  protected LoginDynamicTokenUnbinder<T> createUnbinder(T target) {
    return new LoginDynamicTokenUnbinder<T>(target);
  }

  /**
   * Keeps the confirm view because its listener must be cleared after the activity field is
   * nulled.
   */
  protected static class LoginDynamicTokenUnbinder<T extends LoginDynamicTokenActivity> extends ViewBinderUnbinder<T> {
    View confirmButtonView;

    protected LoginDynamicTokenUnbinder(T target) {
      super(target);
    }

    @Override
    protected void releaseViews(T target) {
      // Base bindings are released first, then this screen's fields and the confirm listener.
      super.releaseViews(target);
      target.mTitleBar = null;
      target.mTokenEditor = null;
      target.mTrustCheckbox = null;
      target.mLoginError = null;
      confirmButtonView.setOnClickListener(null);
      target.mLoginButton = null;
    }
  }
}
