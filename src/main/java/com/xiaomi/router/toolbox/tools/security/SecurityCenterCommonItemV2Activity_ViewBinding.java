/*
 * Finds a security item screen's title bar, icon, texts and switch under a root view and stores
 * them in a SecurityCenterCommonItemV2Activity. No click handlers are bound, so no views are kept,
 * and unbind only nulls the six fields.
 */
package com.xiaomi.router.toolbox.tools.security;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.OvalSwitch;
import com.xiaomi.router.common.widget.titlebar.TitleBar;

public class SecurityCenterCommonItemV2Activity_ViewBinding implements Unbinder {
    private SecurityCenterCommonItemV2Activity target;

    @UiThread
    public SecurityCenterCommonItemV2Activity_ViewBinding(SecurityCenterCommonItemV2Activity target) {
        // Works only once the content view is set, because the decor view is the lookup root.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SecurityCenterCommonItemV2Activity_ViewBinding(SecurityCenterCommonItemV2Activity target, View source) {
        this.target = target;

        target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
        target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", ImageView.class);
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        target.mDes = Utils.findRequiredViewAsType(source, R.id.des, "field 'mDes'", TextView.class);
        target.mDesMore = Utils.findRequiredViewAsType(source, R.id.des_more, "field 'mDesMore'", TextView.class);
        // If this id's view is not an OvalSwitch, the lookup throws IllegalStateException naming
        // mSwitch.
        target.mSwitch = Utils.findRequiredViewAsType(source, R.id.switch_btn, "field 'mSwitch'", OvalSwitch.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SecurityCenterCommonItemV2Activity target = this.target;
        // Guards against a second unbind, since the first one nulls the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleBar = null;
        target.mIcon = null;
        target.mTitle = null;
        target.mDes = null;
        target.mDesMore = null;
        target.mSwitch = null;
    }
}
