/*
 * Counts the app's active file transfers and, when there are any, offers an optimize step that
 * pauses all of them. run is synchronous: it loops over TransferManager's downloads and counts
 * those that Status.isActive accepts. It then sets the message and needsOptimize and calls
 * notifySuccess before returning.
 */
package com.xiaomi.router.toolbox.tools.networkoptimize.action;

import android.content.Context;

import com.xiaomi.router.file.transfer.Download;
import com.xiaomi.router.file.transfer.Status;
import com.xiaomi.router.file.transfer.TransferManager;

public class FileTransScanAction extends ScanAction {

    public FileTransScanAction(Context context) {
        super(context);
    }

    @Override
    public String getTitle() {
        return context.getString(2131494014);
    }

    @Override
    public String getSummary() {
        return context.getString(2131494013);
    }

    @Override
    public void run() {
        super.run();

        int cnt = 0;
        for (Download d : TransferManager.getInstance().getDownloads()) {
            if (Status.isActive(d.getStatus())) {
                cnt++;
            }
        }

        if (cnt > 0) {
            message = context.getString(2131494010, cnt);
            needsOptimize = true;
        } else {
            // needsOptimize is not reset here, so it keeps any earlier value.
            message = context.getString(2131494011);
        }

        notifySuccess(message);
    }

    @Override
    public int getPriority() {
        return 20;
    }

    @Override
    protected IAction$IOptimizeAction createOptimizeAction() {
        return new FileTransOptimizeAction(context);
    }

    /**
     * Optimize step created by the scan. It needs no scan data because it pauses everything.
     */
    public static class FileTransOptimizeAction extends OptimizeAction {

        public FileTransOptimizeAction(Context context) {
            super(context);
        }

        @Override
        public String getTitle() {
            return context.getString(2131494014);
        }

        @Override
        public String getSummary() {
            return context.getString(2131494013);
        }

        @Override
        public void run() {
            super.run();
            // Pauses every transfer, not just the counted ones, and reports success right after
            // the call returns.
            TransferManager.getInstance().pauseAll();
            notifySuccess(null);
        }

        @Override
        public int getPriority() {
            return 20;
        }
    }

}
