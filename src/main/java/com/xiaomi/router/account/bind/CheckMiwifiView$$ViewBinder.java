/*
 * Butter Knife binder for CheckMiwifiView. bind looks up the three panel views in source by id,
 * casts them and stores them into the target's fields, then returns an unbinder that later sets
 * those fields to null. The unbinder keeps the target until unbind is called, so it works once.
 */
package com.xiaomi.router.account.bind;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class CheckMiwifiView$$ViewBinder<T extends CheckMiwifiView> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    ViewUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the quoted field name in its message when the id is absent, so
    // the layout must contain all three ids.
    view = finder.findRequiredView(source, R.id.bind_check_search_view, "field 'mSearchView'");
    target.mSearchView = finder.castView(view, R.id.bind_check_search_view, "field 'mSearchView'");
    view = finder.findRequiredView(source, R.id.bind_check_found_direct_view, "field 'mFoundDirectView'");
    target.mFoundDirectView = finder.castView(view, R.id.bind_check_found_direct_view, "field 'mFoundDirectView'");
    view = finder.findRequiredView(source, R.id.bind_check_found_other_view, "field 'mFoundOtherView'");
    target.mFoundOtherView = finder.castView(view, R.id.bind_check_found_other_view, "field 'mFoundOtherView'");
    return unbinder;
  }

  protected ViewUnbinder<T> createUnbinder(T target) {
    return new ViewUnbinder<>(target);
  }

  protected static class ViewUnbinder<T extends CheckMiwifiView> implements Unbinder {
    private T target;

    protected ViewUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws, because the target reference is dropped after the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);
      target = null;
    }

    protected void unbindViews(T target) {
      target.mSearchView = null;
      target.mFoundDirectView = null;
      target.mFoundOtherView = null;
    }
  }
}
