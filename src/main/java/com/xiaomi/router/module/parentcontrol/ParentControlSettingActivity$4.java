/*
 * Callback for deleting a rule, shaped like the fetch callback: it dismisses the progress dialog,
 * then on success re-reads the manager's timers so the deleted rule drops out of the list, or on
 * failure shows the deny-hint toast.
 */
package com.xiaomi.router.module.parentcontrol;

import android.widget.Toast;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;

class ParentControlSettingActivity$4 implements ParentControlManager.ParentControlCallback {
    final ParentControlSettingActivity activity;

    ParentControlSettingActivity$4(ParentControlSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        activity.progressDialog.dismiss();
        activity.adapter.refresh();
    }

    @Override
    public void onFailure(RouterError error) {
        activity.progressDialog.dismiss();
        Toast.makeText(activity, R.string.parent_control_deny_hint, Toast.LENGTH_SHORT).show();
    }
}
