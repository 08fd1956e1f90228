/*
 * Reads the first Wi-Fi entry's transmit power and labels it max, mid or min. It can then push
 * "max" to the router. SignalScanAction stores that entry and sets needsOptimize unless the power
 * is already max. SignalOptimizeTask receives the same object, so changing its txpwr also changes
 * the scan's copy. It then sends the object with setAllWifi and, on success, passes it to
 * SettingBackupManager.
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
import com.xiaomi.router.common.api.util.api.RouterApi2;
import com.xiaomi.router.common.application.RouterBridge;

import java.util.concurrent.TimeUnit;

public class SignalAction {

    public static class SignalScanAction extends ScanBaseAction {

        /**
         * Stays null until the details request succeeds. The optimize task created from this scan
         * uses this exact object.
         */
        private SystemResponseData.WifiInfo wifiInfo;

        public SignalScanAction(Context context) {
            super(context, buildSignalConfig(context));
        }

        @Override
        public int getPriority() {
            return 10;
        }

        @Override
        public float getWeight() {
            return TimeUnit.SECONDS.toMillis(2);
        }

        @Override
        public String[] getSteps() {
            return new String[]{
                    context.getString(R.string.network_optimize_scan_siginal_strength_step1),
            };
        }

        @Override
        protected Action.OptimizeRunner createOptimizeTask() {
            // Hands over the object reference, so it must run after a successful scan, otherwise
            // the task's start() has no Wi-Fi info to change.
            return new SignalOptimizeTask(context, config, result, wifiInfo);
        }

        @Override
        public void start() {
            super.start();
            RouterApi2.getWifiDetail(RouterBridge.getInstance().getRouterInfo().routerPrivateId, new ApiRequest.ResponseCallback<SystemResponseData.WifiInfoResponse>() {
                @Override
                public void onSuccess(SystemResponseData.WifiInfoResponse response) {
                    wifiInfo = response.info.get(0);
                    String txpwr = wifiInfo.txpwr;
                    if (wifiInfo.getOn()) {
                        // A null value or any value other than "max" (ignoring case) marks the
                        // power for raising. For example, "mid" sets the flag and picks the mid
                        // label.
                        if ((txpwr == null || !txpwr.equalsIgnoreCase("max"))) {
                            needsOptimize = true;
                        }
                        // An empty value gets the min label.
                        if (TextUtils.isEmpty(txpwr)) {
                            result = context.getString(R.string.setting_wifi_signal_strength_min);
                        } else if (txpwr.equals("max")) {
                            result = context.getString(R.string.setting_wifi_signal_strength_max);
                        } else if (txpwr.equals("mid")) {
                            result = context.getString(R.string.setting_wifi_signal_strength_mid);
                        } else {
                            result = context.getString(R.string.setting_wifi_signal_strength_min);
                        }
                    } else {
                        // With Wi-Fi off the flag is left as it was, and the scan still succeeds.
                        result = context.getString(R.string.network_optimize_download_no_tasks);
                    }
                    succeed(result);
                }

                @Override
                public void onFailure(RouterError error) {
                    fail(new Exception(error.toString()));
                }
            });
        }
    }

    public static class SignalOptimizeTask extends DirectOptimizeAction {

        private SystemResponseData.WifiInfo wifiInfo;

        public SignalOptimizeTask(Context context, ActionConfig config, String result, SystemResponseData.WifiInfo wifiInfo) {
            super(context, config);
            this.wifiInfo = wifiInfo;
            this.result = result;
        }

        @Override
        public int getPriority() {
            return 10;
        }

        @Override
        public float getWeight() {
            return TimeUnit.SECONDS.toMillis(2);
        }

        @Override
        public String[] getSteps() {
            return new String[]{
                    context.getString(R.string.network_optimize_optimize_siginal_strength_step1),
            };
        }

        @Override
        public void start() {
            super.start();
            // Changes the shared object in place before sending it, so the scan's stored info
            // reads "max" even if the request fails.
            wifiInfo.txpwr = "max";
            // Sends the whole Wi-Fi object, with its bsd value converted to a string for the
            // second argument.
            RouterApi2.setAllWifi(null, String.valueOf(wifiInfo.bsd), wifiInfo, null, null, null, new ApiRequest.ResponseCallback<BaseResponse>() {
                @Override
                public void onSuccess(BaseResponse response) {
                    succeed(null);
                    // Runs after succeed(null) and only on success, so the backup sees the power
                    // as "max" only once the router has accepted it.
                    SettingBackupManager.getInstance().updateWifi(wifiInfo);
                }

                @Override
                public void onFailure(RouterError error) {
                    fail(new Exception(error.toString()));
                }
            });
        }
    }

    /**
     * Builds the title, description and icon shared by the signal scan and its optimize task.
     */
    static BaseAction.ActionConfig buildSignalConfig(Context context) {
        BaseAction.ActionConfig config = new BaseAction.ActionConfig();
        config.title = context.getString(R.string.network_optimize_siginal_strength_title);
        config.description = context.getString(R.string.network_optimize_siginal_strength_desc);
        config.iconRes = R.drawable.jiasu_xinhaoqiangdu;
        return config;
    }
}
