/*
 * Fills the title and description fields of a TitleDescriptionAndMore from the view tree passed to
 * bind, and returns an Unbinder that later nulls those same two fields. Each id is looked up as a
 * required view, then cast to the field's declared type. The returned ClearableBinding keeps the
 * target until its single unbind call.
 */
package com.xiaomi.router.common.widget;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class TitleDescriptionAndMore$$ViewBinder<T extends TitleDescriptionAndMore> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before any lookup, and through the protected createBinding a
    // subclass can supply one with its own clearFields.
    ClearableBinding<T> unbinder = createBinding(target);
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'titleView'");
    target.titleView = finder.castView(view, R.id.title, "field 'titleView'");
    view = finder.findRequiredView(source, R.id.description, "field 'descriptionView'");
    target.descriptionView = finder.castView(view, R.id.description, "field 'descriptionView'");
    return unbinder;
  }

  protected ClearableBinding<T> createBinding(T target) {
    return new ClearableBinding<>(target);
  }

  /** Simple unbinder that holds a strong reference to the target only until explicitly cleared. */
  protected static class ClearableBinding<T extends TitleDescriptionAndMore>
      implements Unbinder {
    private T target;

    protected ClearableBinding(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // Because the target reference is dropped after the first call, a second unbind throws
      // instead of doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    protected void clearFields(T target) {
      target.titleView = null;
      target.descriptionView = null;
    }
  }
}
