/*
 * Checks the Wi-Fi transmit power setting and offers to raise it to max. SignalStrengthScanAction
 * reads the router's Wi-Fi details, keeps the first entry, and derives message and scanNeeded from
 * its txpwr value. createTask passes that same WifiInfo object to SignalStrengthOptimizeAction.
 * That step sets txpwr to "max", sends the whole object back with setAllWifi and, on success,
 * hands it to SettingBackupManager.
 */
package com.xiaomi.router.toolbox.tools.networkoptimize.action;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.router.R;
import com.xiaomi.router.account.bootstrap.SettingBackupManager;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.RouterApi3;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.toolbox.tools.networkoptimize.action.BaseAction.ActionInfo;
import com.xiaomi.router.toolbox.tools.networkoptimize.action.OptimizeAction.SwitchableAction;

import java.util.concurrent.TimeUnit;

public class SignalStrengthActions {
    public static class SignalStrengthScanAction extends ScanAction {
        /**
         * First Wi-Fi entry from the last successful scan. It stays null until then, so the
         * optimize step needs a finished scan before it can start.
         */
        private SystemResponseData.WifiInfo wifiInfo;

        public SignalStrengthScanAction(Context context) {
            super(context, createSignalItem(context));
        }

        @Override
        protected SwitchableAction createTask() {
            return new SignalStrengthOptimizeAction(context, info, message, wifiInfo);
        }

        @Override
        public float getDuration() {
            return TimeUnit.SECONDS.toMillis(2);
        }

        @Override
        public String[] getSteps() {
            return new String[]{
                    context.getString(R.string.network_optimize_scan_siginal_strength_step1)
            };
        }

        @Override
        public void start() {
            super.start();

            RouterApi3.getWifiDetailAll(RouterBridge.getInstance().getRouterInfo().routerPrivateId, new ApiRequest.Callback2<SystemResponseData.WifiInfoResponse>() {
                @Override
                public void onSuccess(SystemResponseData.WifiInfoResponse response) {
                    // Only the first entry of the returned list is used.
                    wifiInfo = response.info.get(0);
                    String txpw = wifiInfo.txpwr;

                    if(wifiInfo.getOn()){

                        // Any txpwr other than "max", including null, marks optimization as
                        // needed; for example, "mid" sets scanNeeded and picks the mid-strength
                        // message.
                        if(txpw==null||!txpw.equalsIgnoreCase("max"))
                            scanNeeded = true;

                        // Empty or null txpwr and any unrecognised value all show the
                        // minimum-strength message.
                        if(TextUtils.isEmpty(txpw)){
                            message = context.getString(R.string.setting_wifi_signal_strength_min);
                        }else if(txpw.equals("max")){
                            message = context.getString(R.string.setting_wifi_signal_strength_max);
                        }else if(txpw.equals("mid")){
                            message = context.getString(R.string.setting_wifi_signal_strength_mid);
                        }else {
                            message = context.getString(R.string.setting_wifi_signal_strength_min);
                        }
                    }else {
                        // With the radio off the step succeeds with the no-tasks message, and
                        // scanNeeded stays as it was.
                        message = context.getString(R.string.network_optimize_download_no_tasks);
                    }
                    SignalStrengthScanAction.this.onSuccess(message);
                }

                @Override
                public void onError(RouterError routerError) {
                    onFail(new Exception(routerError.toString()));
                }
            });
        }

        @Override
        public int getScanScore() {
            return 10;
        }
    }

    public static class SignalStrengthOptimizeAction extends SwitchableBaseAction{

        /**
         * The same object the scan step stored, so setting txpwr in start also changes the scan
         * step's copy.
         */
        private SystemResponseData.WifiInfo wifiInfo;

        public SignalStrengthOptimizeAction(Context context, ActionInfo info, String message, SystemResponseData.WifiInfo wifiInfo) {
            super(context, info);
            this.wifiInfo = wifiInfo;
            this.message = message;
        }

        @Override
        public float getDuration() {
            return TimeUnit.SECONDS.toMillis(2);
        }

        @Override
        public String[] getSteps() {
            return new String[]{
                    context.getString(R.string.network_optimize_optimize_siginal_strength_step1)
            };
        }
        @Override
        public void start() {
            super.start();
            // Only txpwr is changed; every other field read during the scan is sent back as it
            // was.
            wifiInfo.txpwr = "max";
            // bsd is sent in string form alongside the full WifiInfo.
            RouterApi3.setAllWifi(null, String.valueOf(wifiInfo.bsd), wifiInfo, null, null, null, new ApiRequest.Callback2<BaseResponse>() {
                @Override
                public void onSuccess(BaseResponse response) {
                    SignalStrengthOptimizeAction.this.onSuccess(null);
                    // The backup is updated only after the router accepted the change, using the
                    // object already set to max.
                    SettingBackupManager.getInstance().updateWifi(wifiInfo);
                }

                @Override
                public void onError(RouterError routerError) {
                    onFail(new Exception(routerError.toString()));
                }
            });
        }

        @Override
        public int getOptimizeScore() {
            // Matches the score of 10 returned by the scan step's getScanScore.
            return 10;
        }
    }

    static ActionInfo createSignalItem(Context context) {
        ActionInfo info = new ActionInfo();
        info.title = context.getString(R.string.network_optimize_siginal_strength_title);
        info.description = context.getString(R.string.network_optimize_siginal_strength_desc);
        info.iconRes = R.drawable.jiasu_xinhaoqiangdu;
        return info;
    }
}
