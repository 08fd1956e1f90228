/*
 * Binds a disconnect fragment to its layout: the constructor finds the disconnect button in the
 * source view and routes its clicks to the fragment's onButton, and unbind detaches that listener
 * and drops both references. mTarget also serves as the bound flag, so unbind works once per
 * binding and throws on a second call.
 */
package com.xiaomi.router.account.migrate;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;

public class DiskSyncActivity$DisconnectFragment_ViewBinding implements Unbinder {
    private DiskSyncActivity.DisconnectFragment mTarget;

    private View mSourceView;

    @UiThread
    public DiskSyncActivity$DisconnectFragment_ViewBinding(final DiskSyncActivity.DisconnectFragment target, View source) {
        this.mTarget = target;

        View view;
        // Throws if the id is missing from source; the description string goes into that error
        // message.
        view = Utils.findRequiredView(source, R.id.migrate_sync_disconnect_button, "method 'onButton'");
        this.mSourceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onButton();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DiskSyncActivity.DisconnectFragment oTarget = this.mTarget;
        if (oTarget == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.mTarget = null;
            this.mSourceView.setOnClickListener(null);
            this.mSourceView = null;
        }
    }
}
