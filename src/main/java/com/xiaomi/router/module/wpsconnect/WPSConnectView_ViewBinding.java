/*
 * Binds a WPSConnectView's three state panels into its fields: connecting, success and failed. It
 * also binds the wave, progress bar, texts and tip shown in them. Four buttons are wired to
 * no-argument handlers: one cancels while connecting, one finishes on success, and two retry or
 * cancel after a failure. The buttons are not fields of the target. This binding keeps them so
 * unbind can remove their listeners after nulling the eight target fields. A second unbind throws
 * IllegalStateException.
 */
package com.xiaomi.router.module.wpsconnect;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.WaveView;

public class WPSConnectView_ViewBinding implements Unbinder {
    private WPSConnectView target;

    private View connectingCancelView;

    private View successFinishView;

    private View failedRetryView;

    private View failedCancelView;

    @UiThread
    public WPSConnectView_ViewBinding(WPSConnectView target) {
        // The view is its own search root, so its children must exist when this runs or the
        // lookups throw.
        this(target, target);
    }

    @UiThread
    public WPSConnectView_ViewBinding(final WPSConnectView target, View source) {
        this.target = target;
        // Each lookup throws with its quoted description if the id is missing or the declared type
        // does not match.
        target.mConnectingView = Utils.findRequiredViewAsType(source, R.id.wps_connecting_view, "field 'mConnectingView'", FrameLayout.class);
        target.mSuccessView = Utils.findRequiredViewAsType(source, R.id.wps_connect_success_view, "field 'mSuccessView'", LinearLayout.class);
        target.mFailedView = Utils.findRequiredViewAsType(source, R.id.wps_connect_failed_view, "field 'mFailedView'", LinearLayout.class);
        // The layout must hold a WaveView, or a subclass, at this id.
        target.mWave = Utils.findRequiredViewAsType(source, R.id.wps_connecting_wave, "field 'mWave'", WaveView.class);
        target.mProgress = Utils.findRequiredViewAsType(source, R.id.wps_connecting_progress, "field 'mProgress'", ProgressBar.class);
        target.mConnectingText = Utils.findRequiredViewAsType(source, R.id.wps_connecting_text, "field 'mConnectingText'", TextView.class);
        target.mConnectingTip = Utils.findRequiredViewAsType(source, R.id.wps_connecting_tip, "field 'mConnectingTip'", TextView.class);
        target.mFailedText = Utils.findRequiredViewAsType(source, R.id.wps_connect_failed_text, "field 'mFailedText'", TextView.class);
        // Each button gets its own debounced listener, so rapid repeat taps call the handler once.
        View view = Utils.findRequiredView(source, R.id.wps_connecting_cancel_button, "method 'onConnectingCancel'");
        this.connectingCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onConnectingCancel();
            }
        });
        view = Utils.findRequiredView(source, R.id.wps_connect_success_finish_button, "method 'onSuccessFinish'");
        this.successFinishView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSuccessFinish();
            }
        });
        // The failure panel's two buttons lead to different handlers: retry here and cancel below.
        view = Utils.findRequiredView(source, R.id.wps_connect_failed_retry_button, "method 'onFailedRetry'");
        this.failedRetryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFailedRetry();
            }
        });
        view = Utils.findRequiredView(source, R.id.wps_connect_failed_cancel_button, "method 'onFailedCancel'");
        this.failedCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFailedCancel();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        WPSConnectView target = this.target;
        if (target != null) {
            // Clearing target before anything else makes a repeat unbind hit the exception.
            this.target = null;
            target.mConnectingView = null;
            target.mSuccessView = null;
            target.mFailedView = null;
            target.mWave = null;
            target.mProgress = null;
            target.mConnectingText = null;
            target.mConnectingTip = null;
            target.mFailedText = null;
            // All four stored buttons are set by the constructor, so these calls do not meet null.
            this.connectingCancelView.setOnClickListener(null);
            this.connectingCancelView = null;
            this.successFinishView.setOnClickListener(null);
            this.successFinishView = null;
            this.failedRetryView.setOnClickListener(null);
            this.failedRetryView = null;
            this.failedCancelView.setOnClickListener(null);
            this.failedCancelView = null;
        } else {
            throw new IllegalStateException("Bindings already cleared.");
        }
    }
}
