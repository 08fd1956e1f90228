/*
 * Binds a GuideViewManager to views under a given root. The progress indicator, the view flipper
 * and the end-guide view become fields, and clicks on end-guide and skip are passed to the
 * manager. This binder also holds the two clicked views, so unbind can remove their listeners
 * after clearing the manager's fields. unbind may run only once.
 */
package com.xiaomi.router.module.guideview;

import android.view.View;
import android.widget.ViewFlipper;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.GuideProgressView;

public class GuideViewManager_ViewBinding implements Unbinder {
    private GuideViewManager target;

    private View endGuideView;
    private View skipView;

    @UiThread
    public GuideViewManager_ViewBinding(final GuideViewManager target, View source) {
        this.target = target;

        target.progressView = Utils.findRequiredViewAsType(source, R.id.progress_view, "field 'progressView'", GuideProgressView.class);
        target.viewFlipper = Utils.findRequiredViewAsType(source, R.id.view_flipper, "field 'viewFlipper'", ViewFlipper.class);
        View view = Utils.findRequiredView(source, R.id.end_guide, "field 'endGuide' and method 'onEndGuideClicked'");
        // endGuide is kept as a plain View, so no cast is done, and the same instance also gets
        // the click listener.
        target.endGuide = view;
        endGuideView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onEndGuideClicked();
            }
        });
        // The skip view gets a click handler only. The manager holds no field for it, so skipView
        // is the only reference unbind can use to detach the listener.
        view = Utils.findRequiredView(source, R.id.skip, "method 'onSkipClicked'");
        skipView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSkipClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        GuideViewManager target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
 
        target.progressView = null;
        target.viewFlipper = null;
        target.endGuide = null;
 
        endGuideView.setOnClickListener(null);
        endGuideView = null;
        skipView.setOnClickListener(null);
        skipView = null;
    }
}
