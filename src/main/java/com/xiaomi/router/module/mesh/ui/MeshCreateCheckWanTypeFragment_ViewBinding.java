/*
 * Binds the WAN-type checking screen: the checking layout as a plain View, the retry text and
 * retry layout, and a manual button whose taps call onClickView with no arguments. The manual
 * button is held twice, as a fragment field and as manualView here, so unbind can remove its
 * listener after the field is nulled.
 */
package com.xiaomi.router.module.mesh.ui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;

public class MeshCreateCheckWanTypeFragment_ViewBinding implements Unbinder {
    private MeshCreateCheckWanTypeFragment target;

    private View manualView;

    @UiThread
    public MeshCreateCheckWanTypeFragment_ViewBinding(final MeshCreateCheckWanTypeFragment target, View source) {
        this.target = target;

        // No class argument, so the field receives the View as found and any view type under this
        // id is accepted.
        target.checkingLayout = Utils.findRequiredView(source, R.id.bootstrap_checking_layout, "field 'checkingLayout'");
        View view;
        view = Utils.findRequiredView(source, R.id.mesh_check_wan_by_manual, "field 'mCheckByManualBtn' and method 'onClickView'");
        target.mCheckByManualBtn = Utils.castView(view, R.id.mesh_check_wan_by_manual, "field 'mCheckByManualBtn'", TextView.class);
        manualView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The tapped view is dropped; onClickView takes no parameters.
                target.onClickView();
            }
        });
        target.retry = Utils.findRequiredViewAsType(source, R.id.mesh_check_wan_retry, "field 'retry'", TextView.class);
        target.retryLayout = Utils.findRequiredViewAsType(source, R.id.bootstrap_checking_retry_layout, "field 'retryLayout'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MeshCreateCheckWanTypeFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.checkingLayout = null;
        target.mCheckByManualBtn = null;
        target.retry = null;
        target.retryLayout = null;

        // Runs after the fragment field is cleared, which is why manualView is needed.
        manualView.setOnClickListener(null);
        manualView = null;
    }
}
