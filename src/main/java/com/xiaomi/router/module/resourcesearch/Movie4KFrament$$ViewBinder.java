/*
 * Binds the fragment's header text view and its hot-movie grid, looked up by resource id in the
 * inflated view, and returns an unbinder that later nulls both fields. bind fetches each required
 * view, casts it to the field's type and stores it on the target; the unbinder keeps the target
 * only until its first unbind call.
 */
package com.xiaomi.router.module.resourcesearch;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.ExpandGridView;

public class Movie4KFrament$$ViewBinder<T extends Movie4KFrament> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    FragmentUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.header, "field 'header'");
    target.header = finder.castView(view, R.id.header, "field 'header'");
    view = finder.findRequiredView(source, R.id.hot_movie_grid, "field 'mHotMovieGridView'");
    target.mHotMovieGridView = finder.castView(view, R.id.hot_movie_grid, "field 'mHotMovieGridView'");
    return unbinder;
  }

  /**
   * Protected, so a subclass can return an unbinder of its own that clears more fields.
   */
  protected FragmentUnbinder<T> createUnbinder(T target) {
    return new FragmentUnbinder<T>(target);
  }

  protected static class FragmentUnbinder<T extends Movie4KFrament> implements Unbinder {
    private T target;

    protected FragmentUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // The target is set to null after clearing, so a second unbind always fails here instead of
      // clearing again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    protected void clearFields(T target) {
      target.header = null;
      target.mHotMovieGridView = null;
    }
  }
}
