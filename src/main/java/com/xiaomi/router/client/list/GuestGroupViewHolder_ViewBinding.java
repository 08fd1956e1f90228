/*
 * Binds a guest group row: a red point image and the name, info and online text views, with the
 * base binding covering the bottom divider. No listeners are attached, so unbinding only nulls
 * these four fields before the parent clears its own.
 */
package com.xiaomi.router.client.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.xiaomi.router.R;

public class GuestGroupViewHolder_ViewBinding extends AbsViewHolder_ViewBinding {
    /**
     * Separate from the parent's private target; this one guards only this level's fields.
     */
    private GuestGroupViewHolder target;

    @UiThread
    public GuestGroupViewHolder_ViewBinding(GuestGroupViewHolder guestGroupViewHolder, View view) {
        // The parent binds mBottomLine before these lookups, so a missing bottom_line fails first.
        super(guestGroupViewHolder, view);
        this.target = guestGroupViewHolder;
        guestGroupViewHolder.mRedPoint = Utils.findRequiredViewAsType(view, R.id.red_point, "field 'mRedPoint'", ImageView.class);
        guestGroupViewHolder.mName = Utils.findRequiredViewAsType(view, R.id.client_name, "field 'mName'", TextView.class);
        guestGroupViewHolder.mInfo = Utils.findRequiredViewAsType(view, R.id.client_info, "field 'mInfo'", TextView.class);
        guestGroupViewHolder.mOnline = Utils.findRequiredViewAsType(view, R.id.client_online, "field 'mOnline'", TextView.class);
    }

    @Override // com.xiaomi.router.client.list.AbsViewHolder_ViewBinding, butterknife.Unbinder
    public void unbind() {
        GuestGroupViewHolder guestGroupViewHolder = this.target;
        if (guestGroupViewHolder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        guestGroupViewHolder.mRedPoint = null;
        guestGroupViewHolder.mName = null;
        guestGroupViewHolder.mInfo = null;
        guestGroupViewHolder.mOnline = null;
        // Runs only after the four fields above are cleared.
        super.unbind();
    }
}
