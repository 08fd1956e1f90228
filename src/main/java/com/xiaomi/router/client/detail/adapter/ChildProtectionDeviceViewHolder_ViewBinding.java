/*
 * Binds a device-row view holder to its icon and name views on top of the base holder's bindings,
 * and undoes both. The constructor lets the base binding run first, then fills the two fields.
 * unbind clears them and hands off to the base unbind last.
 */
package com.xiaomi.router.client.detail.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.client.list.AbsViewHolder_ViewBinding;
import com.xiaomi.router.common.widget.circularimage.FakedCircularImageView;

public class ChildProtectionDeviceViewHolder_ViewBinding extends AbsViewHolder_ViewBinding {
  private ChildProtectionDeviceViewHolder mTarget;

  @UiThread
  public ChildProtectionDeviceViewHolder_ViewBinding(ChildProtectionDeviceViewHolder target,
      View source) {
    super(target, source);

    mTarget = target;

    target.mIcon = Utils.findRequiredViewAsType(source, R.id.client_icon, "field 'mIcon'", FakedCircularImageView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.client_name, "field 'mName'", TextView.class);
  }

  @Override
  public void unbind() {
    ChildProtectionDeviceViewHolder target = mTarget;
    // A second unbind finds mTarget already null and fails here, so each binding can be released
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    mTarget = null;

    target.mIcon = null;
    target.mName = null;

    super.unbind();
  }
}
