/*
 * Binds PromoteItem's icon, title, description and button views from the inflated row and routes
 * button clicks to onButton. It returns an unbinder that clears them again. It works like the
 * activity's binder, except that the button is both a bound field and the click source, so one
 * lookup serves both.
 */
package com.xiaomi.router.module.promote;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class PromoteItem$$ViewBinder<T extends PromoteItem> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    ItemBinding<T> unbinder = createBinding(target);

    View view;
    view = finder.findRequiredView(source, R.id.promote_item_icon, "field 'mIcon'");
    target.mIcon = finder.castView(view, R.id.promote_item_icon, "field 'mIcon'");
    view = finder.findRequiredView(source, R.id.promote_item_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.promote_item_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.promote_item_description, "field 'mDescription'");
    target.mDescription = finder.castView(view, R.id.promote_item_description, "field 'mDescription'");
    // The description names both the field and the method because this single lookup covers both;
    // a missing view fails with that text.
    view = finder.findRequiredView(source, R.id.promote_item_button, "field 'mButton' and method 'onButton'");
    target.mButton = finder.castView(view, R.id.promote_item_button, "field 'mButton'");
    // Stored so that unbindFields can detach the listener independently of the mButton field.
    unbinder.mClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onButton();
      }
    });
    return unbinder;
  }

  protected ItemBinding<T> createBinding(final T target) {
    return new ItemBinding<T>(target);
  }

  /**
   * unbind is final and runs only once, and unbindFields is the step that subclasses can extend.
   */
  protected static class ItemBinding<T extends PromoteItem> implements Unbinder {
    private T target;

    View mClickView;

    protected ItemBinding(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Calling unbind twice throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindFields(target);
      target = null;
    }

    protected void unbindFields(T target) {
      target.mIcon = null;
      target.mTitle = null;
      target.mDescription = null;
      mClickView.setOnClickListener(null);
      target.mButton = null;
    }
  }
}
