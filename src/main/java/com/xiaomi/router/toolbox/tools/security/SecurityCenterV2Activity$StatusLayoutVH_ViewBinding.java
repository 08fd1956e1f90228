/*
 * Connects a status row's view holder to its layout: the constructor finds the tds view under
 * source and stores it on the holder, and unbind later releases it.
 */
package com.xiaomi.router.toolbox.tools.security;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.TitleDescriptionAndStatus;

public class SecurityCenterV2Activity$StatusLayoutVH_ViewBinding implements Unbinder {
  private SecurityCenterV2Activity.StatusLayoutVH target;

  @UiThread
  public SecurityCenterV2Activity$StatusLayoutVH_ViewBinding(
      SecurityCenterV2Activity.StatusLayoutVH target, View source) {
    this.target = target;

    // Throws if source holds no view with this id, so the layout must include it.
    target.tds = Utils.findRequiredViewAsType(source, R.id.tds, "field 'tds'", TitleDescriptionAndStatus.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SecurityCenterV2Activity.StatusLayoutVH target = this.target;
    // A repeated unbind call ends here, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tds = null;
  }
}
