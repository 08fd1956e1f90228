/*
 * Checks whether router QoS is off while a download bandwidth is set, and if so offers to switch
 * it on. QosScanAction queries QoS info for the online MACs from run3 and sets message and
 * scanNeeded from the reply. createTask hands that message and the shared ActionInfo to
 * QosOptimizeAction, which sets the QoS switch to 1.
 */
package com.xiaomi.router.toolbox.tools.networkoptimize.action;

import android.content.Context;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.device.EmptyDef;
import com.xiaomi.router.common.api.model.device.QosDefinitions;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.DeviceApi;
import com.xiaomi.router.module.qos.QosHelper;
import com.xiaomi.router.toolbox.tools.networkoptimize.action.BaseAction.ActionInfo;
import com.xiaomi.router.toolbox.tools.networkoptimize.action.OptimizeAction.SwitchableAction;

import java.util.concurrent.TimeUnit;

public class QosActions {
    public static class QosScanAction extends ScanAction{

        public QosScanAction(Context context) {
            super(context, createQosItem(context));
        }

        @Override
        protected SwitchableAction createTask() {
            return new QosOptimizeAction(context, info, message);
        }

        @Override
        public float getDuration() {
            return TimeUnit.SECONDS.toMillis(2);
        }

        @Override
        public String[] getSteps() {
            return new String[]{
                    context.getString(R.string.network_optimize_scan_qos_step1)
            };
        }

        @Override
        public void run3() {
            // Here the query is issued from run3, after the base run3, not from start as in the
            // other scan steps.
            super.run3();
            // The request carries only the MACs returned by QosHelper.getOnlineMacs.
            DeviceApi.getQosInfo(QosHelper.getOnlineMacs(), new ApiRequest.Callback2<QosDefinitions.QosInfo>() {
                @Override
                public void onSuccess(QosDefinitions.QosInfo response) {
                    // No optimization is offered when QoS is already on, when no band is reported,
                    // or when its download value is 0. For example, QoS off with download 0 counts
                    // as ok, while QoS off with download 50 sets scanNeeded and shows the off
                    // message.
                    if (response.isQosEnabled() || response.band == null || response.band.download == 0f){
                        scanNeeded = false;
                        QosScanAction.this.message = context.getString(R.string.network_optimize_scan_result_ok);
                    }else {
                        QosScanAction.this.message = context.getString(R.string.network_optimize_scan_result_off);
                        scanNeeded = true;
                    }

                    QosScanAction.this.onSuccess(message);
                }

                @Override
                public void onError(RouterError routerError) {
                    onFail(new Exception(routerError.toString()));
                }
            });
        }

        @Override
        public int getWeight() {
            return 20;
        }
    }

    public static class QosOptimizeAction extends SwitchableBaseAction {

        public QosOptimizeAction(Context context, ActionInfo info, String message) {
            super(context, info);
            this.message = message;
        }

        @Override
        public float getDuration() {
            return TimeUnit.SECONDS.toMillis(2);
        }

        @Override
        public String[] getSteps() {
            return new String[]{
                    context.getString(R.string.network_optimize_optimize_qos_step1)
            };
        }

        /**
         * Title and description use the same strings that createQosItem puts into the shared
         * ActionInfo.
         */
        @Override
        public String getTitle() {
            return context.getString(R.string.network_optimize_qos_title);
        }

        @Override
        public String getDescription() {
            return context.getString(R.string.network_optimize_qos_desc);
        }

        @Override
        public void run3() {
            super.run3();
            // Passes 1 as the switch value; the step succeeds with a null message once the router
            // accepts it.
            DeviceApi.setQosSwitch(1, new ApiRequest.Callback2<EmptyDef>() {
                @Override
                public void onSuccess(EmptyDef response) {
                    QosOptimizeAction.this.onSuccess(null);
                }

                @Override
                public void onError(RouterError routerError) {
                    onFail(new Exception(routerError.toString()));
                }
            });
        }

        @Override
        public int getWeight() {
            return 20;
        }
    }

    /**
     * Builds the ActionInfo shared by both QoS steps.
     */
    static ActionInfo createQosItem(Context context) {
        ActionInfo info = new ActionInfo();
        info.title = context.getString(R.string.network_optimize_qos_title);
        info.description = context.getString(R.string.network_optimize_qos_desc);
        info.iconRes = R.drawable.jiasu_xiansu;
        return info;
    }

}
