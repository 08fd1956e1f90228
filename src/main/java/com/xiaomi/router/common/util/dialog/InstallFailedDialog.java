/*
 * Supplies the permission library's rationale step for an install request as an alert. Continue
 * resumes the request through the RequestExecutor and Cancel abandons it. The File argument is not
 * used.
 */
package com.xiaomi.router.common.util.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.xiaomi.router.R;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.io.File;

public class InstallFailedDialog implements Rationale<File> {
    @Override
    public void showRationale(Context context, File data, final RequestExecutor callback) {
        // Non-cancelable, so back presses and outside taps cannot dismiss it, and the request is
        // resolved only through one of the two buttons.
        new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle(R.string.permission_request)
                .setMessage(R.string.message_permission_install_failed)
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
