/*
 * Handles the router's reply to the PPPoE request from applyPppoeSettings, keeping the params it
 * sent. Both outcomes dismiss the progress dialog if it is still showing and toast the result;
 * unlike the DHCP handler, neither outcome finishes the activity.
 */
package com.xiaomi.router.activity;

import android.widget.Toast;

import com.xiaomi.router.R;
import com.xiaomi.router.RouterError;
import com.xiaomi.router.api.AsyncResponseHandler;
import com.xiaomi.router.api.RouterApi;
import com.xiaomi.router.common.widget.dialog.progress.XQProgressDialog;

class WanPppoeSettingActivity$7 implements AsyncResponseHandler {
    final WanPppoeSettingActivity activity;
    final XQProgressDialog progressDialog;
    final RouterApi.NetworkParams params;

    WanPppoeSettingActivity$7(final WanPppoeSettingActivity activity, final XQProgressDialog progressDialog, final RouterApi.NetworkParams params) {
        super();
        this.activity = activity;
        this.progressDialog = progressDialog;
        this.params = params;
    }

    @Override
    public void onSuccess(final Object obj) {
        this.handleSuccess((Void) obj);
    }

    public void handleSuccess(final Void obj) {
        if (this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
        // applyPppoeSettings stores the account in netmask and the password in gateway, so these
        // lines copy the submitted values back into the two screen fields.
        this.activity.accountInput.setText(this.params.netmask);
        this.activity.passwordInput.setText(this.params.gateway);
        Toast.makeText(this.activity, R.string.pppoe_save_success, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onFailure(final RouterError error) {
        if (this.progressDialog.isShowing()) {
            // On failure the fields keep their previous values.
            this.progressDialog.dismiss();
        }
        Toast.makeText(this.activity, R.string.pppoe_save_fail, Toast.LENGTH_SHORT).show();
    }
}
