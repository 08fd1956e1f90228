/*
 * ButterKnife binder for DetectionResultLightNoSeeActivity. It looks up the title bar and one text
 * view by id, casts them and assigns them to the activity's fields. It returns an unbinder that
 * clears both fields again. findRequiredView fails when a view is missing and names the quoted
 * field.
 */
package com.xiaomi.router.client.detection;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class DetectionResultLightNoSeeActivity$$ViewBinder<T extends DetectionResultLightNoSeeActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder captures the target before the lookups, so it releases the same activity later.
    DetectionResultLightNoSeeActivity$$ViewBinder.DetectionResultLightNoSeeUnbinder unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.title_bar, "field 'mTitleBar'");

    view = finder.findRequiredView(source, R.id.tv_light_no_see_broadband, "field 'mBroadband'");
    target.mBroadband = finder.castView(view, R.id.tv_light_no_see_broadband, "field 'mBroadband'");

    return unbinder;
  }

  /**
   * Protected hook for a subclass binder that needs to release more fields.
   */
  protected DetectionResultLightNoSeeActivity$$ViewBinder.DetectionResultLightNoSeeUnbinder<T> createUnbinder(
      T target) {
    return new DetectionResultLightNoSeeActivity$$ViewBinder.DetectionResultLightNoSeeUnbinder(target);
  }

  protected static class DetectionResultLightNoSeeUnbinder<T extends DetectionResultLightNoSeeActivity> implements Unbinder {
    private T target;

    protected DetectionResultLightNoSeeUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws; nulling target drops the reference to the activity.
      if(this.target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      } else {
        this.releaseViews(this.target);
        this.target = null;
      }
    }

    /**
     * Mirrors the fields assigned in bind.
     */
    protected void releaseViews(T target) {
      target.mTitleBar = null;
      target.mBroadband = null;
    }
  }
}
