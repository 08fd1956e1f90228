package com.xiaomi.router.toolbox.tools.networkoptimize.action;

import com.xiaomi.router.common.log.MyLog;

/**
 * Timeout for the iperf test. Unless iperf has already answered, it marks iperf failed, cancels the
 * test if one was created and switches the router's iperf server off.
 */
class NetworkSpeedAction$NetworkSpeedScanAction$3 implements Runnable {
    final NetworkSpeedAction$NetworkSpeedScanAction scanAction;

    NetworkSpeedAction$NetworkSpeedScanAction$3(NetworkSpeedAction$NetworkSpeedScanAction scanAction) {
        this.scanAction = scanAction;
    }

    @Override
    public void run() {
        if(this.scanAction.iperfStatus == ActionStatus.SUCCESS || this.scanAction.iperfStatus == ActionStatus.FAIL) {
            return;
        }
        this.scanAction.iperfStatus = ActionStatus.FAIL;
        if(this.scanAction.iperfTest != null) {
            this.scanAction.iperfTest.cancel();
        }
        this.scanAction.stopIperfServer();

        this.scanAction.finishIfDone();
        MyLog.d("iperf exceed max time " + 50000);
    }
}
