/*
 * Binds a left button and a right button inside a widget to its fields and sends debounced taps on
 * them to the widget's onLeft and onRight. The constructor also stores each button view in
 * leftView and rightView. unbind nulls the widget's fields and then uses those stored views to
 * remove both listeners. A second unbind throws before reaching them.
 */
package com.xiaomi.router.common.widget;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.dialog.BottomButtonV6;

public class MultiButton_ViewBinding implements Unbinder {
  private MultiButton target;

  /**
   * Same view as target.mLeft, held here because unbind clears the widget's field before it
   * removes the listener.
   */
  private View leftView;
  private View rightView;

  @UiThread
  public MultiButton_ViewBinding(MultiButton target) {
    this(target, target);
  }

  @CallSuper
  @Override
  public void unbind() {
    MultiButton target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLeft = null;
    target.mRight = null;

    leftView.setOnClickListener(null);
    leftView = null;
    rightView.setOnClickListener(null);
    rightView = null;
  }

  @UiThread
  public MultiButton_ViewBinding(final MultiButton target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.common_multi_button_left, "field 'mLeft' and method 'onLeft'");
    // The view must be a BottomButtonV6; a view of another type under this id throws while
    // binding.
    target.mLeft = Utils.castView(view, R.id.common_multi_button_left, "field 'mLeft'", BottomButtonV6.class);
    leftView = view;
    // The listener captures the final target, which is why unbind has to remove it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLeft();
      }
    });
    view = Utils.findRequiredView(source, R.id.common_multi_button_right, "field 'mRight' and method 'onRight'");
    // The right button is bound the same way as the left one, with taps going to onRight.
    target.mRight = Utils.castView(view, R.id.common_multi_button_right, "field 'mRight'", BottomButtonV6.class);
    rightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRight();
      }
    });
  }
}
