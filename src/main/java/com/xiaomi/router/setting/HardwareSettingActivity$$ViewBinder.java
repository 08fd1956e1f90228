/*
 * Binds the hardware settings screen's views to HardwareSettingActivity. bind looks up each
 * required view by id and assigns the title bar, the USB 3.0 row, the time zone row, the LED
 * container and the LED switcher to the activity's fields. It also gives five rows a debounced
 * click listener that calls the matching handler on the activity. The USB 3.0 and time zone rows
 * are both a field and a click target, so a single lookup serves both. The returned holder records
 * the five clickable views so unbind can detach their listeners and null the fields, and unbind
 * can run only once.
 */
package com.xiaomi.router.setting;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.TitleDescriptionAndSwitcher;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class HardwareSettingActivity$$ViewBinder<T extends HardwareSettingActivity> implements ViewBinder<T> {
    @Override public Unbinder bind(Finder finder, T target, Object source) {
        // The holder is created first so that each clickable view can be stored in it right after
        // lookup.
        HardwareSettingBindingHolder<T> holder = createUnbinder(target);
        View view;
        target.mTitleBar = finder.castView(view = finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'"), R.id.title_bar, "field 'mTitleBar'");
        // findRequiredView fails when the id is missing from the layout and names this description
        // in its message. Here the description covers both the field and the method.
        view = finder.findRequiredView(source, R.id.setting_usb30, "field 'mUsb30' and method 'onUSB30Set'");
        target.mUsb30 = finder.castView(view, R.id.setting_usb30, "field 'mUsb30'");
        holder.usb30Item = view;
        // The debouncing listener drops a click that follows too closely after another, which
        // keeps a double tap from starting a screen twice.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onUSB30Set();
            }
        });
        view = finder.findRequiredView(source, R.id.setting_timezone, "field 'mTimezone' and method 'onTimezoneSet'");
        target.mTimezone = finder.castView(view, R.id.setting_timezone, "field 'mTimezone'");
        holder.timezoneItem = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onTimezoneSet();
            }
        });
        // The container and the switcher are fields only and have no listener, so the holder does
        // not keep them.
        target.mLedOtherView = finder.castView(view = finder.findRequiredView(source, R.id.ll_led_other_view, "field 'mLedOtherView'"), R.id.ll_led_other_view, "field 'mLedOtherView'");
        target.mSwitcher = finder.castView(view = finder.findRequiredView(source, R.id.led_switcher, "field 'mSwitcher'"), R.id.led_switcher, "field 'mSwitcher'");
        // The update, admin and recovery rows are click targets only, with no field on the
        // activity.
        view = finder.findRequiredView(source, R.id.setting_update, "method 'onUpdateSet'");
        holder.updateItem = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onUpdateSet();
            }
        });
        view = finder.findRequiredView(source, R.id.setting_admin, "method 'onAdminSet'");
        holder.adminItem = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onAdminSet();
            }
        });
        view = finder.findRequiredView(source, R.id.setting_recovery, "method 'onRecoverySet'");
        holder.recoveryItem = view;
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onRecoverySet();
            }
        });
        return holder;
    }

    /**
     * Protected so a subclass can supply its own holder.
     */
    protected HardwareSettingBindingHolder<T> createUnbinder(T target) {
        return new HardwareSettingBindingHolder<>(target);
    }

    /**
     * Its view fields exist only so unbind can reach the clickable rows again and detach their
     * listeners.
     */
    protected static class HardwareSettingBindingHolder<T extends HardwareSettingActivity> implements Unbinder {
        private T target;

        View usb30Item;
        View timezoneItem;
        View updateItem;
        View adminItem;
        View recoveryItem;

        protected HardwareSettingBindingHolder(T target) {
            this.target = target;
        }

        /**
         * target is nulled after clearing, so a second call throws instead of clearing again.
         */
        @Override public final void unbind() {
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            clearFields(target);
            target = null;
        }

        /**
         * Each detached listener captures the activity, so removing all five releases every
         * reference the rows hold to it. The fields set from bind are nulled alongside.
         */
        protected void clearFields(T target) {
            target.mTitleBar = null;
            
            usb30Item.setOnClickListener(null);
            target.mUsb30 = null;
            
            timezoneItem.setOnClickListener(null);
            target.mTimezone = null;
            target.mLedOtherView = null;
            target.mSwitcher = null;

            updateItem.setOnClickListener(null);
            adminItem.setOnClickListener(null);
            recoveryItem.setOnClickListener(null);
        }
    }
}
