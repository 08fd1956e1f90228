/*
 * Looks up the device QoS screen's title bar and its download and upload LimitSpeedView controls,
 * and stores them in the activity. unbind nulls all three. No listeners are attached here.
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

public class QosDeviceActivity_ViewBinding implements Unbinder {
  private QosDeviceActivity target;

  @UiThread
  public QosDeviceActivity_ViewBinding(QosDeviceActivity target) {
    // Searches from the decor view, so client_qos_device_download and client_qos_device_upload
    // must be in the activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QosDeviceActivity_ViewBinding(QosDeviceActivity target, View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
    target.mDownload = Utils.findRequiredViewAsType(source, R.id.client_qos_device_download, "field 'mDownload'", LimitSpeedView.class);
    target.mUpload = Utils.findRequiredViewAsType(source, R.id.client_qos_device_upload, "field 'mUpload'", LimitSpeedView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    QosDeviceActivity target = this.target;
    // A repeat unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.mDownload = null;
    target.mUpload = null;
  }
}
