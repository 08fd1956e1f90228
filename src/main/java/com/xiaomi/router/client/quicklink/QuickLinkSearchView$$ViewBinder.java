/*
 * Binds QuickLinkSearchView's five state views by id and wires its success and failed buttons to
 * onSearchSuccess and onSearchFailed. It returns a Bindings object that undoes both.
 * findRequiredView throws if an id is missing from the layout, so all seven views must exist.
 */
package com.xiaomi.router.client.quicklink;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class QuickLinkSearchView$$ViewBinder<T extends QuickLinkSearchView> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    Bindings<T> unbinder = createBindings(target);
    target.mSearchingView = finder.findRequiredView(finder.findRequiredView(source, R.id.quicklink_searching_view, "field 'mSearchingView'"), R.id.quicklink_searching_view, "field 'mSearchingView'");
    target.mSuccessView = finder.findRequiredView(finder.findRequiredView(source, R.id.quicklink_search_success_view, "field 'mSuccessView'"), R.id.quicklink_search_success_view, "field 'mSuccessView'");
    target.mFailedView = finder.findRequiredView(finder.findRequiredView(source, R.id.quicklink_search_failed_view, "field 'mFailedView'"), R.id.quicklink_search_failed_view, "field 'mFailedView'");
    target.mWave = finder.findRequiredView(finder.findRequiredView(source, R.id.quicklink_searching_wave, "field 'mWave'"), R.id.quicklink_searching_wave, "field 'mWave'");
    target.mProgress = finder.findRequiredView(finder.findRequiredView(source, R.id.quicklink_searching_progress, "field 'mProgress'"), R.id.quicklink_searching_progress, "field 'mProgress'");
    // The buttons are stored on the Bindings rather than the target so that unbind can later
    // remove their listeners.
    unbinder.successButton = finder.findRequiredView(source, R.id.quicklink_search_success_button, "method 'onSearchSuccess'");
    ((View) unbinder.successButton).setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchSuccess();
      }
    });
    unbinder.failedButton = finder.findRequiredView(source, R.id.quicklink_search_failed_button, "method 'onSearchFailed'");
    ((View) unbinder.failedButton).setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchFailed();
      }
    });
    return unbinder;
  }

  protected Bindings<T> createBindings(T target) {
    return new Bindings<T>(target);
  }

  /**
   * Holds the target until unbind. Because target is set to null after clearing, a second unbind
   * throws instead of clearing twice.
   */
  protected static class Bindings<T extends QuickLinkSearchView> implements Unbinder {
    private T target;

    View successButton;

    View failedButton;

    protected Bindings(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearViews(target);
      this.target = null;
    }

    /**
     * Nulls the target's view fields and detaches both click listeners, so the buttons no longer
     * call into the target.
     */
    protected void clearViews(T target) {
      target.mSearchingView = null;
      target.mSuccessView = null;
      target.mFailedView = null;
      target.mWave = null;
      target.mProgress = null;
      successButton.setOnClickListener(null);
      failedButton.setOnClickListener(null);
    }
  }
}
