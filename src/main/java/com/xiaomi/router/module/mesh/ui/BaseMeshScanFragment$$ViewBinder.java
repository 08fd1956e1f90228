/*
 * Wires the views of a BaseMeshScanFragment once its layout is inflated. bind looks up each
 * required view by id, casts it into the matching field of the target and hooks the retry button's
 * clicks to onRetry, then returns a holder. The holder keeps the target and the retry view. Its
 * unbind nulls every bound field and detaches the click listener, and it may run only once per
 * bind.
 */
package com.xiaomi.router.module.mesh.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class BaseMeshScanFragment$$ViewBinder<T extends com.xiaomi.router.module.mesh.ui.BaseMeshScanFragment> implements ViewBinder<T> {
    @Override public Unbinder bind(final Finder finder, final T target, Object source) {
        // The holder is created first so the retry view can be stored in it as soon as it is
        // found.
        BindingHolder<T> holder = createBinding(target);
        View view;
        view = finder.findRequiredView(source, R.id.mesh_scan_device_list_view, "field 'meshScanDeviceListView'");
        target.meshScanDeviceListView = finder.castView(view, R.id.mesh_scan_device_list_view, "field 'meshScanDeviceListView'");
        view = finder.findRequiredView(source, R.id.mesh_scan_iv, "field 'meshScanIv'");
        target.meshScanIv = finder.castView(view, R.id.mesh_scan_iv, "field 'meshScanIv'");
        view = finder.findRequiredView(source, R.id.mesh_scan_list_layout, "field 'meshScanListLayout'");
        target.meshScanListLayout = finder.castView(view, R.id.mesh_scan_list_layout, "field 'meshScanListLayout'");
        view = finder.findRequiredView(source, R.id.empty_list, "field 'emptyLayout'");
        target.emptyLayout = finder.castView(view, R.id.empty_list, "field 'emptyLayout'");
        view = finder.findRequiredView(source, R.id.progress_list, "field 'progressLayout'");
        target.progressLayout = finder.castView(view, R.id.progress_list, "field 'progressLayout'");
        // The retry button is both a field and a click target, so the same view is cast into
        // mRetryBt, kept in the holder and given a debouncing listener that forwards taps to
        // onRetry.
        view = finder.findRequiredView(source, R.id.bind_select_miwifi_refresh, "field 'mRetryBt' and method 'onRetry'");
        target.mRetryBt = finder.castView(view, R.id.bind_select_miwifi_refresh, "field 'mRetryBt'");
        holder.retryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View v) {
                target.onRetry();
            }
        });
        view = finder.findRequiredView(source, R.id.select_no_find_router, "field 'mNoFindList'");
        target.mNoFindList = finder.castView(view, R.id.select_no_find_router, "field 'mNoFindList'");
        return holder;
    }

    /**
     * Protected hook: a subclass binder can override it to return a holder subclass with extra
     * fields to clear.
     */
    protected BindingHolder<T> createBinding(T target) {
        return new BindingHolder<T>(target);
    }

    protected static class BindingHolder<T extends com.xiaomi.router.module.mesh.ui.BaseMeshScanFragment> implements Unbinder {
        private T target;

        View retryView;

        protected BindingHolder(T target) {
            this.target = target;
        }

        /**
         * Nulling target after clearing marks the holder as spent, so a second call throws instead
         * of clearing twice.
         */
        @Override public final void unbind() {
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            clearFields(target);
            target = null;
        }

        protected void clearFields(T target) {
            target.meshScanDeviceListView = null;
            target.meshScanIv = null;
            target.meshScanListLayout = null;
            target.emptyLayout = null;
            target.progressLayout = null;
            // Detaches the listener so the retry view no longer calls back into the target.
            retryView.setOnClickListener(null);
            target.mRetryBt = null;
            target.mNoFindList = null;
        }
    }
}
