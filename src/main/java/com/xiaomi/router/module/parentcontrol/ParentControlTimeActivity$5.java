/*
 * Receives the result of the add or update request that save starts. Both outcomes first dismiss
 * the non-cancelable progress dialog. On success, the screen closes with RESULT_OK.
 */
package com.xiaomi.router.module.parentcontrol;

import android.app.Activity;
import android.widget.Toast;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.widget.dialog.progress.XQProgressDialog;

class ParentControlTimeActivity$5 implements ParentControlManager.ParentControlCallback {

    final XQProgressDialog dialog;

    final ParentControlTimeActivity activity;

    ParentControlTimeActivity$5(ParentControlTimeActivity activity, XQProgressDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onSuccess() {
        this.dialog.dismiss();
        this.activity.setResult(Activity.RESULT_OK);
        this.activity.finish();
    }

    @Override
    public void onFailure(RouterError routerError) {
        this.dialog.dismiss();
        // A limit error shows its own message and closes the screen. Any other failure shows a
        // generic message and leaves the screen open with the edits kept.
        if (routerError == RouterError.ERROR_SYSTEM_PARENT_CONTROL_LIMITED) {
            Toast.makeText(this.activity, R.string.parent_control_limited_error, Toast.LENGTH_SHORT).show();
            this.activity.finish();
            return;
        }
        Toast.makeText(this.activity, R.string.common_failed, Toast.LENGTH_SHORT).show();
    }
}
