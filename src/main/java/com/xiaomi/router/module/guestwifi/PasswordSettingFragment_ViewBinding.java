/*
 * Binds the password-setting fragment's SSID editor, encryption label, password row and visibility
 * toggle. Clicks on the encryption container go to the fragment's onEncryption. The class
 * implements Unbinder directly instead of extending another binding. Its unbind() nulls each field
 * and detaches the one listener.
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

public class PasswordSettingFragment_ViewBinding implements Unbinder {
    private PasswordSettingFragment target;

    /**
     * Only the clickable container is held here: the fragment has no field for it, and unbind()
     * still needs it to remove the listener.
     */
    private View encryptionContainer;

    @UiThread
    public PasswordSettingFragment_ViewBinding(final PasswordSettingFragment target, View source) {
        this.target = target;

        target.mSsidEditor = Utils.findRequiredViewAsType(source, R.id.password_setting_ssid_editor, "field 'mSsidEditor'", EditText.class);
        target.mEncryptionType = Utils.findRequiredViewAsType(source, R.id.password_setting_encryption_type, "field 'mEncryptionType'", TextView.class);
        target.mPasswordContainer = Utils.findRequiredViewAsType(source, R.id.password_setting_password_container, "field 'mPasswordContainer'", LinearLayout.class);
        target.mPasswordEditor = Utils.findRequiredViewAsType(source, R.id.password_setting_password_editor, "field 'mPasswordEditor'", EditText.class);
        target.mPasswordToggle = Utils.findRequiredViewAsType(source, R.id.password_setting_password_toggle, "field 'mPasswordToggle'", ToggleButton.class);

        encryptionContainer = Utils.findRequiredView(source, R.id.password_setting_encryption_container, "method 'onEncryption'");
        encryptionContainer.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onEncryption();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PasswordSettingFragment target = this.target;
        // A second call throws, since target was nulled on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mSsidEditor = null;
        target.mEncryptionType = null;
        target.mPasswordContainer = null;
        target.mPasswordEditor = null;
        target.mPasswordToggle = null;

        // Detaching the listener releases the anonymous class that holds the fragment.
        encryptionContainer.setOnClickListener(null);
        encryptionContainer = null;
    }
}
