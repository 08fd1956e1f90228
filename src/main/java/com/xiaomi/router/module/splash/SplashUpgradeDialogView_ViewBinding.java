/*
 * Binds a SplashUpgradeDialogView's version, message, error text, progress bar and three clickable
 * texts into its fields. Taps on the download button, the progress text and the bottom button all
 * go to the target's single onClick(View). Each clickable view is cast into its typed field and
 * also kept here as a plain View. unbind uses these stored views to remove the listeners after
 * nulling all seven target fields. A second unbind throws.
 */
package com.xiaomi.router.module.splash;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;

public class SplashUpgradeDialogView_ViewBinding implements Unbinder {
    private SplashUpgradeDialogView target;


    private View downloadButtonView;

    private View progressTextView;

    private View bottomButtonView;

    @UiThread
    public SplashUpgradeDialogView_ViewBinding(SplashUpgradeDialogView target) {
        // The dialog view is its own search root, so every id below must be among its descendants.
        this(target, target);
    }

    @UiThread
    public SplashUpgradeDialogView_ViewBinding(final SplashUpgradeDialogView target, View source) {
        this.target = target;
        // Each lookup throws with its quoted description if the id is missing or the view has
        // another type.
        target.mVersionTv = Utils.findRequiredViewAsType(source, R.id.force_upgrade_version, "field 'mVersionTv'", TextView.class);
        target.mUpgradeMsgTv = Utils.findRequiredViewAsType(source, R.id.force_upgrade_msg, "field 'mUpgradeMsgTv'", TextView.class);
        target.nErrorTipsTv = Utils.findRequiredViewAsType(source, R.id.force_upgrade_error_msg, "field 'nErrorTipsTv'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.force_upgrade_download_button, "field 'mDownloadBtn' and method 'onClick'");
        target.mDownloadBtn = Utils.castView(view, R.id.force_upgrade_download_button, "field 'mDownloadBtn'", TextView.class);
        this.downloadButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Passes the tapped view, so the shared onClick receives which of the three was
                // pressed.
                target.onClick(v);
            }
        });
        // The progress bar gets no listener, so unbind only needs to clear its field.
        target.mProgressbar = Utils.findRequiredViewAsType(source, R.id.force_upgrade_download_progress_bar, "field 'mProgressbar'", ProgressBar.class);
        view = Utils.findRequiredView(source, R.id.force_upgrade_download_progress_tv, "field 'mProgressTv' and method 'onClick'");
        target.mProgressTv = Utils.castView(view, R.id.force_upgrade_download_progress_tv, "field 'mProgressTv'", TextView.class);
        this.progressTextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Same handler as the download button, reached from the progress text.
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.force_upgrade_bottom_btn, "field 'mBottomBtn' and method 'onClick'");
        target.mBottomBtn = Utils.castView(view, R.id.force_upgrade_bottom_btn, "field 'mBottomBtn'", TextView.class);
        this.bottomButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        SplashUpgradeDialogView target = this.target;
        if (target != null) {
            // Nulling target before anything else makes any repeat call hit the exception.
            this.target = null;
            target.mVersionTv = null;
            target.mUpgradeMsgTv = null;
            target.nErrorTipsTv = null;
            target.mDownloadBtn = null;
            target.mProgressbar = null;
            target.mProgressTv = null;
            target.mBottomBtn = null;
            // These calls rely on the three stored views, which the constructor always sets before
            // returning.
            this.downloadButtonView.setOnClickListener(null);
            this.downloadButtonView = null;
            this.progressTextView.setOnClickListener(null);
            this.progressTextView = null;
            this.bottomButtonView.setOnClickListener(null);
            this.bottomButtonView = null;
        } else {
            throw new IllegalStateException("Bindings already cleared.");
        }
    }
}
