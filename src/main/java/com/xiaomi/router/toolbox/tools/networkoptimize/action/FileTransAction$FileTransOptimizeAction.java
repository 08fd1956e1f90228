/*
 * Optimize step for file transfers: when started, it asks the TransferManager singleton to pause
 * all transfers and then reports success at once with a null result.
 * FileTransAction$FileTransScanAction builds it and hands over its scan message.
 */
package com.xiaomi.router.toolbox.tools.networkoptimize.action;

import android.content.Context;

import com.xiaomi.router.file.transfer.TransferManager;

import java.util.concurrent.TimeUnit;

public class FileTransAction$FileTransOptimizeAction extends OptimizeAction {
    public FileTransAction$FileTransOptimizeAction(Context context, BaseAction$ActionConfig config, String message) {
        super(context, config);
        this.message = message;
        // Unlike the QoS optimize action, which keeps the inherited value, this action turns
        // enabled off.
        this.enabled = false;
    }

    @Override
    public float getWeight() {
        return TimeUnit.SECONDS.toMillis(2L);
    }

    @Override
    public String[] getSteps() {
        return new String[]{this.context.getString(2131232126)};
    }

    @Override
    public int notifyListener() {
        return 20;
    }

    @Override
    public void start() {
        super.start();
        TransferManager.getInstance().pauseAll();
        this.onSuccess(null);
    }
}
