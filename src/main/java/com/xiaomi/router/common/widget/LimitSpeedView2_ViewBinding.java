/*
 * Binds a speed label, a hint label and a slider inside a widget to its fields, and nulls them on
 * unbind. Only views are bound here; no listener is set on the slider.
 */
package com.xiaomi.router.common.widget;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.router.R;

public class LimitSpeedView2_ViewBinding implements Unbinder {
  private LimitSpeedView2 target;

  @UiThread
  public LimitSpeedView2_ViewBinding(LimitSpeedView2 target) {
    this(target, target);
  }

  @CallSuper
  @Override
  public void unbind() {
    LimitSpeedView2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSpeedTv = null;
    target.mHint = null;
    target.mSlider = null;
  }

  @UiThread
  public LimitSpeedView2_ViewBinding(LimitSpeedView2 target, View source) {
    this.target = target;

    target.mSpeedTv = Utils.findRequiredViewAsType(source, R.id.common_limit_speed_tv, "field 'mSpeedTv'", TextView.class);
    target.mHint = Utils.findRequiredViewAsType(source, R.id.common_limit_speed_hint, "field 'mHint'", TextView.class);
    // LimitSpeedView's binding uses the same slider id, but each binding searches only its own
    // widget, so the two do not interfere.
    target.mSlider = Utils.findRequiredViewAsType(source, R.id.common_limit_speed_slider, "field 'mSlider'", SeekBar.class);
  }
}
