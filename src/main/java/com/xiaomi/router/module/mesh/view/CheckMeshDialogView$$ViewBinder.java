/*
 * Binds the five views of the mesh check dialog by id onto the target's fields. It also routes
 * clicks on the retry view to onRetryClick through ButterKnife's debouncing click listener. bind
 * returns a cleaner that keeps a reference to the retry view. Calling unbind on that cleaner
 * detaches the listener and nulls every bound field.
 */
package com.xiaomi.router.module.mesh.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class CheckMeshDialogView$$ViewBinder<T extends CheckMeshDialogView> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    BindingCleaner<T> _binding = newCleaner(target);
    target.mStatusTv = finder.castView(finder.findRequiredView(source, R.id.bind_check_mesh_status_tv, "field 'mStatusTv'"), R.id.bind_check_mesh_status_tv, "field 'mStatusTv'");
    target.mHelpTv = finder.castView(finder.findRequiredView(source, R.id.bind_check_mesh_help_tv, "field 'mHelpTv'"), R.id.bind_check_mesh_help_tv, "field 'mHelpTv'");
    View view;
    // The retry view is both a bound field and a click source, so it is looked up once and reused
    // for both.
    view = finder.findRequiredView(source, R.id.bind_check_mesh_retry_tv, "field 'mRetryTv' and method 'onRetryClick'");
    target.mRetryTv = finder.castView(view, R.id.bind_check_mesh_retry_tv, "field 'mRetryTv'");
    // The cleaner keeps its own reference to the view so the listener can still be removed after
    // the target's field is nulled.
    _binding.retryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onRetryClick();
      }
    });
    target.mNotFoundIv = finder.castView(finder.findRequiredView(source, R.id.bind_check_mesh_not_found_iv, "field 'mNotFoundIv'"), R.id.bind_check_mesh_not_found_iv, "field 'mNotFoundIv'");
    target.mFindingPb = finder.castView(finder.findRequiredView(source, R.id.bind_check_mesh_finding_pb, "field 'mFindingPb'"), R.id.bind_check_mesh_finding_pb, "field 'mFindingPb'");
    return _binding;
  }

  protected BindingCleaner<T> newCleaner(T target) {
    return new BindingCleaner<T>(target);
  }

  protected static class BindingCleaner<T extends CheckMeshDialogView> implements Unbinder {
    private T target;

    View retryView;

    protected BindingCleaner(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Clearing works only once; a second unbind throws rather than touching a target that is
      // already released.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    protected void clearFields(T target) {
      target.mStatusTv = null;
      target.mHelpTv = null;
      // The listener is dropped before the field is nulled so the view no longer points back into
      // the target.
      retryView.setOnClickListener(null);
      target.mRetryTv = null;
      target.mNotFoundIv = null;
      target.mFindingPb = null;
    }
  }
}
