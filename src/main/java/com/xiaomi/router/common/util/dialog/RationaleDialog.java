/*
 * Explains why permissions are needed before the permission library asks again. The message is
 * either a fixed string resource or a generated list of the requested permissions' readable names.
 * Continue resumes the request through the RequestExecutor and Cancel ends it, and the dialog
 * cannot be dismissed any other way.
 */
package com.xiaomi.router.common.util.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import androidx.annotation.StringRes;
import android.text.TextUtils;

import com.xiaomi.router.R;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.util.List;

public class RationaleDialog implements Rationale<List<String>> {
    /**
     * String resource for the message, or 0 to build the message from the requested permissions.
     */
    @StringRes int messageResId;

    public RationaleDialog(@StringRes int messageResId) {
        this.messageResId = messageResId;
    }

    @Override
    public void showRationale(Context context, List<String> data, final RequestExecutor callback) {
        String message;
        // 0 serves as the unset value because Android resource ids are never 0.
        if (this.messageResId != 0) {
            message = context.getString(this.messageResId);
        } else {
            // Puts one readable permission name per line into the rationale template, so two
            // requested permissions give two lines.
            message = context.getString(R.string.permission_message_rationale, TextUtils.join("\n",
                    PermissionLabels.getPermissionNames(context, data)));
        }

        new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle(R.string.permission_request)
                .setMessage(message)
                .setPositiveButton(R.string.common_continue_button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.execute();
                    }
                })
                .setNegativeButton(R.string.common_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.cancel();
                    }
                })
                .show();
    }
}
