/*
 * Copies the fragment's loading view and list view from the inflated layout onto its fields, with
 * castView checking that the list really is a PinnedSectionListView. findRequiredView fails at
 * bind time if either id is missing from the layout. The returned Unbinder nulls both fields. It
 * can run only once, because the target is cleared afterwards and a second unbind throws
 * IllegalStateException.
 */
package com.xiaomi.router.download;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.PinnedSectionListView;

public class DownloadFragmentV3$$ViewBinder<T extends DownloadFragmentV3> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    FragmentBindings<T> unbinder = createUnbinder(target);
    View view;
    target.mLoadingView = finder.findRequiredView(source, R.id.common_white_loading_view, "field 'mLoadingView'");
    view = finder.findRequiredView(source, R.id.list_view, "field 'mListView'");
    target.mListView = (PinnedSectionListView) finder.castView(view, R.id.list_view, "field 'mListView'");
    return unbinder;
  }

  protected FragmentBindings<T> createUnbinder(T target) {
    return new FragmentBindings<T>(target);
  }

  /** Simple unbinding */
  protected static class FragmentBindings<T extends DownloadFragmentV3> implements Unbinder {
    private T target;

    protected FragmentBindings(T target) {
      this.target = target;
    }

    @Override public final void unbind() {
      if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
      unbindViews(this.target);
      this.target = null;
    }

    protected void unbindViews(T target) {
      target.mLoadingView = null;
      target.mListView = null;
    }
  }
}
