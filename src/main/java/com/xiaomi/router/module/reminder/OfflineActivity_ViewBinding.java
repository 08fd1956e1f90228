/*
 * Binds the offline reminder screen. The title bar and two LinearLayout rows (QoS and unbind) go
 * into the activity's fields, and four clickable views route their taps to the activity's onQos,
 * onUnbind, onDiagnosis and onBBS handlers. The diagnosis and BBS views get only a listener and no
 * field, yet the binding still stores them so unbind can remove their listeners. Because the
 * listeners capture the activity, unbind first nulls the fields and then detaches each listener.
 */
package com.xiaomi.router.module.reminder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class OfflineActivity_ViewBinding implements Unbinder {
    private OfflineActivity target;
    /**
     * One stored view per clicked id; these outlive the activity's field references and are what
     * unbind uses to detach the listeners.
     */
    private View qosView;
    private View unbindView;
    private View diagnosisView;
    private View bbsView;

    @UiThread
    public OfflineActivity_ViewBinding(OfflineActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        OfflineActivity offlineActivity = this.target;
        if (offlineActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        offlineActivity.mTitleBar = null;
        offlineActivity.mQos = null;
        offlineActivity.mUnbind = null;
        // Detaching the listeners releases their closures over the activity; without this step the
        // views would keep holding the activity after unbind.
        this.qosView.setOnClickListener(null);
        this.qosView = null;
        this.unbindView.setOnClickListener(null);
        this.unbindView = null;
        this.diagnosisView.setOnClickListener(null);
        this.diagnosisView = null;
        this.bbsView.setOnClickListener(null);
        this.bbsView = null;
    }

    @UiThread
    public OfflineActivity_ViewBinding(final OfflineActivity target, View source) {
        this.target = target;
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        // The field and the handler share this lookup. The view must exist and be a LinearLayout,
        // otherwise an exception is thrown and the views after it stay unbound.
        View view = Utils.findRequiredView(source, R.id.reminder_offline_qos, "field 'mQos' and method 'onQos'");
        target.mQos = Utils.castView(view, R.id.reminder_offline_qos, "field 'mQos'", LinearLayout.class);
        this.qosView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View v) {
                target.onQos();
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.reminder_offline_unbind, "field 'mUnbind' and method 'onUnbind'");
        target.mUnbind = Utils.castView(view2, R.id.reminder_offline_unbind, "field 'mUnbind'", LinearLayout.class);
        this.unbindView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View v) {
                target.onUnbind();
            }
        });
        // Handler-only binding: the view may be of any type because it is never cast.
        View view3 = Utils.findRequiredView(source, R.id.reminder_offline_diagnosis, "method 'onDiagnosis'");
        this.diagnosisView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View v) {
                target.onDiagnosis();
            }
        });
        View view4 = Utils.findRequiredView(source, R.id.reminder_offline_bbs, "method 'onBBS'");
        this.bbsView = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override // butterknife.internal.DebouncingOnClickListener
            public void doClick(View v) {
                target.onBBS();
            }
        });
    }
}
