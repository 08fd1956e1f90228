/*
 * Fills the title, description and icon fields of a TitleDescriptionAndSwitcher from the view tree
 * passed to bind, and returns an Unbinder that nulls those fields. Each id is required and cast to
 * the field's type. The switcher view is not part of this binding.
 */
package com.xiaomi.router.common.widget;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class TitleDescriptionAndSwitcher$$ViewBinder<T extends TitleDescriptionAndSwitcher>
    implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first, so a subclass can provide its own binding through the
    // protected createBinding.
    ClearableBinding<T> unbinder = createBinding(target);
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'titleView'");
    target.titleView = finder.castView(view, R.id.title, "field 'titleView'");
    view = finder.findRequiredView(source, R.id.description, "field 'desView'");
    target.desView = finder.castView(view, R.id.description, "field 'desView'");
    view = finder.findRequiredView(source, R.id.icon, "field 'mIcon'");
    target.mIcon = finder.castView(view, R.id.icon, "field 'mIcon'");
    return unbinder;
  }

  protected ClearableBinding<T> createBinding(T target) {
    return new ClearableBinding<>(target);
  }

  /** Simple unbinder that holds a strong reference to the target only until explicitly cleared. */
  protected static class ClearableBinding<T extends TitleDescriptionAndSwitcher>
      implements Unbinder {
    private T target;

    protected ClearableBinding(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // unbind can succeed only once. After the target is dropped, any later call throws
      // IllegalStateException.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    /**
     * Nulls the same three fields that bind assigned, and no others.
     */
    protected void clearFields(T target) {
      target.titleView = null;
      target.desView = null;
      target.mIcon = null;
    }
  }
}
