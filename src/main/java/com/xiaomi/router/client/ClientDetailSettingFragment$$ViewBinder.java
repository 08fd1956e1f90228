/*
 * Wires the fragment's view fields to views in its inflated layout and returns an object that
 * later undoes the wiring. bind looks up each required view by id through ButterKnife's Finder and
 * casts it to the field's type. For the band-steering row it also installs a debounced click
 * listener that calls onBSDModeSet. The returned unbinder holds the target and the clicked view
 * until unbind clears the fields, detaches that listener and drops the target, so a second unbind
 * throws.
 */
package com.xiaomi.router.client;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class ClientDetailSettingFragment$$ViewBinder<T extends ClientDetailSettingFragment> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        FragmentUnbinder<T> unbinder = createUnbinder(target);
        target.parentControlContainer = finder.castView(finder.findRequiredView(source, R.id.parent_control_container, "field 'parentControlContainer'"), R.id.parent_control_container, "field 'parentControlContainer'");
        target.forbidNetwork = finder.castView(finder.findRequiredView(source, R.id.forbid_network, "field 'forbidNetwork'"), R.id.forbid_network, "field 'forbidNetwork'");
        target.storageAuth = finder.castView(finder.findRequiredView(source, R.id.storage_authorized, "field 'storageAuth'"), R.id.storage_authorized, "field 'storageAuth'");
        target.notification = finder.castView(finder.findRequiredView(source, R.id.online_notification, "field 'notification'"), R.id.online_notification, "field 'notification'");
        target.filterDeviceWifi = finder.castView(finder.findRequiredView(source, R.id.filter_device_wifi, "field 'filterDeviceWifi'"), R.id.filter_device_wifi, "field 'filterDeviceWifi'");
        target.qosSetting = finder.castView(finder.findRequiredView(source, R.id.qos_setting, "field 'qosSetting'"), R.id.qos_setting, "field 'qosSetting'");
        // One lookup serves both the field and the click handler, which is why the error text
        // names both.
        View view = finder.findRequiredView(source, R.id.bsd_setting, "field 'bsdSetting' and method 'onBSDModeSet'");
        target.bsdSetting = finder.castView(view, R.id.bsd_setting, "field 'bsdSetting'");
        // Kept on the unbinder so clearFields can remove the listener from this exact view.
        unbinder.clickView = view;
        // The anonymous listener captures target, so it keeps the fragment reachable until
        // clearFields detaches it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBSDModeSet();
            }
        });
        target.renameDevice = finder.castView(finder.findRequiredView(source, R.id.rename_device, "field 'renameDevice'"), R.id.rename_device, "field 'renameDevice'");
        return unbinder;
    }

    /**
     * Subclasses can override this hook to return an unbinder that clears extra fields.
     */
    protected FragmentUnbinder<T> createUnbinder(T target) {
        return new FragmentUnbinder<>(target);
    }

    protected static class FragmentUnbinder<T extends ClientDetailSettingFragment> implements Unbinder {
        private T target;

        View clickView;

        protected FragmentUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            T target = this.target;
            // A null target means unbind already ran, so a repeated call fails loudly instead of
            // clearing twice.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            clearFields(target);

            // Dropping the reference releases the fragment and arms the repeated-call guard above.
            this.target = null;
        }

        protected void clearFields(T target) {
            target.parentControlContainer = null;
            target.forbidNetwork = null;
            target.storageAuth = null;
            target.notification = null;
            target.filterDeviceWifi = null;
            target.qosSetting = null;
            // Runs before bsdSetting is nulled, using the stored view rather than the target's
            // field.
            clickView.setOnClickListener(null);
            target.bsdSetting = null;
            target.renameDevice = null;
        }
    }
}
