/*
 * Binds NotificationTimeActivity's title bar, start and end time rows, and a single time picker.
 * Each row gets its own debounced listener, calling onStartTimeSet or onEndTimeSet, while the
 * picker is bound without one. unbind clears the fields and detaches both listeners through views
 * kept in this object, and it throws if called a second time.
 */
package com.xiaomi.router.module.personalcenter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.TimePicker;
import com.xiaomi.router.common.widget.TitleDescriptionAndChecker;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class NotificationTimeActivity_ViewBinding implements Unbinder {
  private NotificationTimeActivity activity;

  /**
   * The start and end rows are kept here because their listeners must be removed after the
   * activity's references are cleared.
   */
  private View startTimeView;

  private View endTimeView;

  @UiThread
  public NotificationTimeActivity_ViewBinding(NotificationTimeActivity target) {
    // Needs setContentView to have run, since the lookups search the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NotificationTimeActivity_ViewBinding(final NotificationTimeActivity activity, View source) {
    this.activity = activity;

    activity.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    View view;
    view = Utils.findRequiredView(source, R.id.notification_time_start, "field 'mStartTimeText' and method 'onStartTimeSet'");
    // castView throws if the view is not a TitleDescriptionAndChecker, and the message names
    // mStartTimeText.
    activity.mStartTimeText = Utils.castView(view, R.id.notification_time_start, "field 'mStartTimeText'", TitleDescriptionAndChecker.class);
    startTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onStartTimeSet();
      }
    });
    view = Utils.findRequiredView(source, R.id.notification_time_end, "field 'mEndTimeText' and method 'onEndTimeSet'");
    activity.mEndTimeText = Utils.castView(view, R.id.notification_time_end, "field 'mEndTimeText'", TitleDescriptionAndChecker.class);
    endTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onEndTimeSet();
      }
    });
    activity.mTimePicker = Utils.findRequiredViewAsType(source, R.id.notification_time_picker, "field 'mTimePicker'", TimePicker.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationTimeActivity target = activity;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    activity = null;

    target.mTitleBar = null;
    target.mStartTimeText = null;
    target.mEndTimeText = null;
    target.mTimePicker = null;

    // Detaching the listeners releases the activity that the anonymous listeners hold.
    startTimeView.setOnClickListener(null);
    startTimeView = null;
    endTimeView.setOnClickListener(null);
    endTimeView = null;
  }
}
