/*
 * Binds the three views of a VPN server list row into its holder's fields and later clears them.
 * The constructor looks each view up by id in the row view, failing if one is missing or has the
 * wrong type; unbind then nulls the fields and may run only once.
 */
package com.xiaomi.router.setting;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.SlidingButton;

public class VPNSettingActivity$VPNServerItemHolder_ViewBinding implements Unbinder {
    private VPNSettingActivity.VPNServerItemHolder target;

    @UiThread

    public VPNSettingActivity$VPNServerItemHolder_ViewBinding(VPNSettingActivity.VPNServerItemHolder target, View source) {
        this.target = target;

        // The description string names the field in the error raised when the view is absent.
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.desc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'desc'", TextView.class);
        target.switchBtn = Utils.findRequiredViewAsType(source, R.id.vpn_filter_by_url_switch_btn, "field 'switchBtn'", SlidingButton.class);
    }

    @Override
    @CallSuper

    public void unbind() {
        VPNSettingActivity.VPNServerItemHolder target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.name = null;
        target.desc = null;
        target.switchBtn = null;
    }
}
