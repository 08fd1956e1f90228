/*
 * Binds a VerticalTitleDescriptionView to its title and description text views. bind finds each
 * required id in the source, casts the view into mTitle or mDescription and returns an unbinder
 * for the target. unbind nulls both fields and forgets the target, so a second call throws
 * IllegalStateException.
 */
package com.xiaomi.router.common.widget;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class VerticalTitleDescriptionView$$ViewBinder<T extends VerticalTitleDescriptionView> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    VerticalTitleDescriptionViewUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The quoted name labels the finder's error when the view is missing or has the wrong type.
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.description, "field 'mDescription'");
    target.mDescription = finder.castView(view, R.id.description, "field 'mDescription'");
    return unbinder;
  }

  /**
   * Protected so subclass binders can supply their own unbinder.
   */
  protected VerticalTitleDescriptionViewUnbinder<T> createUnbinder(T target) {
    return new VerticalTitleDescriptionViewUnbinder<T>(target);
  }

  protected static class VerticalTitleDescriptionViewUnbinder<T extends VerticalTitleDescriptionView> implements Unbinder {
    private T target;

    protected VerticalTitleDescriptionViewUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      this.target = null;
    }

    protected void clearFields(T target) {
      target.mTitle = null;
      target.mDescription = null;
    }
  }
}
