/*
 * Binds SettingDailyReportActivity's title bar and daily report switcher, searching the window's
 * decor view or a given root. With no click handlers to remove, unbind only nulls both fields and
 * the activity reference.
 */
package com.xiaomi.router.module.personalcenter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.TitleDescriptionAndSwitcher;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class SettingDailyReportActivity_ViewBinding implements Unbinder {
  private SettingDailyReportActivity activity;

  @UiThread
  public SettingDailyReportActivity_ViewBinding(SettingDailyReportActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingDailyReportActivity_ViewBinding(SettingDailyReportActivity target, View source) {
    // A non-null activity marks the binding as live, and unbind uses it to reject a second call.
    this.activity = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    // Throws if the layout lacks this id or the view is not a TitleDescriptionAndSwitcher.
    target.mDailyReportSwitcher = Utils.findRequiredViewAsType(source, R.id.setting_daily_report_switcher, "field 'mDailyReportSwitcher'", TitleDescriptionAndSwitcher.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingDailyReportActivity target = activity;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    activity = null;

    target.mTitleBar = null;
    target.mDailyReportSwitcher = null;
  }
}
