/*
 * Looks up the fragment's recycler view and empty-state view in the source view tree, stores them
 * in the fragment's fields, and returns an unbinder that sets both fields back to null. Each
 * lookup fails if its id is missing. Each bind allows only one unbind.
 */
package com.xiaomi.router.device;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class DevicePhoneOrComputerFragment$$ViewBinder<T extends DevicePhoneOrComputerFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // createUnbinder is an overridable hook, so a subclass can return its own unbinder type.
    FragmentUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.client_recycler_view, "field 'mRecyclerView'");
    // The field description string is used only in the error message when the view is missing or
    // has the wrong type.
    target.mRecyclerView = finder.castView(view, R.id.client_recycler_view, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
    target.mEmptyView = view;
    return unbinder;
  }

  protected FragmentUnbinder<T> createUnbinder(T target) {
    return new FragmentUnbinder<T>(target);
  }

  protected static class FragmentUnbinder<T extends DevicePhoneOrComputerFragment> implements Unbinder {
    private T target;

    protected FragmentUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind finds a null target and throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(target);
      // Dropping the reference means the unbinder no longer holds the fragment.
      target = null;
    }

    protected void unbindViews(T target) {
      target.mRecyclerView = null;
      target.mEmptyView = null;
    }
  }
}
