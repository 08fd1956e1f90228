/*
 * Binds the progress bar and centre view of the MiNET loading widget onto its fields. No click
 * handlers are attached, so the cleaner only nulls the two fields once.
 */
package com.xiaomi.router.module.minet;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class MiNETAddLoadingView$$ViewBinder<T extends MiNETAddLoadingView> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    BindingCleaner<T> _binding = newCleaner(target);
    target.progressBar = finder.castView(finder.findRequiredView(source, R.id.minet_add_loading_pb, "field 'progressBar'"), R.id.minet_add_loading_pb, "field 'progressBar'");
    // The centre view is used only for its background, so it is bound as a plain View without a
    // cast.
    target.mCenterView = finder.findRequiredView(source, R.id.minet_add_loading_view, "field 'mCenterView'");
    return _binding;
  }

  protected BindingCleaner<T> newCleaner(T target) {
    return new BindingCleaner<T>(target);
  }

  protected static class BindingCleaner<T extends MiNETAddLoadingView> implements Unbinder {
    private T target;

    protected BindingCleaner(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A repeated unbind throws instead of clearing an already released target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    protected void clearFields(T target) {
      target.progressBar = null;
      target.mCenterView = null;
    }
  }
}
