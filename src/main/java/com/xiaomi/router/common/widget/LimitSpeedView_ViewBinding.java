/*
 * Binds title, status, tip and value text views and a slider inside a widget to its fields,
 * searching from the widget itself. unbind nulls all five and throws if called again. No listeners
 * are attached, so unbind only clears fields.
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

public class LimitSpeedView_ViewBinding implements Unbinder {
  private LimitSpeedView target;

  @UiThread
  public LimitSpeedView_ViewBinding(LimitSpeedView target) {
    this(target, target);
  }

  @CallSuper
  @Override
  public void unbind() {
    LimitSpeedView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All five fields are cleared, so the widget must not use any of them after unbind.
    target.mTitle = null;
    target.mStatus = null;
    target.mSlider = null;
    target.mTip = null;
    target.mValue = null;
  }

  @UiThread
  public LimitSpeedView_ViewBinding(LimitSpeedView target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.common_limit_speed_title, "field 'mTitle'", TextView.class);
    target.mStatus = Utils.findRequiredViewAsType(source, R.id.common_limit_speed_status, "field 'mStatus'", TextView.class);
    // Uses the same slider id as LimitSpeedView2, but the lookup stays inside this widget.
    target.mSlider = Utils.findRequiredViewAsType(source, R.id.common_limit_speed_slider, "field 'mSlider'", SeekBar.class);
    target.mTip = Utils.findRequiredViewAsType(source, R.id.common_limit_speed_tip, "field 'mTip'", TextView.class);
    target.mValue = Utils.findRequiredViewAsType(source, R.id.common_limit_speed_value, "field 'mValue'", TextView.class);
  }
}
