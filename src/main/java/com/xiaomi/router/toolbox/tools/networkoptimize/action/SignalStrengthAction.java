/*
 * Reads the router's Wi-Fi transmit power and, when it is not at maximum, sets it to "max".
 * SignalStrengthScanAction fetches the Wi-Fi details for the current router and keeps the first
 * WifiInfo. It chooses a status message from that entry's txpwr and flags the action optimizable
 * when power is not "max". createOptimizeAction hands that same WifiInfo object to
 * SignalStrengthOptimizeAction. The optimize action changes its txpwr, sends it back to the router
 * with setAllWifi, and on success records it with SettingBackupManager.
 */
package com.xiaomi.router.toolbox.tools.networkoptimize.action;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.router.R;
import com.xiaomi.router.account.bootstrap.SettingBackupManager;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.model.SystemResponseData.WifiInfo;
import com.xiaomi.router.common.api.model.SystemResponseData.WifiInfoResponse;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.SystemApi;
import com.xiaomi.router.common.application.RouterBridge;

import java.util.concurrent.TimeUnit;

public class SignalStrengthAction {
    static BaseAction.ActionConfig createConfig(Context context) {
        BaseAction.ActionConfig config = new BaseAction.ActionConfig();
        config.name = context.getString(R.string.optimize_action_name_signal);
        config.description = context.getString(R.string.optimize_action_name_signal_desc);
        config.icon = R.drawable.toolbox_optimize_action_wifi_signal;
        return config;
    }

    public static class SignalStrengthOptimizeAction extends OptimizeAction {
        /**
         * Holds the same WifiInfo instance the scan action stored, so the txpwr change in start
         * also shows through the scan action's field.
         */
        WifiInfo wifiInfo;

        public SignalStrengthOptimizeAction(Context context, BaseAction.ActionConfig config, String message,
                WifiInfo wifiInfo) {
            super(context, config);
            this.wifiInfo = wifiInfo;
            this.message = message;
        }

        @Override
        public float getWeight() {
            return TimeUnit.SECONDS.toMillis(2);
        }

        @Override
        public String[] getSteps() {
            return new String[]{
                    context.getString(R.string.message_set_quick_alert),
            };
        }

        @Override
        public void start() {
            super.start();
            // This change is made to the shared object before the request is sent, so it remains
            // even if setAllWifi fails.
            wifiInfo.txpwr = "max";
            // The band is taken from wifiInfo.bsd and turned into a string. The whole WifiInfo is
            // sent, so every other setting read during the scan is written back unchanged.
            SystemApi.setAllWifi(null, String.valueOf(wifiInfo.bsd), wifiInfo, null, null,
                    new ApiRequest.Listener<BaseResponse>() {
                        @Override
                        public void onResponse(BaseResponse result) {
                            // The action reports success first, and only then does the backup
                            // manager get the updated WifiInfo.
                            onSuccess(null);
                            SettingBackupManager.getInstance().updateWifi(wifiInfo);
                        }

                        @Override
                        public void onError(RouterError result) {
                            onFailure(new Exception(result.toString()));
                        }
                    });
        }

        @Override
        public int notifyListener() {
            // Returns a fixed 10, the same value the scan action returns.
            return 10;
        }
    }

    public static class SignalStrengthScanAction extends ScanAction {

        /**
         * Set from the first entry of the scan response and passed on to the optimize action. It
         * stays null until a response arrives.
         */
        WifiInfo wifiInfo;

        public SignalStrengthScanAction(Context context) {
            super(context, SignalStrengthAction.createConfig(context));
        }

        @Override
        public float getWeight() {
            return TimeUnit.SECONDS.toMillis(2);
        }

        @Override
        public String[] getSteps() {
            return new String[]{
                    context.getString(R.string.message_look_for_signal_strength)
            };
        }

        @Override
        public void start() {
            super.start();
            SystemApi.getWifiDetailAll(RouterBridge.getInstance().getCurrentRouter().routerPrivateId,
                    new ApiRequest.Listener<WifiInfoResponse>() {
                        @Override
                        public void onResponse(WifiInfoResponse result) {
                            // Only the first entry of result.info is checked; any other entries in
                            // the list are ignored.
                            wifiInfo = result.info.get(0);
                            String txpwr = wifiInfo.txpwr;
                            if (wifiInfo.getOn()) {
                                // A null or non-"max" txpwr makes the action optimizable; this
                                // comparison ignores case. When Wi-Fi is off, optimizable is not
                                // touched.
                                if (txpwr == null || !txpwr.equalsIgnoreCase("max")) {
                                    optimizable = true;
                                }
                                // Message choice, unlike the test above, is case-sensitive. An
                                // empty value or an unknown one such as "min" gets the
                                // wifi_signal_mid text, and so does "MAX", although "MAX" is not
                                // optimizable.
                                if (TextUtils.isEmpty(txpwr)) {
                                    message = context.getString(R.string.wifi_signal_mid);
                                } else if (txpwr.equals("max")) {
                                    message = context.getString(R.string.wifi_signal_max);
                                } else if (txpwr.equals("mid")) {
                                    message = context.getString(R.string.wifi_signal_middle);
                                } else {
                                    message = context.getString(R.string.wifi_signal_mid);
                                }
                            } else {
                                message = context.getString(R.string.optimize_action_status_wifi_disabled);
                            }
                            onSuccess(message);
                        }

                        @Override
                        public void onError(RouterError e) {
                            onFailure(new Exception(e.toString()));
                        }
                    });
        }

        @Override
        public int notifyListener() {
            return 10;
        }

        @Override
        protected IAction$IOptimizeAction createOptimizeAction() {
            return new SignalStrengthOptimizeAction(context, config, message, wifiInfo);
        }
    }
}
