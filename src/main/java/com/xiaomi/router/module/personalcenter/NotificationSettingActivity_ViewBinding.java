/*
 * Binds NotificationSettingActivity's title bar, receive and do-not-disturb switchers, time-setter
 * row, and start and end time labels from the layout. A debounced click on the time-setter row
 * calls onTimerSetter. unbind nulls those fields, detaches the listener and marks the binding
 * cleared, so a second call throws.
 */
package com.xiaomi.router.module.personalcenter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.TitleDescriptionAndSwitcher;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class NotificationSettingActivity_ViewBinding implements Unbinder {
  private NotificationSettingActivity activity;

  /**
   * Only the time-setter row has a listener, so it is the only view kept for unbind.
   */
  private View timeSetterView;

  @UiThread
  public NotificationSettingActivity_ViewBinding(NotificationSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NotificationSettingActivity_ViewBinding(final NotificationSettingActivity activity,
      View source) {
    this.activity = activity;

    activity.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    // The switchers are bound as fields only, and no change listener is attached to them here.
    activity.mReceiveSetting = Utils.findRequiredViewAsType(source, R.id.notification_setting_receive, "field 'mReceiveSetting'", TitleDescriptionAndSwitcher.class);
    activity.mNotDisturbSetting = Utils.findRequiredViewAsType(source, R.id.notification_setting_not_disturb, "field 'mNotDisturbSetting'", TitleDescriptionAndSwitcher.class);
    View view;
    view = Utils.findRequiredView(source, R.id.notification_setting_time_setter, "field 'mTimeSetter' and method 'onTimerSetter'");
    activity.mTimeSetter = Utils.castView(view, R.id.notification_setting_time_setter, "field 'mTimeSetter'", RelativeLayout.class);
    timeSetterView = view;
    // The debouncing listener ignores clicks that arrive before the next frame, so rapid taps call
    // onTimerSetter only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onTimerSetter();
      }
    });
    // The time labels are looked up after the listener is attached; the order does not matter,
    // because each lookup is independent.
    activity.mStartTimeText = Utils.findRequiredViewAsType(source, R.id.notification_setting_start_time, "field 'mStartTimeText'", TextView.class);
    activity.mEndTimeText = Utils.findRequiredViewAsType(source, R.id.notification_setting_end_time, "field 'mEndTimeText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationSettingActivity target = activity;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any repeat call after this point throws at the null check.
    activity = null;

    target.mTitleBar = null;
    target.mReceiveSetting = null;
    target.mNotDisturbSetting = null;
    target.mTimeSetter = null;
    target.mStartTimeText = null;
    target.mEndTimeText = null;

    timeSetterView.setOnClickListener(null);
    timeSetterView = null;
  }
}
