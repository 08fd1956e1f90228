/*
 * Binds the source-choice screen of DiskBackupChooseSourceActivity: a title bar, two option rows
 * and their texts go into activity fields, and the two rows forward clicks to onSelectAll and
 * onSelectSome. unbind clears those five fields, then detaches both listeners, and may run only
 * once.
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
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class DiskBackupChooseSourceActivity_ViewBinding implements Unbinder {
  private DiskBackupChooseSourceActivity target;

  /**
   * Kept so unbind can detach the select-all listener after the activity's field has been cleared.
   */
  private View viewSelectAll;

  private View viewSelectSome;

  @UiThread
  public DiskBackupChooseSourceActivity_ViewBinding(DiskBackupChooseSourceActivity target) {
    // Uses the decor view as root, so the content view must already be set or the required lookups
    // throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DiskBackupChooseSourceActivity_ViewBinding(final DiskBackupChooseSourceActivity target,
      View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mSelectAllText = Utils.findRequiredViewAsType(source, R.id.select_all_text, "field 'mSelectAllText'", TextView.class);
    // The row view serves as both field and click target; its text view is bound as a separate
    // field.
    view = Utils.findRequiredView(source, R.id.select_all, "field 'mSelectAll' and method 'onSelectAll'");
    target.mSelectAll = Utils.castView(view, R.id.select_all, "field 'mSelectAll'", LinearLayout.class);
    viewSelectAll = view;
    // Debounced, so a second tap that arrives before the main thread re-enables clicks is dropped
    // instead of calling onSelectAll again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectAll();
      }
    });
    target.mSelectSomeText = Utils.findRequiredViewAsType(source, R.id.select_some_text, "field 'mSelectSomeText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.select_some, "field 'mSelectSome' and method 'onSelectSome'");
    target.mSelectSome = Utils.castView(view, R.id.select_some, "field 'mSelectSome'", LinearLayout.class);
    viewSelectSome = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectSome();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DiskBackupChooseSourceActivity target = this.target;
    // Throws on a second unbind, since the first call nulls target on the next line.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mSelectAllText = null;
    target.mSelectAll = null;
    target.mSelectSomeText = null;
    target.mSelectSome = null;

    viewSelectAll.setOnClickListener(null);
    viewSelectAll = null;
    viewSelectSome.setOnClickListener(null);
    viewSelectSome = null;
  }
}
