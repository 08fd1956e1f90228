/*
 * Binds the timezone settings screen: a title bar plus three TitleStatusAndMore rows whose clicks
 * call the activity's onSelect, onDateSet and onTimeSet. Each clickable row is stored both in an
 * activity field and in a private field here. This lets unbind still reach the views and detach
 * their listeners after it has nulled the activity's fields.
 */
package com.xiaomi.router.setting.timezone;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.TitleStatusAndMore;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class TimezoneSettingActivity_ViewBinding implements Unbinder {
  private TimezoneSettingActivity target;

  /**
   * Kept apart from target.mSelect because unbind nulls the activity fields first and still needs
   * this view to remove its click listener.
   */
  private View selectView;

  private View dateSetView;

  private View timeSetView;

  @UiThread
  public TimezoneSettingActivity_ViewBinding(TimezoneSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TimezoneSettingActivity_ViewBinding(final TimezoneSettingActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    // The row is looked up once as a plain View, then cast for the field and reused for the
    // listener, so one lookup serves both bindings.
    view = Utils.findRequiredView(source, R.id.timezone_select, "field 'mSelect' and method 'onSelect'");
    target.mSelect = Utils.castView(view, R.id.timezone_select, "field 'mSelect'", TitleStatusAndMore.class);
    selectView = view;
    // DebouncingOnClickListener ignores clicks that arrive before its posted re-enable runs on the
    // main thread, so a fast double tap calls onSelect once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onSelect();
      }
    });
    view = Utils.findRequiredView(source, R.id.timezone_date_set, "field 'mDateSet' and method 'onDateSet'");
    target.mDateSet = Utils.castView(view, R.id.timezone_date_set, "field 'mDateSet'", TitleStatusAndMore.class);
    dateSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onDateSet();
      }
    });
    view = Utils.findRequiredView(source, R.id.timezone_time_set, "field 'mTimeSet' and method 'onTimeSet'");
    target.mTimeSet = Utils.castView(view, R.id.timezone_time_set, "field 'mTimeSet'", TitleStatusAndMore.class);
    timeSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onTimeSet();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TimezoneSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the fields are cleared, so any later call to unbind hits the check above.
    this.target = null;

    target.mTitleBar = null;
    target.mSelect = null;
    target.mDateSet = null;
    target.mTimeSet = null;

    // Removing the listeners drops the anonymous classes, which captured the activity through the
    // final target parameter.
    selectView.setOnClickListener(null);
    selectView = null;
    dateSetView.setOnClickListener(null);
    dateSetView = null;
    timeSetView.setOnClickListener(null);
    timeSetView = null;
  }
}
