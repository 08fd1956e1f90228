/*
 * Connects SelectModeActivityV2's annotated fields and click handlers to views inside the given
 * source view using ButterKnife's helpers. The constructor looks up each view by id and casts it
 * to the field's type. For each of the five clickable views it installs a
 * DebouncingOnClickListener that calls the matching activity method, and keeps the view in a field
 * of this class. unbind reverses this by clearing the activity's view fields, removing the
 * listeners and dropping the stored views, and it may run only once.
 */
package com.xiaomi.router.account.bootstrap;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class SelectModeActivityV2_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which is how a second unbind is detected.
     */
    private SelectModeActivityV2 target;

    /**
     * These views are kept only so unbind can remove their click listeners.
     */
    private View wirelessRelayView;
    private View wiredRelayView;
    private View vlanSettingView;
    private View nextView;
    private View defaultView;

    /**
     * Every id used below must exist in source with a compatible type; the find and cast helpers
     * fail, naming the quoted field or method, when one does not.
     */
    @UiThread
    public SelectModeActivityV2_ViewBinding(final SelectModeActivityV2 target, View source) {
        this.target = target;

        View view;
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        // This view serves both a field and a click handler, so it is looked up once and then
        // cast.
        view = Utils.findRequiredView(source, R.id.bootstrap_select_mode_wireless_relay, "field 'mWirelessRelayMode' and method 'onWirelessRelay'");
        target.mWirelessRelayMode = Utils.castView(view, R.id.bootstrap_select_mode_wireless_relay, "field 'mWirelessRelayMode'", LinearLayout.class);
        wirelessRelayView = view;
        // The debouncing listener collapses rapid repeat taps into one call of onWirelessRelay.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onWirelessRelay();
            }
        });
        view = Utils.findRequiredView(source, R.id.bootstrap_select_mode_wired_relay, "field 'mWiredRelayMode' and method 'onWiredRelay'");
        target.mWiredRelayMode = Utils.castView(view, R.id.bootstrap_select_mode_wired_relay, "field 'mWiredRelayMode'", LinearLayout.class);
        wiredRelayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onWiredRelay();
            }
        });
        // Display-only views get a field but no listener.
        target.mRouterModeCheck = Utils.findRequiredViewAsType(source, R.id.ctv_router, "field 'mRouterModeCheck'", CheckedTextView.class);
        target.mWirelessRelayModeCheck = Utils.findRequiredViewAsType(source, R.id.ctv_wireless_relay, "field 'mWirelessRelayModeCheck'", CheckedTextView.class);
        target.mWiredRelayModeCheck = Utils.findRequiredViewAsType(source, R.id.ctv_wire_relay, "field 'mWiredRelayModeCheck'", CheckedTextView.class);
        // The VLAN row's click opens the option dialog in the activity.
        view = Utils.findRequiredView(source, R.id.fl_vlan_setting, "field 'mVlanSetting' and method 'onVlanSettingClick'");
        target.mVlanSetting = Utils.castView(view, R.id.fl_vlan_setting, "field 'mVlanSetting'", FrameLayout.class);
        vlanSettingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onVlanSettingClick();
            }
        });
        target.mOtherSetting = Utils.findRequiredViewAsType(source, R.id.ll_other, "field 'mOtherSetting'", LinearLayout.class);
        target.mVlanView = Utils.findRequiredViewAsType(source, R.id.ll_vlan_view, "field 'mVlanView'", LinearLayout.class);
        target.mVlanIdInput = Utils.findRequiredViewAsType(source, R.id.et_vlan, "field 'mVlanIdInput'", EditText.class);
        target.mVlanTag = Utils.findRequiredViewAsType(source, R.id.vlan_tag_checkbox, "field 'mVlanTag'", CheckBox.class);
        target.mVlanSelect = Utils.findRequiredViewAsType(source, R.id.tv_vlan_select, "field 'mVlanSelect'", TextView.class);
        // Next and the router-mode row have click handlers but no fields in the activity, so only
        // a listener is set.
        view = Utils.findRequiredView(source, R.id.next, "method 'onNext'");
        nextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNext();
            }
        });
        view = Utils.findRequiredView(source, R.id.bootstrap_select_mode_default, "method 'onDefault'");
        defaultView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDefault();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copying the field and nulling it first means a second call hits the check and throws.
        SelectModeActivityV2 target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing these fields drops the activity's references to the views.
        target.mTitleBar = null;
        target.mWirelessRelayMode = null;
        target.mWiredRelayMode = null;
        target.mRouterModeCheck = null;
        target.mWirelessRelayModeCheck = null;
        target.mWiredRelayModeCheck = null;
        target.mVlanSetting = null;
        target.mOtherSetting = null;
        target.mVlanView = null;
        target.mVlanIdInput = null;
        target.mVlanTag = null;
        target.mVlanSelect = null;

        // Listeners are removed before the references are dropped, so the views no longer call
        // into the activity.
        wirelessRelayView.setOnClickListener(null);
        wirelessRelayView = null;
        wiredRelayView.setOnClickListener(null);
        wiredRelayView = null;
        vlanSettingView.setOnClickListener(null);
        vlanSettingView = null;
        nextView.setOnClickListener(null);
        nextView = null;
        defaultView.setOnClickListener(null);
        defaultView = null;
    }
}
