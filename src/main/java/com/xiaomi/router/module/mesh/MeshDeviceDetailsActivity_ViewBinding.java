/*
 * Binds a MeshDeviceDetailsActivity to its detail views under one root, and every lookup is
 * required. These are two title bar variants, an icon, status, IP and MAC texts, Q&A texts, the
 * reboot and delete rows, and several container layouts. The reboot and delete rows also get
 * debounced click handlers that call the activity's matching methods, and the binder keeps those
 * two rows so unbind can detach their listeners. unbind clears all sixteen fields first, then
 * removes the listeners, and must be called only once.
 */
package com.xiaomi.router.module.mesh;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.common.widget.titlebar.TitleBarV2;

public class MeshDeviceDetailsActivity_ViewBinding implements Unbinder {
    private MeshDeviceDetailsActivity target;

    private View rebootLayoutView;
    private View deleteLayoutView;

    @UiThread
    public MeshDeviceDetailsActivity_ViewBinding(MeshDeviceDetailsActivity target) {
        // Uses the decor view as the search root when callers bind the activity itself.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MeshDeviceDetailsActivity_ViewBinding(final MeshDeviceDetailsActivity target, View source) {
        this.target = target;

        // Both TitleBar and TitleBarV2 are required, so the layout must contain both ids or
        // binding throws.
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        target.titleBarV2 = Utils.findRequiredViewAsType(source, R.id.title_bar_v2, "field 'titleBarV2'", TitleBarV2.class);
        target.iconIv = Utils.findRequiredViewAsType(source, R.id.icon_iv, "field 'iconIv'", ImageView.class);
        target.statusTv1 = Utils.findRequiredViewAsType(source, R.id.status_tv1, "field 'statusTv1'", TextView.class);
        target.ipTv = Utils.findRequiredViewAsType(source, R.id.ip_tv, "field 'ipTv'", TextView.class);
        target.macTv = Utils.findRequiredViewAsType(source, R.id.mac_tv, "field 'macTv'", TextView.class);
        target.statusTv2 = Utils.findRequiredViewAsType(source, R.id.status_tv2, "field 'statusTv2'", TextView.class);
        target.headPoint = Utils.findRequiredViewAsType(source, R.id.head_point, "field 'headPoint'", TextView.class);
        target.statusQa = Utils.findRequiredViewAsType(source, R.id.status_qa, "field 'statusQa'", TextView.class);
        target.statusQaTip = Utils.findRequiredViewAsType(source, R.id.status_qa_tip, "field 'statusQaTip'", TextView.class);
        // The reboot row is found once and serves as the click source and as the rebootLayout
        // field, which castView checks is a LinearLayout.
        View view = Utils.findRequiredView(source, R.id.reboot_layout, "field 'rebootLayout' and method 'onRebootLayoutClicked'");
        target.rebootLayout = Utils.castView(view, R.id.reboot_layout, "field 'rebootLayout'", LinearLayout.class);
        rebootLayoutView = view;
        // The anonymous listener captures target, which is why target is declared final in this
        // constructor.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRebootLayoutClicked();
            }
        });
        // Reuses the local view variable for the delete row, which loses nothing because
        // rebootLayoutView already holds the reboot row.
        view = Utils.findRequiredView(source, R.id.delete_layout, "field 'deleteLayout' and method 'onDeleteLayoutClicked'");
        target.deleteLayout = Utils.castView(view, R.id.delete_layout, "field 'deleteLayout'", LinearLayout.class);
        deleteLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDeleteLayoutClicked();
            }
        });
        // The remaining rows and containers are plain fields with no click handlers.
        target.ll_wanmac = Utils.findRequiredViewAsType(source, R.id.ll_wanmac, "field 'll_wanmac'", LinearLayout.class);
        target.textReboot = Utils.findRequiredViewAsType(source, R.id.tv_reboot, "field 'textReboot'", TextView.class);
        target.headConnectTypeView = Utils.findRequiredViewAsType(source, R.id.head_connect_type_view, "field 'headConnectTypeView'", LinearLayout.class);
        target.headConnectQaView = Utils.findRequiredViewAsType(source, R.id.head_connect_qa_view, "field 'headConnectQaView'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MeshDeviceDetailsActivity target = this.target;
        // A second call throws, because target became null on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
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
 
        // Listeners are removed through the binder's own references, since the activity's
        // rebootLayout and deleteLayout fields were just set to null.
        rebootLayoutView.setOnClickListener(null);
        rebootLayoutView = null;
        deleteLayoutView.setOnClickListener(null);
        deleteLayoutView = null;
    }
}
