/*
 * Adds one untyped view, mFeature3, to the common WAN fragment binding with no listener, so unbind
 * only nulls it before calling the superclass.
 */
package com.xiaomi.router.setting.wan;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.xiaomi.router.R;

public class WiredRelayFragment_ViewBinding extends WanSettingFragment_ViewBinding {
  private WiredRelayFragment target;

  @UiThread
  public WiredRelayFragment_ViewBinding(WiredRelayFragment target, View source) {
    super(target, source);
    this.target = target;

    // Without a type argument the lookup returns a plain View, so no cast check is made.
    target.mFeature3 = Utils.findRequiredView(source, R.id.feature3, "field 'mFeature3'");
  }

  @Override
  public void unbind() {
    WiredRelayFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFeature3 = null;

    super.unbind();
  }
}
