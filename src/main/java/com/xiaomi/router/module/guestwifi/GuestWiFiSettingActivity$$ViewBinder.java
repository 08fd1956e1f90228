/*
 * Binds the guest Wi-Fi setting screen's views into the activity's fields and wires three click
 * handlers, returning an Unbinder that undoes this. bind looks up each required view by id, casts
 * it to the field's type and assigns it. The three clicked views are also stored in a
 * ViewBindings, so that unbind can detach their listeners later. unbind may run only once; a
 * second call throws.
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
import com.xiaomi.router.common.widget.TitleDescriptionAndSwitcher;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

/**
 * T is limited to the activity type so that bind can write its package-visible view fields and
 * call its click methods directly.
 */
public class GuestWiFiSettingActivity$$ViewBinder<T extends GuestWiFiSettingActivity> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        // The bindings holder is created before any lookup so that each clicked view can be
        // recorded in it as soon as it is found.
        ViewBindings<T> viewBindings = createBindings(target);
        // findRequiredView fails with the quoted description when the id is absent, and castView
        // fails when the view is not of the field's type, so a layout mismatch surfaces during
        // binding.
        View view = (View) finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
        target.mTitleBar = (TitleBar) finder.castView(view, R.id.title_bar, "field 'mTitleBar'");
        view = (View) finder.findRequiredView(source, R.id.guest_wifi_setting_password_mode, "field 'mPasswordModeContainer'");
        target.mPasswordModeContainer = (LinearLayout) finder.castView(view, R.id.guest_wifi_setting_password_mode, "field 'mPasswordModeContainer'");
        view = (View) finder.findRequiredView(source, R.id.password_mode_ssid, "field 'mSsidForPasswordMode'");
        target.mSsidForPasswordMode = (EditText) finder.castView(view, R.id.password_mode_ssid, "field 'mSsidForPasswordMode'");
        view = (View) finder.findRequiredView(source, R.id.password_mode_encryption_type, "field 'mEncryptionType'");
        target.mEncryptionType = (TextView) finder.castView(view, R.id.password_mode_encryption_type, "field 'mEncryptionType'");
        view = (View) finder.findRequiredView(source, R.id.password_mode_password_container, "field 'mPasswordContainer'");
        target.mPasswordContainer = (LinearLayout) finder.castView(view, R.id.password_mode_password_container, "field 'mPasswordContainer'");
        view = (View) finder.findRequiredView(source, R.id.password_mode_password_editor, "field 'mPasswordEditor'");
        target.mPasswordEditor = (EditText) finder.castView(view, R.id.password_mode_password_editor, "field 'mPasswordEditor'");
        view = (View) finder.findRequiredView(source, R.id.password_mode_password_toggle, "field 'mPasswordToggle'");
        target.mPasswordToggle = (ToggleButton) finder.castView(view, R.id.password_mode_password_toggle, "field 'mPasswordToggle'");
        view = (View) finder.findRequiredView(source, R.id.guest_wifi_setting_sns_mode, "field 'mSnsModeContainer'");
        target.mSnsModeContainer = (LinearLayout) finder.castView(view, R.id.guest_wifi_setting_sns_mode, "field 'mSnsModeContainer'");
        view = (View) finder.findRequiredView(source, R.id.sns_mode_ssid, "field 'mSsidForSnsMode'");
        target.mSsidForSnsMode = (EditText) finder.castView(view, R.id.sns_mode_ssid, "field 'mSsidForSnsMode'");
        view = (View) finder.findRequiredView(source, R.id.sns_mode_show_header, "field 'mSwitcherForShowHeader'");
        target.mSwitcherForShowHeader = (TitleDescriptionAndSwitcher) finder.castView(view, R.id.sns_mode_show_header, "field 'mSwitcherForShowHeader'");
        view = (View) finder.findRequiredView(source, R.id.sns_mode_direct_request, "field 'mSwitcherForDirectRequest'");
        target.mSwitcherForDirectRequest = (TitleDescriptionAndSwitcher) finder.castView(view, R.id.sns_mode_direct_request, "field 'mSwitcherForDirectRequest'");
        view = (View) finder.findRequiredView(source, R.id.sns_mode_tip, "field 'mTip'");
        target.mTip = (TextView) finder.castView(view, R.id.sns_mode_tip, "field 'mTip'");
        // This view is both a field and a click target, so its description names both the field
        // and the onUnbind method.
        view = (View) finder.findRequiredView(source, R.id.guest_wifi_setting_unbind_button, "field 'mUnbindButton' and method 'onUnbind'");
        target.mUnbindButton = (TextView) finder.castView(view, R.id.guest_wifi_setting_unbind_button, "field 'mUnbindButton'");
        viewBindings.unbindButton = view;
        // DebouncingOnClickListener filters rapid repeat clicks before it calls doClick, so
        // onUnbind is not fired twice by a double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onUnbind();
            }
        });
        // The encryption container has no field in the activity; only its click is bound, so the
        // bindings holder keeps the only reference to it.
        view = (View) finder.findRequiredView(source, R.id.password_mode_encryption_container, "method 'onEncryption'");
        viewBindings.encryptionContainer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onEncryption();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.guest_wifi_setting_save_button, "method 'onSave'");
        viewBindings.saveButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSave();
            }
        });
        // The caller must keep this Unbinder and call unbind to release the views and listeners.
        return viewBindings;
    }

    protected ViewBindings<T> createBindings(T target) {
        return new ViewBindings<>(target);
    }

    /**
     * Keeps the target plus each view that got a listener, because those views must be reached
     * again to clear their listeners.
     */
    protected static class ViewBindings<T extends GuestWiFiSettingActivity> implements Unbinder {
        View encryptionContainer;
        View saveButton;
        View unbindButton;
        /**
         * A null target marks these bindings as already cleared.
         */
        private T target;

        protected ViewBindings(T target) {
            this.target = target;
        }

        @Override
        public final void unbind() {
            // Guards against a second unbind, which would otherwise find the target gone.
            if (this.target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            unbindViews(this.target);
            // The target is cleared only after unbindViews has used it, and a repeat call then
            // throws.
            this.target = null;
        }

        /**
         * Nulls every view field that bind assigned and removes the three click listeners; the
         * holder's own view references are left in place.
         */
        protected void unbindViews(T target) {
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
            // The listener is removed through the stored view because target.mUnbindButton is
            // nulled on the next line.
            this.unbindButton.setOnClickListener(null);
            target.mUnbindButton = null;
            this.encryptionContainer.setOnClickListener(null);
            this.saveButton.setOnClickListener(null);
        }
    }
}
