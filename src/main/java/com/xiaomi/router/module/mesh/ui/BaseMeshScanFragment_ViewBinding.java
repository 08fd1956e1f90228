/*
 * Binds the scan fragment's device list, scan image, list container, empty and progress layouts
 * and two text views, and routes taps on the retry text to the fragment's onRetry with no
 * arguments. The retry view is stored separately so unbind can detach its listener after clearing
 * the fragment fields. Every lookup is required: a layout missing any of these ids makes the
 * constructor throw.
 */
package com.xiaomi.router.module.mesh.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;

public class BaseMeshScanFragment_ViewBinding implements Unbinder {
    private BaseMeshScanFragment target;

    /**
     * The only view here with a listener; it is the same object as mRetryBt until unbind.
     */
    private View retryView;

    @UiThread
    public BaseMeshScanFragment_ViewBinding(final BaseMeshScanFragment target, View source) {
        this.target = target;

        target.meshScanDeviceListView = Utils.findRequiredViewAsType(source, R.id.mesh_scan_device_list_view, "field 'meshScanDeviceListView'", ListView.class);
        target.meshScanIv = Utils.findRequiredViewAsType(source, R.id.mesh_scan_iv, "field 'meshScanIv'", ImageView.class);
        target.meshScanListLayout = Utils.findRequiredViewAsType(source, R.id.mesh_scan_list_layout, "field 'meshScanListLayout'", ViewGroup.class);
        target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_list, "field 'emptyLayout'", RelativeLayout.class);
        target.progressLayout = Utils.findRequiredViewAsType(source, R.id.progress_list, "field 'progressLayout'", RelativeLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.bind_select_miwifi_refresh, "field 'mRetryBt' and method 'onRetry'");
        target.mRetryBt = Utils.castView(view, R.id.bind_select_miwifi_refresh, "field 'mRetryBt'", TextView.class);
        retryView = view;
        // Debounced, so a quick second tap on retry does not call onRetry a second time.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRetry();
            }
        });
        // Bound after the click wiring; the order of lookups has no effect, since each one
        // searches source by id on its own.
        target.mNoFindList = Utils.findRequiredViewAsType(source, R.id.select_no_find_router, "field 'mNoFindList'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BaseMeshScanFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.meshScanDeviceListView = null;
        target.meshScanIv = null;
        target.meshScanListLayout = null;
        target.emptyLayout = null;
        target.progressLayout = null;
        target.mRetryBt = null;
        target.mNoFindList = null;

        retryView.setOnClickListener(null);
        retryView = null;
    }
}
