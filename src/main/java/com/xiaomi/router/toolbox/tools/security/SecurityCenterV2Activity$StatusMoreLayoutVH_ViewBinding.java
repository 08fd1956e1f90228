/*
 * Connects a status row with a "more" control to its layout: the constructor looks up the tdsm
 * view under source and assigns it to the holder, and unbind drops both references.
 */
package com.xiaomi.router.toolbox.tools.security;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.TitleDescriptionStatusAndMore;

public class SecurityCenterV2Activity$StatusMoreLayoutVH_ViewBinding implements Unbinder {
  private SecurityCenterV2Activity.StatusMoreLayoutVH target;

  @UiThread
  public SecurityCenterV2Activity$StatusMoreLayoutVH_ViewBinding(
      SecurityCenterV2Activity.StatusMoreLayoutVH target, View source) {
    this.target = target;

    // Throws when source has no view with this id, so binding fails early instead of leaving tdsm
    // null.
    target.tdsm = Utils.findRequiredViewAsType(source, R.id.tdsm, "field 'tdsm'", TitleDescriptionStatusAndMore.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SecurityCenterV2Activity.StatusMoreLayoutVH target = this.target;
    // Only the first unbind succeeds, since it clears target before releasing the field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tdsm = null;
  }
}
