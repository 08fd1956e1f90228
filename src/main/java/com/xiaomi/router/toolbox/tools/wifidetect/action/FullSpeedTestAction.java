/*
 * Runs a full speed test as download, upload and ping steps in that order, all sharing one 20000
 * ms budget; it posts a phase message first and stops early when download fails.
 */
package com.xiaomi.router.toolbox.tools.wifidetect.action;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

public class FullSpeedTestAction extends CancellableAction {

    private List<DetectAction> steps = new ArrayList<DetectAction>(3);

    public FullSpeedTestAction(Handler handler) {
        super(handler);
        steps.add(new DownloadSpeedAction(handler));
        steps.add(new UploadSpeedAction(handler));
        steps.add(new PingAction(handler));
    }

    @Override
    @Deprecated
    public void startWithSync(boolean isSync) {
        if (isSync) {
            throw new RuntimeException("Test band action will spend much time");
        }

        super.startInternal(false, true, 20000L);
    }

    @Override
    public int getMessageWhat() {
        return 12;
    }

    @Override
    protected boolean isQuick() {
        return false;
    }

    @Override
    protected void release() {
        super.release();
        kill();
    }

    @Override
    protected Object doWork() {
        // send multi-phase message
        Message msg = Message.obtain();
        msg.what = 11;
        handler.sendMessage(msg);

        // run actions, sharing one overall time budget
        long timeout = 20000L;
        for (DetectAction a : steps) {
            long start = System.currentTimeMillis();
            a.startInternal(
                    true,
                    false,
                    timeout >= 0 ? timeout : 0
            );
            if (a instanceof DownloadSpeedAction
                    && a.getStatus() == ActionStatus.FAIL) {
                return null;
            }
            // Each step's elapsed time comes out of the shared budget; for example, if download
            // takes 12000 ms, upload gets 8000, and if upload then takes 9000 the budget falls to
            // -1000, so ping is started with 0.
            timeout -= System.currentTimeMillis() - start;
        }
        return null;
    }

    @Override
    public void kill() {
        super.kill();
        for (DetectAction a : steps) {
            a.kill();
        }
    }
}
