/*
 * Binds the title text, select-all button and list view of SelectFileActivity. Clicks on select
 * all, cancel and confirm go to onSelectAll, onCancel and onConfirmed through debouncing
 * listeners. The three clickable views are kept in fields so unbind can detach their listeners,
 * which capture the activity. It does not bind a TitleBar.
 */
package com.xiaomi.router.account.migrate;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;

public class SelectFileActivity_ViewBinding implements Unbinder {
  private SelectFileActivity target;

  private View selectAllView;

  private View cancelView;

  private View confirmView;

  @UiThread
  public SelectFileActivity_ViewBinding(SelectFileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @CallSuper
  @Override
  public void unbind() {
    SelectFileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the three activity fields are cleared here. The cancel and confirm views never had
    // activity fields.
    target.mTitle = null;
    target.mSelect = null;
    target.mListView = null;

    selectAllView.setOnClickListener(null);
    selectAllView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }

  @UiThread
  public SelectFileActivity_ViewBinding(final SelectFileActivity target, View source) {
    this.target = target;

    // The title is looked up by module_title rather than title_bar, as a plain TextView.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.module_title, "field 'mTitle'", TextView.class);
    // The select-all view is both the mSelect field and the onSelectAll click source. castView
    // requires it to be a TextView.
    selectAllView = Utils.findRequiredView(source, R.id.module_selectall_btn, "field 'mSelect' and method 'onSelectAll'");
    target.mSelect = Utils.castView(selectAllView, R.id.module_selectall_btn, "field 'mSelect'", TextView.class);
    selectAllView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectAll();
      }
    });
    // The list view has no click handler here. Any item handling belongs to the activity.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", ListView.class);
    // Cancel and confirm have no fields on the activity, so they are fetched as plain Views used
    // only for their listeners.
    cancelView = Utils.findRequiredView(source, R.id.module_cancel_btn, "method 'onCancel'");
    cancelView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancel();
      }
    });
    // The confirm view is found by menu_confirm in the same window, and its clicks go to
    // onConfirmed.
    confirmView = Utils.findRequiredView(source, R.id.menu_confirm, "method 'onConfirmed'");
    confirmView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmed();
      }
    });
  }
}
