/*
 * Binds a TitleDescriptionStatusAndMore to the five child views of its inflated content. bind
 * looks up each required id in the source, casts the view and stores it in the matching field,
 * then returns an unbinder that holds the target. Calling unbind on that unbinder nulls the same
 * five fields and drops the target, so a second unbind throws.
 */
package com.xiaomi.router.common.widget;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class TitleDescriptionStatusAndMore$$ViewBinder<T extends TitleDescriptionStatusAndMore>
    implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    TitleDescriptionStatusAndMoreUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The quoted field name only labels the error the finder reports when this id is missing or
    // the view has another type.
    view = finder.findRequiredView(source, R.id.title, "field 'titleView'");
    target.titleView = finder.castView(view, R.id.title, "field 'titleView'");
    view = finder.findRequiredView(source, R.id.description, "field 'descriptionView'");
    target.descriptionView = finder.castView(view, R.id.description, "field 'descriptionView'");
    view = finder.findRequiredView(source, R.id.status, "field 'statusView'");
    target.statusView = finder.castView(view, R.id.status, "field 'statusView'");
    view = finder.findRequiredView(source, R.id.status2, "field 'statusView2'");
    target.statusView2 = finder.castView(view, R.id.status2, "field 'statusView2'");
    view = finder.findRequiredView(source, R.id.icon, "field 'mIcon'");
    target.mIcon = finder.castView(view, R.id.icon, "field 'mIcon'");
    return unbinder;
  }

  /**
   * Protected hook, so a subclass binder can return its own unbinder that clears extra fields.
   */
  protected TitleDescriptionStatusAndMoreUnbinder<T> createUnbinder(T target) {
    return new TitleDescriptionStatusAndMoreUnbinder<T>(target);
  }

  protected static class TitleDescriptionStatusAndMoreUnbinder<T extends TitleDescriptionStatusAndMore> implements Unbinder {
    private T target;

    protected TitleDescriptionStatusAndMoreUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      T target = this.target;
      // The target is nulled after clearing, so this check makes any call after the first fail
      // instead of silently repeating.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      this.target = null;
    }

    protected void clearFields(T target) {
      target.titleView = null;
      target.descriptionView = null;
      target.statusView = null;
      target.statusView2 = null;
      target.mIcon = null;
    }
  }
}
