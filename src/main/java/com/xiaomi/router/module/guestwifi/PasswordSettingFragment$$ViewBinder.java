/*
 * Connects a PasswordSettingFragment to its inflated layout: bind looks up five required views by
 * id, casts them and stores them in the fragment's fields. It also attaches a debounced click
 * listener to the encryption container that calls the fragment's onEncryption. bind returns an
 * Unbinder that holds that container and the fragment, so the fragment's view fields and the
 * listener can be released later.
 */
package com.xiaomi.router.module.guestwifi;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.xiaomi.router.R;

public class PasswordSettingFragment$$ViewBinder<T extends PasswordSettingFragment> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The unbinder is created before any lookup so the container view, which has no field on
        // the target, can be stored on it and detached again in clearFields.
        FragmentUnbinder<T> unbinder = this.createUnbinder(target);
        target.mSsidEditor = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.password_setting_ssid_editor, "field 'mSsidEditor'"), R.id.password_setting_ssid_editor, "field 'mSsidEditor'");
        target.mEncryptionType = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.password_setting_encryption_type, "field 'mEncryptionType'"), R.id.password_setting_encryption_type, "field 'mEncryptionType'");
        target.mPasswordContainer = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.password_setting_password_container, "field 'mPasswordContainer'"), R.id.password_setting_password_container, "field 'mPasswordContainer'");
        target.mPasswordEditor = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.password_setting_password_editor, "field 'mPasswordEditor'"), R.id.password_setting_password_editor, "field 'mPasswordEditor'");
        target.mPasswordToggle = (ToggleButton) finder.castView((View) finder.findRequiredView(source, R.id.password_setting_password_toggle, "field 'mPasswordToggle'"), R.id.password_setting_password_toggle, "field 'mPasswordToggle'");
        unbinder.encryptionContainer = (View) finder.findRequiredView(source, R.id.password_setting_encryption_container, "method 'onEncryption'");
        unbinder.encryptionContainer.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The anonymous listener captures target, so the container keeps the fragment
                // reachable until the listener is removed.
                target.onEncryption();
            }
        });
        return unbinder;
    }

    protected FragmentUnbinder<T> createUnbinder(T target) {
        return new FragmentUnbinder<>(target);
    }

    protected static class FragmentUnbinder<T extends PasswordSettingFragment> implements Unbinder {
        View encryptionContainer;
        private T target;

        protected FragmentUnbinder(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // unbind works only once: after the first call target is null, so a second call throws
            // instead of clearing fields twice.
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            // Fields are cleared while target is still set; nulling it first would pass null into
            // clearFields.
            this.clearFields(this.target);
            this.target = null;
        }

        protected void clearFields(T target) {
            target.mSsidEditor = null;
            target.mEncryptionType = null;
            target.mPasswordContainer = null;
            target.mPasswordEditor = null;
            target.mPasswordToggle = null;
            // Detaching the listener drops the container's reference to the captured fragment.
            this.encryptionContainer.setOnClickListener(null);
        }
    }
}
