/*
 * Binds the QoS router screen's title bar and its download and upload speed-limit widgets from the
 * activity's inflated layout into the activity's fields, and clears them again on unbind. The
 * one-argument constructor hands off to the two-argument one with the window's decor view, so the
 * activity's content must already be set. Unbind may run only once per binding.
 */
package com.xiaomi.router.module.qos;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.LimitSpeedView;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class QosRouterActivity_ViewBinding implements Unbinder {
    /**
     * Held only until unbind; a null value marks the binding as already cleared.
     */
    private QosRouterActivity target;

    @UiThread
    public QosRouterActivity_ViewBinding(QosRouterActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        QosRouterActivity qosRouterActivity = this.target;
        if (qosRouterActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        qosRouterActivity.mTitleBar = null;
        qosRouterActivity.mDownload = null;
        qosRouterActivity.mUpload = null;
    }

    @UiThread
    public QosRouterActivity_ViewBinding(QosRouterActivity target, View source) {
        this.target = target;
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        target.mDownload = Utils.findRequiredViewAsType(source, R.id.client_qos_router_download, "field 'mDownload'", LimitSpeedView.class);
        target.mUpload = Utils.findRequiredViewAsType(source, R.id.client_qos_router_upload, "field 'mUpload'", LimitSpeedView.class);
    }
}
