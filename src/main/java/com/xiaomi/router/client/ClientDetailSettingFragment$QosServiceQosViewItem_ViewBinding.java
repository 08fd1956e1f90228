/*
 * Fills a QoS service item's upload and download TextViews from a view hierarchy and later empties
 * them. The constructor performs the lookups; a single unbind call nulls both fields and drops the
 * stored target.
 */
package com.xiaomi.router.client;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.router.R;

public class ClientDetailSettingFragment$QosServiceQosViewItem_ViewBinding implements Unbinder {
  private ClientDetailSettingFragment.QosServiceQosViewItem target;

  @UiThread
  public ClientDetailSettingFragment$QosServiceQosViewItem_ViewBinding(ClientDetailSettingFragment.QosServiceQosViewItem target,
      View source) {
    this.target = target;

    // A missing view or one of another type throws here, so the layout must contain both ids.
    target.uploadMaxBand = Utils.findRequiredViewAsType(source, R.id.upload_max_band, "field 'uploadMaxBand'", TextView.class);
    target.downloadMaxBand = Utils.findRequiredViewAsType(source, R.id.download_max_band, "field 'downloadMaxBand'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClientDetailSettingFragment.QosServiceQosViewItem target = this.target;
    // A null target means bindings were already cleared, so repeated unbind fails.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.uploadMaxBand = null;
    target.downloadMaxBand = null;
  }
}
