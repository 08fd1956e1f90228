/*
 * Binds the reboot settings screen: the title bar becomes an activity field, and a click on the
 * reboot-confirm view calls the activity's confirm handler. unbind clears the field, removes that
 * listener, and may run only once.
 */
package com.xiaomi.router.setting;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class RebootSettingActivity_ViewBinding implements Unbinder {
    private RebootSettingActivity target;

    /**
     * Held only so unbind can remove the listener, since the activity has no field for this view.
     */
    private View rebootConfirmView;

    @UiThread
    public RebootSettingActivity_ViewBinding(RebootSettingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RebootSettingActivity_ViewBinding(final RebootSettingActivity target, View source) {
        this.target = target;

        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        View view;
        view = Utils.findRequiredView(source, R.id.setting_reboot_confirm, "method 'onConfirmClick'");
        rebootConfirmView = view;
        // DebouncingOnClickListener ignores further clicks until its re-enable task runs on the
        // main thread, so a double tap calls the handler once.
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
        RebootSettingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;

        rebootConfirmView.setOnClickListener(null);
        rebootConfirmView = null;
    }
}
