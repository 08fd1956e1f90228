/*
 * Binds the thirteen subviews of one WifiItemView panel by id through the ButterKnife Finder and
 * wires two click handlers back into that panel. Each lookup that returns null throws
 * IllegalStateException naming the id and the field. The strength row and the encryption row also
 * get listeners that call onWifiSiginalStrength and onEncyptionBtnClick. reset sets the same
 * thirteen fields to null.
 */
package com.xiaomi.router.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife.Finder;

import com.xiaomi.router.common.controls.SwitchButton;

public class WifiSettingActivity$WifiItemView$$ViewInjector {
    /**
     * target is final because both anonymous listeners capture it, so every tap on either row
     * calls into the panel passed here.
     */
    public static void inject(Finder finder, final WifiSettingActivity.WifiItemView target, Object source) {
        View view;
        view = finder.findById(source, 2131166466);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131166466' for field 'mWifiSwitch' was not found. If this view is optional add '@Optional' annotation.");
        }
        // The panel attaches its own checked-change listener to this switch right after inject
        // returns, so a view of another type under this id fails here with ClassCastException.
        target.mWifiSwitch = (SwitchButton) view;
        view = finder.findById(source, 2131166465);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131166465' for field 'mWifiSwitchHint' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.mWifiSwitchHint = (TextView) view;
        view = finder.findById(source, 2131166464);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131166464' for field 'mWifiHeadRow' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.mWifiHeadRow = (LinearLayout) view;
        view = finder.findById(source, 2131166468);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131166468' for field 'mWifiNameCaption' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.mWifiNameCaption = (TextView) view;
        view = finder.findById(source, 2131166469);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131166469' for field 'mWifiName' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.mWifiName = (EditText) view;
        view = finder.findById(source, 2131166471);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131166471' for field 'mWifiEncyptionType' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.mWifiEncyptionType = (TextView) view;
        view = finder.findById(source, 2131166472);
        if (view == null) {
            // This message names both the field and the click method, because the same view serves
            // as both.
            throw new IllegalStateException("Required view with id '2131166472' for field 'mWifiStrengthView' and method 'onWifiSiginalStrength' was not found. If this view is optional add '@Optional' annotation.");
        }
        // Kept as a plain View with no cast, so any view type under this id is accepted; the panel
        // uses it only to set its enabled state.
        target.mWifiStrengthView = view;
        // The listener goes on the view just stored, so the field and the clickable strength row
        // are one object.
        view.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    target.onWifiSiginalStrength();
                }
            });
        view = finder.findById(source, 2131166473);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131166473' for field 'mWifiStrengthType' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.mWifiStrengthType = (TextView) view;
        view = finder.findById(source, 2131166470);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131166470' for field 'mWifiEncyption' and method 'onEncyptionBtnClick' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.mWifiEncyption = (LinearLayout) view;
        // Tapping the encryption row opens the encryption list. The listener is set after the
        // cast, so a wrongly typed view fails before any listener is attached.
        view.setOnClickListener(
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    target.onEncyptionBtnClick();
                }
            });
        view = finder.findById(source, 2131166474);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131166474' for field 'mWifiPasswordCaption' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.mWifiPasswordCaption = (TextView) view;
        view = finder.findById(source, 2131166475);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131166475' for field 'mWifiPassword' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.mWifiPassword = (EditText) view;
        view = finder.findById(source, 2131166476);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131166476' for field 'mToggleWifiPassword' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.mToggleWifiPassword = (ToggleButton) view;
        view = finder.findById(source, 2131166467);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131166467' for field 'mWifiEditor' was not found. If this view is optional add '@Optional' annotation.");
        }
        // The panel shows this editor while its switch is on and hides it while the switch is off.
        target.mWifiEditor = (LinearLayout) view;
    }

    /**
     * Only the fields are cleared. The two click listeners stay on their views and still hold
     * target, and the switch and toggle keep the listeners the panel attached to them.
     */
    public static void reset(WifiSettingActivity.WifiItemView target) {
        target.mWifiSwitch = null;
        target.mWifiSwitchHint = null;
        target.mWifiHeadRow = null;
        target.mWifiNameCaption = null;
        target.mWifiName = null;
        target.mWifiEncyptionType = null;
        target.mWifiStrengthView = null;
        target.mWifiStrengthType = null;
        target.mWifiEncyption = null;
        target.mWifiPasswordCaption = null;
        target.mWifiPassword = null;
        target.mToggleWifiPassword = null;
        target.mWifiEditor = null;
    }
}
