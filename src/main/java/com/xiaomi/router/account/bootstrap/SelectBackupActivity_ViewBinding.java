/*
 * Binds a SelectBackupActivity's title bar and list view, and wires two click-only views to onNext
 * and onUnuse. Lookups start at the window's decor view. unbind nulls both fields, detaches both
 * listeners through the views kept here, and throws if called twice.
 */
package com.xiaomi.router.account.bootstrap;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class SelectBackupActivity_ViewBinding implements Unbinder {
  private SelectBackupActivity target;

  /**
   * Neither clickable view has a field in the activity, so nextView and unuseView are the only
   * references unbind can use.
   */
  private View nextView;

  private View unuseView;

  @UiThread
  public SelectBackupActivity_ViewBinding(SelectBackupActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectBackupActivity_ViewBinding(final SelectBackupActivity target, View source) {
    this.target = target;

    View view;
    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    // The list gets no listener from this binding, so no extra reference is saved for it.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.bootstrap_select_backup_list_view, "field 'mListView'", ListView.class);
    view = Utils.findRequiredView(source, R.id.bootstrap_select_backup_next_button, "method 'onNext'");
    nextView = view;
    // The debouncing listener suppresses rapid repeat taps, so onNext is not run twice for a
    // double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNext();
      }
    });
    view = Utils.findRequiredView(source, R.id.bootstrap_select_backup_unuse, "method 'onUnuse'");
    unuseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUnuse();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectBackupActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // A second unbind throws here.
    this.target = null;

    target.mTitleBar = null;
    target.mListView = null;

    nextView.setOnClickListener(null);
    nextView = null;
    unuseView.setOnClickListener(null);
    unuseView = null;
  }
}
