/*
 * Binds the caption, size and colorIndex views that every storage row holder has, looking each up
 * as a required view by id and casting it to the field's type. The returned holder clears those
 * three fields on unbind and throws if unbind runs a second time. createHolder and unbindViews are
 * protected, so the two-line row binder can extend both steps.
 */
package com.xiaomi.router.toolbox.tools.routerstatistics;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class StorageStatisticsAdapter$BaseViewHolder$$ViewBinder<T extends StorageStatisticsAdapter.BaseViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // createHolder is overridable, so a subclass binder makes this call return its own holder
    // subclass.
    BindingHolder<T> holder = createHolder(target);

    View view;
    view = finder.findRequiredView(source, R.id.caption, "field 'caption'");
    target.caption = finder.castView(view, R.id.caption, "field 'caption'");
    view = finder.findRequiredView(source, R.id.size, "field 'size'");
    target.size = finder.castView(view, R.id.size, "field 'size'");
    view = finder.findRequiredView(source, R.id.color_index, "field 'colorIndex'");
    target.colorIndex = finder.castView(view, R.id.color_index, "field 'colorIndex'");
    return holder;
  }

  protected BindingHolder<T> createHolder(T target) {
    return new BindingHolder<T>(target);
  }

  protected static class BindingHolder<T extends StorageStatisticsAdapter.BaseViewHolder> implements Unbinder {
    private T target;

    protected BindingHolder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      unbindViews(target);

      this.target = null;
    }

    protected void unbindViews(T target) {
      target.caption = null;
      target.size = null;
      target.colorIndex = null;
    }
  }
}
