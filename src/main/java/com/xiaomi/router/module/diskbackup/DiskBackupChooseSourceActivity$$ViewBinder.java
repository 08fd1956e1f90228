/*
 * Binds the choose-source screen's layout views into the activity's fields and wires its two
 * option rows to onSelectAll and onSelectSome through debounced Butter Knife click listeners.
 * Every lookup is required, so bind must run after the content view is set, and a missing view
 * fails with the quoted field name. bind returns a SourceUnbinder that keeps both clickable views,
 * so unbind can later detach their listeners and null the fields. That unbinder works only once.
 */
package com.xiaomi.router.module.diskbackup;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class DiskBackupChooseSourceActivity$$ViewBinder<T extends DiskBackupChooseSourceActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created first so each clickable view can be recorded on it as soon as it is
    // found.
    SourceUnbinder<T> unbinder = createUnbinder(target);
    View view;
    target.mTitleBar = finder.<TitleBar>castView(
        finder.<View>findRequiredView(source, R.id.title_bar, "field 'mTitleBar'"),
        R.id.title_bar, "field 'mTitleBar'");
    target.mSelectAllText = finder.<TextView>castView(
        finder.<View>findRequiredView(source, R.id.select_all_text, "field 'mSelectAllText'"),
        R.id.select_all_text, "field 'mSelectAllText'");
    view = finder.findRequiredView(source, R.id.select_all, "field 'mSelectAll' and method 'onSelectAll'");
    target.mSelectAll = finder.<LinearLayout>castView(
        view,
        R.id.select_all, "field 'mSelectAll'");
    // Kept here so unbindFields can remove the click listener from the view itself rather than
    // through the activity's field.
    unbinder.selectAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onSelectAll();
      }
    });
    target.mSelectSomeText = finder.<TextView>castView(
        finder.<View>findRequiredView(source, R.id.select_some_text, "field 'mSelectSomeText'"),
        R.id.select_some_text, "field 'mSelectSomeText'");
    view = finder.findRequiredView(source, R.id.select_some, "field 'mSelectSome' and method 'onSelectSome'");
    target.mSelectSome = finder.<LinearLayout>castView(
        view,
        R.id.select_some, "field 'mSelectSome'");
    unbinder.selectSomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onSelectSome();
      }
    });
    return unbinder;
  }

  protected SourceUnbinder<T> createUnbinder(T target) {
    return new SourceUnbinder<>(target);
  }

  protected static class SourceUnbinder<T extends DiskBackupChooseSourceActivity> implements Unbinder {
    private T target;

    View selectAllView;

    View selectSomeView;

    protected SourceUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // A second unbind fails fast, and clearing target afterwards is what marks the bindings as
      // released.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindFields(target);
      this.target = null;
    }

    protected void unbindFields(T target) {
      target.mTitleBar = null;
      target.mSelectAllText = null;
      selectAllView.setOnClickListener(null);
      target.mSelectAll = null;
      target.mSelectSomeText = null;
      selectSomeView.setOnClickListener(null);
      target.mSelectSome = null;
    }
  }
}
