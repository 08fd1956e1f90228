/*
 * Binds the older settings fragment's layout to the fragment. The constructor finds the title bar
 * and eight clickable rows under source and stores the title bar, storage and shutdown rows in
 * fragment fields. It attaches debounced click listeners that call the fragment's handler methods.
 * The Wi-Fi, network, hardware, reboot, feedback and more rows serve only clicks, so they are kept
 * only in this binding, where unbind() can detach them. unbind() clears the three fragment fields
 * and all eight listeners, and throws if called a second time.
 */
package com.xiaomi.router.setting;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class SettingFragment_ViewBinding implements Unbinder {
    /**
     * Cleared first in unbind(); null means the bindings were already released.
     */
    private SettingFragment target;

    /**
     * One field per row that carries a listener, eight in all, so unbind() can remove each
     * listener.
     */
    private View storageView;
    private View shutdownView;
    private View wifiView;
    private View networkView;
    private View hardwareView;
    private View rebootView;
    private View feedbackView;
    private View moreView;

    @UiThread
    public SettingFragment_ViewBinding(final SettingFragment target, View source) {
        this.target = target;

        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);

        View storageItem = Utils.findRequiredView(source, R.id.setting_storage,
                "field 'mStorage' and method 'onStorageSet'");
        // Assigned without castView, so mStorage receives the plain View with no type check, as
        // mShutdown does below.
        target.mStorage = storageItem;
        this.storageView = storageItem;
        // A debounced listener ignores a second click while one is still pending. Its captured
        // target lets the click reach the fragment without going through this.target.
        storageItem.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onStorageSet();
            }
        });

        View shutdownItem = Utils.findRequiredView(source, R.id.setting_shutdown, "field 'mShutdown' and method 'onShutdownSet'");
        target.mShutdown = shutdownItem;
        this.shutdownView = shutdownItem;
        shutdownItem.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onShutdownSet();
            }
        });

        // Method-only rows: the fragment gets no field, and this binding's reference exists only
        // so the listener can be removed later.
        this.wifiView = Utils.findRequiredView(source, R.id.setting_wifi, "method 'onWiFiSet'");
        this.wifiView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onWiFiSet();
            }
        });
        this.networkView = Utils.findRequiredView(source, R.id.setting_network, "method 'onNetworkSet'");
        this.networkView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onNetworkSet();
            }
        });
        this.hardwareView = Utils.findRequiredView(source, R.id.setting_hardware, "method 'onHardwareSet'");
        this.hardwareView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onHardwareSet();
            }
        });
        this.rebootView = Utils.findRequiredView(source, R.id.setting_reboot, "method 'onRebootSet'");
        this.rebootView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onRebootSet();
            }
        });
        this.feedbackView = Utils.findRequiredView(source, R.id.setting_feedback, "method 'onFeedbackSet'");
        this.feedbackView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onFeedbackSet();
            }
        });
        // The more row's lookup is the last one, so a missing setting_more id fails only after all
        // other listeners are attached.
        this.moreView = Utils.findRequiredView(source, R.id.setting_more, "method 'onMoreSet'");
        this.moreView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onMoreSet();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copied locally and this.target nulled before any clearing, so a repeated call throws at
        // the null check.
        SettingFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // The constructor set only these three fragment fields, so only these are cleared.
        target.mTitleBar = null;
        target.mStorage = null;
        target.mShutdown = null;

        // Detaching each listener drops its captured reference to the fragment before the view
        // reference itself is nulled.
        this.storageView.setOnClickListener(null);
        this.storageView = null;
        this.shutdownView.setOnClickListener(null);
        this.shutdownView = null;
        this.wifiView.setOnClickListener(null);
        this.wifiView = null;
        this.networkView.setOnClickListener(null);
        this.networkView = null;
        this.hardwareView.setOnClickListener(null);
        this.hardwareView = null;
        this.rebootView.setOnClickListener(null);
        this.rebootView = null;
        this.feedbackView.setOnClickListener(null);
        this.feedbackView = null;
        this.moreView.setOnClickListener(null);
        this.moreView = null;
    }
}
