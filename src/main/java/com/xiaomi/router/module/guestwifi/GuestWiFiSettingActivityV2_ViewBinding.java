/*
 * Binds three views of the second guest Wi-Fi settings screen onto its activity's fields, and
 * clears them again later. The constructor looks up each view by resource id under a root view and
 * stores it in the matching field on the activity. unbind() nulls those same fields, and it may
 * run only once.
 */
package com.xiaomi.router.module.guestwifi;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class GuestWiFiSettingActivityV2_ViewBinding implements Unbinder {
    private GuestWiFiSettingActivityV2 target;

    @UiThread
    public GuestWiFiSettingActivityV2_ViewBinding(GuestWiFiSettingActivityV2 target) {
        // Uses the window's decor view as the search root, so the content view must already be set
        // or the required lookups throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GuestWiFiSettingActivityV2_ViewBinding(GuestWiFiSettingActivityV2 target, View source) {
        this.target = target;

        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", TitleBar.class);
        target.mLayout = Utils.findRequiredViewAsType(source, R.id.guest_wifi_setting_activity_v2_layout, "field 'mLayout'", ViewGroup.class);
        target.mFragmentLayout = Utils.findRequiredViewAsType(source, R.id.container, "field 'mFragmentLayout'", ViewGroup.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GuestWiFiSettingActivityV2 target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.mLayout = null;
        target.mFragmentLayout = null;
    }
}
