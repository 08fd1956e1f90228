/*
 * Binds the timer screen of DiskBackupChooseTimerActivity: a title bar, a sliding switch, the
 * timer text and a row whose clicks reach onSetTimer. unbind clears the four fields and removes
 * that one listener.
 */
package com.xiaomi.router.module.diskbackup;

import android.view.View;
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

public class DiskBackupChooseTimerActivity_ViewBinding implements Unbinder {
  private DiskBackupChooseTimerActivity target;

  /**
   * Only the row has a click binding; the sliding switch is bound as a field with no listener
   * here.
   */
  private View viewSetTimer;

  @UiThread
  public DiskBackupChooseTimerActivity_ViewBinding(DiskBackupChooseTimerActivity target) {
    // The decor view is the search root, so this must run after the content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DiskBackupChooseTimerActivity_ViewBinding(final DiskBackupChooseTimerActivity target,
      View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    // Throws IllegalStateException if the id is missing or the view is not a SlidingButton.
    target.mDiskbackupTimerSlidingbtn = Utils.findRequiredViewAsType(source, R.id.diskbackup_timer_slidingbtn, "field 'mDiskbackupTimerSlidingbtn'", SlidingButton.class);
    target.mDiskbackupTimerText = Utils.findRequiredViewAsType(source, R.id.diskbackup_timer_text, "field 'mDiskbackupTimerText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.diskbackup_set_timer, "field 'mDiskbackupSetTimer' and method 'onSetTimer'");
    target.mDiskbackupSetTimer = Utils.castView(view, R.id.diskbackup_set_timer, "field 'mDiskbackupSetTimer'", LinearLayout.class);
    viewSetTimer = view;
    // Debounced: clicks arriving before the main thread re-enables them are dropped, so rapid taps
    // call onSetTimer once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSetTimer();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DiskBackupChooseTimerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mDiskbackupTimerSlidingbtn = null;
    target.mDiskbackupTimerText = null;
    target.mDiskbackupSetTimer = null;

    // Detaching the listener drops its captured reference to the activity.
    viewSetTimer.setOnClickListener(null);
    viewSetTimer = null;
  }
}
