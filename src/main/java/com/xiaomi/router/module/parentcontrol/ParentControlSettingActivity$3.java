/*
 * Callback for the first timer fetch: on success it closes the progress dialog and reloads rules
 * from the manager into the adapter; on failure it closes the dialog and shows the deny-hint
 * toast.
 */
package com.xiaomi.router.module.parentcontrol;

import android.widget.Toast;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;

class ParentControlSettingActivity$3 implements ParentControlManager.ParentControlCallback {
    final ParentControlSettingActivity activity;

    ParentControlSettingActivity$3(ParentControlSettingActivity activity) {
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
