/*
 * Listener for the QoS status query. If QoS is already on, the scan is not optimizable; if it is
 * off, the scan becomes optimizable. In both cases message is set to the matching resource string
 * and passed to onSuccess. A failure leaves message and optimizable unchanged.
 */
package com.xiaomi.router.toolbox.tools.networkoptimize.action;

import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.device.QosDefinitions;
import com.xiaomi.router.common.api.request.ApiRequest;

class QosAction$QosScanAction$1 implements ApiRequest.Listener<QosDefinitions.QosInfo> {
    final QosAction$QosScanAction scanAction;

    QosAction$QosScanAction$1(QosAction$QosScanAction scanAction) {
        this.scanAction = scanAction;
    }

    @Override
    public void onSuccess(QosDefinitions.QosInfo qosInfo) {
        if(qosInfo.isQosEnabled()) {
            this.scanAction.optimizable = false;
            this.scanAction.message = this.scanAction.context.getString(2131232147);
        }
        else {
            this.scanAction.message = this.scanAction.context.getString(2131232146);
            this.scanAction.optimizable = true;
        }

        this.scanAction.onSuccess(this.scanAction.message);
    }

    @Override
    public void onFailure(RouterError error) {
        this.scanAction.onFailure(new Exception(error.toString()));
    }
}
