/*
 * Looks up the nine view fields of TimeSettingActivity by id, stores them on the activity, and
 * routes clicks on its three item rows to the activity's handlers. bind fills the target's fields
 * through the Finder and records each clickable row on the unbinder it returns. unbind later
 * detaches those listeners and nulls the same fields. It may run only once for each bind.
 */
package com.xiaomi.router.toolbox.view.timer;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class TimeSettingActivity$$ViewBinder<T extends TimeSettingActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup so that each clickable row can be recorded on it
    // as soon as it is found.
    BindingUnbinder<T> unbinder = createUnbinder(target);
    target.mTitleBar = finder.castView(finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'"), R.id.title_bar, "field 'mTitleBar'");
    target.mRepeatSetting = finder.castView(finder.findRequiredView(source, R.id.repeat_setting, "field 'mRepeatSetting'"), R.id.repeat_setting, "field 'mRepeatSetting'");
    View view;
    // One lookup serves both the field and the click handler, so the description names both for
    // the error that a required view raises when it is absent.
    view = finder.findRequiredView(source, R.id.repeat_setting_item, "field 'mRepeatSettingItem' and method 'onRepeatSettingItemClick'");
    target.mRepeatSettingItem = finder.castView(view, R.id.repeat_setting_item, "field 'mRepeatSettingItem'");
    // The row is kept on the unbinder because clearFields nulls the activity's field and still has
    // to reach this view to remove its listener.
    unbinder.repeatSettingItemView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap opens only one dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRepeatSettingItemClick();
      }
    });
    target.mStartTime = finder.castView(finder.findRequiredView(source, R.id.start_time, "field 'mStartTime'"), R.id.start_time, "field 'mStartTime'");
    view = finder.findRequiredView(source, R.id.start_time_item, "field 'mStartTimeItem' and method 'onStartTimeClick'");
    target.mStartTimeItem = finder.castView(view, R.id.start_time_item, "field 'mStartTimeItem'");
    unbinder.startTimeItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStartTimeClick();
      }
    });
    target.mEndTime = finder.castView(finder.findRequiredView(source, R.id.tool_time_setting_end, "field 'mEndTime'"), R.id.tool_time_setting_end, "field 'mEndTime'");
    view = finder.findRequiredView(source, R.id.end_time_item, "field 'mEndTimeItem' and method 'onEndTimeClick'");
    target.mEndTimeItem = finder.castView(view, R.id.end_time_item, "field 'mEndTimeItem'");
    unbinder.endTimeItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEndTimeClick();
      }
    });
    target.mStartTimeLabel = finder.castView(finder.findRequiredView(source, R.id.start_time_label, "field 'mStartTimeLabel'"), R.id.start_time_label, "field 'mStartTimeLabel'");
    target.mEndTimeLabel = finder.castView(finder.findRequiredView(source, R.id.end_time_label, "field 'mEndTimeLabel'"), R.id.end_time_label, "field 'mEndTimeLabel'");
    return unbinder;
  }

  /**
   * This protected hook lets a subclass of this binder return its own BindingUnbinder subclass,
   * which can clear more fields.
   */
  protected BindingUnbinder<T> createUnbinder(T target) {
    return new BindingUnbinder<>(target);
  }

  protected static class BindingUnbinder<T extends TimeSettingActivity> implements Unbinder {
    private T target;

    View repeatSettingItemView;

    View startTimeItemView;

    View endTimeItemView;

    protected BindingUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // A null target marks bindings that were already cleared, so a second unbind fails here
      // instead of touching nulled fields.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      // The target is dropped only after clearFields finishes.
      this.target = null;
    }

    protected void clearFields(T target) {
      target.mTitleBar = null;
      target.mRepeatSetting = null;
      // Each listener is removed through the stored row view, because the matching activity field
      // is nulled on the next line.
      repeatSettingItemView.setOnClickListener(null);
      target.mRepeatSettingItem = null;
      target.mStartTime = null;
      startTimeItemView.setOnClickListener(null);
      target.mStartTimeItem = null;
      target.mEndTime = null;
      endTimeItemView.setOnClickListener(null);
      target.mEndTimeItem = null;
      target.mStartTimeLabel = null;
      target.mEndTimeLabel = null;
    }
  }
}
