/*
 * Binds a timer list row by finding its time text, weekday text and sliding switch in the row view
 * and storing them in its fields. No click listeners are attached, so unbind only has to null the
 * fields.
 */
package com.xiaomi.router.toolbox.view.timer;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.SlidingButton;

public class TimerItemView_ViewBinding implements Unbinder {
  private TimerItemView target;

  @UiThread
  public TimerItemView_ViewBinding(TimerItemView target) {
    // The item view is its own root, so it must already contain these children when binding runs.
    this(target, target);
  }

  @UiThread
  public TimerItemView_ViewBinding(TimerItemView target, View source) {
    this.target = target;

    target.timeSetted = Utils.findRequiredViewAsType(source, R.id.time_setted, "field 'timeSetted'", TextView.class);
    target.weekdaySetted = Utils.findRequiredViewAsType(source, R.id.weekday_setted, "field 'weekdaySetted'", TextView.class);
    target.switchBtn = Utils.findRequiredViewAsType(source, R.id.switch_btn, "field 'switchBtn'", SlidingButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TimerItemView target = this.target;
    // Guards against a second unbind after target was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.timeSetted = null;
    target.weekdaySetted = null;
    target.switchBtn = null;
  }
}
