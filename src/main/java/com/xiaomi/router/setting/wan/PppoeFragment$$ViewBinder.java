/*
 * Binds PppoeFragment's account field, password field, password toggle and confirm button by
 * resource id after the parent binder has bound its own views. No click handlers are set, so
 * PppoeUnbinder only runs the parent cleanup and then nulls those four fields. The cast on the
 * parent's result holds only because createUnbinder is overridden to return a PppoeUnbinder.
 */
package com.xiaomi.router.setting.wan;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.xiaomi.router.R;

public class PppoeFragment$$ViewBinder<T extends PppoeFragment> extends WanSettingFragment$$ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        PppoeUnbinder<T> pppoeUnbinder = (PppoeUnbinder) super.bind(finder, target, source);
        // findRequiredView fails when an id is absent from the inflated layout, so the PPPoE
        // layout must provide all four.
        View view = (View) finder.findRequiredView(source, R.id.wan_pppoe_account_editor, "field 'mAccountEditor'");
        target.mAccountEditor = (EditText) finder.castView(view, R.id.wan_pppoe_account_editor, "field 'mAccountEditor'");
        view = (View) finder.findRequiredView(source, R.id.wan_pppoe_password_editor, "field 'mPasswordEditor'");
        target.mPasswordEditor = (EditText) finder.castView(view, R.id.wan_pppoe_password_editor, "field 'mPasswordEditor'");
        view = (View) finder.findRequiredView(source, R.id.wan_pppoe_password_toggle, "field 'mPasswordToggle'");
        target.mPasswordToggle = (ToggleButton) finder.castView(view, R.id.wan_pppoe_password_toggle, "field 'mPasswordToggle'");
        view = (View) finder.findRequiredView(source, R.id.confirm, "field 'mConfirm'");
        target.mConfirm = (TextView) finder.castView(view, R.id.confirm, "field 'mConfirm'");
        return pppoeUnbinder;
    }

    @Override
    protected PppoeUnbinder<T> createUnbinder(T target) {
        return new PppoeUnbinder(target);
    }

    protected static class PppoeUnbinder<T extends PppoeFragment> extends WanSettingFragment$$ViewBinder.WanSettingUnbinder<T> {
        protected PppoeUnbinder(T target) {
            super(target);
        }

        @Override
        protected void unbindFields(T target) {
            // The parent cleanup runs first. The fields set in bind are then cleared so the
            // fragment no longer holds the detached views.
            super.unbindFields(target);
            target.mAccountEditor = null;
            target.mPasswordEditor = null;
            target.mPasswordToggle = null;
            target.mConfirm = null;
        }
    }
}
