/*
 * Binds the shutdown confirmation activity's title bar and its confirm control, a TextView that is
 * both stored in the activity and wired to onConfirmClick. unbind() clears both activity fields,
 * detaches the confirm listener and throws if called a second time.
 */
package com.xiaomi.router.setting;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class ShutdownSettingActivity_ViewBinding implements Unbinder {
    private ShutdownSettingActivity target;
    private View confirmView;

    @UiThread
    public ShutdownSettingActivity_ViewBinding(ShutdownSettingActivity target) {
        // Uses the activity window's decor view as the root, so the content layout must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }

    @Override
    @CallSuper
    public void unbind() {
        ShutdownSettingActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before any other work, so a repeated call fails at the null check.
        this.target = null;

        target.mTitleBar = null;
        target.mSettingShutdownConfirm = null;

        // Removing the listener drops its captured reference to the activity.
        this.confirmView.setOnClickListener(null);
        this.confirmView = null;
    }

    @UiThread
    public ShutdownSettingActivity_ViewBinding(final ShutdownSettingActivity target, View source) {
        this.target = target;

        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);

        // A single lookup serves the field, this binding's reference and the listener. The view
        // must also be a TextView, or castView throws IllegalStateException.
        View confirmItem = Utils.findRequiredView(source, R.id.setting_shutdown_confirm,
                "field 'mSettingShutdownConfirm' and method 'onConfirmClick'");
        target.mSettingShutdownConfirm = Utils.castView(confirmItem, R.id.setting_shutdown_confirm,
                "field 'mSettingShutdownConfirm'", TextView.class);
        this.confirmView = confirmItem;
        // Debounced, so a rapid second tap on confirm is ignored while the first click is still
        // pending.
        confirmItem.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onConfirmClick();
            }
        });
    }
}
