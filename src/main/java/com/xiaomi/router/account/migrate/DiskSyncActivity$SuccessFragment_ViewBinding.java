/*
 * Binds a success fragment to its layout in the same way: the tip view is put into mTip and the
 * success button's clicks call onButton. unbind resets the tip, removes the listener and clears
 * both references, using the null mTarget to reject a repeated call.
 */
package com.xiaomi.router.account.migrate;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;

public class DiskSyncActivity$SuccessFragment_ViewBinding implements Unbinder {
    private DiskSyncActivity.SuccessFragment mTarget;

    private View mSourceView;

    @UiThread
    public DiskSyncActivity$SuccessFragment_ViewBinding(final DiskSyncActivity.SuccessFragment target, View source) {
        this.mTarget = target;

        // The typed lookup also checks the view's class and throws if this id is absent or the
        // view is not a TextView.
        target.mTip = Utils.findRequiredViewAsType(source, R.id.migrate_sync_success_tip, "field 'mTip'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.migrate_sync_success_button, "method 'onButton'");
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
        DiskSyncActivity.SuccessFragment oTarget = this.mTarget;
        if (oTarget == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.mTarget = null;
            oTarget.mTip = null;
            // The anonymous listener holds target, so removing it keeps later clicks from reaching
            // the fragment after unbind.
            this.mSourceView.setOnClickListener(null);
            this.mSourceView = null;
        }
    }
}
