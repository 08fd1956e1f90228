/*
 * Stores the guest QoS screen's title bar and its download and upload LimitSpeedView controls in
 * the activity, looked up by client_qos_guest_* ids. unbind nulls them. No listeners are attached.
 */
package com.xiaomi.router.module.qos;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.LimitSpeedView;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class QosGuestActivityV2_ViewBinding implements Unbinder {
  private QosGuestActivityV2 target;

  @UiThread
  public QosGuestActivityV2_ViewBinding(QosGuestActivityV2 target) {
    // Requires the activity's content view to be set, since lookups start at the decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QosGuestActivityV2_ViewBinding(QosGuestActivityV2 target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mDownload = Utils.findRequiredViewAsType(source, R.id.client_qos_guest_download, "field 'mDownload'", LimitSpeedView.class);
    target.mUpload = Utils.findRequiredViewAsType(source, R.id.client_qos_guest_upload, "field 'mUpload'", LimitSpeedView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QosGuestActivityV2 target = this.target;
    // target is nulled on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mDownload = null;
    target.mUpload = null;
  }
}
