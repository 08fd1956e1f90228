/*
 * Scan step that queries the router's QoS state for the client MACs from QosHelpers. Its listener
 * class sets message and optimizable, and createOptimizeAction hands that message to a
 * QosAction$QosOptimizeAction.
 */
package com.xiaomi.router.toolbox.tools.networkoptimize.action;

import android.content.Context;

import com.xiaomi.router.common.api.util.api.DeviceApi;
import com.xiaomi.router.module.qos.QosHelpers;

import java.util.concurrent.TimeUnit;

public class QosAction$QosScanAction extends ScanAction {
    public QosAction$QosScanAction(Context context) {
        super(context, QosAction.buildConfig(context));
    }

    @Override
    public float getWeight() {
        return TimeUnit.SECONDS.toMillis(2L);
    }

    @Override
    public String[] getSteps() {
        return new String[]{this.context.getString(2131232144)};
    }

    @Override
    public int notifyListener() {
        return 20;
    }

    @Override
    public void start() {
        super.start();
        DeviceApi.getQosInfo(QosHelpers.getClientMacs(), new QosAction$QosScanAction$1(this));
    }

    @Override
    protected IAction$IOptimizeAction createOptimizeAction() {
        // The message is read at call time, so calling this before the query answers would carry
        // the pre-scan message.
        return new QosAction$QosOptimizeAction(this.context, this.config, this.message);
    }
}
