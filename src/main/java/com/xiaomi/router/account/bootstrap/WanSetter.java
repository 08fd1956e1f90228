/*
 * Applies a WAN connection setting on the router and reports the outcome with a modal progress
 * dialog, then an alert or toast. connect() cancels any earlier attempt, stores credentials and
 * listener, and sends the config; WanSetter$1 then finishes or starts PPPoE polling through
 * WanSetter$PppoeChecker, whose messages call checkStatus() and hand replies to WanSetter$2. The
 * in-flight request and checker are held so cancel() can stop both.
 */
package com.xiaomi.router.account.bootstrap;

import android.content.Context;
import android.widget.Toast;

import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.SystemApi;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.common.widget.dialog.progress.XQProgressDialog;

public class WanSetter {
    private Context context;
    /**
     * Kept so each PPPoE status poll resends the same account and password.
     */
    private String account;
    private String password;
    private XQProgressDialog progressDialog;
    WanSetter$PppoeChecker pppoeChecker;

    private WanSetter$Listener listener;
    private ApiRequest request;

    public WanSetter(Context context) {
        this.context = context;
    }

    public void connect(String account, String password, final String connectionType, String ip, String dns, WanSetter$Listener listener) {
        // Stops a previous attempt's pending checks and request before its fields are replaced.
        this.cancel();
        this.account = account;
        this.password = password;
        this.listener = listener;
        // The dialog is shown before the request is sent so it covers the whole attempt.
        this.showProgress("pppoe".equals(connectionType));
        // Stored so cancel() can abort it; each later status request replaces it.
        this.request = SystemApi.setWanConfig(account, password, connectionType, ip, dns, new WanSetter$1(this, connectionType));
    }

    /**
     * Each part is nulled after stopping, so repeated calls do nothing extra; the progress dialog
     * is left as it is.
     */
    public void cancel() {
        if (pppoeChecker != null) {
            pppoeChecker.cancelChecks();
            pppoeChecker = null;
        }

        if (request != null) {
            request.cancel();
            request = null;
        }

    }

    final void checkStatus() {
        // Each poll overwrites request, so cancel() targets the most recent one.
        this.request = SystemApi.checkWanStatus(this.account, this.password, new WanSetter$2(this));
    }

    private void showProgress(boolean isPppoe) {
        // Built once and not cancelable, so the user cannot dismiss it with back; later calls only
        // change its text.
        if (this.progressDialog == null) {
            this.progressDialog = new XQProgressDialog(this.context);
            this.progressDialog.setIndeterminateMode(true);
            this.progressDialog.setCancelable(false);
        }

        if (isPppoe) {
            this.progressDialog.setMessageText(this.context.getString(2131231059));
        } else {
            this.progressDialog.setMessageText(this.context.getString(2131231032));
        }

        this.progressDialog.show();
    }

    final void finishSuccess() {
        // progressDialog is set here because connect() calls showProgress before any reply can
        // arrive.
        if (this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }

        if (this.listener != null) {
            this.listener.onSuccess();
        }

    }

    final void showError(boolean pppoe, RouterError error) {
        if (this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }

        if (pppoe) {
            // Two specific PPPoE failure codes get an alert with their own text; any other PPPoE
            // error and every non-PPPoE error get a short toast.
            if (error == RouterError.ERROR_PPPOE_FAILED_678) {
                this.showAlert(this.context.getString(2131231057));
            } else if (error == RouterError.ERROR_PPPOE_FAILED_691) {
                this.showAlert(this.context.getString(2131231058));
            } else {
                Toast.makeText(this.context, 2131231056, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this.context, 2131231031, Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * The single button has no click listener, so pressing it only closes the dialog.
     */
    private void showAlert(String text) {
        (new MLAlertDialog.Builder(this.context)).setMessage(text).setPositiveButton(2131231373, null).show();
    }
}
