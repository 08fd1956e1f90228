/*
 * Connects a DevicePhoneOrComputerFragment to its list view and empty-state view inside a given
 * view tree, and clears those references in unbind. The constructor runs first, and unbind may run
 * only once.
 */
package com.xiaomi.router.device;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.router.R;

public class DevicePhoneOrComputerFragment_ViewBinding implements Unbinder {
    private DevicePhoneOrComputerFragment target;

    @UiThread
    public DevicePhoneOrComputerFragment_ViewBinding(DevicePhoneOrComputerFragment target,
            View source) {
        this.target = target;

        // Throws IllegalStateException naming the field if source has no view with this id or the
        // view is not a RecyclerView.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.client_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mEmptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        DevicePhoneOrComputerFragment target = this.target;
        // A second call fails here because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mEmptyView = null;
    }
}
