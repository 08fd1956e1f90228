/*
 * Binds the PPPoE lookup screen of a FindPppoeActivity: the title bar, a tip layout, an image, a
 * success layout with account and password text views, and one button that calls onButton. Lookups
 * start at the window's decor view. Each lookup is required, so a missing id or a wrong view type
 * stops construction with an exception. unbind nulls all seven fields, then detaches the button
 * listener, and throws if run twice.
 */
package com.xiaomi.router.account.bootstrap;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class FindPppoeActivity_ViewBinding implements Unbinder {
  private FindPppoeActivity target;

  /**
   * Needed because unbind nulls target.mButton before it removes the listener.
   */
  private View buttonView;

  @UiThread
  public FindPppoeActivity_ViewBinding(FindPppoeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FindPppoeActivity_ViewBinding(final FindPppoeActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mTipView = Utils.findRequiredViewAsType(source, R.id.bootstrap_find_pppoe_tip, "field 'mTipView'", LinearLayout.class);
    target.mImage = Utils.findRequiredViewAsType(source, R.id.bootstrap_find_pppoe_image, "field 'mImage'", ImageView.class);
    target.mSuccessView = Utils.findRequiredViewAsType(source, R.id.bootstrap_find_pppoe_success, "field 'mSuccessView'", LinearLayout.class);
    // The account and password views are TextViews here, unlike the EditText editors that
    // PppoeActivity's binding uses.
    target.mAccountView = Utils.findRequiredViewAsType(source, R.id.bootstrap_find_pppoe_account, "field 'mAccountView'", TextView.class);
    target.mPasswordView = Utils.findRequiredViewAsType(source, R.id.bootstrap_find_pppoe_password, "field 'mPasswordView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bootstrap_find_pppoe_button, "field 'mButton' and method 'onButton'");
    target.mButton = Utils.castView(view, R.id.bootstrap_find_pppoe_button, "field 'mButton'", TextView.class);
    buttonView = view;
    // The debouncing listener suppresses rapid repeat taps on the button.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButton();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FindPppoeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // A second unbind reaches a null target and throws.
    this.target = null;

    target.mTitleBar = null;
    target.mTipView = null;
    target.mImage = null;
    target.mSuccessView = null;
    target.mAccountView = null;
    target.mPasswordView = null;
    target.mButton = null;

    buttonView.setOnClickListener(null);
    buttonView = null;
  }
}
