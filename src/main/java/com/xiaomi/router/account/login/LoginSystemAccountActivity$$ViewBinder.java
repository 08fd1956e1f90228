/*
 * Binds the views and click handlers of the login-with-system-account screen onto its activity.
 * This happens on top of whatever the base login binder binds. bind fills the target's fields,
 * connects three clickable views to the activity's handlers and keeps those views in the binding
 * it returns. releaseViews later removes those listeners and nulls the fields. createUnbinder
 * supplies the binding type that bind casts the base result to.
 */
package com.xiaomi.router.account.login;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.xiaomi.router.R;

public class LoginSystemAccountActivity$$ViewBinder<T extends LoginSystemAccountActivity> extends LoginBaseActivity$$ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The cast holds only if the base bind returns the object built by createUnbinder below; any
    // other type throws ClassCastException here.
    LoginSystemAccountActivity$$ViewBinder.LoginActivityBinding<T> unbinder = (LoginSystemAccountActivity$$ViewBinder.LoginActivityBinding<T>) super.bind(finder, target, source);
    // findRequiredView fails with the quoted description if the id is absent from the layout, so
    // every id bound here must exist in the activity's layout.
    target.mTitleBar = finder.castView((View) finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'"), R.id.title_bar, "field 'mTitleBar'");
    target.mAccountProfile = finder.castView((View) finder.findRequiredView(source, R.id.login_system_account_account_profile, "field 'mAccountProfile'"), R.id.login_system_account_account_profile, "field 'mAccountProfile'");
    target.mAccountName = finder.castView((View) finder.findRequiredView(source, R.id.login_system_account_account_name, "field 'mAccountName'"), R.id.login_system_account_account_name, "field 'mAccountName'");
    View view = finder.findRequiredView(source, R.id.login_system_account_country_name, "field 'mCountryName' and method 'onCountrySelect'");
    target.mCountryName = finder.castView(view, R.id.login_system_account_country_name, "field 'mCountryName'");
    // Kept on the binding so releaseViews can still remove this listener after the activity field
    // has been nulled.
    unbinder.countryView = view;
    // DebouncingOnClickListener drops a click that follows another too quickly, so a double tap
    // runs onCountrySelect only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCountrySelect();
      }
    });
    target.mAccountPrompt = finder.castView((View) finder.findRequiredView(source, R.id.login_system_account_account_prompt, "field 'mAccountPrompt'"), R.id.login_system_account_account_prompt, "field 'mAccountPrompt'");
    view = finder.findRequiredView(source, R.id.login_system_account_direct_login, "field 'mDirectLogin' and method 'onDirectLogin'");
    target.mDirectLogin = finder.castView(view, R.id.login_system_account_direct_login, "field 'mDirectLogin'");
    unbinder.directLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDirectLogin();
      }
    });
    // This view has no field on the activity; only the binding holds it, so it can later remove
    // the listener.
    unbinder.changeAccountView = finder.findRequiredView(source, R.id.login_system_account_change_account, "method 'onChangeAccount'");
    unbinder.changeAccountView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onChangeAccount();
      }
    });
    return unbinder;
  }
  
  @Override
  protected LoginSystemAccountActivity$$ViewBinder.LoginActivityBinding<T> createUnbinder(T target) {
    return new LoginSystemAccountActivity$$ViewBinder.LoginActivityBinding<>(target);
  }
  
  /**
   * Holds the three click-bound views so that their listeners can be cleared when the binding is
   * released.
   */
  protected static class LoginActivityBinding<T extends LoginSystemAccountActivity> extends LoginBaseActivity$$ViewBinder.ViewBinderUnbinder<T> {
    View changeAccountView;
    
    View countryView;
    
    View directLoginView;
    
    protected LoginActivityBinding(T target) {
      super(target);
    }
    
    @Override
    protected void releaseViews(T target) {
      // Base views are released first, then this screen's fields are nulled and its three
      // listeners removed; countryView, directLoginView and changeAccountView are dereferenced, so
      // this must follow a completed bind.
      super.releaseViews(target);
      target.mTitleBar = null;
      target.mAccountProfile = null;
      target.mAccountName = null;
      this.countryView.setOnClickListener(null);
      target.mCountryName = null;
      target.mAccountPrompt = null;
      this.directLoginView.setOnClickListener(null);
      target.mDirectLogin = null;
      this.changeAccountView.setOnClickListener(null);
    }
  }
}
