/*
 * Connects the views of one invitation list row to the fields of its ViewHolder and releases them
 * again. The constructor looks up five views by id in the row and assigns them; unbind() may be
 * called once, after which the holder's view fields are null.
 */
package com.xiaomi.router.account.invitation;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.circularimage.FakedCircularImageView;

public class InvitationSettingActivity$ViewHolder_ViewBinding implements Unbinder {
  private InvitationSettingActivity.ViewHolder target;

  @UiThread
  public InvitationSettingActivity$ViewHolder_ViewBinding(InvitationSettingActivity.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the given type, naming the
    // field in the message.
    target.icon = Utils.findRequiredViewAsType(source, R.id.invitation_list_item_icon, "field 'icon'", FakedCircularImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.invitation_list_item_name, "field 'name'", TextView.class);
    target.detail = Utils.findRequiredViewAsType(source, R.id.invitation_list_item_detail, "field 'detail'", TextView.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.invitation_list_item_status, "field 'status'", TextView.class);
    target.delete = Utils.findRequiredViewAsType(source, R.id.invitation_list_item_delete, "field 'delete'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    InvitationSettingActivity.ViewHolder target = this.target;
    // A second unbind() fails here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.name = null;
    target.detail = null;
    target.status = null;
    target.delete = null;
  }
}
