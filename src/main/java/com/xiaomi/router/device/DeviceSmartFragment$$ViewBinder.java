/*
 * Fills the smart-device fragment's recycler view and empty-state view from the source view tree
 * and returns an unbinder that nulls them again. Lookups fail on a missing id.
 */
package com.xiaomi.router.device;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class DeviceSmartFragment$$ViewBinder<T extends DeviceSmartFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // createUnbinder is the hook where a subclass can supply its own unbinder.
    FragmentUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.client_recycler_view, "field 'mRecyclerView'");
    // castView checks that the found view is a RecyclerView; the string only labels the error.
    target.mRecyclerView = finder.castView(view, R.id.client_recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
    target.mEmptyView = view;
    return unbinder;
  }

  protected FragmentUnbinder<T> createUnbinder(T target) {
    return new FragmentUnbinder<T>(target);
  }

  protected static class FragmentUnbinder<T extends DeviceSmartFragment> implements Unbinder {
    private T target;

    protected FragmentUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Each bind allows one unbind; a repeated call throws here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);
      // Clearing the target lets the unbinder stop holding the fragment.
      target = null;
    }

    protected void unbindViews(T target) {
      target.mRecyclerView = null;
      target.mEmptyView = null;
    }
  }
}
