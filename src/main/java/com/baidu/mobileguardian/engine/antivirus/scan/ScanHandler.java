/*
 * Forwards every message to the ScanTask in task, which must be set before the first message
 * arrives.
 */
package com.baidu.mobileguardian.engine.antivirus.scan;

import android.os.Handler;
import android.os.Message;

final class ScanHandler extends Handler
{
    ScanTask task;

    @Override
    public void handleMessage(Message message)
    {
        this.task.handleMessage(message);
    }
}
