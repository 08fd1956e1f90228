/*
 * Binds the speed text, hint text and slider of a LimitSpeedView2 to its fields and returns an
 * unbinder. bind finds each view by id and casts it to the field's type. unbind nulls all three
 * fields once and then forgets the target.
 */
package com.xiaomi.router.common.widget;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class LimitSpeedView2$$ViewBinder<T extends LimitSpeedView2> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    LimitSpeedView2Unbinder<T> unbinder = createBinding(target);
    target.mSpeedTv = finder.castView((View) finder.findRequiredView(source, R.id.common_limit_speed_tv, "field 'mSpeedTv'"), R.id.common_limit_speed_tv, "field 'mSpeedTv'");
    target.mHint = finder.castView((View) finder.findRequiredView(source, R.id.common_limit_speed_hint, "field 'mHint'"), R.id.common_limit_speed_hint, "field 'mHint'");
    // This is the same slider id that LimitSpeedView uses, but it is resolved inside this view's
    // own hierarchy, so the two do not clash.
    target.mSlider = finder.castView((View) finder.findRequiredView(source, R.id.common_limit_speed_slider, "field 'mSlider'"), R.id.common_limit_speed_slider, "field 'mSlider'");
    return unbinder;
  }

  protected LimitSpeedView2Unbinder<T> createBinding(T target) {
    return new LimitSpeedView2Unbinder<T>(target);
  }

  protected static class LimitSpeedView2Unbinder<T extends LimitSpeedView2> implements Unbinder {
    private T target;

    protected LimitSpeedView2Unbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // A repeat unbind throws, because the first call set the target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindFields(target);
      this.target = null;
    }

    protected void unbindFields(T target) {
      target.mSpeedTv = null;
      target.mHint = null;
      target.mSlider = null;
    }
  }
}
