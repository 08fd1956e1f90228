/*
 * Binds the six views that WifiSettingActivity declares as fields. Each one is looked up by id in
 * source through the given ButterKnife Finder and cast to the field's type. A lookup that returns
 * null throws IllegalStateException naming the id and the field, so inject stops at the first
 * missing view with the earlier fields already set. reset sets the same six fields back to null.
 */
package com.xiaomi.router.activity;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

public class WifiSettingActivity$$ViewInjector {
    /**
     * Lookups run in a fixed order. The cast on each assignment throws ClassCastException if the
     * view found under an id is not of the field's type.
     */
    public static void inject(Finder finder, final WifiSettingActivity target, Object source) {
        View view;
        view = finder.findById(source, 2131166478);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131166478' for field 'mWifi24Panel' was not found. If this view is optional add '@Optional' annotation.");
        }
        // The three panels share the WifiItemView type, and each one binds its own subviews in its
        // onFinishInflate.
        target.mWifi24Panel = (WifiSettingActivity.WifiItemView) view;
        view = finder.findById(source, 2131166479);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131166479' for field 'mWifi50Panel' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.mWifi50Panel = (WifiSettingActivity.WifiItemView) view;
        view = finder.findById(source, 2131166480);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131166480' for field 'mWifiGuestPanel' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.mWifiGuestPanel = (WifiSettingActivity.WifiItemView) view;
        view = finder.findById(source, 2131166482);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131166482' for field 'mWifiSettingConfirmBtn' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.mWifiSettingConfirmBtn = (TextView) view;
        view = finder.findById(source, 2131166477);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131166477' for field 'mWifiPanel' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.mWifiPanel = (ScrollView) view;
        view = finder.findById(source, 2131166481);
        if (view == null) {
            throw new IllegalStateException("Required view with id '2131166481' for field 'mGuestWiFiHint' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.mGuestWiFiHint = (TextView) view;
    }

    /**
     * After reset the fields hold no view references, so activity code that reads them needs
     * inject to run again first.
     */
    public static void reset(WifiSettingActivity target) {
        target.mWifi24Panel = null;
        target.mWifi50Panel = null;
        target.mWifiGuestPanel = null;
        target.mWifiSettingConfirmBtn = null;
        target.mWifiPanel = null;
        target.mGuestWiFiHint = null;
    }
}
