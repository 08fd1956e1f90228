/*
 * Binds SettingBackupActivity's title bar, backup switcher and detail row, and sends a debounced
 * click on the detail row to onDetail. unbind clears the three fields and removes that listener,
 * and it throws if called twice.
 */
package com.xiaomi.router.module.personalcenter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.TitleDescriptionAndSwitcher;
import com.xiaomi.router.common.widget.TitleStatusAndMore;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class SettingBackupActivity_ViewBinding implements Unbinder {
  private SettingBackupActivity activity;

  /**
   * The detail row is kept apart from mDetail so unbind can detach its listener after the
   * activity's field is nulled.
   */
  private View detailView;

  @UiThread
  public SettingBackupActivity_ViewBinding(SettingBackupActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingBackupActivity_ViewBinding(final SettingBackupActivity activity, View source) {
    this.activity = activity;

    activity.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    // The switcher is only bound; no listener is attached to it here.
    activity.mSwitcher = Utils.findRequiredViewAsType(source, R.id.setting_backup_switcher, "field 'mSwitcher'", TitleDescriptionAndSwitcher.class);
    View view;
    // Found untyped and then cast to TitleStatusAndMore; either step throws if the layout does not
    // match.
    view = Utils.findRequiredView(source, R.id.setting_backup_detail, "field 'mDetail' and method 'onDetail'");
    activity.mDetail = Utils.castView(view, R.id.setting_backup_detail, "field 'mDetail'", TitleStatusAndMore.class);
    detailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onDetail();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingBackupActivity target = activity;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    activity = null;

    target.mTitleBar = null;
    target.mSwitcher = null;
    target.mDetail = null;

    // Removes the listener, whose anonymous class holds the activity.
    detailView.setOnClickListener(null);
    detailView = null;
  }
}
