/*
 * Looks up the status, help, retry, not-found and progress views of a CheckMeshDialogView inside a
 * given view tree, stores them in the dialog's fields, and routes retry clicks to its
 * onRetryClick. The binding is undone by a single unbind call, which nulls those fields and
 * detaches the click listener.
 */
package com.xiaomi.router.module.mesh.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;

public class CheckMeshDialogView_ViewBinding implements Unbinder {
    private CheckMeshDialogView target;
    private View retryView;

    @UiThread
    public CheckMeshDialogView_ViewBinding(CheckMeshDialogView target) {
        // The dialog is itself a View, so its own subtree is searched for the child ids.
        this(target, target);
    }

    @UiThread
    public CheckMeshDialogView_ViewBinding(final CheckMeshDialogView target, View source) {
        this.target = target;

        View view;
        target.mStatusTv = Utils.findRequiredViewAsType(source, R.id.bind_check_mesh_status_tv, "field 'mStatusTv'", TextView.class);
        target.mHelpTv = Utils.findRequiredViewAsType(source, R.id.bind_check_mesh_help_tv, "field 'mHelpTv'", TextView.class);
        // One lookup serves both the field and the click listener. The description string names
        // both, so a missing id reports which field and method needed it.
        view = Utils.findRequiredView(source, R.id.bind_check_mesh_retry_tv, "field 'mRetryTv' and method 'onRetryClick'");
        target.mRetryTv = Utils.castView(view, R.id.bind_check_mesh_retry_tv, "field 'mRetryTv'", TextView.class);
        // Kept here because unbind must still remove the listener after the dialog's own field has
        // been nulled.
        retryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRetryClick();
            }
        });
        target.mNotFoundIv = Utils.findRequiredViewAsType(source, R.id.bind_check_mesh_not_found_iv, "field 'mNotFoundIv'", ImageView.class);
        target.mFindingPb = Utils.findRequiredViewAsType(source, R.id.bind_check_mesh_finding_pb, "field 'mFindingPb'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CheckMeshDialogView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mStatusTv = null;
        target.mHelpTv = null;
        target.mRetryTv = null;
        target.mNotFoundIv = null;
        target.mFindingPb = null;

        retryView.setOnClickListener(null);
        retryView = null;
    }
}
