/*
 * Binds QosGuestActivityV2's title bar and its download and upload LimitSpeedViews to their layout
 * ids. It returns an Unbinder that sets the same three fields back to null.
 */
package com.xiaomi.router.module.qos;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class QosGuestActivityV2$$ViewBinder<T extends QosGuestActivityV2> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    QosGuestV2Unbinder<T> unbinder = createUnbinder(target);
    View view;
    // These lookups are required: a missing id or a wrong view type fails here with the quoted
    // field description, not later in the activity.
    view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.client_qos_guest_download, "field 'mDownload'");
    target.mDownload = finder.castView(view, R.id.client_qos_guest_download, "field 'mDownload'");
    view = finder.findRequiredView(source, R.id.client_qos_guest_upload, "field 'mUpload'");
    target.mUpload = finder.castView(view, R.id.client_qos_guest_upload, "field 'mUpload'");
    return unbinder;
  }

  /**
   * Overridable so a subclass binder can return its own unbinder type.
   */
  protected QosGuestV2Unbinder<T> createUnbinder(T target) {
    return new QosGuestV2Unbinder<T>(target);
  }

  protected static class QosGuestV2Unbinder<T extends QosGuestActivityV2> implements Unbinder {
    private T target;

    protected QosGuestV2Unbinder(T target) {
      this.target = target;
    }

    @Override
    public final void unbind() {
      // target is set to null after clearing, so a second unbind throws instead of clearing twice.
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
