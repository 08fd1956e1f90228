/*
 * Connects PppoeActivity to its layout. bind finds each required view by id and stores the title
 * bar, account and password editors, password toggle and next button in the target's fields.
 * Clicks on the next and find buttons go to onPpppoeNext and onPppoeFind through debouncing
 * listeners. The returned Bindings keeps those two button views, so its single allowed unbind can
 * null the fields and detach the listeners.
 */
package com.xiaomi.router.account.bootstrap;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class PppoeActivity$$ViewBinder<T extends PppoeActivity> implements butterknife.internal.ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    Bindings<T> unbinding = createBindings(target);
    View view;
    view = (View) finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    target.mTitleBar = (TitleBar) finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
    view = (View) finder.findRequiredView(source, R.id.bootstrap_pppoe_account_editor, "field 'mAccountEditor'");
    target.mAccountEditor = (EditText) finder.castView(view, R.id.bootstrap_pppoe_account_editor, "field 'mAccountEditor'");
    view = (View) finder.findRequiredView(source, R.id.bootstrap_pppoe_password_editor, "field 'mPasswordEditor'");
    target.mPasswordEditor = (EditText) finder.castView(view, R.id.bootstrap_pppoe_password_editor, "field 'mPasswordEditor'");
    view = (View) finder.findRequiredView(source, R.id.bootstrap_pppoe_password_toggle, "field 'mPasswordToggle'");
    target.mPasswordToggle = (ToggleButton) finder.castView(view, R.id.bootstrap_pppoe_password_toggle, "field 'mPasswordToggle'");
    // The next button is both a field and a click target, so the one looked-up view is cast into
    // mPppoeButton and also given the listener.
    view = (View) finder.findRequiredView(source, R.id.bootstrap_pppoe_next_button, "field 'mPppoeButton' and method 'onPpppoeNext'");
    target.mPppoeButton = (TextView) finder.castView(view, R.id.bootstrap_pppoe_next_button, "field 'mPppoeButton'");
    unbinding.nextButtonView = view;
    // The debouncing listener ignores further taps until the main thread has run its next queued
    // task, so a quick double tap calls onPpppoeNext once.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPpppoeNext();
      }
    });
    // The find button is bound only for its click handler; no field receives it.
    view = (View) finder.findRequiredView(source, R.id.bootstrap_pppoe_find, "method 'onPppoeFind'");
    unbinding.findButtonView = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPppoeFind();
      }
    });
    return unbinding;
  }

  protected Bindings<T> createBindings(T target) {
    return new Bindings<>(target);
  }

  protected static class Bindings<T extends PppoeActivity> implements Unbinder {
    private T target;

    View nextButtonView;

    View findButtonView;

    protected Bindings(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is nulled after the first unbind, so calling unbind again throws here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);

      target = null;
    }

    protected void unbindViews(T target) {
      target.mTitleBar = null;
      target.mAccountEditor = null;
      target.mPasswordEditor = null;
      target.mPasswordToggle = null;

      // Listeners are cleared through the stored views because the find button is not reachable
      // through any target field.
      nextButtonView.setOnClickListener(null);
      target.mPppoeButton = null;
      findButtonView.setOnClickListener(null);
    }
  }
}
