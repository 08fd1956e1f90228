/*
 * Binds two SlidingButton switches and four informational views of the setting screen into the
 * activity's fields, and releases all six in unbind(). No click listeners are attached here, so
 * any reaction to the switches must be wired by the activity itself.
 */
package com.xiaomi.router.toolbox.tools.accesscontrol.v1;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.widget.SlidingButton;

public class BlockSettingActivityV1_ViewBinding implements Unbinder {
    private BlockSettingActivityV1 target;

    @UiThread
    public BlockSettingActivityV1_ViewBinding(BlockSettingActivityV1 target) {
        // Searches the decor view, so the activity must have called setContentView before binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BlockSettingActivityV1_ViewBinding(BlockSettingActivityV1 target, View source) {
        this.target = target;

        // Both switches are cast to the custom SlidingButton. A layout that uses a different
        // widget under these ids throws during binding.
        target.mBlockMechanismSwitcher = Utils.findRequiredViewAsType(source, R.id.block_mechanism_switch, "field 'mBlockMechanismSwitcher'", SlidingButton.class);
        target.mNoDisturbSwitcher = Utils.findRequiredViewAsType(source, R.id.no_disturb_mode_switch, "field 'mNoDisturbSwitcher'", SlidingButton.class);
        // The four info views are looked up as plain View with no cast, so any view type under
        // these ids is accepted.
        target.mUiForWhiteListMode = Utils.findRequiredView(source, R.id.disabled_ui_for_white_list, "field 'mUiForWhiteListMode'");
        target.mNoDisturbModeInfo = Utils.findRequiredView(source, R.id.no_disturb_mode_info, "field 'mNoDisturbModeInfo'");
        target.mBlockDeviceInfo = Utils.findRequiredView(source, R.id.block_device_info, "field 'mBlockDeviceInfo'");
        target.mDisableBlockMechInfo = Utils.findRequiredView(source, R.id.block_mechanism_info, "field 'mDisableBlockMechInfo'");
    }

    @Override
    @CallSuper
    public void unbind() {
        BlockSettingActivityV1 target = this.target;
        // The guard turns a repeated unbind() into an IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every bound field is nulled so the activity keeps no references to the views after
        // unbinding.
        target.mBlockMechanismSwitcher = null;
        target.mNoDisturbSwitcher = null;
        target.mUiForWhiteListMode = null;
        target.mNoDisturbModeInfo = null;
        target.mBlockDeviceInfo = null;
        target.mDisableBlockMechInfo = null;
    }
}
