/*
 * Puts the four views of a RouterStatusItem into its fields when the binding is constructed: a
 * RegionCoordView icon, title and detail TextViews, and a ProgressBar. unbind nulls those fields,
 * and the binding holds the item until then.
 */
package com.xiaomi.router.client.status;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.client.view.RegionCoordView;

public class RouterStatusItem_ViewBinding implements Unbinder {
    private RouterStatusItem target;

    @UiThread
    public RouterStatusItem_ViewBinding(RouterStatusItem target) {
        // Searches the item's own view tree, which suits an item that has inflated its layout into
        // itself.
        this(target, target);
    }

    @UiThread
    public RouterStatusItem_ViewBinding(RouterStatusItem target, View source) {
        this.target = target;

        // Each lookup throws if its id is missing or has the wrong type, so a layout lacking any
        // of these four ids fails here rather than later with a null field.
        target.mIcon = Utils.findRequiredViewAsType(source, R.id.router_status_icon, "field 'mIcon'", RegionCoordView.class);
        target.mText = Utils.findRequiredViewAsType(source, R.id.router_status_title, "field 'mText'", TextView.class);
        target.mDetail = Utils.findRequiredViewAsType(source, R.id.router_status_detail, "field 'mDetail'", TextView.class);
        target.mRouterLoading = Utils.findRequiredViewAsType(source, R.id.router_loading, "field 'mRouterLoading'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RouterStatusItem target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes any later unbind throw instead of nulling the fields a
        // second time.
        this.target = null;

        target.mIcon = null;
        target.mText = null;
        target.mDetail = null;
        target.mRouterLoading = null;
    }
}
