/*
 * Binds the timer screen's views onto the activity's fields and returns an unbinder that clears
 * them again. bind looks up each required view by id, casts it into the matching field, and sends
 * clicks on the time-setting row to onTimeSettingClick. The unbinder keeps that row's view, so
 * unbind can detach its listener before the fields are nulled.
 */
package com.xiaomi.router.toolbox.view.timer;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.SlidingButton;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class TimerActivity$$ViewBinder<T extends TimerActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any view is looked up, so the clickable view can be stored on
    // it during binding. Subclasses can supply their own unbinder through createUnbinder.
    ActivityUnbinder<T> activityUnbinder = createUnbinder(target);

    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.timer_icon, "field 'mIcon'");
    target.mIcon = finder.castView(view, R.id.timer_icon, "field 'mIcon'");
    view = finder.findRequiredView(source, R.id.timer_hint, "field 'mTimerHint'");
    target.mTimerHint = finder.castView(view, R.id.timer_hint, "field 'mTimerHint'");
    view = finder.findRequiredView(source, R.id.switch_hint, "field 'mSwitchHint'");
    target.mSwitchHint = finder.castView(view, R.id.switch_hint, "field 'mSwitchHint'");
    view = finder.findRequiredView(source, R.id.switch_btn, "field 'mSwitchBtn'");
    target.mSwitchBtn = finder.castView(view, R.id.switch_btn, "field 'mSwitchBtn'");
    view = finder.findRequiredView(source, R.id.time_setted, "field 'mTimeSetted'");
    target.mTimeSetted = finder.castView(view, R.id.time_setted, "field 'mTimeSetted'");
    // One description string names both the field and the click method, so an error for a missing
    // view mentions both.
    view = finder.findRequiredView(source, R.id.time_setting_item, "field 'mTimeSettingItem' and method 'onTimeSettingClick'");
    target.mTimeSettingItem = finder.castView(view, R.id.time_setting_item, "field 'mTimeSettingItem'");
    // Kept here so clearViews can remove the listener even after the target's field for this view
    // has been cleared.
    activityUnbinder.timeSettingView = view;
    // The debouncing base class filters repeated clicks before it calls doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTimeSettingClick();
      }
    });
    view = finder.findRequiredView(source, R.id.time_goto, "field 'mTimeGoto'");
    target.mTimeGoto = finder.castView(view, R.id.time_goto, "field 'mTimeGoto'");
    return activityUnbinder;
  }

  protected ActivityUnbinder<T> createUnbinder(T target) {
    return new ActivityUnbinder<>(target);
  }

  protected static class ActivityUnbinder<T extends TimerActivity> implements Unbinder {
    private T target;

    View timeSettingView;

    protected ActivityUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // A second unbind fails here, because the first call nulls target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      clearViews(target);

      this.target = null;
    }

    protected void clearViews(T target) {
      target.mTitleBar = null;
      target.mIcon = null;
      target.mTimerHint = null;
      target.mSwitchHint = null;
      target.mSwitchBtn = null;
      target.mTimeSetted = null;

      // The anonymous listener captures the target, so it is detached before the activity's
      // references are dropped.
      timeSettingView.setOnClickListener(null);
      target.mTimeSettingItem = null;
      target.mTimeGoto = null;
    }
  }
}
