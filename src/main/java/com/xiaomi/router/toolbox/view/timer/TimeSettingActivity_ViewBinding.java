/*
 * Binds the time-setting screen, which has three tappable rows for repeat, start time and end
 * time, each paired with a text view that shows its value. For each row, the looked-up view is
 * cast into a LinearLayout field on the activity, given a click listener that calls that row's
 * handler, and also kept here so unbind can detach the listener. The one-argument constructor uses
 * the window's decor view, so the content view must already be set. The start and end labels are
 * bound last, after the rows.
 */
package com.xiaomi.router.toolbox.view.timer;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class TimeSettingActivity_ViewBinding implements Unbinder {
  private TimeSettingActivity target;

  /**
   * This is the same view object as target.mRepeatSettingItem, and this copy stays set until
   * unbind removes its listener at the end.
   */
  private View repeatSettingItem;

  private View startTimeItem;

  private View endTimeItem;

  @UiThread
  public TimeSettingActivity_ViewBinding(TimeSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TimeSettingActivity_ViewBinding(final TimeSettingActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mRepeatSetting = Utils.findRequiredViewAsType(source, R.id.repeat_setting, "field 'mRepeatSetting'", TextView.class);
    View view;
    // One lookup serves both the field and the click handler, so the error text names both if the
    // id is missing.
    view = Utils.findRequiredView(source, R.id.repeat_setting_item, "field 'mRepeatSettingItem' and method 'onRepeatSettingItemClick'");
    // castView checks that the row is a LinearLayout, so a different widget type fails here rather
    // than later in the activity.
    target.mRepeatSettingItem = Utils.castView(view, R.id.repeat_setting_item, "field 'mRepeatSettingItem'", LinearLayout.class);
    repeatSettingItem = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRepeatSettingItemClick();
      }
    });
    target.mStartTime = Utils.findRequiredViewAsType(source, R.id.start_time, "field 'mStartTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.start_time_item, "field 'mStartTimeItem' and method 'onStartTimeClick'");
    target.mStartTimeItem = Utils.castView(view, R.id.start_time_item, "field 'mStartTimeItem'", LinearLayout.class);
    startTimeItem = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStartTimeClick();
      }
    });
    target.mEndTime = Utils.findRequiredViewAsType(source, R.id.tool_time_setting_end, "field 'mEndTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.end_time_item, "field 'mEndTimeItem' and method 'onEndTimeClick'");
    target.mEndTimeItem = Utils.castView(view, R.id.end_time_item, "field 'mEndTimeItem'", LinearLayout.class);
    endTimeItem = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEndTimeClick();
      }
    });
    target.mStartTimeLabel = Utils.findRequiredViewAsType(source, R.id.start_time_label, "field 'mStartTimeLabel'", TextView.class);
    target.mEndTimeLabel = Utils.findRequiredViewAsType(source, R.id.end_time_label, "field 'mEndTimeLabel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TimeSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mRepeatSetting = null;
    target.mRepeatSettingItem = null;
    target.mStartTime = null;
    target.mStartTimeItem = null;
    target.mEndTime = null;
    target.mEndTimeItem = null;
    target.mStartTimeLabel = null;
    target.mEndTimeLabel = null;

    // Listeners are detached after the activity's fields are nulled, using the copies this class
    // keeps.
    repeatSettingItem.setOnClickListener(null);
    repeatSettingItem = null;
    startTimeItem.setOnClickListener(null);
    startTimeItem = null;
    endTimeItem.setOnClickListener(null);
    endTimeItem = null;
  }
}
