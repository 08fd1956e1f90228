/*
 * Binds the detail activity's annotated view fields and its two click handlers to views found by
 * id, and returns an unbinder that later clears them. bind looks up each id as a required view,
 * casts it to the field's type and stores it on the target. For the reboot and delete layouts it
 * also keeps the raw view on the unbinder and attaches a listener that calls the target's handler.
 * unbind may run only once: it nulls every field and detaches both listeners from the saved views.
 */
package com.xiaomi.router.module.mesh;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;
import com.xiaomi.router.common.widget.titlebar.TitleBarV2;

/**
 * Implements ButterKnife's ViewBinder contract. T is the activity whose fields are written
 * directly, so those fields must stay visible to this package and cannot be private.
 */
public class MeshDeviceDetailsActivity$$ViewBinder<T extends MeshDeviceDetailsActivity> implements ViewBinder<T> {

    /**
     * Holds the target plus the two views that were given listeners, so that those listeners can
     * be detached from the same views during cleanup.
     */
    protected static class BindingUnbinder<T extends MeshDeviceDetailsActivity> implements Unbinder {

        View rebootLayoutView;

        View deleteLayoutView;

        private T target;

        protected BindingUnbinder(T t) {
            this.target = t;
        }

        @Override
        public final void unbind() {
            // A null target means unbind has already run, so a second call fails instead of
            // clearing twice.
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            clearBindings(this.target);
            this.target = null;
        }

        protected void clearBindings(T t) {
            t.titleBar = null;
            t.titleBarV2 = null;
            t.iconIv = null;
            t.statusTv1 = null;
            t.ipTv = null;
            t.macTv = null;
            t.statusTv2 = null;
            t.headPoint = null;
            t.statusQa = null;
            t.statusQaTip = null;
            // The anonymous listeners capture the activity. Removing them from the saved views
            // stops those views from keeping the activity reachable after unbinding.
            this.rebootLayoutView.setOnClickListener(null);
            t.rebootLayout = null;
            this.deleteLayoutView.setOnClickListener(null);
            t.deleteLayout = null;
            t.ll_wanmac = null;
            t.textReboot = null;
            t.headConnectTypeView = null;
            t.headConnectQaView = null;
        }
    }

    @Override
    public Unbinder bind(Finder finder, final T t, Object obj) {
        // The unbinder is created first so that the click views can be recorded on it as they are
        // bound.
        BindingUnbinder<T> unbinder = createUnbinder(t);
        // Every id is looked up as required, so whichever layout the activity inflated must
        // contain all of these ids, including both title bars. The quoted description names the
        // field in the failure message.
        t.titleBar = (TitleBar) finder.castView((View) finder.findRequiredView(obj, (int) R.id.title_bar, "field 'titleBar'"), (int) R.id.title_bar, "field 'titleBar'");
        t.titleBarV2 = (TitleBarV2) finder.castView((View) finder.findRequiredView(obj, (int) R.id.title_bar_v2, "field 'titleBarV2'"), (int) R.id.title_bar_v2, "field 'titleBarV2'");
        t.iconIv = (ImageView) finder.castView((View) finder.findRequiredView(obj, (int) R.id.icon_iv, "field 'iconIv'"), (int) R.id.icon_iv, "field 'iconIv'");
        t.statusTv1 = (TextView) finder.castView((View) finder.findRequiredView(obj, (int) R.id.status_tv1, "field 'statusTv1'"), (int) R.id.status_tv1, "field 'statusTv1'");
        t.ipTv = (TextView) finder.castView((View) finder.findRequiredView(obj, (int) R.id.ip_tv, "field 'ipTv'"), (int) R.id.ip_tv, "field 'ipTv'");
        t.macTv = (TextView) finder.castView((View) finder.findRequiredView(obj, (int) R.id.mac_tv, "field 'macTv'"), (int) R.id.mac_tv, "field 'macTv'");
        t.statusTv2 = (TextView) finder.castView((View) finder.findRequiredView(obj, (int) R.id.status_tv2, "field 'statusTv2'"), (int) R.id.status_tv2, "field 'statusTv2'");
        t.headPoint = (TextView) finder.castView((View) finder.findRequiredView(obj, (int) R.id.head_point, "field 'headPoint'"), (int) R.id.head_point, "field 'headPoint'");
        t.statusQa = (TextView) finder.castView((View) finder.findRequiredView(obj, (int) R.id.status_qa, "field 'statusQa'"), (int) R.id.status_qa, "field 'statusQa'");
        t.statusQaTip = (TextView) finder.castView((View) finder.findRequiredView(obj, (int) R.id.status_qa_tip, "field 'statusQaTip'"), (int) R.id.status_qa_tip, "field 'statusQaTip'");
        // The reboot view is looked up once and serves both the field and the click binding. Its
        // description names both uses, so a missing id reports each of them.
        View view = (View) finder.findRequiredView(obj, (int) R.id.reboot_layout, "field 'rebootLayout' and method 'onRebootLayoutClicked'");
        t.rebootLayout = (LinearLayout) finder.castView(view, (int) R.id.reboot_layout, "field 'rebootLayout'");
        unbinder.rebootLayoutView = view;
        // ButterKnife's debouncing listener drops a click that arrives right after another one, so
        // a quick double tap runs the handler once.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View view2) {
                t.onRebootLayoutClicked();
            }
        });
        View view2 = (View) finder.findRequiredView(obj, (int) R.id.delete_layout, "field 'deleteLayout' and method 'onDeleteLayoutClicked'");
        t.deleteLayout = (LinearLayout) finder.castView(view2, (int) R.id.delete_layout, "field 'deleteLayout'");
        unbinder.deleteLayoutView = view2;
        view2.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(View view3) {
                t.onDeleteLayoutClicked();
            }
        });
        t.ll_wanmac = (LinearLayout) finder.castView((View) finder.findRequiredView(obj, (int) R.id.ll_wanmac, "field 'll_wanmac'"), (int) R.id.ll_wanmac, "field 'll_wanmac'");
        t.textReboot = (TextView) finder.castView((View) finder.findRequiredView(obj, (int) R.id.tv_reboot, "field 'textReboot'"), (int) R.id.tv_reboot, "field 'textReboot'");
        t.headConnectTypeView = (LinearLayout) finder.castView((View) finder.findRequiredView(obj, (int) R.id.head_connect_type_view, "field 'headConnectTypeView'"), (int) R.id.head_connect_type_view, "field 'headConnectTypeView'");
        t.headConnectQaView = (LinearLayout) finder.castView((View) finder.findRequiredView(obj, (int) R.id.head_connect_qa_view, "field 'headConnectQaView'"), (int) R.id.head_connect_qa_view, "field 'headConnectQaView'");
        return unbinder;
    }

    /**
     * Kept as a separate protected factory so that a subclass binder can supply its own unbinder
     * type.
     */
    protected BindingUnbinder<T> createUnbinder(T t) {
        return new BindingUnbinder<>(t);
    }
}
