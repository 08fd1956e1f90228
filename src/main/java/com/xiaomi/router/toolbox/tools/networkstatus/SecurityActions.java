/*
 * Scans and then changes a router's security settings as two steps that report through succeed or
 * fail. SecurityScanAction takes the status it is given, or fetches one when there is none or
 * appSecurity equals 1, and sets needsOptimize. Its createOptimizeTask passes the latest status,
 * the result text, its priority and its config to SecurityOptimizeAction. That action writes the
 * status's security flags back to the device.
 */
package com.xiaomi.router.toolbox.tools.networkstatus;

import android.content.Context;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.security.SecurityStatusResponse;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.DeviceApi;
import com.xiaomi.router.toolbox.tools.networkoptimize.action.Action;
import com.xiaomi.router.toolbox.tools.networkoptimize.action.BaseAction;
import com.xiaomi.router.toolbox.tools.networkoptimize.action.DirectOptimizeAction;
import com.xiaomi.router.toolbox.tools.networkoptimize.action.ScanBaseAction;

import java.util.concurrent.TimeUnit;

public class SecurityActions {
    public static class SecurityOptimizeAction extends DirectOptimizeAction {
        private SecurityStatusResponse securityStatus;
        private final int performanceImprove;

        public SecurityOptimizeAction(Context context, BaseAction.ActionConfig config, String result,
                                      int performanceImprove, SecurityStatusResponse securityStatus) {
            super(context, config);
            this.performanceImprove = performanceImprove;
            this.result = result;
            this.securityStatus = securityStatus;
        }

        @Override
        public int getPriority() {
            // The priority is the performanceImprove value given by the creator;
            // SecurityScanAction passes its own getPriority() here.
            return performanceImprove;
        }

        @Override
        public float getWeight() {
            // Two seconds in milliseconds, so the weight is 2000.
            return TimeUnit.SECONDS.toMillis(2);
        }

        @Override
        public String[] getSteps() {
            // The optimize phase has no named steps to show.
            return new String[]{};
        }

        @Override
        public void start() {
            super.start();
            // Sends the five flags read from securityStatus plus a literal 1, so securityStatus
            // must be non-null here or this throws NullPointerException.
            DeviceApi.setSecurityItems(
                    securityStatus.wifiBlock,
                    securityStatus.antiHijack,
                    securityStatus.urlFirewall,
                    securityStatus.virusFirewall,
                    securityStatus.privateFirewall, 1,
                    new ApiRequest.ResponseCallback<SecurityStatusResponse>() {

                        @Override
                        public void onFailure(RouterError error) {
                            // On failure, result holds the localized failure text and the error's
                            // string becomes the exception message.
                            result = context.getResources().getString(R.string.network_status_opting_failed);
                            fail(new Exception(error.toString()));
                        }

                        @Override
                        public void onSuccess(SecurityStatusResponse response) {
                            // On success, null is passed as the step's result.
                            succeed(null);
                        }
                    });
        }
    }
    public static class SecurityScanAction extends ScanBaseAction implements Action {
        private SecurityStatusResponse securityStatus;
        private int retryCount;

        public SecurityScanAction(Context context, SecurityStatusResponse securityStatus) {
            super(context, createConfig(context));
            this.securityStatus = securityStatus;
        }

        @Override
        public float getWeight() {
            return TimeUnit.SECONDS.toMillis(2);
        }

        @Override
        public String[] getSteps() {
            return new String[] {
                    context.getString(R.string.network_status_security_app_scan_step1),
            };
        }

        @Override
        protected OptimizeRunner createOptimizeTask() {
            // Passes the securityStatus field, which the fetch in start may have replaced. Calling
            // this before that fetch succeeds hands over the constructor's value instead.
            return new SecurityOptimizeAction(context, config, result, getPriority(), securityStatus);
        }

        @Override
        public void start() {
            super.start();
            // A status with appSecurity 0 skips the network call: needsOptimize becomes true and
            // the scan succeeds with an empty result. A null status or appSecurity 1 asks the
            // device first.
            if (securityStatus == null || securityStatus.appSecurity == 1) {
                DeviceApi.fetchArnSecurity(new ApiRequest.ResponseCallback<SecurityStatusResponse>() {
                    @Override
                    public void onFailure(RouterError routerError) {
                        // Sets the scan-failed text as the result; securityStatus and
                        // needsOptimize stay as they were.
                        fail(null);
                        result = context.getResources().getString(R.string.network_status_scan_failed);
                    }

                    @Override
                    public void onSuccess(SecurityStatusResponse response) {
                        securityStatus = response;
                        // A null response or an appSecurity of 1 leaves needsOptimize unchanged,
                        // yet the scan still succeeds.
                        if (response != null && response.appSecurity != 1) {
                            needsOptimize = true;
                        }
                        result = "";
                        succeed(result);
                    }
                });
            } else {
                needsOptimize = true;
                result = "";
                succeed(result);
            }
        }
    }

    /**
     * Builds the title, description and icon from resources for the scan constructor.
     */
    static BaseAction.ActionConfig createConfig(Context context) {
        BaseAction.ActionConfig config = new BaseAction.ActionConfig();
        config.title = context.getString(R.string.network_status_security_app_title);
        config.description = context.getString(R.string.network_status_security_app_desc);
        config.iconRes = R.drawable.network_status_security_app_icon;
        return config;
    }
}
