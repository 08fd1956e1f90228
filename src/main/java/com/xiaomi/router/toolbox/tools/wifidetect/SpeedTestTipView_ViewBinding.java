/*
 * Connects two clickable views inside the speed-test tip view to its two click handlers, and
 * detaches them again on unbind. The view is both the target and the search root, so lookups only
 * see its own children.
 */
package com.xiaomi.router.toolbox.tools.wifidetect;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;

public class SpeedTestTipView_ViewBinding implements Unbinder {
  private SpeedTestTipView target;

  private View cancelView;
  private View speedTestView;

  @UiThread
  public SpeedTestTipView_ViewBinding(SpeedTestTipView target) {
    this(target, target);
  }

  @UiThread
  public SpeedTestTipView_ViewBinding(final SpeedTestTipView target, View source) {
    this.target = target;

    View view;
    // Construction fails if tv_cancel is missing. Its debounced clicks call onRouterTestClick with
    // no argument.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onRouterTestClick'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRouterTestClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_speed_test_bt, "method 'onSpeedTestClick'");
    speedTestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSpeedTestClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // No field of the target was assigned, so unbind only guards against a second call and then
    // removes the two listeners.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    speedTestView.setOnClickListener(null);
    speedTestView = null;
  }
}
