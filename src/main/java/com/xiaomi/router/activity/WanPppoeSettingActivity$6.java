/*
 * Handles the router's reply to the DHCP request from applyDhcpSettings. Both outcomes dismiss the
 * progress dialog if it is still showing and finish the activity; only success shows a toast.
 */
package com.xiaomi.router.activity;

import android.widget.Toast;

import com.xiaomi.router.R;
import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.common.widget.dialog.progress.XQProgressDialog;

class WanPppoeSettingActivity$6 implements AsyncResponseHandler {
    final WanPppoeSettingActivity activity;
    final XQProgressDialog progressDialog;

    WanPppoeSettingActivity$6(final WanPppoeSettingActivity activity, final XQProgressDialog progressDialog) {
        super();
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onSuccess(final Object obj) {
        // The cast to Void holds only for a null result; any other object throws
        // ClassCastException.
        this.handleSuccess((Void) obj);
    }

    public void handleSuccess(final Void obj) {
        if (this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
        Toast.makeText(this.activity, R.string.setting_success, Toast.LENGTH_SHORT).show();
        this.activity.finish();
    }

    @Override
    public void onFailure(final RouterError error) {
        // Failure closes the screen with no error message.
        if (this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
        this.activity.finish();
    }
}
