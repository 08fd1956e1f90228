/*
 * Binds the two bandwidth TextViews of a manual QoS item from an inflated view, then releases
 * them. The constructor fills both fields by resource id; unbind clears them and may run only once
 * after construction.
 */
package com.xiaomi.router.client;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.router.R;

public class ClientDetailSettingFragment$ManualQosModeQosViewItem_ViewBinding implements Unbinder {
  private ClientDetailSettingFragment.ManualQosModeQosViewItem target;

  @UiThread
  public ClientDetailSettingFragment$ManualQosModeQosViewItem_ViewBinding(ClientDetailSettingFragment.ManualQosModeQosViewItem target,
      View source) {
    this.target = target;

    // Throws if the id is missing or the view is not a TextView, naming the field in the message.
    target.uploadMaxBand = Utils.findRequiredViewAsType(source, R.id.upload_max_band, "field 'uploadMaxBand'", TextView.class);
    target.downloadMaxBand = Utils.findRequiredViewAsType(source, R.id.download_max_band, "field 'downloadMaxBand'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClientDetailSettingFragment.ManualQosModeQosViewItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target first makes any second unbind throw instead of repeating.
    this.target = null;

    target.uploadMaxBand = null;
    target.downloadMaxBand = null;
  }
}
