/*
 * Binds a common device row in the client list: a circular icon, an admin icon, a game flag, a
 * child tag, the name, speed and signal icons with a speed label, and two info lines. No click
 * listeners are set, so unbind only nulls fields and then hands off to the base binding for the
 * bottom line.
 */
package com.xiaomi.router.client.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.circularimage.FakedCircularImageView;

public class CommonDeviceViewHolder_ViewBinding extends AbsViewHolder_ViewBinding {
    private CommonDeviceViewHolder target;

    @UiThread
    public CommonDeviceViewHolder_ViewBinding(CommonDeviceViewHolder commonDeviceViewHolder, View view) {
        super(commonDeviceViewHolder, view);
        this.target = commonDeviceViewHolder;
        // Each lookup throws if the id is missing or the view has the wrong class. The quoted
        // string names the field in that error, so a layout lacking any of these ten ids cannot be
        // bound.
        commonDeviceViewHolder.mIcon = Utils.findRequiredViewAsType(view, R.id.client_icon, "field 'mIcon'", FakedCircularImageView.class);
        commonDeviceViewHolder.mAdminIcon = Utils.findRequiredViewAsType(view, R.id.admin_icon, "field 'mAdminIcon'", ImageView.class);
        // Kept as a plain View, so any view type may carry this id.
        commonDeviceViewHolder.mGameFlag = Utils.findRequiredView(view, R.id.game_flag, "field 'mGameFlag'");
        commonDeviceViewHolder.mChildTag = Utils.findRequiredViewAsType(view, R.id.child_tag, "field 'mChildTag'", TextView.class);
        commonDeviceViewHolder.mName = Utils.findRequiredViewAsType(view, R.id.client_name, "field 'mName'", TextView.class);
        commonDeviceViewHolder.mSpeedIcon = Utils.findRequiredViewAsType(view, R.id.client_speed_icon, "field 'mSpeedIcon'", ImageView.class);
        commonDeviceViewHolder.mSpeed = Utils.findRequiredViewAsType(view, R.id.client_speed, "field 'mSpeed'", TextView.class);
        commonDeviceViewHolder.mSignalIcon = Utils.findRequiredViewAsType(view, R.id.client_signal_icon, "field 'mSignalIcon'", ImageView.class);
        commonDeviceViewHolder.mInfo = Utils.findRequiredViewAsType(view, R.id.client_info, "field 'mInfo'", TextView.class);
        commonDeviceViewHolder.mInfo2 = Utils.findRequiredViewAsType(view, R.id.client_info2, "field 'mInfo2'", TextView.class);
    }

    @Override // com.xiaomi.router.client.list.AbsViewHolder_ViewBinding, butterknife.Unbinder
    public void unbind() {
        // A second unbind finds null here and throws instead of passing silently.
        CommonDeviceViewHolder commonDeviceViewHolder = this.target;
        if (commonDeviceViewHolder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        commonDeviceViewHolder.mIcon = null;
        commonDeviceViewHolder.mAdminIcon = null;
        commonDeviceViewHolder.mGameFlag = null;
        commonDeviceViewHolder.mChildTag = null;
        commonDeviceViewHolder.mName = null;
        commonDeviceViewHolder.mSpeedIcon = null;
        commonDeviceViewHolder.mSpeed = null;
        commonDeviceViewHolder.mSignalIcon = null;
        commonDeviceViewHolder.mInfo = null;
        commonDeviceViewHolder.mInfo2 = null;
        // Must come last: the parent clears mBottomLine and its own target after this level is
        // done.
        super.unbind();
    }
}
