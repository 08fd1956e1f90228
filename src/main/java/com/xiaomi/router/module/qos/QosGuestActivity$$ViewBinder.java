/*
 * Binds QosGuestActivity's title bar, status text, slider and two speed TextViews to their layout
 * ids. It returns an Unbinder that clears the same five fields. The fields have package
 * visibility, so this class can assign them directly.
 */
package com.xiaomi.router.module.qos;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class QosGuestActivity$$ViewBinder<T extends QosGuestActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    QosGuestUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // Each lookup is required. findRequiredView fails with the quoted description if the id is
    // absent, and castView reports a view of the wrong type the same way.
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.qos_guest_status, "field 'mStatus'");
    target.mStatus = finder.castView(view, R.id.qos_guest_status, "field 'mStatus'");
    view = finder.findRequiredView(source, R.id.qos_guest_slider, "field 'mSlider'");
    target.mSlider = finder.castView(view, R.id.qos_guest_slider, "field 'mSlider'");
    view = finder.findRequiredView(source, R.id.qos_guest_upload, "field 'mUpload'");
    target.mUpload = finder.castView(view, R.id.qos_guest_upload, "field 'mUpload'");
    view = finder.findRequiredView(source, R.id.qos_guest_download, "field 'mDownload'");
    target.mDownload = finder.castView(view, R.id.qos_guest_download, "field 'mDownload'");
    return unbinder;
  }

  /**
   * Protected hook so subclasses can supply their own unbinder.
   */
  protected QosGuestUnbinder<T> createUnbinder(T target) {
    return new QosGuestUnbinder<T>(target);
  }

  protected static class QosGuestUnbinder<T extends QosGuestActivity> implements Unbinder {
    private T target;

    protected QosGuestUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // Unbinding twice throws, because target is set to null after the first clear.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    protected void clearFields(T target) {
      target.mTitleBar = null;
      target.mStatus = null;
      target.mSlider = null;
      target.mUpload = null;
      target.mDownload = null;
    }
  }
}
