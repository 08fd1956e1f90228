/*
 * Binds the views of a wireless-relay setup screen to the fields of the activity that owns them,
 * and wires three of those views to its handler methods. The bind method looks up each view by
 * resource id, casts it to the field's type and stores it on the activity. It records the three
 * views that get listeners on an unbinder object and returns it. Calling unbind on that object
 * later detaches the listeners and nulls every field it set, and it may be called only once.
 */
package com.xiaomi.router.account.bootstrap;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

/**
 * The type bound T lets a subclass of the activity reuse this binder while still reaching the same
 * package-visible fields.
 */
public class WirelessRelayActivity$$ViewBinder<T extends WirelessRelayActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // This local is reused for each of the three views that need both a field and a listener,
        // so each one is looked up only once.
        View view;
        // The unbinder is created before any lookup so each listener-carrying view can be recorded
        // on it as soon as that view is found.
        WirelessRelayUnbinder<T> unbinder = createUnbinder(target);
        // findRequiredView fails if the id is not in the layout, and castView fails if the view
        // has the wrong type. The quoted description names the field in that error, so a missing
        // or mistyped view stops binding at the first bad field.
        target.mTitleBar = (TitleBar) finder.castView((View) finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'"), R.id.title_bar, "field 'mTitleBar'");
        target.mRelayWifiInputContainer = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.bootstrap_wireless_relay_wifi_input_container, "field 'mRelayWifiInputContainer'"), R.id.bootstrap_wireless_relay_wifi_input_container, "field 'mRelayWifiInputContainer'");
        // The description names both the field and the handler because this single lookup serves
        // both, and a failure affects both.
        view = (View) finder.findRequiredView(source, R.id.bootstrap_wireless_relay_wifi_ssid_text, "field 'mRelayWifiSsidText' and method 'onSelect'");
        target.mRelayWifiSsidText = (TextView) finder.castView(view, R.id.bootstrap_wireless_relay_wifi_ssid_text, "field 'mRelayWifiSsidText'");
        // The raw view is kept on the unbinder so its click listener can still be removed after
        // the activity's field is nulled.
        unbinder.ssidTextView = view;
        // ButterKnife's debouncing listener collapses rapid repeated taps into one call of
        // doClick, so a double tap does not open the selection twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The anonymous class captures the bind parameter target, so the click always
                // reaches the activity passed to this bind call.
                target.onSelect();
            }
        });
        // No castView call here, because the field is a plain View and any found view already
        // fits.
        target.mRelayWifiSeparatorLine = (View) finder.findRequiredView(source, R.id.bootstrap_wireless_relay_wifi_separator_line, "field 'mRelayWifiSeparatorLine'");
        target.mRelayWifiPasswordContainer = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.bootstrap_wireless_relay_wifi_password_container, "field 'mRelayWifiPasswordContainer'"), R.id.bootstrap_wireless_relay_wifi_password_container, "field 'mRelayWifiPasswordContainer'");
        target.mRelayWifiPasswordEditor = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.bootstrap_wireless_relay_wifi_password_editor, "field 'mRelayWifiPasswordEditor'"), R.id.bootstrap_wireless_relay_wifi_password_editor, "field 'mRelayWifiPasswordEditor'");
        target.mRelayWifiPasswordToggle = (ToggleButton) finder.castView((View) finder.findRequiredView(source, R.id.bootstrap_wireless_relay_wifi_password_toggle, "field 'mRelayWifiPasswordToggle'"), R.id.bootstrap_wireless_relay_wifi_password_toggle, "field 'mRelayWifiPasswordToggle'");
        target.mWifiInputContainer = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.bootstrap_wireless_wifi_input_container, "field 'mWifiInputContainer'"), R.id.bootstrap_wireless_wifi_input_container, "field 'mWifiInputContainer'");
        target.mWifiSsidPrompt = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.bootstrap_wireless_wifi_ssid_prompt, "field 'mWifiSsidPrompt'"), R.id.bootstrap_wireless_wifi_ssid_prompt, "field 'mWifiSsidPrompt'");
        target.mWifiSsidEditor = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.bootstrap_wireless_wifi_ssid_editor, "field 'mWifiSsidEditor'"), R.id.bootstrap_wireless_wifi_ssid_editor, "field 'mWifiSsidEditor'");
        target.mWifi5GSsidContainer = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.bootstrap_wireless_wifi_5g_ssid_container, "field 'mWifi5GSsidContainer'"), R.id.bootstrap_wireless_wifi_5g_ssid_container, "field 'mWifi5GSsidContainer'");
        target.mWifi5GSsidEditor = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.bootstrap_wireless_wifi_5g_ssid_editor, "field 'mWifi5GSsidEditor'"), R.id.bootstrap_wireless_wifi_5g_ssid_editor, "field 'mWifi5GSsidEditor'");
        target.mWifi5G2SsidContainer = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.bootstrap_wireless_wifi_5g2_ssid_container, "field 'mWifi5G2SsidContainer'"), R.id.bootstrap_wireless_wifi_5g2_ssid_container, "field 'mWifi5G2SsidContainer'");
        target.mWifi5G2SsidEditor = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.bootstrap_wireless_wifi_5g2_ssid_editor, "field 'mWifi5G2SsidEditor'"), R.id.bootstrap_wireless_wifi_5g2_ssid_editor, "field 'mWifi5G2SsidEditor'");
        target.mWifiPasswordEditor = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.bootstrap_wireless_wifi_password_editor, "field 'mWifiPasswordEditor'"), R.id.bootstrap_wireless_wifi_password_editor, "field 'mWifiPasswordEditor'");
        target.mWifiPasswordToggle = (ToggleButton) finder.castView((View) finder.findRequiredView(source, R.id.bootstrap_wireless_wifi_password_toggle, "field 'mWifiPasswordToggle'"), R.id.bootstrap_wireless_wifi_password_toggle, "field 'mWifiPasswordToggle'");
        target.mWifiAdminPasswordEditor = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.bootstrap_wireless_wifi_admin_password_editor, "field 'mWifiAdminPasswordEditor'"), R.id.bootstrap_wireless_wifi_admin_password_editor, "field 'mWifiAdminPasswordEditor'");
        target.mWifiAdminPasswordToggle = (ToggleButton) finder.castView((View) finder.findRequiredView(source, R.id.bootstrap_wireless_wifi_admin_password_toggle, "field 'mWifiAdminPasswordToggle'"), R.id.bootstrap_wireless_wifi_admin_password_toggle, "field 'mWifiAdminPasswordToggle'");
        target.mCheckBoxContainer = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.bootstrap_wireless_wifi_admin_checkbox_container, "field 'mCheckBoxContainer'"), R.id.bootstrap_wireless_wifi_admin_checkbox_container, "field 'mCheckBoxContainer'");
        // The checkbox follows the same pattern as the SSID text, but it needs a check-change
        // listener instead of a click listener.
        view = (View) finder.findRequiredView(source, R.id.bootstrap_wireless_wifi_admin_checkbox, "field 'mCheckBox' and method 'onCheckChanged'");
        target.mCheckBox = (CheckBox) finder.castView(view, R.id.bootstrap_wireless_wifi_admin_checkbox, "field 'mCheckBox'");
        // Kept so the check-change listener can be cleared during unbind.
        unbinder.checkBoxView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                // Only the new checked state is passed on; the button argument is dropped because
                // there is just one checkbox.
                target.onCheckChanged(isChecked);
            }
        });
        target.mTipTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.bootstrap_wireless_wifi_admin_tip_tv, "field 'mTipTv'"), R.id.bootstrap_wireless_wifi_admin_tip_tv, "field 'mTipTv'");
        // The error view is bound like the others; this class never fills in or shows its text.
        target.mError = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.bootstrap_wireless_wifi_error, "field 'mError'"), R.id.bootstrap_wireless_wifi_error, "field 'mError'");
        // The finish button is typed as a TextView, so any TextView subclass in the layout passes
        // the cast.
        view = (View) finder.findRequiredView(source, R.id.bootstrap_wireless_wifi_button, "field 'mButton' and method 'onFinish'");
        target.mButton = (TextView) finder.castView(view, R.id.bootstrap_wireless_wifi_button, "field 'mButton'");
        unbinder.finishButtonView = view;
        // Debounced like the SSID click, so a fast double tap calls onFinish once rather than
        // twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFinish();
            }
        });
        // The caller must keep this unbinder and call unbind on it to release the views; bind
        // itself keeps no reference.
        return unbinder;
    }

    /**
     * Protected hook: a subclass binder can override it to return its own unbinder subclass, which
     * bind then fills in the same way.
     */
    protected WirelessRelayUnbinder<T> createUnbinder(T target) {
        return new WirelessRelayUnbinder<>(target);
    }

    /**
     * Holds the activity and the three listener-carrying views from one bind call until unbind
     * releases them.
     */
    protected static class WirelessRelayUnbinder<T extends WirelessRelayActivity> implements Unbinder {
        View ssidTextView;
        View checkBoxView;
        View finishButtonView;
        /**
         * The target is set to null once unbinding finishes, so a null target means the bindings
         * are already cleared.
         */
        private T target;

        protected WirelessRelayUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // The field is copied to a local so the check and the protected unbind call both use
            // one value.
            T current = target;
            // A second call to unbind fails here instead of dereferencing views a second time.
            if (current == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            // The field is nulled only after the protected unbind returns. If that method throws,
            // the target is kept and unbind can be tried again.
            unbind(current);
            target = null;
        }

        // Detaches listeners and clears every bound view reference on the activity.
        protected void unbind(T target) {
            // Fields are cleared in the same order that bind set them, which makes it easier to
            // check that none is left out.
            target.mTitleBar = null;
            target.mRelayWifiInputContainer = null;
            // The listener is removed through the stored view, not the activity field, so this
            // step does not depend on whether that field was already nulled.
            ssidTextView.setOnClickListener(null);
            target.mRelayWifiSsidText = null;
            target.mRelayWifiSeparatorLine = null;
            target.mRelayWifiPasswordContainer = null;
            target.mRelayWifiPasswordEditor = null;
            target.mRelayWifiPasswordToggle = null;
            target.mWifiInputContainer = null;
            target.mWifiSsidPrompt = null;
            target.mWifiSsidEditor = null;
            target.mWifi5GSsidContainer = null;
            target.mWifi5GSsidEditor = null;
            target.mWifi5G2SsidContainer = null;
            target.mWifi5G2SsidEditor = null;
            target.mWifiPasswordEditor = null;
            target.mWifiPasswordToggle = null;
            target.mWifiAdminPasswordEditor = null;
            target.mWifiAdminPasswordToggle = null;
            target.mCheckBoxContainer = null;
            ((CompoundButton) checkBoxView).setOnCheckedChangeListener(null);
            // The checkbox listener has already been removed above, so clearing this field cannot
            // leave a listener pointing at a released activity.
            target.mCheckBox = null;
            target.mTipTv = null;
            target.mError = null;
            // This is the last of the three listener removals; a new listener-carrying view added
            // to bind needs a matching removal here.
            finishButtonView.setOnClickListener(null);
            target.mButton = null;
        }
    }
}
