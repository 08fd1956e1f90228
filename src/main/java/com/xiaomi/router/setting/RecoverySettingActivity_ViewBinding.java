/*
 * Binds the recovery settings screen: the title bar, optional-reset section, sliding switch and
 * disk-format view become activity fields, and a click on the recovery-confirm view calls the
 * activity's confirm handler. unbind clears the four fields, removes that listener, and throws on
 * a second call.
 */
package com.xiaomi.router.setting;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.SlidingButton;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class RecoverySettingActivity_ViewBinding implements Unbinder {
    private RecoverySettingActivity target;

    private View recoveryConfirmView;

    @UiThread
    public RecoverySettingActivity_ViewBinding(RecoverySettingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RecoverySettingActivity_ViewBinding(final RecoverySettingActivity target, View source) {
        this.target = target;

        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        // Found without a type check, so the field receives whatever View sits at that id.
        target.mOptionalView = Utils.findRequiredView(source, R.id.optional_reset, "field 'mOptionalView'");
        // Typed lookup: binding fails if the view at switch_btn is not a SlidingButton.
        target.mSwitchBtn = Utils.findRequiredViewAsType(source, R.id.switch_btn, "field 'mSwitchBtn'", SlidingButton.class);
        target.mFormatDiskView = Utils.findRequiredView(source, R.id.recovery_disk_format, "field 'mFormatDiskView'");
        View view;
        view = Utils.findRequiredView(source, R.id.setting_recovery_confirm, "method 'onConfirmClick'");
        // The only clickable binding, kept so unbind can detach its listener.
        recoveryConfirmView = view;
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
        RecoverySettingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulled first, so a repeated unbind hits the guard above instead of touching views that
        // were already cleared.
        this.target = null;

        target.mTitleBar = null;
        target.mOptionalView = null;
        target.mSwitchBtn = null;
        target.mFormatDiskView = null;

        recoveryConfirmView.setOnClickListener(null);
        recoveryConfirmView = null;
    }
}
