/*
 * Listener for the bandwidth request; either outcome moves bandwidthStatus to a final value and
 * then calls finishIfDone.
 */
package com.xiaomi.router.toolbox.tools.networkoptimize.action;

import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.device.QosDefinitions;
import com.xiaomi.router.common.api.request.ApiRequest;

class NetworkSpeedAction$NetworkSpeedScanAction$2 implements ApiRequest.Listener<QosDefinitions.BandWidthInfo> {
    final NetworkSpeedAction$NetworkSpeedScanAction scanAction;

    NetworkSpeedAction$NetworkSpeedScanAction$2(NetworkSpeedAction$NetworkSpeedScanAction scanAction) {
        this.scanAction = scanAction;
    }

    @Override
    public void onSuccess(QosDefinitions.BandWidthInfo bandWidthInfo) {
        // The cast to long comes before the multiply, so the product is computed in long
        // arithmetic: 3,000,000 × 1024 = 3,072,000,000 fits in a long but would overflow an int.
        this.scanAction.downloadSpeed = ((long)bandWidthInfo.download) * 1024L;
        this.scanAction.bandwidthStatus = ActionStatus.SUCCESS;
        this.scanAction.finishIfDone();
    }

    @Override
    public void onFailure(RouterError error) {
        this.scanAction.bandwidthStatus = ActionStatus.FAIL;
        this.scanAction.finishIfDone();
    }
}
