/*
 * Adds the static-address form to the common WAN fragment binding: editors for IP, mask, gateway
 * and two DNS servers. The superclass binds the confirm button first. Unbind nulls these five
 * editor fields and then hands over to the superclass, so the confirm listener is removed too.
 */
package com.xiaomi.router.setting.wan;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.xiaomi.router.R;

public class StaticFragment_ViewBinding extends WanSettingFragment_ViewBinding {
  private StaticFragment target;

  @UiThread
  public StaticFragment_ViewBinding(StaticFragment target, View source) {
    super(target, source);
    // Stored again here with the StaticFragment type, since the superclass keeps its own private
    // reference under the base type.
    this.target = target;

    target.mIp = Utils.findRequiredViewAsType(source, R.id.wan_static_ip, "field 'mIp'", EditText.class);
    target.mMask = Utils.findRequiredViewAsType(source, R.id.wan_static_mask, "field 'mMask'", EditText.class);
    target.mGateway = Utils.findRequiredViewAsType(source, R.id.wan_static_gateway, "field 'mGateway'", EditText.class);
    target.mDns1 = Utils.findRequiredViewAsType(source, R.id.wan_static_dns1, "field 'mDns1'", EditText.class);
    target.mDns2 = Utils.findRequiredViewAsType(source, R.id.wan_static_dns2, "field 'mDns2'", EditText.class);
  }

  @Override
  public void unbind() {
    StaticFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIp = null;
    target.mMask = null;
    target.mGateway = null;
    target.mDns1 = null;
    target.mDns2 = null;

    super.unbind();
  }
}
