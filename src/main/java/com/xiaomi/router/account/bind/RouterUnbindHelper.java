/*
 * Lets the current user leave the router from a hosting activity. A confirmation dialog picks the
 * action: a full unbind for the super admin, or self-demotion for everyone else. The chosen
 * request then runs behind a progress dialog that cannot be cancelled. On success the activity
 * finishes with RESULT_OK and a true boolean extra under resultUnbind or resultDemoteSelf. On
 * failure the progress dialog closes, a toast is shown and the activity stays open.
 * showConfirmDialog is the public entry, and performUnbindOrDemote is reached only through its OK
 * button.
 */
package com.xiaomi.router.account.bind;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.xiaomi.router.R;
import com.xiaomi.router.account.invitation.InvitationCallback;
import com.xiaomi.router.account.invitation.InvitationManager;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.RouterApi;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.util.AnalyticsUtils;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.common.widget.dialog.progress.CombinedProgressDialog;

import java.util.HashMap;

public class RouterUnbindHelper {

    /**
     * Result extra keys the caller can read from the returned intent; each success sets exactly
     * one of them, always with the value true.
     */
    public static final String resultUnbind = "result_unbind";
    public static final String resultDemoteSelf = "result_demote_self";

    private Activity activity;

    public RouterUnbindHelper(Activity activity) {
        this.activity = activity;
    }

    public void showConfirmDialog() {
        // The role is read once and captured, so the OK button acts on the role seen when the
        // dialog was built, not on any later change.
        final boolean isSuperAdmin = RouterBridge.getInstance().getRouterInfo().isSuperAdmin();
        int message = isSuperAdmin
                ? R.string.setting_unbind_message : R.string.invitation_demote_self_message;
        String routerName = RouterBridge.getInstance().getRouterInfo().routerName;
        MLAlertDialog.MLAlertBuilder builder = new MLAlertDialog.MLAlertBuilder(activity);
        // The chosen message string takes the router name as its format argument.
        builder.setMessage(activity.getString(message, routerName))
                .setTitle(activity.getString(R.string.common_hint))
                .setPositiveButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        performUnbindOrDemote(isSuperAdmin);
                    }
                })
                .setNegativeButton(R.string.common_cancel, null)
                .create().show();
    }

    private void performUnbindOrDemote(final boolean unbind) {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", RouterBridge.getInstance().getRouterInfo().routerModel);
        // The "unbind" analytics event, tagged with the router model, is recorded for both unbind
        // and demotion, before any request is sent.
        AnalyticsUtils.trackEventWithMap(activity, "unbind", map);
        int hint = unbind ? R.string.setting_unbind_waiting :
                R.string.invitation_demote_self_waiting;
        final CombinedProgressDialog progressDialog = new CombinedProgressDialog(activity);
        progressDialog.setIndeterminate(true);
        // The dialog cannot be cancelled, so the user cannot back out while the request runs; only
        // the callbacks below close it.
        progressDialog.setCancelable(false);
        progressDialog.setMessage(activity.getString(hint));
        progressDialog.show();

        if (unbind) {
            // Super admin path: asks the router API to dismiss the router outright.
            RouterApi.dismissRouter(null, new ApiRequest.Callback2<CoreResponseData.RouterDismissedResult>() {
                @Override
                public void onSuccess(CoreResponseData.RouterDismissedResult result) {
                    // The isShowing check avoids dismissing a dialog that is already closed.
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Intent data = new Intent();
                    data.putExtra(resultUnbind, true);
                    // The result is set before finish() so that it reaches the calling activity.
                    activity.setResult(Activity.RESULT_OK, data);
                    activity.finish();
                }

                @Override
                public void onError(RouterError error) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(activity, R.string.setting_unbind_failed, Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // Non-admin path: goes through InvitationManager and reports success with the
            // demote-self extra rather than the unbind one.
            InvitationManager.getInstance().dismissRouter(
                    new InvitationCallback<Void>() {
                        @Override
                        public void onSuccess(Void value) {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            Intent data = new Intent();
                            data.putExtra(resultDemoteSelf, true);
                            activity.setResult(Activity.RESULT_OK, data);
                            activity.finish();
                        }

                        @Override
                        public void onError(RouterError error) {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            Toast.makeText(activity, R.string.invitation_demote_self_failed,
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
            );
        }
    }
}
