/*
 * Fills a CacheCleanInfoActivity.ViewHolder from one inflated list row. Each of the five views is
 * looked up by id in the source and stored in the matching holder field, and the root item view is
 * kept uncast. The unbinder attaches no listeners, so unbinding only nulls those fields. Like the
 * activity binder, it throws if called twice.
 */
package com.xiaomi.router.module.cacheclean;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class CacheCleanInfoActivity$ViewHolder$$ViewBinder<T extends com.xiaomi.router.module.cacheclean.CacheCleanInfoActivity.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    ViewHolderUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Every lookup is required, so a row layout missing any of these ids fails at bind time
    // instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.item_view, "field 'view'");
    target.view = view;
    view = finder.findRequiredView(source, R.id.icon, "field 'icon'");
    target.icon = finder.castView(view, R.id.icon, "field 'icon'");
    view = finder.findRequiredView(source, R.id.title, "field 'name'");
    target.name = finder.castView(view, R.id.title, "field 'name'");
    view = finder.findRequiredView(source, R.id.cache_size, "field 'size'");
    target.size = finder.castView(view, R.id.cache_size, "field 'size'");
    view = finder.findRequiredView(source, R.id.checkbox, "field 'checkbox'");
    target.checkbox = finder.castView(view, R.id.checkbox, "field 'checkbox'");
    return unbinder;
  }

  protected ViewHolderUnbinder<T> createUnbinder(T target) {
    return new ViewHolderUnbinder<T>(target);
  }

  protected static class ViewHolderUnbinder<T extends com.xiaomi.router.module.cacheclean.CacheCleanInfoActivity.ViewHolder> implements Unbinder {
    private T target;

    protected ViewHolderUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(target);
      // target is dropped after clearing so that a repeated unbind hits the check above.
      this.target = null;
    }

    protected void clearViews(T target) {
      target.view = null;
      target.icon = null;
      target.name = null;
      target.size = null;
      target.checkbox = null;
    }
  }
}
