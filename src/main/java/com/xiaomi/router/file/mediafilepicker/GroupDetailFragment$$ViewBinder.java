/*
 * Binds the grid view and the loading view of a GroupDetailFragment from an inflated view and
 * returns an unbinder that sets both fields back to null. Both views are required lookups by id,
 * and unbind clears the fields only once.
 */
package com.xiaomi.router.file.mediafilepicker;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class GroupDetailFragment$$ViewBinder<T extends GroupDetailFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The unbinder is created before the lookups and holds the target until unbind clears it.
    FragmentUnbinder<T> unbinder = createUnbinder(target);
    target.mGridView = finder.castView((View) finder.findRequiredView(source, R.id.grid_view, "field 'mGridView'"), R.id.grid_view, "field 'mGridView'");
    target.mLoadingView = finder.findRequiredView(source, R.id.common_white_loading_view, "field 'mLoadingView'");
    return unbinder;
  }

  protected FragmentUnbinder<T> createUnbinder(T target) {
    return new FragmentUnbinder<>(target);
  }

  protected static class FragmentUnbinder<T extends GroupDetailFragment> implements Unbinder {
    private T target;

    protected FragmentUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      // The target is set to null after the first unbind, so a second call throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      clearFields(target);
      this.target = null;
    }

    protected void clearFields(T target) {
      target.mGridView = null;
      target.mLoadingView = null;
    }
  }
}
