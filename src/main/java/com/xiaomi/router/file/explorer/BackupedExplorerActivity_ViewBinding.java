/*
 * Binds the activity's title bar and fragment container into its fields, and clears them again on
 * unbind.
 */
package com.xiaomi.router.file.explorer;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class BackupedExplorerActivity_ViewBinding implements Unbinder {
  private BackupedExplorerActivity target;

  @UiThread
  public BackupedExplorerActivity_ViewBinding(BackupedExplorerActivity target) {
    // Searches from the window's decor view, so it must run after setContentView or the required
    // lookups throw IllegalStateException.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BackupedExplorerActivity_ViewBinding(BackupedExplorerActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    // The container is only checked to be a ViewGroup, so any layout class fits.
    target.mFragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'mFragmentContainer'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BackupedExplorerActivity target = this.target;
    // Nulling target first makes a repeated unbind throw instead of silently clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mFragmentContainer = null;
  }
}
