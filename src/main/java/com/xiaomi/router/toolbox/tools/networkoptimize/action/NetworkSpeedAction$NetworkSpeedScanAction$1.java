/*
 * Listener for the request that switches the router's iperf server on. On success it logs and
 * starts the iperf test; on failure it marks iperf failed and calls finishIfDone, so the scan can
 * still end on the bandwidth result.
 */
package com.xiaomi.router.toolbox.tools.networkoptimize.action;

import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.log.MyLog;

class NetworkSpeedAction$NetworkSpeedScanAction$1 implements ApiRequest.Listener<BaseResponse> {
    final NetworkSpeedAction$NetworkSpeedScanAction scanAction;

    NetworkSpeedAction$NetworkSpeedScanAction$1(NetworkSpeedAction$NetworkSpeedScanAction scanAction) {
        this.scanAction = scanAction;
    }

    @Override
    public void onSuccess(BaseResponse response) {
        MyLog.d("iperf server is running");
        this.scanAction.startIperfTest();
    }

    @Override
    public void onFailure(RouterError error) {
        this.scanAction.iperfStatus = ActionStatus.FAIL;
        this.scanAction.finishIfDone();
    }
}
