/*
 * Binds the wireless relay setup activity's layout to its fields and forwards three user actions
 * to it: SSID taps to onSelect, checkbox changes to onCheckChanged, and button taps to onFinish.
 * The constructor finds every view by id under one root view, stores it in the activity, and
 * attaches the listeners. It also keeps the three listener-bearing views. unbind later clears the
 * activity's fields, detaches those listeners and drops the target. After that, calling unbind
 * again throws.
 */
package com.xiaomi.router.account.bootstrap;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class WirelessRelayActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared first in unbind; a null here is how a repeated unbind is
     * detected.
     */
    private WirelessRelayActivity target;

    /**
     * These three views are kept only so that unbind can remove the listeners the constructor
     * attached to them.
     */
    private View relayWifiSsidTextView;
    private View checkBoxView;
    private View buttonView;

    /**
     * The root is the window's decor view, so this must run after the activity's content view is
     * set; otherwise each required lookup below fails.
     */
    @UiThread

    public WirelessRelayActivity_ViewBinding(WirelessRelayActivity target) {
        this(target,target.getWindow().getDecorView());
    }

    /**
     * Each Utils lookup throws if the id is absent under source or the view is not the requested
     * class, and the quoted text names the field or method in that error. The layout must
     * therefore contain every id used here.
     */
    @UiThread
    public WirelessRelayActivity_ViewBinding(final WirelessRelayActivity target, View source) {
        this.target=target;
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        target.mRelayWifiInputContainer = Utils.findRequiredViewAsType(source, R.id.bootstrap_wireless_relay_wifi_input_container, "field 'mRelayWifiInputContainer'", LinearLayout.class);
        // One view backs both a field and a click handler, so it is looked up once as a plain View
        // and then cast; the description names both uses.
        View view = Utils.findRequiredView(source, R.id.bootstrap_wireless_relay_wifi_ssid_text, "field 'mRelayWifiSsidText' and method 'onSelect'");
        target.mRelayWifiSsidText = Utils.castView(view, R.id.bootstrap_wireless_relay_wifi_ssid_text, "field 'mRelayWifiSsidText'", TextView.class);
        relayWifiSsidTextView=view;
        // The debouncing listener ignores clicks that arrive before its posted reset runs, so a
        // quick double tap calls onSelect once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSelect();
            }
        });
        // The separator stays a plain View with no cast, so any view class at that id is accepted.
        target.mRelayWifiSeparatorLine = Utils.findRequiredView(source, R.id.bootstrap_wireless_relay_wifi_separator_line,"field 'mRelayWifiSeparatorLine'");
        target.mRelayWifiPasswordContainer = Utils.findRequiredViewAsType(source, R.id.bootstrap_wireless_relay_wifi_password_container,"field 'mRelayWifiPasswordContainer'", LinearLayout.class);
        target.mRelayWifiPasswordEditor = Utils.findRequiredViewAsType(source, R.id.bootstrap_wireless_relay_wifi_password_editor,"field 'mRelayWifiPasswordEditor'", EditText.class);
        target.mRelayWifiPasswordToggle = Utils.findRequiredViewAsType(source, R.id.bootstrap_wireless_relay_wifi_password_toggle,"field 'mRelayWifiPasswordToggle'", ToggleButton.class);
        target.mWifiInputContainer = Utils.findRequiredViewAsType(source, R.id.bootstrap_wireless_wifi_input_container,"field 'mWifiInputContainer'", LinearLayout.class);
        target.mWifiSsidPrompt = Utils.findRequiredViewAsType(source, R.id.bootstrap_wireless_wifi_ssid_prompt,"field 'mWifiSsidPrompt'", TextView.class);
        target.mWifiSsidEditor = Utils.findRequiredViewAsType(source, R.id.bootstrap_wireless_wifi_ssid_editor,"field 'mWifiSsidEditor'", EditText.class);
        target.mWifi5GSsidContainer = Utils.findRequiredViewAsType(source, R.id.bootstrap_wireless_wifi_5g_ssid_container,"field 'mWifi5GSsidContainer'", LinearLayout.class);
        target.mWifi5GSsidEditor = Utils.findRequiredViewAsType(source, R.id.bootstrap_wireless_wifi_5g_ssid_editor, "field 'mWifi5GSsidEditor'", EditText.class);
        target.mWifi5G2SsidContainer = Utils.findRequiredViewAsType(source, R.id.bootstrap_wireless_wifi_5g2_ssid_container,"field 'mWifi5G2SsidContainer'", LinearLayout.class);
        target.mWifi5G2SsidEditor = Utils.findRequiredViewAsType(source, R.id.bootstrap_wireless_wifi_5g2_ssid_editor,"field 'mWifi5G2SsidEditor'", EditText.class);
        target.mWifiPasswordEditor = Utils.findRequiredViewAsType(source, R.id.bootstrap_wireless_wifi_password_editor, "field 'mWifiPasswordEditor'", EditText.class);
        target.mWifiPasswordToggle = Utils.findRequiredViewAsType(source, R.id.bootstrap_wireless_wifi_password_toggle,"field 'mWifiPasswordToggle'", ToggleButton.class);
        target.mWifiAdminPasswordEditor = Utils.findRequiredViewAsType(source, R.id.bootstrap_wireless_wifi_admin_password_editor,"field 'mWifiAdminPasswordEditor'", EditText.class);
        target.mWifiAdminPasswordToggle = Utils.findRequiredViewAsType(source, R.id.bootstrap_wireless_wifi_admin_password_toggle,"field 'mWifiAdminPasswordToggle'", ToggleButton.class);
        target.mCheckBoxContainer = Utils.findRequiredViewAsType(source, R.id.bootstrap_wireless_wifi_admin_checkbox_container,"field 'mCheckBoxContainer'", LinearLayout.class);
        View view2 = Utils.findRequiredView(source, R.id.bootstrap_wireless_wifi_admin_checkbox, "field 'mCheckBox' and method 'onCheckChanged'");
        target.mCheckBox = Utils.castView(view2, R.id.bootstrap_wireless_wifi_admin_checkbox,"field 'mCheckBox'", CheckBox.class);
        checkBoxView=view2;
        ((CompoundButton) view2).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                // This fires on every change of checked state, including one made in code through
                // setChecked, not only on user taps.
                target.onCheckChanged(p1);
            }
        });
        target.mTipTv = Utils.findRequiredViewAsType(source, R.id.bootstrap_wireless_wifi_admin_tip_tv, "field 'mTipTv'", TextView.class);
        target.mError = Utils.findRequiredViewAsType(source, R.id.bootstrap_wireless_wifi_error, "field 'mError'", TextView.class);
        View view3 = Utils.findRequiredView(source, R.id.bootstrap_wireless_wifi_button, "field 'mButton' and method 'onFinish'");
        target.mButton = Utils.castView(view3, R.id.bootstrap_wireless_wifi_button, "field 'mButton'", TextView.class);
        buttonView=view3;
        // The finish button uses the same debouncing as the SSID text, so a double tap does not
        // run onFinish twice.
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFinish();
            }
        });
    }

    @Override // butterknife.Unbinder
    @CallSuper
    public void unbind() {
        // A local copy is taken so that target can be nulled before the activity's fields are
        // cleared.
        WirelessRelayActivity activity=target;
        // A second unbind, or one after target was cleared, lands here.
        if(activity==null){
            throw new IllegalStateException("Bindings already cleared.");
        }else {
            target=null;
            activity.mTitleBar = null;
            activity.mRelayWifiInputContainer = null;
            activity.mRelayWifiSsidText = null;
            activity.mRelayWifiSeparatorLine = null;
            activity.mRelayWifiPasswordContainer = null;
            activity.mRelayWifiPasswordEditor = null;
            activity.mRelayWifiPasswordToggle = null;
            activity.mWifiInputContainer = null;
            activity.mWifiSsidPrompt = null;
            activity.mWifiSsidEditor = null;
            activity.mWifi5GSsidContainer = null;
            activity.mWifi5GSsidEditor = null;
            activity.mWifi5G2SsidContainer = null;
            activity.mWifi5G2SsidEditor = null;
            activity.mWifiPasswordEditor = null;
            activity.mWifiPasswordToggle = null;
            activity.mWifiAdminPasswordEditor = null;
            activity.mWifiAdminPasswordToggle = null;
            activity.mCheckBoxContainer = null;
            activity.mCheckBox = null;
            activity.mTipTv = null;
            activity.mError = null;
            activity.mButton = null;
            // Removing the listeners drops their references to the activity, so a view that lives
            // longer no longer calls into it after unbind.
            relayWifiSsidTextView.setOnClickListener(null);
            relayWifiSsidTextView=null;
            ((CompoundButton) checkBoxView).setOnCheckedChangeListener(null);
            checkBoxView=null;
            buttonView.setOnClickListener(null);
            buttonView=null;
        }
    }
}
