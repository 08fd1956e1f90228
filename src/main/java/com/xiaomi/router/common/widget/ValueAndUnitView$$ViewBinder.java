/*
 * Fills a ValueAndUnitView's content, value and unit text views. bind finds each required id in
 * the source, casts the view into the matching field and returns an unbinder. The unbinder's
 * unbind nulls the three fields and forgets the target, so calling it twice throws
 * IllegalStateException.
 */
package com.xiaomi.router.common.widget;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class ValueAndUnitView$$ViewBinder<T extends ValueAndUnitView> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    ValueAndUnitViewUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The quoted field name appears in the finder's error if this id is missing or has another
    // type.
    view = finder.findRequiredView(source, R.id.text_content, "field 'mContent'");
    target.mContent = finder.castView(view, R.id.text_content, "field 'mContent'");
    view = finder.findRequiredView(source, R.id.text_value, "field 'mValue'");
    target.mValue = finder.castView(view, R.id.text_value, "field 'mValue'");
    view = finder.findRequiredView(source, R.id.text_unit, "field 'mUnit'");
    target.mUnit = finder.castView(view, R.id.text_unit, "field 'mUnit'");
    return unbinder;
  }

  protected ValueAndUnitViewUnbinder<T> createUnbinder(T target) {
    return new ValueAndUnitViewUnbinder<T>(target);
  }

  protected static class ValueAndUnitViewUnbinder<T extends ValueAndUnitView> implements Unbinder {
    private T target;

    protected ValueAndUnitViewUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      this.target = null;
    }

    /**
     * Protected so a subclass unbinder can clear further fields along with these.
     */
    protected void clearFields(T target) {
      target.mContent = null;
      target.mValue = null;
      target.mUnit = null;
    }
  }
}
