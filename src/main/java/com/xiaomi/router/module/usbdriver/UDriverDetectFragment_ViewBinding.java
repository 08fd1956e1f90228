/*
 * Binds an UDriverDetectFragment's detection views into its fields: the no-USB panel and its tip,
 * the gear images and animation, the progress text, the initializing container and the error
 * container with its message and tips. The retry and continue_id views go to retry and
 * continueRetry through debounced listeners. They are also stored here so unbind can detach them.
 * unbind nulls all twelve fields and throws if called again.
 */
package com.xiaomi.router.module.usbdriver;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.GearAnimationViewer;

public class UDriverDetectFragment_ViewBinding implements Unbinder {
    private UDriverDetectFragment target;

    private View retryView;

    private View continueView;

    @UiThread
    public UDriverDetectFragment_ViewBinding(final UDriverDetectFragment target, View source) {
        this.target = target;
        target.mNoUsbContainer = Utils.findRequiredViewAsType(source, R.id.no_usb_container, "field 'mNoUsbContainer'", FrameLayout.class);
        target.mFSTip = Utils.findRequiredViewAsType(source, R.id.no_usb_container_fs_tip, "field 'mFSTip'", TextView.class);
        target.mGearBig = Utils.findRequiredViewAsType(source, R.id.gear_big, "field 'mGearBig'", ImageView.class);
        target.mGearSmall = Utils.findRequiredViewAsType(source, R.id.gear_small, "field 'mGearSmall'", ImageView.class);
        // The type check requires the layout to hold a GearAnimationViewer, or a subclass, at this
        // id.
        target.mGearAnimationView = Utils.findRequiredViewAsType(source, R.id.gear_animation_view, "field 'mGearAnimationView'", GearAnimationViewer.class);
        target.mCurrentProgress = Utils.findRequiredViewAsType(source, R.id.current_progress, "field 'mCurrentProgress'", TextView.class);
        target.mInitingContainer = Utils.findRequiredViewAsType(source, R.id.initing_container, "field 'mInitingContainer'", LinearLayout.class);
        target.mErrorMsg = Utils.findRequiredViewAsType(source, R.id.error_msg, "field 'mErrorMsg'", TextView.class);
        target.mErrorMsgTips = Utils.findRequiredViewAsType(source, R.id.error_msg_tips, "field 'mErrorMsgTips'", TextView.class);
        // Looked up once, then cast into mRetry and kept as retryView for later listener removal.
        View view = Utils.findRequiredView(source, R.id.retry, "field 'mRetry' and method 'retry'");
        target.mRetry = Utils.castView(view, R.id.retry, "field 'mRetry'", TextView.class);
        this.retryView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.retry();
            }
        });
        // continue_id is bound to continueRetry, not retry, even though both sit among the error
        // views.
        view = Utils.findRequiredView(source, R.id.continue_id, "field 'mContinue' and method 'continueRetry'");
        target.mContinue = Utils.castView(view, R.id.continue_id, "field 'mContinue'", TextView.class);
        this.continueView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.continueRetry();
            }
        });
        // Each lookup is independent, so binding this container after the buttons does not change
        // the result.
        target.mErrorContainer = Utils.findRequiredViewAsType(source, R.id.error_container, "field 'mErrorContainer'", LinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        UDriverDetectFragment target = this.target;
        if (target != null) {
            // Clearing target first means a repeated unbind reaches the exception instead of
            // clearing twice.
            this.target = null;
            target.mNoUsbContainer = null;
            target.mFSTip = null;
            target.mGearBig = null;
            target.mGearSmall = null;
            target.mGearAnimationView = null;
            target.mCurrentProgress = null;
            target.mInitingContainer = null;
            target.mErrorMsg = null;
            target.mErrorMsgTips = null;
            target.mRetry = null;
            target.mContinue = null;
            target.mErrorContainer = null;
            // Removing the listeners stops the kept views from holding the fragment through the
            // anonymous listeners.
            this.retryView.setOnClickListener(null);
            this.retryView = null;
            this.continueView.setOnClickListener(null);
            this.continueView = null;
        } else {
            throw new IllegalStateException("Bindings already cleared.");
        }
    }
}
