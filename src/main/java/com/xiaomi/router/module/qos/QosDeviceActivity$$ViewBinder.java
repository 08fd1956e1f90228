/*
 * Connects QosDeviceActivity's three view fields to the views with matching ids in source, and
 * returns an Unbinder that sets them back to null. bind must run after the layout is set, because
 * every lookup is required.
 */
package com.xiaomi.router.module.qos;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class QosDeviceActivity$$ViewBinder<T extends QosDeviceActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    QosDeviceUnbinder<T> unbinder = createUnbinder(target);
    View view;
    // findRequiredView fails with the quoted field description when the id is not found, so a
    // layout without these ids breaks at bind time.
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.client_qos_device_download, "field 'mDownload'");
    target.mDownload = finder.castView(view, R.id.client_qos_device_download, "field 'mDownload'");
    view = finder.findRequiredView(source, R.id.client_qos_device_upload, "field 'mUpload'");
    target.mUpload = finder.castView(view, R.id.client_qos_device_upload, "field 'mUpload'");
    return unbinder;
  }

  /**
   * Overridable hook so a subclass binder can return its own unbinder.
   */
  protected QosDeviceUnbinder<T> createUnbinder(T target) {
    return new QosDeviceUnbinder<T>(target);
  }

  protected static class QosDeviceUnbinder<T extends QosDeviceActivity> implements Unbinder {
    private T target;

    protected QosDeviceUnbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // A second unbind throws, because target is set to null after the first clear.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clearFields(target);
      target = null;
    }

    protected void clearFields(T target) {
      target.mTitleBar = null;
      target.mDownload = null;
      target.mUpload = null;
    }
  }
}
