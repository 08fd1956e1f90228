/*
 * Binds the timer list screen. The title bar, icon, hint text and list go into the activity's
 * fields, and both the add icon and the add hint send clicks to the same onTimeSettingClick
 * handler. Each clickable view is kept in a field of this class so unbind can remove its listener,
 * because the activity holds only the non-clickable views. The decor-view constructor needs the
 * content view to be set already.
 */
package com.xiaomi.router.toolbox.view.timer;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class MultiTimerActivity_ViewBinding implements Unbinder {
  private MultiTimerActivity target;

  /**
   * Kept only so unbind can clear its click listener, because the activity has no field for this
   * view.
   */
  private View addTimerIcon;

  private View addTimerHint;

  @UiThread
  public MultiTimerActivity_ViewBinding(MultiTimerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MultiTimerActivity_ViewBinding(final MultiTimerActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.timer_icon, "field 'mIcon'", ImageView.class);
    target.mTimerHint = Utils.findRequiredViewAsType(source, R.id.timer_hint, "field 'mTimerHint'", TextView.class);
    target.mList = Utils.findRequiredViewAsType(source, R.id.listview, "field 'mList'", ListView.class);
    View view;
    // The description text names the method, so a missing id reports which handler could not be
    // wired.
    view = Utils.findRequiredView(source, R.id.add_timer_icon, "method 'onTimeSettingClick'");
    addTimerIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTimeSettingClick();
      }
    });
    // This is a second entry point to the same handler, so tapping either the icon or the hint
    // calls onTimeSettingClick.
    view = Utils.findRequiredView(source, R.id.add_timer_hint, "method 'onTimeSettingClick'");
    addTimerHint = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTimeSettingClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MultiTimerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mIcon = null;
    target.mTimerHint = null;
    target.mList = null;

    // Both listeners must be removed, because each one captures target.
    addTimerIcon.setOnClickListener(null);
    addTimerIcon = null;
    addTimerHint.setOnClickListener(null);
    addTimerHint = null;
  }
}
