/*
 * Checks the transfer manager's tasks for the current router and offers an action that calls
 * startAllTasks on it. The scan runs synchronously: it counts tasks, sets its message and selected
 * flag, and reports success before start returns. The optimize action starts disabled and succeeds
 * right after the call.
 */
package com.xiaomi.router.toolbox.tools.networkoptimize.action;

import android.content.Context;

import com.xiaomi.router.R;
import com.xiaomi.router.file.transfer.TransferManager2;

import java.util.concurrent.TimeUnit;

public class FileTransferActions {
    static BaseAction.ActionInfo createInfo(Context context) {
        BaseAction.ActionInfo info = new BaseAction.ActionInfo();
        info.title = context.getString(R.string.network_optimize_file_transfer_title);
        info.desc = context.getString(R.string.network_optimize_file_transfer_desc);
        info.icon = R.drawable.jiasu_chuanshu;
        return info;
    }

    public static class FileTransferScanAction extends ScanAction {

        public FileTransferScanAction(Context context) {
            super(context, createInfo(context));
        }

        @Override
        protected RunnableAction createAction() {
            return new FileTransferOptimizeAction(context, info, message);
        }

        @Override
        public float getDuration() {
            return TimeUnit.SECONDS.toMillis(2);
        }

        @Override
        public String[] getSteps() {
            return new String[]{
                    context.getString(R.string.network_optimize_scan_file_trans_step1)
            };
        }

        @Override
        public void start() {
            super.start();
            // The count is read on the calling thread with no network round trip, so onSuccess
            // fires inside start.
            int currentRouterTasksCount = TransferManager2.getInstance().countCurrentRouterTasks();
            if (currentRouterTasksCount > 0) {
                // Reuses the download plural and no-task strings, so the wording matches the
                // download scan.
                message = context.getResources().getQuantityString(R.plurals.network_optimize_download_has_tasks, currentRouterTasksCount, currentRouterTasksCount);
                selected = true;
            } else {
                // Zero tasks only sets the message; selected keeps whatever value it had.
                message = context.getString(R.string.network_optimize_download_no_tasks);
            }

            onSuccess(message);
        }

        @Override
        public int getWeight() {
            return 20;
        }


    }

    public static class FileTransferOptimizeAction extends ToggleableAction {

        public FileTransferOptimizeAction(Context context, ActionInfo info, String scanMessage) {
            super(context, info);
            this.message = scanMessage;
            // Disabled whatever the scan found, so it runs only after setEnabled(true).
            enabled = false;
        }

        @Override
        public float getDuration() {
            return TimeUnit.SECONDS.toMillis(2);
        }

        @Override
        public String[] getSteps() {
            return new String[]{
                    context.getString(R.string.network_optimize_optimize_file_trans_step1)
            };
        }

        @Override
        public void start() {
            super.start();
            TransferManager2.getInstance().startAllTasks();
            onSuccess(null);
        }

        @Override
        public int getWeight() {
            return 20;
        }
    }
}
