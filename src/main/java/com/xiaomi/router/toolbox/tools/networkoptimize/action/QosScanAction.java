/*
 * Checks whether the router's QoS feature is on, and offers an optimization when it is off.
 * startScan fetches QoS info through DeviceApi. Its success callback sets the inherited
 * optimizable flag and resultText, then passes the text to finish. A request failure reaches
 * finish as an Exception built from the RouterError text. createOptimizeAction returns a
 * QosOptimizeAction, whose startOptimize sends the QoS switch request and finishes with null on
 * success. The scan and its optimize action both report a score of 20.
 */
package com.xiaomi.router.toolbox.tools.networkoptimize.action;

import android.content.Context;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.device.EmptyDef;
import com.xiaomi.router.common.api.model.device.QosDefinitions;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.DeviceApi;
import com.xiaomi.router.module.qos.QosHelpers;

/**
 * 扫描成功时，如果QoS已开启，则设定不可优化
 */
public class QosScanAction extends ScanAction {
    public QosScanAction(Context context) {
        super(context);
    }

    @Override
    public String getTitle() {
        return context.getString(R.string.manage_profile_setting_qos);
    }

    @Override
    public String getSummary() {
        return context.getString(R.string.manage_network_opti_qos_summary);
    }

    @Override
    public void startScan() {
        super.startScan();
        // The query argument comes from QosHelpers. optimizable and resultText are set only inside
        // these callbacks, so they hold the scan outcome only once finish has been reached.
        DeviceApi.getQosInfo(QosHelpers.getQosQueryArgument(), new ApiRequest.Listener<QosDefinitions.QosInfo>() {
            @Override
            public void onSuccess(QosDefinitions.QosInfo qosInfo) {
                // With QoS already enabled there is nothing to change, so the check is not
                // optimizable. With QoS disabled the check becomes optimizable.
                if (qosInfo.isQosEnabled()) {
                    optimizable = false;
                    resultText = context.getString(R.string.manage_network_opti_qos_open);
                } else {
                    resultText = context.getString(R.string.manage_network_opti_qos_close);
                    optimizable = true;
                }
                finish(resultText);
            }

            @Override
            public void onFailure(RouterError error) {
                finish(new Exception(error.toString()));
            }
        });
    }

    @Override
    protected IAction$IOptimizeAction createOptimizeAction() {
        return new QosOptimizeAction(context);
    }

    public static class QosOptimizeAction extends OptimizeAction {
        public QosOptimizeAction(Context context) {
            super(context);
        }

        @Override
        public String getTitle() {
            return context.getString(R.string.manage_profile_setting_qos);
        }

        @Override
        public String getSummary() {
            return context.getString(R.string.manage_network_opti_qos_summary);
        }

        @Override
        public void startOptimize() {
            super.startOptimize();
            // Passes 1 to setQosSwitch. The success reply carries no data, so finish receives
            // null.
            DeviceApi.setQosSwitch(1, new ApiRequest.Listener<EmptyDef>() {
                @Override
                public void onSuccess(EmptyDef emptyDef) {
                    finish((Object) null);
                }

                @Override
                public void onFailure(RouterError error) {
                    finish(new Exception(error.toString()));
                }
            });
        }

        @Override
        public int getScore() {
            return 20;
        }
    }

    @Override
    public int getScore() {
        // Matches the optimize action's score, so the check and its fix both weigh 20.
        return 20;
    }
}
