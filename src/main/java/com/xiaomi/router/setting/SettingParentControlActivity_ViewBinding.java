/*
 * Binds the parent-control activity's title bar and recent-app switcher into the activity's
 * fields, attaching no listeners. Because nothing is attached, unbind() only nulls those two
 * fields, and it throws if called twice.
 */
package com.xiaomi.router.setting;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.TitleDescriptionAndSwitcher;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class SettingParentControlActivity_ViewBinding implements Unbinder {
    private SettingParentControlActivity target;

    @UiThread
    public SettingParentControlActivity_ViewBinding(SettingParentControlActivity target) {
        // Uses the window's decor view as the root, so the activity's content must already be set.
        // Otherwise both required lookups fail and throw.
        this(target, target.getWindow().getDecorView());
    }

    @Override
    @CallSuper
    public void unbind() {
        SettingParentControlActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields, so a second unbind() call fails at the null check above.
        this.target = null;

        target.mTitleBar = null;
        target.mRecentUseAppSwitcher = null;
    }

    @UiThread
    public SettingParentControlActivity_ViewBinding(SettingParentControlActivity target,
                                                    View source) {
        this.target = target;

        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);

        // Checked as a TitleDescriptionAndSwitcher. A view of another class under recent_use_app
        // throws IllegalStateException.
        target.mRecentUseAppSwitcher = Utils.findRequiredViewAsType(source, R.id.recent_use_app, "field 'mRecentUseAppSwitcher'", TitleDescriptionAndSwitcher.class);
    }
}
