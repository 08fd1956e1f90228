/*
 * Looks up the mesh device details screen's views in the given root view and stores them in the
 * activity's fields. Clicks on the reboot and delete rows are routed to the activity's handlers.
 * The constructor must run before unbind, and unbind may run only once: it clears the fields and
 * listeners and throws if called again. Besides the target, the binding keeps the two clickable
 * views, so their listeners can still be removed after the activity's fields are cleared.
 */
package com.xiaomi.router.module.mesh.common;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.common.widget.titlebar.TitleBarV2;

public class MeshDeviceDetailsActivity_ViewBinding implements Unbinder {
    /**
     * Holds the bound activity until unbind; null afterwards, which is how a second unbind is
     * detected.
     */
    private MeshDeviceDetailsActivity target;
    /**
     * Kept apart from target.rebootLayout so unbind can remove the listener even though it nulls
     * the activity field first.
     */
    private View rebootLayoutView;
    private View deleteLayoutView;

    @UiThread
    public MeshDeviceDetailsActivity_ViewBinding(final MeshDeviceDetailsActivity target, View source) {
        this.target = target;
        // Throws if the id is missing from the layout or the view is not of the given class; the
        // quoted text names the field in that error.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
        target.titleBarV2 = Utils.findRequiredViewAsType(source, R.id.titleBar_v2, "field 'titleBarV2'", TitleBarV2.class);
        target.iconIv = Utils.findRequiredViewAsType(source, R.id.iconView, "field 'iconIv'", ImageView.class);
        target.statusTv1 = Utils.findRequiredViewAsType(source, R.id.status_tv_1, "field 'statusTv1'", TextView.class);
        target.ipTv = Utils.findRequiredViewAsType(source, R.id.ll_ip, "field 'ipTv'", TextView.class);
        target.macTv = Utils.findRequiredViewAsType(source, R.id.ll_wan_mac, "field 'macTv'", TextView.class);
        target.statusTv2 = Utils.findRequiredViewAsType(source, R.id.status_tv_2, "field 'statusTv2'", TextView.class);
        target.headPoint = Utils.findRequiredViewAsType(source, R.id.head_point, "field 'headPoint'", TextView.class);
        target.statusQa = Utils.findRequiredViewAsType(source, R.id.status_qa, "field 'statusQa'", TextView.class);
        target.statusQaTip = Utils.findRequiredViewAsType(source, R.id.status_qa_tip, "field 'statusQaTip'", TextView.class);
        // One lookup serves both the field and the click handler, so the description names both in
        // case the view is missing.
        View view = Utils.findRequiredView(source, R.id.mesh_device_reboot_layout, "field 'rebootLayout' and method 'onRebootLayoutClicked'");
        target.rebootLayout = Utils.castView(view, R.id.mesh_device_reboot_layout, "field 'rebootLayout'", LinearLayout.class);
        this.rebootLayoutView = view;
        // ButterKnife's debouncing listener ignores a click that follows another too quickly, so a
        // double tap does not fire the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRebootLayoutClicked();
            }
        });
        // Bound the same way as the reboot row: the same view supplies the field, the stored view
        // and the click route to onDeleteLayoutClicked.
        View view2 = Utils.findRequiredView(source, R.id.mesh_device_delete_layout, "field 'deleteLayout' and method 'onDeleteLayoutClicked'");
        target.deleteLayout = Utils.castView(view2, R.id.mesh_device_delete_layout, "field 'deleteLayout'", LinearLayout.class);
        this.deleteLayoutView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onDeleteLayoutClicked();
            }
        });
        target.ll_wanmac = Utils.findRequiredViewAsType(source, R.id.ll_wanmac, "field 'll_wanmac'", LinearLayout.class);
        target.textReboot = Utils.findRequiredViewAsType(source, R.id.setting_reboot_text_reboot, "field 'textReboot'", TextView.class);
        target.headConnectTypeView = Utils.findRequiredViewAsType(source, R.id.head_connect_type, "field 'headConnectTypeView'", LinearLayout.class);
        target.headConnectQaView = Utils.findRequiredViewAsType(source, R.id.head_connect_qa, "field 'headConnectQaView'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MeshDeviceDetailsActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields, so any later unbind call fails at the null check above.
        this.target = null;
        target.titleBar = null;
        target.titleBarV2 = null;
        target.iconIv = null;
        target.statusTv1 = null;
        target.ipTv = null;
        target.macTv = null;
        target.statusTv2 = null;
        target.headPoint = null;
        target.statusQa = null;
        target.statusQaTip = null;
        target.rebootLayout = null;
        target.deleteLayout = null;
        target.ll_wanmac = null;
        target.textReboot = null;
        target.headConnectTypeView = null;
        target.headConnectQaView = null;
        // Goes through the stored views because the matching activity fields were already set to
        // null above.
        this.rebootLayoutView.setOnClickListener(null);
        this.rebootLayoutView = null;
        this.deleteLayoutView.setOnClickListener(null);
        this.deleteLayoutView = null;
    }
}
