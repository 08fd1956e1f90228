/*
 * Binds the title bar and the button of a FindPppoeActivity_Mesh and routes the button's clicks to
 * onButton. unbind nulls both fields and detaches the listener through the view saved here. A
 * second unbind throws.
 */
package com.xiaomi.router.account.bootstrap;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class FindPppoeActivity_Mesh_ViewBinding implements Unbinder {
  private FindPppoeActivity_Mesh target;

  /**
   * Saved separately because unbind nulls target.mButton before it clears the listener.
   */
  private View buttonView;

  @UiThread
  public FindPppoeActivity_Mesh_ViewBinding(FindPppoeActivity_Mesh target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FindPppoeActivity_Mesh_ViewBinding(final FindPppoeActivity_Mesh target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    // Same id and handler name as FindPppoeActivity's binding. One lookup gives both the field and
    // the click target.
    view = Utils.findRequiredView(source, R.id.bootstrap_find_pppoe_button, "field 'mButton' and method 'onButton'");
    target.mButton = Utils.castView(view, R.id.bootstrap_find_pppoe_button, "field 'mButton'", TextView.class);
    buttonView = view;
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
    FindPppoeActivity_Mesh target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Marks the binding cleared first, so any later call fails here.
    this.target = null;

    target.mTitleBar = null;
    target.mButton = null;

    buttonView.setOnClickListener(null);
    buttonView = null;
  }
}
