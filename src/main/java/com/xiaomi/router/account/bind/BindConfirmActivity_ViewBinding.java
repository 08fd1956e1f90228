/*
 * Binds the bind-confirm screen's views into fields of a BindConfirmActivity and routes the
 * confirm button's clicks to its onConfirm. The activity constructor uses the window's decor view
 * as the lookup root. unbind clears those fields and detaches the listener, and it may run only
 * once.
 */
package com.xiaomi.router.account.bind;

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

public class BindConfirmActivity_ViewBinding implements Unbinder {
  private BindConfirmActivity target;

  /**
   * Kept so unbind can remove the click listener after target.mButton has already been nulled.
   */
  private View buttonView;

  @UiThread
  public BindConfirmActivity_ViewBinding(BindConfirmActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindConfirmActivity_ViewBinding(final BindConfirmActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mEditor = Utils.findRequiredViewAsType(source, R.id.bind_confirm_editor, "field 'mEditor'", EditText.class);
    target.mToggle = Utils.findRequiredViewAsType(source, R.id.bind_confirm_toggle, "field 'mToggle'", ToggleButton.class);
    // One lookup serves both the field and the click target; castView then checks that the view is
    // a TextView.
    view = Utils.findRequiredView(source, R.id.bind_confirm_button, "field 'mButton' and method 'onConfirm'");
    target.mButton = Utils.castView(view, R.id.bind_confirm_button, "field 'mButton'", TextView.class);
    buttonView = view;
    // The debouncing listener suppresses rapid repeat clicks, so a quick double tap does not run
    // onConfirm twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirm();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BindConfirmActivity target = this.target;
    // A second call throws. this.target is nulled before the fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mEditor = null;
    target.mToggle = null;
    target.mButton = null;

    buttonView.setOnClickListener(null);
    buttonView = null;
  }
}
