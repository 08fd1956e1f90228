/*
 * Binds a row's icon, name label and online-duration label to the view holder's fields, and clears
 * them on unbind. There is no window-based constructor, so the caller must pass the inflated row
 * as source.
 */
package com.xiaomi.router.toolbox.tools.accesscontrol.v1;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.router.R;

public class BlockEditListViewHolderV1_ViewBinding implements Unbinder {
    private BlockEditListViewHolderV1 target;

    @UiThread
    public BlockEditListViewHolderV1_ViewBinding(BlockEditListViewHolderV1 target, View source) {
        this.target = target;

        // Each lookup throws IllegalStateException if source has no view with that id, or if the
        // view is not the requested type. The row layout therefore needs all three ids.
        target.icon = Utils.findRequiredViewAsType(source, R.id.client_icon, "field 'icon'", ImageView.class);
        target.caption = Utils.findRequiredViewAsType(source, R.id.client_name, "field 'caption'", TextView.class);
        target.description = Utils.findRequiredViewAsType(source, R.id.client_online_duration, "field 'description'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BlockEditListViewHolderV1 target = this.target;
        // A null target means unbind() already ran, so a repeated call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.icon = null;
        target.caption = null;
        target.description = null;
    }
}
