/*
 * Checks the current network before tasks are handed to the TransferManager. Each single-task
 * overload wraps its task in a one-element list, and the two list overloads share one static
 * lastPromptTime. On a mobile connection without Wi-Fi, a confirmation dialog appears unless one
 * was confirmed in the last ten minutes; a lone task of 1 byte to 10 MiB skips the dialog. Every
 * task handed over while on mobile has its retry limit set to 1 first.
 */
package com.xiaomi.router.file.transfer;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.widget.Toast;

import com.xiaomi.router.R;
import com.xiaomi.router.common.util.NetworkUtils;
import com.xiaomi.router.common.widget.dialog.MLAlertDialog;
import com.xiaomi.router.file.transfer.core.TransferTask;
import com.xiaomi.router.file.transfer.core.TransferTask2;

import java.util.ArrayList;
import java.util.List;

public class TransferStarter {
    public static void startTransfer(Activity context, final TransferTask2 task) {
        List<TransferTask2> tasks = new ArrayList<>();
        tasks.add(task);
        startTransfer(context, tasks);
    }

    public static void startTransfer(Activity context, final List<TransferTask2> tasks) {
        if (context == null || tasks == null || tasks.isEmpty()) {
            return;
        }
        // Example: with lastPromptTime at its initial -600000, elapsedRealtime() minus it is at
        // least 600000, so the first mobile-only call always enters this branch.
        if (!NetworkUtils.isWifiConnected(context) && NetworkUtils.isMobileConnected(context)
                && SystemClock.elapsedRealtime() - lastPromptTime >= 600000) {
            if (tasks.size() == 1) {
                TransferTask2 task = tasks.get(0);
                long CONDITION_FILE_SIZE = 10485760;//10M
                long fileSize = task.getFileSize();
                // A size of zero or less counts as unknown and falls through to the dialog; this
                // shortcut does not update lastPromptTime.
                if (fileSize > 0 && fileSize <= CONDITION_FILE_SIZE) {
                    task.setRetryLimit(1);
                    TransferManager.getInstance().deleteTasks(tasks);
                    return;
                }
            }
            new MLAlertDialog.MLAlertBuilder(context)
                    .setMessageRes(R.string.common_hint)
                    .setTitleRes(R.string.file_transfer_3G_network_tip)
                    .setPositiveButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            for (TransferTask2 task : tasks) {
                                task.setRetryLimit(1);
                            }
                            TransferManager.getInstance().deleteTasks(tasks);
                            // Only a confirmed dialog restarts the ten-minute window; cancelling
                            // leaves the tasks untouched, and the next call prompts again.
                            lastPromptTime = SystemClock.elapsedRealtime();
                        }
                    })
                    .setNegativeButton(R.string.common_cancel, null)
                    .create()
                    .show();
        } else {
            // Reached on Wi-Fi, with no connection at all, or on mobile within ten minutes of a
            // confirmation; only the last case lowers the retry limit.
            if (!NetworkUtils.isWifiConnected(context) && NetworkUtils.isMobileConnected(context)) {
                for (TransferTask2 task : tasks) {
                    task.setRetryLimit(1);
                }
            }
            TransferManager.getInstance().deleteTasks(tasks);
        }
    }

    public static void startTransfer(Context context, final TransferTask task) {
        List<TransferTask> tasks = new ArrayList<>();
        tasks.add(task);
        startTransfer(context, tasks);
    }

    /**
     * Starts ten minutes in the past so that the first mobile check already counts as expired;
     * only the two dialog confirm handlers change it.
     */
    private static long lastPromptTime = -10 * 60 * 1000;

    public static void startTransfer(Context context, final List<TransferTask> tasks) {
        if (context == null || tasks == null || tasks.isEmpty()) {
            return;
        }
        // Only this overload rejects a missing connection up front, with a toast.
        if (!NetworkUtils.isNetworkConnected(context)) {
            Toast.makeText(context, R.string.common_network_unavailable, Toast.LENGTH_SHORT).show();
            return;
        }
        if (!NetworkUtils.isWifiConnected(context)
                && NetworkUtils.isMobileConnected(context)
                && SystemClock.elapsedRealtime() - lastPromptTime >= 600000) {
            if (tasks.size() == 1) {
                // getTask unwraps the TransferTask to its TransferTask2, which holds the file size
                // and the retry limit.
                TransferTask2 task = tasks.get(0).getTask();
                long CONDITION_FILE_SIZE = 10485760;//10M
                long fileSize = task.getFileSize();
                if (fileSize > 0 && fileSize <= CONDITION_FILE_SIZE) {
                    task.setRetryLimit(1);
                    TransferManager.getInstance().startTasks(tasks);
                    return;
                }
            }
            new MLAlertDialog.MLAlertBuilder(context)
                    .setMessageRes(R.string.common_attention)
                    .setTitleRes(R.string.file_transfer_3G_network_tip)
                    .setPositiveButton(R.string.common_ok_button, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            for (TransferTask task : tasks) {
                                task.getTask().setRetryLimit(1);
                            }
                            TransferManager.getInstance().startTasks(tasks);
                            lastPromptTime = SystemClock.elapsedRealtime();
                        }
                    })
                    .setNegativeButton(R.string.common_cancel, null)
                    .create()
                    .show();
        } else {
            if (!NetworkUtils.isWifiConnected(context) && NetworkUtils.isMobileConnected(context)) {
                for (TransferTask task : tasks) {
                    task.getTask().setRetryLimit(1);
                }
            }
            TransferManager.getInstance().startTasks(tasks);
        }
    }
}
