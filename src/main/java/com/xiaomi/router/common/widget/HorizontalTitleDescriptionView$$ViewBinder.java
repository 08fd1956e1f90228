/*
 * Fills the two TextView fields of a HorizontalTitleDescriptionView from its inflated views and
 * later clears them. bind looks up the views with ids title and description, casts them into
 * titleView and descriptionView, and returns an unbinder that holds the target; unbind nulls both
 * fields once.
 */
package com.xiaomi.router.common.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class HorizontalTitleDescriptionView$$ViewBinder<T extends HorizontalTitleDescriptionView> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    HorizontalTitleDescriptionViewUnbinder<T> unbinder = createBinding(target);
    // findRequiredView makes the bind fail when the id is absent, and puts the quoted field name
    // in the error message.
    target.titleView = finder.castView((View) finder.findRequiredView(source, R.id.title, "field 'titleView'"), R.id.title, "field 'titleView'");
    target.descriptionView = finder.castView((View) finder.findRequiredView(source, R.id.description, "field 'descriptionView'"), R.id.description, "field 'descriptionView'");
    return unbinder;
  }

  protected HorizontalTitleDescriptionViewUnbinder<T> createBinding(T target) {
    return new HorizontalTitleDescriptionViewUnbinder<T>(target);
  }

  protected static class HorizontalTitleDescriptionViewUnbinder<T extends HorizontalTitleDescriptionView> implements Unbinder {
    private T target;

    protected HorizontalTitleDescriptionViewUnbinder(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      // The first unbind drops the target reference, so a second call throws instead of touching
      // the fields again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindFields(target);
      this.target = null;
    }

    protected void unbindFields(T target) {
      target.titleView = null;
      target.descriptionView = null;
    }
  }
}
