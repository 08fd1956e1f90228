/*
 * Extends the promote-screen binding with the speed and bandwidth views of a
 * NetworkOptimizePromoteActivity. The superclass constructor binds its own fields first, and this
 * class then binds the extra ones. unbind works in reverse order: it clears these fields and then
 * hands off to the superclass.
 */
package com.xiaomi.router.toolbox.tools.networkoptimize;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.module.promote.PromoteActivity_ViewBinding;

public class NetworkOptimizePromoteActivity_ViewBinding extends PromoteActivity_ViewBinding {
    /**
     * This class's own reference to the activity, kept separately from whatever the superclass
     * holds, so it can check and clear its own fields.
     */
    private NetworkOptimizePromoteActivity target;

    @UiThread
    public NetworkOptimizePromoteActivity_ViewBinding(NetworkOptimizePromoteActivity networkOptimizePromoteActivity) {
        this(networkOptimizePromoteActivity, networkOptimizePromoteActivity.getWindow().getDecorView());
    }

    @UiThread
    public NetworkOptimizePromoteActivity_ViewBinding(NetworkOptimizePromoteActivity networkOptimizePromoteActivity, View view) {
        // Java requires super to run first, which binds the base screen's views from the same root
        // before the fields below.
        super(networkOptimizePromoteActivity, view);
        this.target = networkOptimizePromoteActivity;
        // The status bar, item and space views are plain View and the speed labels are TextView;
        // any missing id throws during construction.
        networkOptimizePromoteActivity.mStatusBar = Utils.findRequiredView(view, R.id.status_bar, "field 'mStatusBar'");
        networkOptimizePromoteActivity.mWanSpeedItem = Utils.findRequiredView(view, R.id.wan_speed_item, "field 'mWanSpeedItem'");
        networkOptimizePromoteActivity.mLanSpeedItem = Utils.findRequiredView(view, R.id.lan_speed_item, "field 'mLanSpeedItem'");
        networkOptimizePromoteActivity.mWanSpeed = Utils.findRequiredViewAsType(view, R.id.wan_speed, "field 'mWanSpeed'", TextView.class);
        networkOptimizePromoteActivity.mLanSpeed = Utils.findRequiredViewAsType(view, R.id.lan_speed, "field 'mLanSpeed'", TextView.class);
        networkOptimizePromoteActivity.mBandwidth = Utils.findRequiredViewAsType(view, R.id.bandwidth, "field 'mBandwidth'", TextView.class);
        networkOptimizePromoteActivity.mSpace = Utils.findRequiredView(view, R.id.space, "field 'mSpace'");
    }

    @Override
    public void unbind() {
        NetworkOptimizePromoteActivity networkOptimizePromoteActivity = this.target;
        if (networkOptimizePromoteActivity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // target is nulled first, so a repeated unbind throws here before reaching the superclass.
        this.target = null;
        networkOptimizePromoteActivity.mStatusBar = null;
        networkOptimizePromoteActivity.mWanSpeedItem = null;
        networkOptimizePromoteActivity.mLanSpeedItem = null;
        networkOptimizePromoteActivity.mWanSpeed = null;
        networkOptimizePromoteActivity.mLanSpeed = null;
        networkOptimizePromoteActivity.mBandwidth = null;
        networkOptimizePromoteActivity.mSpace = null;
        // Calling super.unbind last clears the base binding and keeps teardown in the reverse
        // order of construction.
        super.unbind();
    }
}
