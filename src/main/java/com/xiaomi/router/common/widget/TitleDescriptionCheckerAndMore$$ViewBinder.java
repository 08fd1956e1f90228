/*
 * Fills the checker, title, description and more fields of a TitleDescriptionCheckerAndMore from
 * the view tree passed to bind, and returns an Unbinder that nulls those four fields. Each id must
 * be present in the tree and is cast to the field's type. The returned ClearableBinding keeps the
 * target until its single unbind call.
 */
package com.xiaomi.router.common.widget;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class TitleDescriptionCheckerAndMore$$ViewBinder<T extends TitleDescriptionCheckerAndMore> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // Created first, so that a subclass can provide a different binding through the protected
    // createBinding.
    ClearableBinding<T> unbinder = createBinding(target);
    View view;
    view = finder.findRequiredView(source, R.id.checker, "field 'mChecker'");
    target.mChecker = finder.castView(view, R.id.checker, "field 'mChecker'");
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.description, "field 'mDescription'");
    target.mDescription = finder.castView(view, R.id.description, "field 'mDescription'");
    view = finder.findRequiredView(source, R.id.more, "field 'mMore'");
    target.mMore = finder.castView(view, R.id.more, "field 'mMore'");
    return unbinder;
  }

  protected ClearableBinding<T> createBinding(T target) {
    return new ClearableBinding<>(target);
  }

  /** Simple unbinder that holds a strong reference to the target only until explicitly cleared. */
  protected static class ClearableBinding<T extends TitleDescriptionCheckerAndMore>
      implements Unbinder {
    private T target;

    protected ClearableBinding(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // After the first unbind the target is gone, so a second call throws IllegalStateException.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    /**
     * Clears all four fields that bind assigned, in the same order.
     */
    protected void clearFields(T target) {
      target.mChecker = null;
      target.mTitle = null;
      target.mDescription = null;
      target.mMore = null;
    }
  }
}
