/*
 * Binds a WifiActivity. The constructor finds the title bar, input containers, SSID and password
 * editors with their toggles, the admin password area, the Wi-Fi 160 checkbox, the error text and
 * the finish button, and stores each in the activity. Two checkboxes forward their new checked
 * state to onWifi160CheckChanged and onCheckChanged, and the button calls onFinish through a
 * debouncing click listener. The binding keeps the three views that have listeners so unbind can
 * remove them. unbind runs once, clearing thirteen activity fields, and throws if repeated.
 */
package com.xiaomi.router.account.bootstrap;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class WifiActivity_ViewBinding implements Unbinder {
    /**
     * Set once in the constructor and nulled by unbind, which treats null as already unbound.
     */
    private WifiActivity target;
    /**
     * The three saved views are the only ones with listeners; the other bound views need no
     * cleanup beyond nulling the activity fields.
     */
    private View viewWifi160Check;
    private View viewButton;
    private View viewAdminCheck;

    @UiThread
    public WifiActivity_ViewBinding(WifiActivity target) {
        // Uses the decor view as the lookup root, so every required id must be present in the
        // activity's current layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WifiActivity_ViewBinding(final WifiActivity target, View source) {
        this.target = target;

        View view;
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        target.mInputContainer = Utils.findRequiredViewAsType(source, R.id.bootstrap_wifi_input_container, "field 'mInputContainer'", LinearLayout.class);
        target.mWifi160 = Utils.findRequiredViewAsType(source, R.id.wifi_160, "field 'mWifi160'", LinearLayout.class);
        target.mSsidEditor = Utils.findRequiredViewAsType(source, R.id.bootstrap_wifi_ssid_editor, "field 'mSsidEditor'", EditText.class);
        target.mPasswordEditor = Utils.findRequiredViewAsType(source, R.id.bootstrap_wifi_password_editor, "field 'mPasswordEditor'", EditText.class);
        target.mPasswordToggle = Utils.findRequiredViewAsType(source, R.id.bootstrap_wifi_password_toggle, "field 'mPasswordToggle'", ToggleButton.class);
        // The separator and the admin container are looked up without a target type, so the
        // activity receives them as plain View with no cast check.
        target.mSeparatorLine = Utils.findRequiredView(source, R.id.bootstrap_wifi_separator_line, "field 'mSeparatorLine'");
        target.mAdminContainer = Utils.findRequiredView(source, R.id.bootstrap_wifi_admin_container, "field 'mAdminContainer'");
        target.mAdminPasswordEditor = Utils.findRequiredViewAsType(source, R.id.bootstrap_wifi_admin_password_editor, "field 'mAdminPasswordEditor'", EditText.class);
        target.mAdminPasswordToggle = Utils.findRequiredViewAsType(source, R.id.bootstrap_wifi_admin_password_toggle, "field 'mAdminPasswordToggle'", ToggleButton.class);
        // The checkbox id says wifi6 while the field and handler say Wifi160; the layout must
        // provide the id exactly as written here.
        view = Utils.findRequiredView(source, R.id.bootstrap_wifi_wifi6_checkbox, "field 'mWifi160Check' and method 'onWifi160CheckChanged'");
        target.mWifi160Check = Utils.castView(view, R.id.bootstrap_wifi_wifi6_checkbox, "field 'mWifi160Check'", CheckBox.class);
        this.viewWifi160Check = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.onWifi160CheckChanged(p1);
            }
        });
        target.mError = Utils.findRequiredViewAsType(source, R.id.bootstrap_wifi_error, "field 'mError'", TextView.class);
        // The finish button is both stored as mButton and wired to onFinish, so one lookup is cast
        // for the field and reused for the listener.
        view = Utils.findRequiredView(source, R.id.bootstrap_wifi_button, "field 'mButton' and method 'onFinish'");
        target.mButton = Utils.castView(view, R.id.bootstrap_wifi_button, "field 'mButton'", TextView.class);
        this.viewButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFinish();
            }
        });
        // The admin checkbox has no activity field; only its handler is bound, so this binding's
        // reference is the one unbind uses.
        view = Utils.findRequiredView(source, R.id.bootstrap_wifi_admin_checkbox, "method 'onCheckChanged'");
        this.viewAdminCheck = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.onCheckChanged(p1);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        WifiActivity wifiActivity = this.target;
        if (wifiActivity != null) {
            this.target = null;
            wifiActivity.mTitleBar = null;
            wifiActivity.mInputContainer = null;
            wifiActivity.mWifi160 = null;
            wifiActivity.mSsidEditor = null;
            wifiActivity.mPasswordEditor = null;
            wifiActivity.mPasswordToggle = null;
            wifiActivity.mSeparatorLine = null;
            wifiActivity.mAdminContainer = null;
            wifiActivity.mAdminPasswordEditor = null;
            wifiActivity.mAdminPasswordToggle = null;
            wifiActivity.mWifi160Check = null;
            wifiActivity.mError = null;
            wifiActivity.mButton = null;
            ((CompoundButton) this.viewWifi160Check).setOnCheckedChangeListener(null);
            this.viewWifi160Check = null;
            this.viewButton.setOnClickListener(null);
            this.viewButton = null;
            ((CompoundButton) this.viewAdminCheck).setOnCheckedChangeListener(null);
            this.viewAdminCheck = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
