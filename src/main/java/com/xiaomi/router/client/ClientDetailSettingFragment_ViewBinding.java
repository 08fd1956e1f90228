/*
 * Binds a ClientDetailSettingFragment to the root view it is given. The parent control container,
 * the four switch rows, the QoS group, the BSD row and the rename text are stored in the
 * fragment's fields, and taps on the BSD row call onBSDModeSet. The BSD view is kept both as a
 * typed fragment field and in this binding, so unbind can null the field and still detach the
 * listener. unbind can run once.
 */
package com.xiaomi.router.client;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.TitleDescriptionAndSwitcher;
import com.xiaomi.router.common.widget.TitleDescriptionStatusAndMore;
import com.xiaomi.router.module.parentcontrol.ParentControlEntryContainer;

public class ClientDetailSettingFragment_ViewBinding implements Unbinder {
    private ClientDetailSettingFragment target;
    /**
     * Same view object as the fragment's bsdSetting field, held here so its listener can be
     * removed after that field is nulled.
     */
    private View bsdSettingView;

    /**
     * The root view must contain every listed id. Lookups run in order and the first missing one
     * throws IllegalStateException, so the fields after it stay unset.
     */
    @UiThread
    public ClientDetailSettingFragment_ViewBinding(final ClientDetailSettingFragment clientDetailSettingFragment, View view) {
        this.target = clientDetailSettingFragment;
        clientDetailSettingFragment.parentControlContainer = Utils.findRequiredViewAsType(view, R.id.parent_control_container, "field 'parentControlContainer'", ParentControlEntryContainer.class);
        clientDetailSettingFragment.forbidNetwork = Utils.findRequiredViewAsType(view, R.id.forbid_network, "field 'forbidNetwork'", TitleDescriptionAndSwitcher.class);
        clientDetailSettingFragment.storageAuth = Utils.findRequiredViewAsType(view, R.id.storage_authorized, "field 'storageAuth'", TitleDescriptionAndSwitcher.class);
        clientDetailSettingFragment.notification = Utils.findRequiredViewAsType(view, R.id.online_notification, "field 'notification'", TitleDescriptionAndSwitcher.class);
        clientDetailSettingFragment.filterDeviceWifi = Utils.findRequiredViewAsType(view, R.id.filter_device_wifi, "field 'filterDeviceWifi'", TitleDescriptionAndSwitcher.class);
        // Bound as a plain ViewGroup, so any layout class at this id passes the type check.
        clientDetailSettingFragment.qosSetting = Utils.findRequiredViewAsType(view, R.id.qos_setting, "field 'qosSetting'", ViewGroup.class);
        View bsdView = Utils.findRequiredView(view, R.id.bsd_setting, "field 'bsdSetting' and method 'onBSDModeSet'");
        // castView verifies that the found view is a TitleDescriptionStatusAndMore before
        // assigning it; the click listener is attached to the same object.
        clientDetailSettingFragment.bsdSetting = Utils.castView(bsdView, R.id.bsd_setting, "field 'bsdSetting'", TitleDescriptionStatusAndMore.class);
        this.bsdSettingView = bsdView;
        bsdView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                clientDetailSettingFragment.onBSDModeSet();
            }
        });
        // Bound after the listener is set, so if rename_device is missing the BSD row already has
        // its listener when the exception is thrown.
        clientDetailSettingFragment.renameDevice = Utils.findRequiredViewAsType(view, R.id.rename_device, "field 'renameDevice'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ClientDetailSettingFragment clientDetailSettingFragment = this.target;
        if (clientDetailSettingFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        clientDetailSettingFragment.parentControlContainer = null;
        clientDetailSettingFragment.forbidNetwork = null;
        clientDetailSettingFragment.storageAuth = null;
        clientDetailSettingFragment.notification = null;
        clientDetailSettingFragment.filterDeviceWifi = null;
        clientDetailSettingFragment.qosSetting = null;
        clientDetailSettingFragment.bsdSetting = null;
        clientDetailSettingFragment.renameDevice = null;
        // The listener is removed through bsdSettingView because the fragment's bsdSetting was
        // just set to null.
        this.bsdSettingView.setOnClickListener(null);
        this.bsdSettingView = null;
    }
}
