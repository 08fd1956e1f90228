/*
 * Binds a syncing fragment to its layout by putting three views, a loading image, a status text
 * and a multi-button, into its fields. No click listeners are set here, so unbind only clears
 * those fields and the target, and it throws if called twice.
 */
package com.xiaomi.router.account.migrate;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.MultiButton;

public class DiskSyncActivity$SyncingFragment_ViewBinding implements Unbinder {
    private DiskSyncActivity.SyncingFragment mTarget;

    @UiThread
    public DiskSyncActivity$SyncingFragment_ViewBinding(DiskSyncActivity.SyncingFragment target, View source) {
        this.mTarget = target;

        // Each lookup throws if its id is missing or its view has the wrong type, which leaves the
        // fragment partly bound.
        target.mLoading = Utils.findRequiredViewAsType(source, R.id.migrate_sync_syncing_loading, "field 'mLoading'", ImageView.class);
        target.mStatus = Utils.findRequiredViewAsType(source, R.id.migrate_sync_syncing_status, "field 'mStatus'", TextView.class);
        target.mMultiButton = Utils.findRequiredViewAsType(source, R.id.migrate_sync_syncing_button, "field 'mMultiButton'", MultiButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DiskSyncActivity.SyncingFragment oTarget = this.mTarget;
        if (oTarget == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Nulling mTarget marks the binding as cleared, so a repeated unbind fails at the
            // check above.
            this.mTarget = null;
            oTarget.mLoading = null;
            oTarget.mStatus = null;
            oTarget.mMultiButton = null;
        }
    }
}
