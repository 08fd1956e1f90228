/*
 * Binds HotKeyFragment's grid field from a view hierarchy through Butter Knife's Finder and
 * returns an Unbinder that later nulls it. bind creates the unbinder first, then looks up and
 * casts the view. unbind clears the field exactly once.
 */
package com.xiaomi.router.module.resourcesearch;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.ExpandGridView;

public class HotKeyFragment$$ViewBinder<T extends HotKeyFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    HotKeyFragment$$ViewBinder.FragmentUnbinder<T> unbinder = this.createUnbinder(target);
    // findRequiredView fails with the quoted field description when the id is absent from the
    // layout.
    View view = (View)finder.findRequiredView(source, R.id.hot_movie_grid, "field \'mHotMovieGridView\'");
    // Cast to ExpandGridView. The quoted text names the target field.
    target.mHotMovieGridView = (ExpandGridView)finder.castView(view, R.id.hot_movie_grid, "field \'mHotMovieGridView\'");
    return unbinder;
  }

  /**
   * Protected, so a subclass binder can return an unbinder that clears more fields.
   */
  protected HotKeyFragment$$ViewBinder.FragmentUnbinder<T> createUnbinder(T target) {
    return new HotKeyFragment$$ViewBinder.FragmentUnbinder<>(target);
  }

  protected static class FragmentUnbinder<T extends HotKeyFragment> implements Unbinder {
    private T target;

    protected FragmentUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind call throws, because the first one drops target to null.
      if(this.target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      } else {
        this.unbindFields(this.target);
        this.target = null;
      }
    }

    protected void unbindFields(T target) {
      target.mHotMovieGridView = null;
    }
  }
}
