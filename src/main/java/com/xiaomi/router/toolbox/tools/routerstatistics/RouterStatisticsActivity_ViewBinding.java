/*
 * Sends taps on the return button of the statistics activity to onBackClick and removes that
 * listener on unbind. No fields are filled, so the activity reaches this view only through the
 * callback.
 */
package com.xiaomi.router.toolbox.tools.routerstatistics;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;

public class RouterStatisticsActivity_ViewBinding implements Unbinder {
  private RouterStatisticsActivity target;

  private View returnBtnView;

  @UiThread
  public RouterStatisticsActivity_ViewBinding(RouterStatisticsActivity target) {
    // The decor view is the root, so the content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RouterStatisticsActivity_ViewBinding(final RouterStatisticsActivity target, View source) {
    this.target = target;

    View view;
    // Only a method is bound to this id, so the view is held in returnBtnView and not in an
    // activity field.
    view = Utils.findRequiredView(source, R.id.module_a_3_return_transparent_btn, "method 'onBackClick'");
    returnBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RouterStatisticsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Removing the listener releases its captured reference to the activity.
    returnBtnView.setOnClickListener(null);
    returnBtnView = null;
  }
}
