/*
 * ButterKnife binder for DetectionHelpActivity. It looks up the title bar and two text views by
 * id, casts them and assigns them to the activity's fields. It returns an unbinder that nulls
 * those fields again. A missing view makes findRequiredView fail, and the message names the quoted
 * field.
 */
package com.xiaomi.router.client.detection;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class DetectionHelpActivity$$ViewBinder<T extends DetectionHelpActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder captures the target before the lookups, so it releases the same activity later.
    DetectionHelpActivity$$ViewBinder.DetectionHelpUnbinder unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.title_bar, "field 'mTitleBar'");

    view = finder.findRequiredView(source, R.id.tv_broadband, "field 'mBroadband'");
    target.mBroadband = finder.castView(view, R.id.tv_broadband, "field 'mBroadband'");

    view = finder.findRequiredView(source, R.id.tv_customer, "field 'mCustomer'");
    target.mCustomer = finder.castView(view, R.id.tv_customer, "field 'mCustomer'");

    return unbinder;
  }

  /**
   * Protected hook for a subclass binder that needs to release more fields.
   */
  protected DetectionHelpActivity$$ViewBinder.DetectionHelpUnbinder<T> createUnbinder(T target) {
    return new DetectionHelpActivity$$ViewBinder.DetectionHelpUnbinder(target);
  }

  protected static class DetectionHelpUnbinder<T extends DetectionHelpActivity> implements Unbinder {
    private T target;

    protected DetectionHelpUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws; nulling target drops the unbinder's reference to the activity.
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
      target.mCustomer = null;
    }
  }
}
