/*
 * Confirms and then performs leaving the current router: a super admin unbinds it, and any other
 * user demotes themselves. showConfirmDialog picks the message by role and, on OK, calls
 * performUnbindOrDemote. That method logs an analytics event, shows a blocking progress dialog and
 * sends the matching request. On success the activity finishes with RESULT_OK and a true extra
 * under one of the two result keys; on failure a toast appears and the activity stays open.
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
import com.xiaomi.router.common.util.AnalyticsTracker;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.common.widget.dialog.progress.ProgressDialog;

import java.util.HashMap;

public class UnbindDemoteHelper {
    private Activity context;
    /**
     * The caller reads whichever of these extras is present in the result intent to learn which
     * action succeeded.
     */
    public static final String UNBIND_RESULT_KEY = "result_unbind";
    public static final String DEMOTE_RESULT_KEY = "result_demote_self";
    public UnbindDemoteHelper(Activity context) {
        this.context = context;
    }

    public void showConfirmDialog() {
        // The role is read once and captured, so the action performed matches the message the user
        // confirmed.
        final boolean isSuperAdmin = RouterBridge.getInstance().getRouterInfo().isSuperAdmin();
        int msgId = isSuperAdmin ? R.string.setting_unbind_message : R.string.invitation_demote_self_message;
        final String model = RouterBridge.getInstance().getRouterInfo().routerName;
        // OK is attached as the neutral button and Cancel as the positive one. Cancel has no
        // listener, so it runs no action.
        new MLAlertDialog.MLAlertBuilder(context)
                .setTitleRes(R.string.common_hint)
                .setMessage(context.getString(msgId, model))
                .setNeutralButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        performUnbindOrDemote(isSuperAdmin);
                    }

                })
                .setPositiveButton(R.string.common_cancel, null)
                .create()
                .show();
    }

    private void performUnbindOrDemote(final boolean isSuperAdmin) {
        HashMap<String, String> map = new HashMap<>();
        // The analytics event records the router model under the "type" key.
        map.put("type", RouterBridge.getInstance().getRouterInfo().routerModel);
        AnalyticsTracker.trackEvent(context, "unbind", map );
        int resId = isSuperAdmin ? R.string.setting_unbind_waiting : R.string.invitation_demote_self_waiting;
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setIndeterminate(true);
        // The dialog cannot be cancelled, so the user cannot dismiss it while the request is
        // pending.
        progressDialog.setCancelable(false);
        progressDialog.setMessage(context.getString(resId));
        progressDialog.show();

        if (isSuperAdmin) {
            // unbind
            RouterApi.dismissRouter(null,
                    new ApiRequest.ResponseCallback<CoreResponseData.RouterDismissedResult>() {
                        @Override
                        public void onSuccess(CoreResponseData.RouterDismissedResult response) {
                            // Dismisses only a dialog that is still showing before finishing the
                            // activity.
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            Intent intent = new Intent();
                            intent.putExtra(UNBIND_RESULT_KEY, true);
                            context.setResult(Activity.RESULT_OK, intent);
                            context.finish();
                        }

                        @Override
                        public void onFailure(RouterError error) {
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            // On failure the activity stays open, so the user can try again.
                            Toast.makeText(context, R.string.setting_unbind_failed, Toast.LENGTH_SHORT).show();
                        }
                    });
        } else {
            // demote
            InvitationManager.getInstance().dismissRouter(new InvitationCallback<Void>() {
                @Override
                public void onSuccess(Void result) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Intent intent = new Intent();
                    intent.putExtra(DEMOTE_RESULT_KEY, true);
                    context.setResult(Activity.RESULT_OK, intent);
                    context.finish();
                }

                @Override
                public void onError(RouterError error) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(context, R.string.invitation_demote_self_failed, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
