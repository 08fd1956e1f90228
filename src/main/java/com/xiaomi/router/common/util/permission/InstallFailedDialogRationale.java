/*
 * Permission-library rationale for requests tied to a File: a non-cancelable dialog with a fixed
 * install-failed message, whose continue button calls execute and whose cancel button calls cancel
 * on the pending request.
 */
package com.xiaomi.router.common.util.permission;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.xiaomi.router.R;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.io.File;

public class InstallFailedDialogRationale implements Rationale<File> {
    @Override
    public void showRationale(Context context, File data, final RequestExecutor request) {
        // setCancelable(false) blocks back presses and outside taps, leaving the two buttons as
        // the way to resolve the request.
        new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle(R.string.permission_request)
                .setMessage(R.string.message_permission_install_failed)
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
