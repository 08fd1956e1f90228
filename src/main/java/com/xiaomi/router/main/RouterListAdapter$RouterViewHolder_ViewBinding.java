/*
 * Binds a router row's five views (indicator, icon, name, relay and invitation) from the row view
 * into its holder's fields, and nulls them on unbind. The constructor does all lookups at once.
 * Unbind may succeed only once per binding, since the first call clears target and any later call
 * fails.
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

public class RouterListAdapter$RouterViewHolder_ViewBinding implements Unbinder {
    private RouterListAdapter.RouterViewHolder target;

    @UiThread
    public RouterListAdapter$RouterViewHolder_ViewBinding(RouterListAdapter.RouterViewHolder routerViewHolder, View view) {
        this.target = routerViewHolder;
        // Each lookup throws if its id is missing or the view has the wrong type, so the row
        // layout must contain all five ids.
        routerViewHolder.indicator = Utils.findRequiredViewAsType(view, R.id.main_router_item_indicator, "field 'indicator'", ImageView.class);
        routerViewHolder.icon = Utils.findRequiredViewAsType(view, R.id.main_router_item_icon, "field 'icon'", ImageView.class);
        routerViewHolder.name = Utils.findRequiredViewAsType(view, R.id.main_router_item_name, "field 'name'", TextView.class);
        routerViewHolder.relay = Utils.findRequiredViewAsType(view, R.id.main_router_item_relay, "field 'relay'", TextView.class);
        routerViewHolder.invitation = Utils.findRequiredViewAsType(view, R.id.main_router_item_invitation, "field 'invitation'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RouterListAdapter.RouterViewHolder routerViewHolder = this.target;
        // Guards against a repeated unbind; target is null only after an earlier call.
        if (routerViewHolder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes any later unbind hit the guard above.
        this.target = null;
        // All five fields are nulled so the holder no longer references views from this row.
        routerViewHolder.indicator = null;
        routerViewHolder.icon = null;
        routerViewHolder.name = null;
        routerViewHolder.relay = null;
        routerViewHolder.invitation = null;
    }
}
