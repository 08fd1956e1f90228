/*
 * Extends the base row binder for two-line rows: it runs the base binding for caption, size and
 * colorIndex, then also binds description. Its holder subclass clears the base fields first and
 * description after. createHolder is overridden so the base bind builds this subclass's holder,
 * and the cast in bind relies on that.
 */
package com.xiaomi.router.toolbox.tools.routerstatistics;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.xiaomi.router.R;

public class StorageStatisticsAdapter$TwolinesViewHolder$$ViewBinder<T extends StorageStatisticsAdapter.TwolinesViewHolder> extends StorageStatisticsAdapter$BaseViewHolder$$ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    BindingHolder<T> holder = (BindingHolder<T>) super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.description, "field 'description'");
    target.description = finder.castView(view, R.id.description, "field 'description'");
    return holder;
  }

  @Override
  protected BindingHolder<T> createHolder(T target) {
    return new BindingHolder<T>(target);
  }

  protected static class BindingHolder<T extends StorageStatisticsAdapter.TwolinesViewHolder> extends StorageStatisticsAdapter$BaseViewHolder$$ViewBinder.BindingHolder<T> {
    protected BindingHolder(T target) {
      super(target);
    }

    @Override protected void unbindViews(T target) {
      super.unbindViews(target);

      target.description = null;
    }
  }
}
