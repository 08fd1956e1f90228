/*
 * Callback for the timer update sent when a switch is toggled. Success only closes the progress
 * dialog and leaves the switch where the user put it; failure closes the dialog, shows the deny
 * hint and flips the switch back.
 */
package com.xiaomi.router.module.parentcontrol;

import android.widget.CompoundButton;
import android.widget.Toast;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.file.mediafilepicker.UiUtil;

class ParentControlSettingActivity$ParentControlAdapter$1$1 implements ParentControlManager.ParentControlCallback {
    final ParentControlSettingActivity$ParentControlAdapter$1 outer;
    final CompoundButton button;
    final boolean checked;

    ParentControlSettingActivity$ParentControlAdapter$1$1(ParentControlSettingActivity$ParentControlAdapter$1 outer, CompoundButton button, boolean checked) {
        this.outer = outer;
        this.button = button;
        this.checked = checked;
    }

    @Override
    public void onSuccess() {
        outer.adapter.activity.progressDialog.dismiss();
    }

    @Override
    public void onFailure(RouterError error) {
        outer.adapter.activity.progressDialog.dismiss();
        Toast.makeText(outer.adapter.activity, R.string.parent_control_deny_hint, Toast.LENGTH_SHORT).show();
        // Reverted silently with the adapter's listener so the rollback doesn't send another
        // updateTimer; for example, a failed enable (checked true) sets the switch back to off.
        UiUtil.setCheckedSilently(button, !checked, outer.adapter.checkListener);
    }
}
