/*
 * Finds the virus scan screen's widgets under a root view and stores them in a
 * DiskVirusScanActivity's fields, then sends taps on the start/cancel and back buttons to the
 * activity's handlers. The constructor does every lookup and wires both listeners at once. unbind
 * reverses this: it drops the target, nulls the fields and detaches both listeners. The two button
 * views are kept here only so unbind can still reach them.
 */
package com.xiaomi.router.toolbox.tools.security;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.ScanProgressView;

public class DiskVirusScanActivity_ViewBinding implements Unbinder {
    /**
     * unbind sets this to null, and that null is how a second unbind call is detected.
     */
    private DiskVirusScanActivity target;

    private View startCancelButton;
    private View backButton;

    @UiThread
    public DiskVirusScanActivity_ViewBinding(DiskVirusScanActivity target) {
        // The window's decor view is the lookup root, so this form only works after the activity's
        // content view is set; before that every required lookup fails.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DiskVirusScanActivity_ViewBinding(final DiskVirusScanActivity target, View source) {
        this.target = target;

        // A required lookup throws IllegalStateException naming the quoted field if the id is
        // absent or the view has another type, so a layout change fails here, not later as a null.
        target.mVirusScanInfo = Utils.findRequiredViewAsType(source, R.id.tool_security_disk_virus_scan_info, "field 'mVirusScanInfo'", TextView.class);
        target.mVirusScanSubInfo = Utils.findRequiredViewAsType(source, R.id.tool_security_disk_virus_scan_sub_info, "field 'mVirusScanSubInfo'", TextView.class);
        target.mWaittingIcon = Utils.findRequiredViewAsType(source, R.id.tool_security_virus_clean_waitting_icon, "field 'mWaittingIcon'", ImageView.class);
        target.mScanningProgress = Utils.findRequiredViewAsType(source, R.id.tool_security_virus_clean_detecting_progress, "field 'mScanningProgress'", ScanProgressView.class);
        // This id backs both a field and a click handler, so it is found once as a View and then
        // cast, and that same instance gets the listener.
        View view = Utils.findRequiredView(source, R.id.tool_security_btn_start_cancel_detect, "field 'mBtnStartCancel' and method 'onBtnDetectStartCancelClicked'");
        target.mBtnStartCancel = Utils.castView(view, R.id.tool_security_btn_start_cancel_detect, "field 'mBtnStartCancel'", TextView.class);
        startCancelButton = view;
        // The debouncing listener ignores rapid repeat taps, so a quick double tap calls the
        // start/cancel handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnDetectStartCancelClicked();
            }
        });
        target.mContentContainer = Utils.findRequiredView(source, R.id.content_container, "field 'mContentContainer'");
        target.mLoadingView = Utils.findRequiredView(source, R.id.common_white_loading_view, "field 'mLoadingView'");
        target.mSwitchingView = Utils.findRequiredView(source, R.id.switching_container, "field 'mSwitchingView'");
        target.mSwitchingText = Utils.findRequiredViewAsType(source, R.id.switching_text, "field 'mSwitchingText'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'onBtnBackClicked'");
        backButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnBackClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DiskVirusScanActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mVirusScanInfo = null;
        target.mVirusScanSubInfo = null;
        target.mWaittingIcon = null;
        target.mScanningProgress = null;
        target.mBtnStartCancel = null;
        target.mContentContainer = null;
        target.mLoadingView = null;
        target.mSwitchingView = null;
        target.mSwitchingText = null;

        // Detaching stops the button views from holding listeners that capture the activity.
        startCancelButton.setOnClickListener(null);
        startCancelButton = null;
        backButton.setOnClickListener(null);
        backButton = null;
    }
}
