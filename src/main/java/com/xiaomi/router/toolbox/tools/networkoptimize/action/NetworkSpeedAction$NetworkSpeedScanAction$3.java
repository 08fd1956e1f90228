package com.xiaomi.router.toolbox.tools.networkoptimize.action;

import com.xiaomi.router.common.log.MyLog;

/**
 * Timeout for the iperf test. It marks iperf failed and cancels the test if one was created.
 */
class NetworkSpeedAction$NetworkSpeedScanAction$3 implements Runnable {
    final NetworkSpeedAction$NetworkSpeedScanAction scanAction;

    NetworkSpeedAction$NetworkSpeedScanAction$3(NetworkSpeedAction$NetworkSpeedScanAction scanAction) {
        this.scanAction = scanAction;
    }

    @Override
    public void run() {
        this.scanAction.iperfStatus = ActionStatus.FAIL;
        if(this.scanAction.iperfTest != null) {
            this.scanAction.iperfTest.cancel();
        }

        this.scanAction.finishIfDone();
        MyLog.d("iperf exceed max time " + 50000);
    }
}
