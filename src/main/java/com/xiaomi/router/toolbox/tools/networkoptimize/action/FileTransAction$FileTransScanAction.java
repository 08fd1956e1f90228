/*
 * Scan step that counts file-transfer tasks and reports a message built from that count. A
 * positive count marks the scan optimizable, and createOptimizeAction then carries the message
 * into a FileTransAction$FileTransOptimizeAction.
 */
package com.xiaomi.router.toolbox.tools.networkoptimize.action;

import android.content.Context;

import com.xiaomi.router.file.transfer.TransferManager;

import java.util.concurrent.TimeUnit;

public class FileTransAction$FileTransScanAction extends ScanAction {
    public FileTransAction$FileTransScanAction(Context context) {
        super(context, FileTransAction.buildConfig(context));
    }

    @Override
    public float getWeight() {
        return TimeUnit.SECONDS.toMillis(2L);
    }

    @Override
    public String[] getSteps() {
        return new String[]{this.context.getString(2131232142)};
    }

    @Override
    public int notifyListener() {
        return 20;
    }

    @Override
    public void start() {
        super.start();
        int taskCount = TransferManager.getInstance().getTaskCount();
        // With 3 tasks, the count is formatted into the first message and optimizable is set to
        // true. With 0 tasks, the second message is used and optimizable is not touched here.
        if(taskCount > 0) {
            this.message = this.context.getString(2131232111, new Object[]{taskCount});
            this.optimizable = true;
        }
        else {
            this.message = this.context.getString(2131232112);
        }

        this.onSuccess(this.message);
    }

    @Override
    protected IAction$IOptimizeAction createOptimizeAction() {
        // The message is read at call time, so calling this before start has run would pass the
        // pre-scan value.
        return new FileTransAction$FileTransOptimizeAction(this.context, this.config, this.message);
    }
}
