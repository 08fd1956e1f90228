/*
 * Wires the five views of a LimitSpeedView: the title, status, tip and value TextViews and the
 * SeekBar slider. bind finds each view by its common_limit_speed id, casts it to the field type
 * and assigns it. The returned unbinder keeps the target so unbind can null the same five fields.
 * No listeners are attached here, so unbinding only clears references.
 */
package com.xiaomi.router.common.widget;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class LimitSpeedView$$ViewBinder<T extends LimitSpeedView> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    LimitSpeedViewUnbinder<T> unbinder = createBinding(target);
    target.mTitle = finder.castView((View) finder.findRequiredView(source, R.id.common_limit_speed_title, "field 'mTitle'"), R.id.common_limit_speed_title, "field 'mTitle'");
    target.mStatus = finder.castView((View) finder.findRequiredView(source, R.id.common_limit_speed_status, "field 'mStatus'"), R.id.common_limit_speed_status, "field 'mStatus'");
    // The slider field is typed SeekBar, so the view under common_limit_speed_slider must be a
    // SeekBar for the cast to succeed.
    target.mSlider = finder.castView((View) finder.findRequiredView(source, R.id.common_limit_speed_slider, "field 'mSlider'"), R.id.common_limit_speed_slider, "field 'mSlider'");
    target.mTip = finder.castView((View) finder.findRequiredView(source, R.id.common_limit_speed_tip, "field 'mTip'"), R.id.common_limit_speed_tip, "field 'mTip'");
    target.mValue = finder.castView((View) finder.findRequiredView(source, R.id.common_limit_speed_value, "field 'mValue'"), R.id.common_limit_speed_value, "field 'mValue'");
    return unbinder;
  }

  protected LimitSpeedViewUnbinder<T> createBinding(T target) {
    return new LimitSpeedViewUnbinder<T>(target);
  }

  protected static class LimitSpeedViewUnbinder<T extends LimitSpeedView> implements Unbinder {
    private T target;

    protected LimitSpeedViewUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // Only the first unbind clears the fields; a second call throws IllegalStateException.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindFields(target);
      this.target = null;
    }

    protected void unbindFields(T target) {
      target.mTitle = null;
      target.mStatus = null;
      target.mSlider = null;
      target.mTip = null;
      target.mValue = null;
    }
  }
}
