/*
 * Binds the admin password change screen to AdminPasswordSettingActivity fields. These are three
 * EditTexts for the old, new and confirmed password, each paired with a ToggleButton, plus the
 * title bar and a confirm TextView. Taps on confirm go, debounced, to onConfirmBtnClick. Unbind
 * clears every field and the one listener, and may run only once.
 */
package com.xiaomi.router.setting;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class AdminPasswordSettingActivity_ViewBinding implements Unbinder {
    private AdminPasswordSettingActivity target;
    /**
     * Same view as mConfirmButton, held here so unbind can still detach its listener after the
     * activity field is cleared.
     */
    private View viewRouterSettingConfirm;

    @UiThread
    public AdminPasswordSettingActivity_ViewBinding(AdminPasswordSettingActivity target) {
        // Lookups start from the window's decor view, so the activity's content view must already
        // be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AdminPasswordSettingActivity_ViewBinding(final AdminPasswordSettingActivity target, View source) {
        this.target = target;

        View view;
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        // A missing id or a wrong widget type fails here at bind time with the quoted field name,
        // not later when the field is used.
        target.mOldPasswordEditor = Utils.findRequiredViewAsType(source, R.id.old_password_editor, "field 'mOldPasswordEditor'", EditText.class);
        target.mOldPasswordToggle = Utils.findRequiredViewAsType(source, R.id.router_setting_old_password_toggle, "field 'mOldPasswordToggle'", ToggleButton.class);
        target.mNewPasswordEditor = Utils.findRequiredViewAsType(source, R.id.new_password_editor, "field 'mNewPasswordEditor'", EditText.class);
        target.mNewPasswordToggle = Utils.findRequiredViewAsType(source, R.id.new_password_toggle, "field 'mNewPasswordToggle'", ToggleButton.class);
        target.mNewPasswordConfirmEditor = Utils.findRequiredViewAsType(source, R.id.new_password_confirm_editor, "field 'mNewPasswordConfirmEditor'", EditText.class);
        target.mNewPasswordConfirmToggle = Utils.findRequiredViewAsType(source, R.id.new_password_confirm_toggle, "field 'mNewPasswordConfirmToggle'", ToggleButton.class);
        // A single lookup provides both the TextView field and the click target.
        view = Utils.findRequiredView(source, R.id.router_setting_confirm, "field 'mConfirmButton' and method 'onConfirmBtnClick'");
        target.mConfirmButton = Utils.castView(view, R.id.router_setting_confirm, "field 'mConfirmButton'", TextView.class);
        viewRouterSettingConfirm = view;
        // Debouncing stops a rapid double tap from firing onConfirmBtnClick twice for one press.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onConfirmBtnClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AdminPasswordSettingActivity target = this.target;
        // Throws on a second unbind, when this.target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.mOldPasswordEditor = null;
        target.mOldPasswordToggle = null;
        target.mNewPasswordEditor = null;
        target.mNewPasswordToggle = null;
        target.mNewPasswordConfirmEditor = null;
        target.mNewPasswordConfirmToggle = null;
        target.mConfirmButton = null;

        // Detaching the listener stops the confirm view from keeping the activity reachable.
        viewRouterSettingConfirm.setOnClickListener(null);
        viewRouterSettingConfirm = null;
    }
}
