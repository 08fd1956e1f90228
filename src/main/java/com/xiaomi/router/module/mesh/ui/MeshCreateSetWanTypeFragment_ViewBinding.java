/*
 * Wires the WAN setup screen of a fragment with a PPPoE form (account and password editors, a
 * password toggle) and a check-none layout. Five views get debounced click listeners: PPPoE next
 * and PPPoE find, both also bound to fields, plus WAN next and two manual buttons that have no
 * fields. Both manual buttons route to onManualBtnClick, which gets the tapped view to tell them
 * apart. Every listener view is kept here so unbind can detach all five after clearing the seven
 * fragment fields.
 */
package com.xiaomi.router.module.mesh.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;

public class MeshCreateSetWanTypeFragment_ViewBinding implements Unbinder {
    private MeshCreateSetWanTypeFragment target;

    /**
     * These five references exist for unbind; three of them point at views the fragment never
     * receives.
     */
    private View pppoeNextView;
    private View pppoeFindView;
    private View wanNextView;
    private View dhcpManualView;
    private View pppoeManualView;

    @UiThread
    public MeshCreateSetWanTypeFragment_ViewBinding(final MeshCreateSetWanTypeFragment target, View source) {
        this.target = target;

        // Stored as a plain View with no class check, like pppoeLayout below.
        target.checkNoneLayout = Utils.findRequiredView(source, R.id.bootstrap_check_none_layout, "field 'checkNoneLayout'");
        target.pppoeLayout = Utils.findRequiredView(source, R.id.bootstrap_mesh_pppoe_layout, "field 'pppoeLayout'");
        target.mAccountEditor = Utils.findRequiredViewAsType(source, R.id.bootstrap_pppoe_account_editor, "field 'mAccountEditor'", EditText.class);
        target.mPasswordEditor = Utils.findRequiredViewAsType(source, R.id.bootstrap_pppoe_password_editor, "field 'mPasswordEditor'", EditText.class);
        target.mPasswordToggle = Utils.findRequiredViewAsType(source, R.id.bootstrap_pppoe_password_toggle, "field 'mPasswordToggle'", ToggleButton.class);
        View view;
        view = Utils.findRequiredView(source, R.id.bootstrap_pppoe_next_button, "field 'mPppoeButton' and method 'onPpppoeNext'");
        target.mPppoeButton = Utils.castView(view, R.id.bootstrap_pppoe_next_button, "field 'mPppoeButton'", TextView.class);
        pppoeNextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // This handler receives the tapped view; onPppoeFind below receives nothing.
                target.onPpppoeNext(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.bootstrap_pppoe_find, "field 'mPppoeFindBtn' and method 'onPppoeFind'");
        target.mPppoeFindBtn = Utils.castView(view, R.id.bootstrap_pppoe_find, "field 'mPppoeFindBtn'", TextView.class);
        pppoeFindView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPppoeFind();
            }
        });
        // Method-only binding: the lookup message names just onNext, and the view is held only in
        // wanNextView.
        view = Utils.findRequiredView(source, R.id.bootstrap_wan_next_button, "method 'onNext'");
        wanNextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNext(p0);
            }
        });
        // This and the next binding share a handler, passing the clicked view so it can tell the
        // DHCP button from the PPPoE one.
        view = Utils.findRequiredView(source, R.id.mesh_dhcp_set_wan_by_manual, "method 'onManualBtnClick'");
        dhcpManualView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onManualBtnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.mesh_pppoe_set_wan_by_manual, "method 'onManualBtnClick'");
        pppoeManualView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onManualBtnClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MeshCreateSetWanTypeFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing this.target before the rest means the binding already counts as unbound if a
        // later step here fails.
        this.target = null;

        target.checkNoneLayout = null;
        target.pppoeLayout = null;
        target.mAccountEditor = null;
        target.mPasswordEditor = null;
        target.mPasswordToggle = null;
        target.mPppoeButton = null;
        target.mPppoeFindBtn = null;

        // Each listener is removed before its reference is dropped; for the three field-less views
        // this reference is the only handle left.
        pppoeNextView.setOnClickListener(null);
        pppoeNextView = null;
        pppoeFindView.setOnClickListener(null);
        pppoeFindView = null;
        wanNextView.setOnClickListener(null);
        wanNextView = null;
        dhcpManualView.setOnClickListener(null);
        dhcpManualView = null;
        pppoeManualView.setOnClickListener(null);
        pppoeManualView = null;
    }
}
