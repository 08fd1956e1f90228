/*
 * Binds a TimerItemView's three child views by looking each one up by id in the source, casting
 * it, and storing it in the view's package-private fields. The returned unbinder keeps the target
 * until unbind() nulls those same fields, so the view must not use them after unbinding.
 */
package com.xiaomi.router.toolbox.view.timer;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.SlidingButton;

public class TimerItemView$$ViewBinder<T extends TimerItemView> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    BoundUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails the bind when the id is absent, and the description string names the
    // field in that failure.
    view = finder.findRequiredView(source, R.id.time_setted, "field 'timeSetted'");
    target.timeSetted = finder.castView(view, R.id.time_setted, "field 'timeSetted'");
    view = finder.findRequiredView(source, R.id.weekday_setted, "field 'weekdaySetted'");
    target.weekdaySetted = finder.castView(view, R.id.weekday_setted, "field 'weekdaySetted'");
    view = finder.findRequiredView(source, R.id.switch_btn, "field 'switchBtn'");
    target.switchBtn = finder.castView(view, R.id.switch_btn, "field 'switchBtn'");
    return unbinder;
  }

  protected BoundUnbinder<T> createUnbinder(T target) {
    return new BoundUnbinder<T>(target);
  }

  protected static class BoundUnbinder<T extends TimerItemView> implements Unbinder {
    private T target;

    protected BoundUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind() throws because the first one already nulled target, so each unbinder
      // clears its view only once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    protected void clearFields(T target) {
      target.timeSetted = null;
      target.weekdaySetted = null;
      target.switchBtn = null;
    }
  }
}
