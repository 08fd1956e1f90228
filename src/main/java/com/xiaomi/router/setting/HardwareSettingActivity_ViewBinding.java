/*
 * Binds HardwareSettingActivity by putting the title bar, the USB 3.0 and timezone rows, an LED
 * container and an LED switcher widget into fields. It also routes debounced taps on five rows,
 * USB 3.0, timezone, update, admin and recovery, to their handlers. The USB 3.0 and timezone rows
 * are both fields and click targets, while the other three rows are kept here only to hold
 * listeners. Unbind clears the five fields and the five listeners, and may run only once.
 */
package com.xiaomi.router.setting;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.TitleDescriptionAndSwitcher;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class HardwareSettingActivity_ViewBinding implements Unbinder {
    private HardwareSettingActivity target;

    /**
     * There is one reference per clickable row, each kept only so unbind can detach that row's
     * listener.
     */
    private View viewSettingUsb30;
    private View viewSettingTimezone;
    private View viewSettingUpdate;
    private View viewSettingAdmin;
    private View viewSettingRecovery;

    @UiThread
    public HardwareSettingActivity_ViewBinding(HardwareSettingActivity target) {
        // Uses the decor view as root, so every id must be present somewhere in the activity's
        // window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HardwareSettingActivity_ViewBinding(final HardwareSettingActivity target, View source) {
        this.target = target;

        View view;
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        // One lookup feeds both the mUsb30 field and the onUSB30Set handler.
        view = Utils.findRequiredView(source, R.id.setting_usb30, "field 'mUsb30' and method 'onUSB30Set'");
        target.mUsb30 = Utils.castView(view, R.id.setting_usb30, "field 'mUsb30'", LinearLayout.class);
        viewSettingUsb30 = view;
        // Debouncing drops a tap that comes while an earlier one is still being handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onUSB30Set();
            }
        });
        view = Utils.findRequiredView(source, R.id.setting_timezone, "field 'mTimezone' and method 'onTimezoneSet'");
        target.mTimezone = Utils.castView(view, R.id.setting_timezone, "field 'mTimezone'", LinearLayout.class);
        viewSettingTimezone = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTimezoneSet();
            }
        });
        // The LED container and switcher are bound as fields only, and no click handler is
        // attached to them here.
        target.mLedOtherView = Utils.findRequiredViewAsType(source, R.id.ll_led_other_view, "field 'mLedOtherView'", LinearLayout.class);
        target.mSwitcher = Utils.findRequiredViewAsType(source, R.id.led_switcher, "field 'mSwitcher'", TitleDescriptionAndSwitcher.class);
        // The update, admin and recovery rows have handlers but no activity fields.
        view = Utils.findRequiredView(source, R.id.setting_update, "method 'onUpdateSet'");
        viewSettingUpdate = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onUpdateSet();
            }
        });
        view = Utils.findRequiredView(source, R.id.setting_admin, "method 'onAdminSet'");
        viewSettingAdmin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAdminSet();
            }
        });
        view = Utils.findRequiredView(source, R.id.setting_recovery, "method 'onRecoverySet'");
        viewSettingRecovery = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRecoverySet();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        HardwareSettingActivity target = this.target;
        // A second unbind throws here instead of hitting null listener views below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.mUsb30 = null;
        target.mTimezone = null;
        target.mLedOtherView = null;
        target.mSwitcher = null;

        // Each listener captures the activity, so all five are removed to let the views outlive it
        // without holding it.
        viewSettingUsb30.setOnClickListener(null);
        viewSettingUsb30 = null;
        viewSettingTimezone.setOnClickListener(null);
        viewSettingTimezone = null;
        viewSettingUpdate.setOnClickListener(null);
        viewSettingUpdate = null;
        viewSettingAdmin.setOnClickListener(null);
        viewSettingAdmin = null;
        viewSettingRecovery.setOnClickListener(null);
        viewSettingRecovery = null;
    }
}
