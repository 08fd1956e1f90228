/*
 * Wires the guest Wi-Fi settings screen to its activity. It looks up the password-mode and
 * social-mode form views by id and stores them in the activity's fields. It also attaches click
 * handlers that forward to the activity's onUnbind, onEncryption and onSave methods. The
 * constructor must run after the layout exists. unbind() undoes every field assignment and
 * detaches each listener, and a second call throws.
 */
package com.xiaomi.router.module.guestwifi;

import android.view.View;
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
import com.xiaomi.router.common.widget.TitleDescriptionAndSwitcher;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class GuestWiFiSettingActivity_ViewBinding implements Unbinder {
    private GuestWiFiSettingActivity target;

    /**
     * Raw view references kept so unbind() can detach the click listeners set here.
     * encryptionContainer and saveButton have no matching field on the activity, so these are the
     * only handles to them.
     */
    private View unbindButton;
    private View encryptionContainer;
    private View saveButton;

    @UiThread
    public GuestWiFiSettingActivity_ViewBinding(GuestWiFiSettingActivity target) {
        // Searches from the decor view, so every id below must exist somewhere in the activity's
        // window once its content view is set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GuestWiFiSettingActivity_ViewBinding(final GuestWiFiSettingActivity target, View source) {
        this.target = target;

        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        target.mPasswordModeContainer = Utils.findRequiredViewAsType(source, R.id.guest_wifi_setting_password_mode, "field 'mPasswordModeContainer'", LinearLayout.class);
        target.mSsidForPasswordMode = Utils.findRequiredViewAsType(source, R.id.password_mode_ssid, "field 'mSsidForPasswordMode'", EditText.class);
        target.mEncryptionType = Utils.findRequiredViewAsType(source, R.id.password_mode_encryption_type, "field 'mEncryptionType'", TextView.class);
        target.mPasswordContainer = Utils.findRequiredViewAsType(source, R.id.password_mode_password_container, "field 'mPasswordContainer'", LinearLayout.class);
        target.mPasswordEditor = Utils.findRequiredViewAsType(source, R.id.password_mode_password_editor, "field 'mPasswordEditor'", EditText.class);
        target.mPasswordToggle = Utils.findRequiredViewAsType(source, R.id.password_mode_password_toggle, "field 'mPasswordToggle'", ToggleButton.class);
        target.mSnsModeContainer = Utils.findRequiredViewAsType(source, R.id.guest_wifi_setting_sns_mode, "field 'mSnsModeContainer'", LinearLayout.class);
        target.mSsidForSnsMode = Utils.findRequiredViewAsType(source, R.id.sns_mode_ssid, "field 'mSsidForSnsMode'", EditText.class);
        target.mSwitcherForShowHeader = Utils.findRequiredViewAsType(source, R.id.sns_mode_show_header, "field 'mSwitcherForShowHeader'", TitleDescriptionAndSwitcher.class);
        target.mSwitcherForDirectRequest = Utils.findRequiredViewAsType(source, R.id.sns_mode_direct_request, "field 'mSwitcherForDirectRequest'", TitleDescriptionAndSwitcher.class);
        target.mTip = Utils.findRequiredViewAsType(source, R.id.sns_mode_tip, "field 'mTip'", TextView.class);

        // The description string names both the field and the method, so a missing view reports
        // which binding needed it.
        View view = Utils.findRequiredView(source, R.id.guest_wifi_setting_unbind_button, "field 'mUnbindButton' and method 'onUnbind'");
        target.mUnbindButton = Utils.castView(view, R.id.guest_wifi_setting_unbind_button, "field 'mUnbindButton'", TextView.class);
        // Stored so that unbind() can still reach this exact view to drop its listener after the
        // activity's mUnbindButton field has already been nulled.
        unbindButton = view;
        // Debouncing drops a second click that arrives before the shared listener flag is
        // re-enabled on the next main-thread pass, so a quick double tap calls onUnbind once. This
        // is the activity's own action and is unrelated to the Unbinder unbind() below.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onUnbind();
            }
        });
        encryptionContainer = Utils.findRequiredView(source, R.id.password_mode_encryption_container, "method 'onEncryption'");
        encryptionContainer.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onEncryption();
            }
        });
        saveButton = Utils.findRequiredView(source, R.id.guest_wifi_setting_save_button, "method 'onSave'");
        saveButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onSave();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        GuestWiFiSettingActivity target = this.target;
        // Reading and then nulling target makes unbind() one-shot: a second call sees null and
        // throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.mPasswordModeContainer = null;
        target.mSsidForPasswordMode = null;
        target.mEncryptionType = null;
        target.mPasswordContainer = null;
        target.mPasswordEditor = null;
        target.mPasswordToggle = null;
        target.mSnsModeContainer = null;
        target.mSsidForSnsMode = null;
        target.mSwitcherForShowHeader = null;
        target.mSwitcherForDirectRequest = null;
        target.mTip = null;
        target.mUnbindButton = null;

        // Listeners are detached so the views stop holding the anonymous classes, which capture
        // the activity.
        unbindButton.setOnClickListener(null);
        unbindButton = null;
        encryptionContainer.setOnClickListener(null);
        encryptionContainer = null;
        saveButton.setOnClickListener(null);
        saveButton = null;
    }
}
