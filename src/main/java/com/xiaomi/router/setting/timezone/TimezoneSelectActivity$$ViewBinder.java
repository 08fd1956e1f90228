/*
 * Binds the activity's title bar and list view fields from the layout, and returns an Unbinder
 * that later clears them.
 */
package com.xiaomi.router.setting.timezone;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class TimezoneSelectActivity$$ViewBinder<T extends TimezoneSelectActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // The unbinder is created before any field is assigned, and createUnbinder is the hook for
    // supplying a subclass of it.
    BindingUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails when the id is absent, naming the field in its message; castView then
    // casts the view to the field's type.
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.single_choice_list_view, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.single_choice_list_view, "field 'mListView'");
    return unbinder;
  }

  protected BindingUnbinder<T> createUnbinder(T target) {
    return new BindingUnbinder<T>(target);
  }

  protected static class BindingUnbinder<T extends TimezoneSelectActivity> implements Unbinder {
    private T target;

    protected BindingUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Nulling target after the fields are cleared makes a second unbind call throw instead of
      // running twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      clearFields(target);
      this.target = null;
    }

    protected void clearFields(T target) {
      target.mTitleBar = null;
      target.mListView = null;
    }
  }
}
