/*
 * Wires a TitleStatusAndMore to its title, its two status views and its more icon. bind finds and
 * casts each required id from the source into the matching field and returns an unbinder for the
 * target. unbind nulls those four fields and forgets the target, so a repeated unbind throws
 * IllegalStateException.
 */
package com.xiaomi.router.common.widget;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class TitleStatusAndMore$$ViewBinder<T extends TitleStatusAndMore> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    TitleStatusAndMoreUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // The quoted text names the field in the finder's error if the view is missing or cannot be
    // cast.
    view = finder.findRequiredView(source, R.id.title, "field 'titleView'");
    target.titleView = finder.castView(view, R.id.title, "field 'titleView'");
    view = finder.findRequiredView(source, R.id.status, "field 'statusView'");
    target.statusView = finder.castView(view, R.id.status, "field 'statusView'");
    view = finder.findRequiredView(source, R.id.status2, "field 'statusView2'");
    target.statusView2 = finder.castView(view, R.id.status2, "field 'statusView2'");
    view = finder.findRequiredView(source, R.id.more, "field 'more'");
    target.more = finder.castView(view, R.id.more, "field 'more'");
    return unbinder;
  }

  /**
   * Protected so a subclass binder can supply an unbinder that also clears its own fields.
   */
  protected TitleStatusAndMoreUnbinder<T> createUnbinder(T target) {
    return new TitleStatusAndMoreUnbinder<T>(target);
  }

  protected static class TitleStatusAndMoreUnbinder<T extends TitleStatusAndMore> implements Unbinder {
    private T target;

    protected TitleStatusAndMoreUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      this.target = null;
    }

    protected void clearFields(T target) {
      target.titleView = null;
      target.statusView = null;
      target.statusView2 = null;
      target.more = null;
    }
  }
}
