/*
 * Permission-library rationale that explains why permissions are needed and lets the user continue
 * or cancel the pending request.
 */
package com.xiaomi.router.common.util.permission;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.annotation.StringRes;

import com.xiaomi.router.R;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.util.List;

public class PermissionRationaleDialog implements Rationale<List<String>> {

    /**
     * String resource id for a custom message, or 0 for the generic one.
     */
    @StringRes
    int rationaleMsgRes;

    public PermissionRationaleDialog(@StringRes int rationalMsgRes) {
        rationaleMsgRes = rationalMsgRes;
    }

    @Override
    public void showRationale(Context context, List<String> data, final RequestExecutor request) {
        // A message resource of 0 means none was given; in that case a generic text lists the
        // readable names of the requested permissions, one per line.
        String message = rationaleMsgRes != 0 ?
                context.getString(rationaleMsgRes) :
                context.getString(R.string.permission_message_rationale,
                        TextUtils.join("\n", PermissionUtils.getPermissionNames(context, data)));
        // Not cancelable, so the request ends only through the buttons: continue calls execute and
        // cancel calls cancel on the library's executor.
        new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle(R.string.permission_request)
                .setMessage(message)
                .setPositiveButton(R.string.common_continue_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.execute();
                    }
                })
                .setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        request.cancel();
                    }
                })
                .show();
    }
}
