/*
 * Attaches one click handler, onViewClicked, to the manual-create and backup-create views without
 * storing either view in a fragment field. Only the two views are kept here, so unbind has no
 * fragment fields to null and just detaches both listeners.
 */
package com.xiaomi.router.module.mesh.ui;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;

public class MeshConfigureFragment_ViewBinding implements Unbinder {
    private MeshConfigureFragment target;

    private View createManualView;
    private View createBackupView;

    @UiThread
    public MeshConfigureFragment_ViewBinding(final MeshConfigureFragment target, View source) {
        this.target = target;

        View view;
        // The message names only the method because this id feeds no field; a missing view still
        // throws.
        view = Utils.findRequiredView(source, R.id.mesh_configure_create_manual_tv, "method 'onViewClicked'");
        createManualView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.mesh_configure_create_backup_tv, "method 'onViewClicked'");
        createBackupView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Unlike the other unbinders, the field itself is tested and cleared; the outcome is the
        // same, and a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        createManualView.setOnClickListener(null);
        createManualView = null;
        createBackupView.setOnClickListener(null);
        createBackupView = null;
    }
}
