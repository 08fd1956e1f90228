/*
 * Binds SettingBackupDetailActivity's title bar, empty-state container and text, and list view by
 * id, with no click handlers. unbind nulls those four fields. The activity reference also serves
 * as the bound flag, so a second call throws.
 */
package com.xiaomi.router.module.personalcenter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class SettingBackupDetailActivity_ViewBinding implements Unbinder {
  private SettingBackupDetailActivity activity;

  @UiThread
  public SettingBackupDetailActivity_ViewBinding(SettingBackupDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required: a missing id or a wrong view class throws here, and the message
   * names the field.
   */
  @UiThread
  public SettingBackupDetailActivity_ViewBinding(SettingBackupDetailActivity target, View source) {
    this.activity = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    // The empty container and its text come from a shared pair of common ids, so the layout must
    // include those views.
    target.mEmptyView = Utils.findRequiredViewAsType(source, R.id.common_white_empty_view, "field 'mEmptyView'", LinearLayout.class);
    target.mEmptyText = Utils.findRequiredViewAsType(source, R.id.common_white_empty_text, "field 'mEmptyText'", TextView.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.setting_backup_detail_list_view, "field 'mListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingBackupDetailActivity target = activity;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    activity = null;

    target.mTitleBar = null;
    target.mEmptyView = null;
    target.mEmptyText = null;
    target.mListView = null;
  }
}
