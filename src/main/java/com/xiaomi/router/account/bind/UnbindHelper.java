/*
 * Asks the user to confirm leaving the current router, then carries it out and finishes the host
 * activity with a result on success. showConfirmDialog reads from RouterBridge whether the user is
 * super admin of the current router and picks the message text to match. The OK button passes that
 * same flag to performUnbind. A super admin dismisses the router through RouterApi, while any
 * other user gives up only their own access through InvitationManager. Both paths show a blocking
 * loading dialog and close it when the callback arrives. They then either set an OK result with a
 * flag extra or show a failure toast.
 */
package com.xiaomi.router.account.bind;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.xiaomi.router.R;
import com.xiaomi.router.account.invitation.InvitationManager;
import com.xiaomi.router.account.invitation.InvitationCallback;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.RouterApi;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.widget.dialog.CommonDialog;
import com.xiaomi.router.common.widget.dialog.LoadingDialog;

import java.util.HashMap;

public class UnbindHelper {
    /**
     * Host activity that shows the dialogs, receives the result and is finished on success.
     */
    private Activity activity;

    public UnbindHelper(Activity activity) {
        this.activity = activity;
    }

    public void showConfirmDialog() {
        // Captured once in a final local, so the action taken on OK matches the message the user
        // saw.
        final boolean isSuperAdmin = RouterBridge.getInstance().getCurrentRouter().isSuperAdmin();

        int titleId = R.string.common_hint;
        int messageId = isSuperAdmin ? R.string.setting_unbind_message : R.string.invitation_demote_self_message;

        // The router name fills the placeholder in whichever message string was chosen.
        String name = RouterBridge.getInstance().getCurrentRouter().routerName;
        new CommonDialog.Builder(activity)
                .setTitle(titleId)
                .setMessage(activity.getString(messageId, name))
                .setPositiveButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        performUnbind(isSuperAdmin);
                    }
                })
                .setNegativeButton(R.string.common_cancel, null)
                .create()
                .show();
    }

    // A super admin unbinds the router, anyone else only gives up their own access.
    private void performUnbind(boolean isSuperAdmin) {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", RouterBridge.getInstance().getCurrentRouter().routerModel);
        // Records an analytics event tagged with the router model before any request is sent.
        MobclickAgent.onEvent(activity, "unbind", map);

        int messageId = isSuperAdmin ? R.string.setting_unbind_waiting : R.string.invitation_demote_self_waiting;
        final LoadingDialog dialog = new LoadingDialog(activity);
        dialog.setIndeterminateProgress(true);
        // Not cancelable, so the user cannot dismiss the wait; only a callback closes it.
        dialog.setCancelable(false);
        dialog.setMessage(activity.getString(messageId));
        dialog.show();

        if (isSuperAdmin) {
            RouterApi.dismissRouter((String) null, new ApiRequest.ApiCallback<CoreResponseData.RouterDismissedResult>() {
                @Override
                public void onSuccess(CoreResponseData.RouterDismissedResult object) {
                    // isShowing guards the dismiss in case the dialog is no longer on screen when
                    // the callback runs.
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }

                    Intent intent = new Intent();
                    // Callers tell an unbind from a self-demotion by which boolean extra is
                    // present, result_unbind here or result_demote_self below.
                    intent.putExtra("result_unbind", true);
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                }

                @Override
                public void onError(RouterError error) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }

                    // On failure the activity stays open with no result set, and only a short
                    // toast reports it.
                    Toast.makeText(activity, R.string.setting_unbind_failed, Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            InvitationManager.getInstance().dismissRouter(new InvitationCallback<Void>() {
                @Override
                public void onSuccess(Void result) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }

                    Intent intent = new Intent();
                    intent.putExtra("result_demote_self", true);
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                }

                @Override
                public void onError(RouterError error) {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }

                    Toast.makeText(activity, R.string.invitation_demote_self_failed, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
