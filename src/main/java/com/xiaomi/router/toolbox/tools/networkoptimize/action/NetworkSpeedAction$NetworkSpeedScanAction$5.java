/*
 * Listener for the request that switches the iperf server off. Both callbacks are empty, so the
 * outcome of that request changes no state on the scan action and has no effect on when the scan
 * finishes.
 */
package com.xiaomi.router.toolbox.tools.networkoptimize.action;

import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.request.ApiRequest;

class NetworkSpeedAction$NetworkSpeedScanAction$5 implements ApiRequest.Listener<BaseResponse> {
    final NetworkSpeedAction$NetworkSpeedScanAction scanAction;

    NetworkSpeedAction$NetworkSpeedScanAction$5(NetworkSpeedAction$NetworkSpeedScanAction scanAction) {
        this.scanAction = scanAction;
    }

    @Override
    public void onSuccess(BaseResponse response) {
    }

    @Override
    public void onFailure(RouterError error) {
    }
}
