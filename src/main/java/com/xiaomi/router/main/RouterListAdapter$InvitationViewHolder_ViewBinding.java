/*
 * Looks up an invitation row's icon and text views in an inflated row view, stores them in the
 * holder's fields, and clears those fields again on unbind.
 */
package com.xiaomi.router.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.router.R;

public class RouterListAdapter$InvitationViewHolder_ViewBinding implements Unbinder {
    private RouterListAdapter.InvitationViewHolder target;

    @UiThread
    public RouterListAdapter$InvitationViewHolder_ViewBinding(RouterListAdapter.InvitationViewHolder invitationViewHolder, View view) {
        this.target = invitationViewHolder;
        // findRequiredViewAsType throws if the id is absent or the view is not an ImageView; the
        // quoted field name goes into that error message.
        invitationViewHolder.icon = Utils.findRequiredViewAsType(view, R.id.main_router_item_invitation_icon, "field 'icon'", ImageView.class);
        invitationViewHolder.text = Utils.findRequiredViewAsType(view, R.id.main_router_item_invitation_text, "field 'text'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RouterListAdapter.InvitationViewHolder invitationViewHolder = this.target;
        if (invitationViewHolder == null) {
            // Reached on a second unbind, because the first call set target to null.
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target and the fields drops the holder's references to this row's views.
        this.target = null;
        invitationViewHolder.icon = null;
        invitationViewHolder.text = null;
    }
}
