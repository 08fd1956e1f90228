/*
 * Judges the transmit power of the router's first Wi-Fi entry and offers an optimization that
 * raises it to "max". startScan keeps that entry in the wifiInfo field and sets resultText from
 * its txpwr value. It sets optimizable when the power is not maximal, then calls finish with the
 * text. createOptimizeAction hands the kept entry to SignalStrengthOptimizeAction, which writes
 * "max" into it and sends it back through SystemApi.setWifi. Both classes report a score of 10.
 */
package com.xiaomi.router.toolbox.tools.networkoptimize.action;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.BaseResponse;
import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.SystemApi;
import com.xiaomi.router.common.application.RouterBridge;

public class SignalStrengthScanAction extends ScanAction {
    /**
     * Set only by a successful scan. It stays null until then and is the same object later handed
     * to the optimize action.
     */
    SystemResponseData.WifiInfo wifiInfo;

    public SignalStrengthScanAction(Context context) {
        super(context);
    }

    @Override
    public String getTitle() {
        return context.getString(R.string.manage_network_opti_scan_signal);
    }

    @Override
    public String getSummary() {
        return context.getString(R.string.manage_network_opti_scan_signal_summary);
    }

    @Override
    public void startScan() {
        super.startScan();
        SystemApi.getWifiDetail(
                RouterBridge.getInstance().getCurrentRouter().routerPrivateId,
                new ApiRequest.Listener<SystemResponseData.WifiInfoResponse>() {
                    @Override
                    public void onSuccess(SystemResponseData.WifiInfoResponse wifiInfo) {
                        // Only the first entry of the info list is examined and kept.
                        SignalStrengthScanAction.this.wifiInfo = wifiInfo.info.get(0);
                        String strength = wifiInfo.info.get(0).txpwr;
                        // When that interface is off, the result is the closed text and
                        // optimizable is left as it was.
                        if (SignalStrengthScanAction.this.wifiInfo.getOn()) {
                            // This test ignores case. Any other value, such as "mid" or an empty
                            // string, marks the check optimizable. This code never sets the flag
                            // back to false.
                            if (!"max".equalsIgnoreCase(strength)) {
                                optimizable = true;
                            }
                            if (TextUtils.isEmpty(strength)) {
                                resultText = context.getString(R.string.manage_network_opti_scan_signal_middle);
                            }
                            // Only exact matches pick the text: "max" gives high, "mid" gives
                            // small, and anything else, including null or empty, gives middle.
                            if ("max".equals(strength)) {
                                resultText = context.getString(R.string.manage_network_opti_scan_signal_high);
                            } else if ("mid".equals(strength)) {
                                resultText = context.getString(R.string.manage_network_opti_scan_signal_small);
                            } else {
                                resultText = context.getString(R.string.manage_network_opti_scan_signal_middle);
                            }
                        }else {
                            resultText = context.getString(R.string.manage_network_opti_close);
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
        // Passes the entry from the last successful scan, which is null if no scan has succeeded.
        return new SignalStrengthOptimizeAction(context, wifiInfo);
    }

    public static class SignalStrengthOptimizeAction extends OptimizeAction {
        private SystemResponseData.WifiInfo wifiInfo;

        public SignalStrengthOptimizeAction(Context context, SystemResponseData.WifiInfo wifiInfo) {
            super(context);
            this.wifiInfo = wifiInfo;
        }

        @Override
        public String getTitle() {
            return context.getString(R.string.manage_network_opti_scan_signal);
        }

        @Override
        public String getSummary() {
            return context.getString(R.string.manage_network_opti_scan_signal_summary);
        }

        @Override
        public void startOptimize() {
            super.startOptimize();
            // Edits the shared entry in place, so the scan action's wifiInfo also reads "max" from
            // here on, whatever the request's outcome.
            wifiInfo.txpwr = "max";
            SystemApi.setWifi(
                    null,
                    wifiInfo,
                    null,
                    null,
                    new ApiRequest.Listener<BaseResponse>() {
                        @Override
                        public void onSuccess(BaseResponse baseResponse) {
                            // The cast makes the call resolve to a finish overload that accepts
                            // Object, since a bare null could match more than one.
                            finish((Object) null);
                        }

                        @Override
                        public void onFailure(RouterError error) {
                            finish(new Exception(error.toString()));
                        }
                    }
            );
        }

        @Override
        public int getScore() {
            return 10;
        }
    }

    @Override
    public int getScore() {
        return 10;
    }
}
