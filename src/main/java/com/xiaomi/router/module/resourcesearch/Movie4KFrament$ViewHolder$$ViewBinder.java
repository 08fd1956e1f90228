/*
 * Binds one grid cell's holder to the poster image and the score and name text views inside a
 * single inflated item view, each found by resource id and cast to the field's type. Each bind
 * call creates a fresh unbinder holding that holder. Its unbind nulls the three fields and then
 * drops the holder, so calling it a second time throws IllegalStateException.
 */
package com.xiaomi.router.module.resourcesearch;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class Movie4KFrament$ViewHolder$$ViewBinder<T extends Movie4KFrament.ViewHolder> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    ViewHolderUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = finder.castView(view, R.id.image, "field 'image'");
    view = finder.findRequiredView(source, R.id.score, "field 'score'");
    target.score = finder.castView(view, R.id.score, "field 'score'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    return unbinder;
  }

  protected ViewHolderUnbinder<T> createUnbinder(T target) {
    return new ViewHolderUnbinder<T>(target);
  }

  protected static class ViewHolderUnbinder<T extends Movie4KFrament.ViewHolder> implements Unbinder {
    private T target;

    protected ViewHolderUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      // Dropping the reference is what makes a repeated unbind fail fast rather than run
      // clearFields on the holder again.
      target = null;
    }

    protected void clearFields(T target) {
      target.image = null;
      target.score = null;
      target.name = null;
    }
  }
}
