/*
 * Binds only the title bar of DiskSyncActivity from its window and clears it on unbind. Target is
 * set to null on the first unbind, so any later call throws.
 */
package com.xiaomi.router.account.migrate;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class DiskSyncActivity_ViewBinding implements Unbinder {
  private DiskSyncActivity target;

  @UiThread
  public DiskSyncActivity_ViewBinding(DiskSyncActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @CallSuper
  @Override
  public void unbind() {
    DiskSyncActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
  }

  @UiThread
  public DiskSyncActivity_ViewBinding(DiskSyncActivity target, View source) {
    this.target = target;

    // Throws if R.id.title_bar is absent or is not a TitleBar.
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
  }
}
