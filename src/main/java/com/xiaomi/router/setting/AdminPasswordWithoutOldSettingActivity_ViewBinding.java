/*
 * Binds AdminPasswordWithoutOldSettingActivity to a title bar, a password field and its
 * confirmation field, and a confirm TextView. Debounced taps on that TextView call onConfirmClick.
 * Unbind clears the four fields and the listener, and may run only once.
 */
package com.xiaomi.router.setting;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class AdminPasswordWithoutOldSettingActivity_ViewBinding implements Unbinder {
    private AdminPasswordWithoutOldSettingActivity target;
    /**
     * Same view as confirmBtn, kept here so unbind can remove its listener.
     */
    private View viewWifiSettingConfirmBtn;

    @UiThread
    public AdminPasswordWithoutOldSettingActivity_ViewBinding(AdminPasswordWithoutOldSettingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AdminPasswordWithoutOldSettingActivity_ViewBinding(final AdminPasswordWithoutOldSettingActivity target, View source) {
        this.target = target;

        View view;
        target.titlebar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titlebar'", TitleBar.class);
        target.password = Utils.findRequiredViewAsType(source, R.id.wifi_password, "field 'password'", EditText.class);
        target.passwordConfirm = Utils.findRequiredViewAsType(source, R.id.wifi_password_confirm, "field 'passwordConfirm'", EditText.class);
        // The view is found once and used for both the confirmBtn field and the onConfirmClick
        // handler.
        view = Utils.findRequiredView(source, R.id.wifi_setting_confirm_btn, "field 'confirmBtn' and method 'onConfirmClick'");
        target.confirmBtn = Utils.castView(view, R.id.wifi_setting_confirm_btn, "field 'confirmBtn'", TextView.class);
        viewWifiSettingConfirmBtn = view;
        // Taps that arrive while a previous tap is still being handled are dropped, so one press
        // gives one onConfirmClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onConfirmClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AdminPasswordWithoutOldSettingActivity target = this.target;
        // Guards against a second unbind, which would otherwise dereference a null listener view.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titlebar = null;
        target.password = null;
        target.passwordConfirm = null;
        target.confirmBtn = null;

        // Removing the listener releases the captured activity reference.
        viewWifiSettingConfirmBtn.setOnClickListener(null);
        viewWifiSettingConfirmBtn = null;
    }
}
