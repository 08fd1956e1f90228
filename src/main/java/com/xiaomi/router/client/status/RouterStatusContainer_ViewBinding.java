/*
 * Binds a RouterStatusContainer's mContainer field to its FrameLayout through ButterKnife, and
 * nulls it again on unbind.
 */
package com.xiaomi.router.client.status;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.router.R;

public class RouterStatusContainer_ViewBinding implements Unbinder {
    private RouterStatusContainer target;

    @UiThread
    public RouterStatusContainer_ViewBinding(RouterStatusContainer target) {
        // Uses the container itself as the root to search, so the FrameLayout must be found in the
        // container's own view tree.
        this(target, target);
    }

    @UiThread
    public RouterStatusContainer_ViewBinding(RouterStatusContainer target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view is not a FrameLayout, and
        // the quoted field name appears in that error.
        target.mContainer = Utils.findRequiredViewAsType(source, R.id.client_router_status_container, "field 'mContainer'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RouterStatusContainer target = this.target;
        // A second unbind finds target already null and throws, so each binding can be unbound
        // only once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mContainer = null;
    }
}
