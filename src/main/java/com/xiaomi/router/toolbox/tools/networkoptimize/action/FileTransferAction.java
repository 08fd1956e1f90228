/*
 * Checks the local transfer tasks for the current router and can cancel them. The scan uses the
 * same disk check as downloads, then counts all tasks held by TransferManager and finishes
 * synchronously. A positive count sets scanNeeded and a plural message. The optimize task starts
 * disabled, and when run it cancels the current router's tasks and succeeds. Each step scores 20.
 */
package com.xiaomi.router.toolbox.tools.networkoptimize.action;

import android.content.Context;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.model.UDriverUsbStatus;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.util.RouterStatusCache;
import com.xiaomi.router.file.transfer.TransferManager;

import java.util.concurrent.TimeUnit;

public class FileTransferAction {

    static BaseAction.ActionInfo createInfo(Context context) {
        BaseAction.ActionInfo info = new BaseAction.ActionInfo();
        info.title = context.getString(R.string.network_optimize_file_transfer_title);
        info.description = context.getString(R.string.network_optimize_file_transfer_desc);
        info.iconRes = R.drawable.jiasu_chuanshu;
        return info;
    }

    public static class FileTransferScan extends ScanAction {

        public FileTransferScan(Context context) {
            super(context, createInfo(context));
        }

        @Override
        public float getDuration() {
            return TimeUnit.SECONDS.toMillis(2);
        }

        @Override
        public String[] getSteps() {
            return new String[]{
                    context.getString(R.string.network_optimize_scan_file_trans_step1),
            };
        }

        @Override
        public int getScanScore() {
            return 20;
        }

        @Override
        public void start() {
            super.start();

            // When a disk is required and none is present, the scan reports no tasks and stops
            // before counting.
            if (RouterBridge.getInstance().getRouterInfo().isNeedExternalDisk()) {
                UDriverUsbStatus usbStatus = (UDriverUsbStatus) RouterStatusCache.getInstance().get("usb_status");
                if (usbStatus == null || !usbStatus.hasDisk()) {
                    message = context.getString(R.string.network_optimize_download_no_tasks);
                    onSuccess(message);
                    return;
                }
            }

            // Counted on the calling thread, so onSuccess below runs before start returns; the
            // listener still waits for the two-second animation.
            int taskCount = TransferManager.getInstance().countAllTasks();

            if (taskCount > 0) {
                message = context.getResources().getQuantityString(R.plurals.network_optimize_download_has_tasks, taskCount, taskCount);
                scanNeeded = true;
            } else {
                // A zero count leaves scanNeeded unchanged.
                message = context.getString(R.string.network_optimize_download_no_tasks);
            }

            onSuccess(message);
        }

        @Override
        protected SwitchableAction createTask() {
            return new FileTransferOptimize(context, info, message);
        }
    }

    public static class FileTransferOptimize extends SwitchableBaseAction {

        public FileTransferOptimize(Context context, ActionInfo info, String message) {
            super(context, info);
            this.message = message;
            // isEnabled reports false until setEnabled(true) is called, unlike the other optimize
            // tasks here, which keep the default of true.
            this.enabled = false; // DEFAULT NOT OPTIMIZE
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
        public int getOptimizeScore() {
            return 20;
        }

        @Override
        public void start() {
            super.start();

            // Success is reported as soon as the cancel call returns, and completion then waits
            // only on the animation.
            TransferManager.getInstance().cancelCurrentRouterTasks();
            onSuccess(null);
        }
    }
}
