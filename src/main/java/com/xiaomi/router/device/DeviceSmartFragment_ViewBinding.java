/*
 * Looks up the recycler view and empty view of a DeviceSmartFragment inside the supplied view tree
 * and stores them on the fragment. unbind sets them to null again so the fragment stops holding
 * the views.
 */
package com.xiaomi.router.device;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.router.R;

public class DeviceSmartFragment_ViewBinding implements Unbinder {
    private DeviceSmartFragment target;

    @UiThread
    public DeviceSmartFragment_ViewBinding(DeviceSmartFragment target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.client_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mEmptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        DeviceSmartFragment target = this.target;
        // A second unbind call fails here because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mEmptyView = null;
    }
}
