/*
 * Binds a selectable row's icon, name label, event label and checkbox into a view holder's fields,
 * and clears them on unbind. The caller must supply the row view as source.
 */
package com.xiaomi.router.toolbox.tools.accesscontrol.v2;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.router.R;

public class BlockEditListViewHolderV2_ViewBinding implements Unbinder {
    private BlockEditListViewHolderV2 target;

    @UiThread
    public BlockEditListViewHolderV2_ViewBinding(BlockEditListViewHolderV2 target, View source) {
        this.target = target;

        // Each required lookup throws if source lacks the id or holds a different widget type. The
        // row layout must therefore define all four ids.
        target.icon = Utils.findRequiredViewAsType(source, R.id.client_icon, "field 'icon'", ImageView.class);
        target.caption = Utils.findRequiredViewAsType(source, R.id.client_name, "field 'caption'", TextView.class);
        target.event = Utils.findRequiredViewAsType(source, R.id.client_event, "field 'event'", TextView.class);
        // The selector is bound only as a field. Any check-state handling happens outside this
        // binding.
        target.selector = Utils.findRequiredViewAsType(source, R.id.blockable_item_selector, "field 'selector'", CheckBox.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BlockEditListViewHolderV2 target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // A null target means bindings were already cleared, so the repeated call fails.
        this.target = null;

        target.icon = null;
        target.caption = null;
        target.event = null;
        target.selector = null;
    }
}
