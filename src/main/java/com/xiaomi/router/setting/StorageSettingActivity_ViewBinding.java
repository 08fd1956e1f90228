/*
 * Connects StorageSettingActivity to its layout: the constructor finds each required view by id,
 * stores it in the activity's fields, and attaches debounced click listeners that forward to the
 * activity's handlers. The four private View fields keep the clickable views so unbind can detach
 * their listeners. Lookups start from the window's decor view, so the content view must already be
 * set, and unbind may run only once.
 */
package com.xiaomi.router.setting;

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

public class StorageSettingActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null afterwards marks the bindings as released.
   */
  private StorageSettingActivity target;

  /**
   * These four views carry listeners and are kept separately from the activity's fields so unbind
   * can detach each one; formatDiskView has no matching activity field.
   */
  private View diskStatisticsView;

  private View diskBackupView;

  private View timeSettingView;

  private View formatDiskView;

  @UiThread
  public StorageSettingActivity_ViewBinding(StorageSettingActivity target) {
    // Searching from the decor view means each id below may sit anywhere in the activity's
    // inflated hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StorageSettingActivity_ViewBinding(final StorageSettingActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    // findRequiredView throws, quoting this description, when the id is absent, so a layout
    // without this row fails here instead of leaving a null field.
    view = Utils.findRequiredView(source, R.id.setting_disk_statistics, "field 'mDiskStatisticsLayout' and method 'onDiskStatisticsSet'");
    target.mDiskStatisticsLayout = Utils.castView(view, R.id.setting_disk_statistics, "field 'mDiskStatisticsLayout'", LinearLayout.class);
    diskStatisticsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDiskStatisticsSet();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_disk_backup, "field 'mDiskBackupLayout' and method 'onDiskBackupSet'");
    target.mDiskBackupLayout = Utils.castView(view, R.id.setting_disk_backup, "field 'mDiskBackupLayout'", LinearLayout.class);
    diskBackupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDiskBackupSet();
      }
    });
    target.mDisk = Utils.findRequiredViewAsType(source, R.id.setting_disk, "field 'mDisk'", LinearLayout.class);
    target.mDownload = Utils.findRequiredViewAsType(source, R.id.setting_download, "field 'mDownload'", LinearLayout.class);
    target.mTimerSwitchBtn = Utils.findRequiredViewAsType(source, R.id.setting_timer_switch_btn, "field 'mTimerSwitchBtn'", SlidingButton.class);
    view = Utils.findRequiredView(source, R.id.time_setting_item, "field 'mTimeSettingItem' and method 'onTimeSettingClick'");
    target.mTimeSettingItem = Utils.castView(view, R.id.time_setting_item, "field 'mTimeSettingItem'", LinearLayout.class);
    timeSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTimeSettingClick();
      }
    });
    target.mTimeSetted = Utils.findRequiredViewAsType(source, R.id.time_setted, "field 'mTimeSetted'", TextView.class);
    target.mDataSwitchBtn = Utils.findRequiredViewAsType(source, R.id.setting_data_protect_switch_btn, "field 'mDataSwitchBtn'", SlidingButton.class);
    // Only a click handler is bound for this row, so formatDiskView is the only reference to it.
    view = Utils.findRequiredView(source, R.id.format_disk_item, "method 'onFormatDiskClick'");
    formatDiskView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFormatDiskClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Nulling the field before clearing makes a second unbind hit the exception rather than clear
    // twice.
    StorageSettingActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mTitleBar = null;
    target.mDiskStatisticsLayout = null;
    target.mDiskBackupLayout = null;
    target.mDisk = null;
    target.mDownload = null;
    target.mTimerSwitchBtn = null;
    target.mTimeSettingItem = null;
    target.mTimeSetted = null;
    target.mDataSwitchBtn = null;

    // Each anonymous listener captures the activity, so it is removed to stop the view from
    // keeping the activity reachable.
    diskStatisticsView.setOnClickListener(null);
    diskStatisticsView = null;
    diskBackupView.setOnClickListener(null);
    diskBackupView = null;
    timeSettingView.setOnClickListener(null);
    timeSettingView = null;
    formatDiskView.setOnClickListener(null);
    formatDiskView = null;
  }
}
