/*
 * Binds the single-timer screen. The title bar, icon, hint texts, sliding on/off button, set-time
 * text and an arrow image go into the activity's fields. Only the time-setting row is clickable:
 * its view is cast to a LinearLayout field, wired to onTimeSettingClick, and a copy is kept here
 * for unbind. The sliding button is only stored, and no listener is attached to it here. Unbind
 * clears every field and then removes the row's listener.
 */
package com.xiaomi.router.toolbox.view.timer;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.SlidingButton;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class TimerActivity_ViewBinding implements Unbinder {
  private TimerActivity target;

  /**
   * Held separately from target.mTimeSettingItem so the listener can still be removed after that
   * field is cleared.
   */
  private View timeSettingItem;

  @UiThread
  public TimerActivity_ViewBinding(TimerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TimerActivity_ViewBinding(final TimerActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.timer_icon, "field 'mIcon'", ImageView.class);
    target.mTimerHint = Utils.findRequiredViewAsType(source, R.id.timer_hint, "field 'mTimerHint'", TextView.class);
    target.mSwitchHint = Utils.findRequiredViewAsType(source, R.id.switch_hint, "field 'mSwitchHint'", TextView.class);
    target.mSwitchBtn = Utils.findRequiredViewAsType(source, R.id.switch_btn, "field 'mSwitchBtn'", SlidingButton.class);
    target.mTimeSetted = Utils.findRequiredViewAsType(source, R.id.time_setted, "field 'mTimeSetted'", TextView.class);
    View view;
    // A missing id fails here with a message that names both the field and the handler.
    view = Utils.findRequiredView(source, R.id.time_setting_item, "field 'mTimeSettingItem' and method 'onTimeSettingClick'");
    target.mTimeSettingItem = Utils.castView(view, R.id.time_setting_item, "field 'mTimeSettingItem'", LinearLayout.class);
    timeSettingItem = view;
    // The debouncing listener drops a click that comes too soon after another, so a quick double
    // tap runs onTimeSettingClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTimeSettingClick();
      }
    });
    target.mTimeGoto = Utils.findRequiredViewAsType(source, R.id.time_goto, "field 'mTimeGoto'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TimerActivity target = this.target;
    // A second unbind throws here rather than clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mIcon = null;
    target.mTimerHint = null;
    target.mSwitchHint = null;
    target.mSwitchBtn = null;
    target.mTimeSetted = null;
    target.mTimeSettingItem = null;
    target.mTimeGoto = null;

    timeSettingItem.setOnClickListener(null);
    timeSettingItem = null;
  }
}
