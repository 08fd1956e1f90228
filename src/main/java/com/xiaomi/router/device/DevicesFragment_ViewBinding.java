/*
 * Binds the views of a DevicesFragment found under source onto its fields. It attaches a click
 * handler to the hint close icon, and that handler calls OnRelayRouterTipsClose. Unlike
 * DevicesFragmentV4, the hint banner itself is only stored and is not made clickable. unbind sets
 * the fields to null, removes the close icon's listener, and fails if called twice.
 */
package com.xiaomi.router.device;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.client.header.HeaderContainer;

public class DevicesFragment_ViewBinding implements Unbinder {
    private DevicesFragment target;
    /**
     * Holds the close icon, which has no fragment field, so unbind can later clear its listener.
     */
    private View closeHintView;

    @UiThread
    public DevicesFragment_ViewBinding(final DevicesFragment target, View source) {
        this.target = target;

        target.top = Utils.findRequiredView(source, R.id.top, "field 'top'");
        target.mEmptyView = Utils.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.client_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.client_swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
        target.mZoomFooterContainerLayout = Utils.findRequiredViewAsType(source, R.id.top_bar_footer_container, "field 'mZoomFooterContainerLayout'", LinearLayout.class);
        target.mHeaderContainer = Utils.findRequiredViewAsType(source, R.id.client_header, "field 'mHeaderContainer'", HeaderContainer.class);
        // Only looked up and cast to FrameLayout; no listener is attached to the banner here.
        target.layoutHintDevicesCError = Utils.findRequiredViewAsType(source, R.id.layoutHintDevicesCError, "field 'layoutHintDevicesCError'", FrameLayout.class);
        target.tips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tips'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.imgHintDevicesCErrorClose, "method 'OnRelayRouterTipsClose'");
        closeHintView = view;
        // The debouncing listener filters out rapid repeated taps, so the close handler does not
        // run for each one.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnRelayRouterTipsClose(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DevicesFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.top = null;
        target.mEmptyView = null;
        target.mRecyclerView = null;
        target.mSwipeRefreshLayout = null;
        target.mZoomFooterContainerLayout = null;
        target.mHeaderContainer = null;
        target.layoutHintDevicesCError = null;
        target.tips = null;

        // This runs after the fragment fields are cleared. closeHintView is this object's own
        // field, so it is still available here.
        closeHintView.setOnClickListener(null);
        closeHintView = null;
    }
}
