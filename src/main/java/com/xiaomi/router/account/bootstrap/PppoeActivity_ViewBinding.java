/*
 * Binds the PPPoE entry form of a PppoeActivity: the title bar, account and password editors, a
 * password toggle, a next button that calls onPpppoeNext, and a find view that calls onPppoeFind.
 * Views come from the window's decor view, and every lookup is required. unbind nulls the five
 * fields, then removes both click listeners through the views saved here, and throws if called a
 * second time.
 */
package com.xiaomi.router.account.bootstrap;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class PppoeActivity_ViewBinding implements Unbinder {
  private PppoeActivity target;

  /**
   * Kept so the listener can still be removed after target.mPppoeButton is nulled.
   */
  private View nextView;

  /**
   * The find view has no activity field, so only this reference lets unbind detach it.
   */
  private View findView;

  @UiThread
  public PppoeActivity_ViewBinding(PppoeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PppoeActivity_ViewBinding(final PppoeActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mAccountEditor = Utils.findRequiredViewAsType(source, R.id.bootstrap_pppoe_account_editor, "field 'mAccountEditor'", EditText.class);
    target.mPasswordEditor = Utils.findRequiredViewAsType(source, R.id.bootstrap_pppoe_password_editor, "field 'mPasswordEditor'", EditText.class);
    target.mPasswordToggle = Utils.findRequiredViewAsType(source, R.id.bootstrap_pppoe_password_toggle, "field 'mPasswordToggle'", ToggleButton.class);
    // One lookup gives both the mPppoeButton field, checked as a TextView, and the view that
    // triggers onPpppoeNext.
    view = Utils.findRequiredView(source, R.id.bootstrap_pppoe_next_button, "field 'mPppoeButton' and method 'onPpppoeNext'");
    target.mPppoeButton = Utils.castView(view, R.id.bootstrap_pppoe_next_button, "field 'mPppoeButton'", TextView.class);
    nextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPpppoeNext();
      }
    });
    // Bound only for its click; the activity keeps no field for it.
    view = Utils.findRequiredView(source, R.id.bootstrap_pppoe_find, "method 'onPppoeFind'");
    findView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPppoeFind();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PppoeActivity target = this.target;
    // Guards against a second unbind and clears the target first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mAccountEditor = null;
    target.mPasswordEditor = null;
    target.mPasswordToggle = null;
    target.mPppoeButton = null;

    nextView.setOnClickListener(null);
    nextView = null;
    findView.setOnClickListener(null);
    findView = null;
  }
}
