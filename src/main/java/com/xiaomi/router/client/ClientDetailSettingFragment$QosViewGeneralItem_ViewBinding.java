/*
 * Binds a general QoS item's single mode TextView on construction and clears it on unbind. Each
 * instance is good for one unbind; a second call throws because the stored target is already gone.
 */
package com.xiaomi.router.client;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.router.R;

public class ClientDetailSettingFragment$QosViewGeneralItem_ViewBinding implements Unbinder {
  private ClientDetailSettingFragment.QosViewGeneralItem target;

  @UiThread
  public ClientDetailSettingFragment$QosViewGeneralItem_ViewBinding(ClientDetailSettingFragment.QosViewGeneralItem target,
      View source) {
    this.target = target;

    // The quoted field name appears in the error thrown if this id is absent.
    target.modeValue = Utils.findRequiredViewAsType(source, R.id.qos_concrete_mode_value, "field 'modeValue'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClientDetailSettingFragment.QosViewGeneralItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field so the guard above catches reuse.
    this.target = null;

    target.modeValue = null;
  }
}
