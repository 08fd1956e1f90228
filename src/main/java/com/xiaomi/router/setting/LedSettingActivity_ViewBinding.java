/*
 * Binds the title bar and LED switch widget from an activity's view tree onto the activity's
 * fields, and clears them again on unbind. The one-argument constructor uses the window's decor
 * view as the search root. unbind may run only once, and a second call throws.
 */
package com.xiaomi.router.setting;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.TitleDescriptionAndSwitcher;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class LedSettingActivity_ViewBinding implements Unbinder {
    private LedSettingActivity target;

    @UiThread
    public LedSettingActivity_ViewBinding(LedSettingActivity target) {
        // The decor view spans the whole window, so an id anywhere in the content layout is found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LedSettingActivity_ViewBinding(LedSettingActivity target, View source) {
        this.target = target;

        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        target.mSwitcher = Utils.findRequiredViewAsType(source, R.id.led_switcher, "field 'mSwitcher'", TitleDescriptionAndSwitcher.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LedSettingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.mSwitcher = null;
    }
}
