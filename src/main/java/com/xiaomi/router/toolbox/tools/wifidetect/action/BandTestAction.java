/*
 * Runs a bandwidth test as one timed action: download speed, upload speed and ping are started one
 * after another from doWork and share a single 20-second budget. All three report through the same
 * handler as this action, and stop passes down to each of them so a cancel halts whichever one is
 * running.
 */
package com.xiaomi.router.toolbox.tools.wifidetect.action;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

public class BandTestAction extends TimedDetectAction {
    private List<BaseAction> actions = null;

    public BandTestAction(Handler handler) {
        super(handler);
        actions = new ArrayList<BaseAction>(3);
        actions.add(new DownloadSpeedAction(handler));
        actions.add(new UploadSpeedAction(handler));
        actions.add(new PingAction(handler));
    }

    @Override
    @Deprecated
    public void startAction(boolean usingActionCallback) {
        // Only the non-callback path runs, starting this action with a 20000 ms timeout that
        // matches the budget doWork divides up.
        if (usingActionCallback) {
            throw new RuntimeException("Test band action will spend much time");
        }
        super.startActionWithTimeout(false, true, 20000);
    }

    @Override
    protected Object doWork() {
        Message message = Message.obtain();
        message.what = 11;
        handler.sendMessage(message);

        long timeout = 20000;
        for (BaseAction action : actions) {
            long start = System.currentTimeMillis();
            // Each step gets what is left of the budget, clamped at zero: if download takes 12000
            // ms, upload gets 8000; if upload then takes 9000, ping gets 0.
            action.startActionWithTimeout(true, false, timeout >= 0 ? timeout : 0);
            if (action instanceof DownloadSpeedAction
                    && action.getStatus() == ActionStatus.FAIL) {
                // 下载测试失败则提前结束
                return null;
            }
            timeout -= System.currentTimeMillis() - start;
        }
        return null;
    }

    @Override
    protected void onCancel() {
        super.onCancel();
        stop();
    }

    @Override
    public void stop() {
        super.stop();
        for (BaseAction action : actions) {
            action.stop();
        }
    }

    @Override
    public int getMessageType() {
        return 12;
    }

    @Override
    protected boolean requiresRoot() {
        return false;
    }
}
