/*
 * Defines the scan and fix steps for the router's app security setting. SecurityScanAction decides
 * whether the setting needs fixing. It uses the given response when that already reports a value
 * other than 1, and otherwise fetches the current status. createTask turns the scan outcome into a
 * SecurityOptimizeAction carrying the message, scan score and response. Its start sends
 * setSecurityStatus with the other fields copied from the response and app security set to 1.
 * createSecurityAppInfo supplies the shared title, description and icon.
 */
package com.xiaomi.router.toolbox.tools.networkstatus;

import android.content.Context;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.security.SecurityStatusResponse;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.DeviceApi;
import com.xiaomi.router.toolbox.tools.networkoptimize.action.BaseAction;
import com.xiaomi.router.toolbox.tools.networkoptimize.action.OptimizeAction;
import com.xiaomi.router.toolbox.tools.networkoptimize.action.ScanAction;
import com.xiaomi.router.toolbox.tools.networkoptimize.action.SwitchableBaseAction;

import java.util.concurrent.TimeUnit;

public class SecurityAppActions {
    /**
     * One ActionInfo built here is reused by the fix action, since createTask passes the scan's
     * info along.
     */
    static BaseAction.ActionInfo createSecurityAppInfo(Context context) {
        BaseAction.ActionInfo info = new BaseAction.ActionInfo();
        info.title = context.getString(R.string.network_status_security_app_title);
        info.description = context.getString(R.string.network_status_security_app_desc);
        info.iconRes = R.drawable.network_status_security_app_icon;
        return info;
    }

    public static class SecurityScanAction extends ScanAction implements OptimizeAction {
        private SecurityStatusResponse response;
        private int scanCount;

        public SecurityScanAction(Context context, SecurityStatusResponse response) {
            super(context, createSecurityAppInfo(context));
            this.response = response;
        }

        @Override
        public float getDuration() {
            // Two seconds as milliseconds, so this returns 2000.0.
            return (float) TimeUnit.SECONDS.toMillis(2);
        }

        @Override
        public void start() {
            super.start();
            // A response already reporting a value other than 1 finishes the scan at once as
            // needing a fix, with no network call; a null response or a value of 1 leads to a
            // fresh fetch.
            if (this.response != null && this.response.appSecurity != 1) {
                this.scanNeeded = true;
                this.message = "";
                onSuccess(this.message);
                return;
            }
            DeviceApi.getSecurityStatus(new ApiRequest.Callback2<SecurityStatusResponse>() {
                @Override
                public void onSuccess(SecurityStatusResponse securityStatusResponse) {
                    // The fetched status replaces the stored one even when null. scanNeeded is set
                    // only for a non-null status other than 1, and otherwise keeps its prior
                    // value.
                    SecurityScanAction.this.response = securityStatusResponse;
                    if (securityStatusResponse != null && securityStatusResponse.appSecurity != 1) {
                        SecurityScanAction.this.scanNeeded = true;
                    }
                    SecurityScanAction.this.message = "";
                    SecurityScanAction securityScanAction = SecurityScanAction.this;
                    securityScanAction.onSuccess(securityScanAction.message);
                }

                @Override
                public void onFailure(RouterError routerError) {
                    SecurityScanAction.this.onFail(null);
                    SecurityScanAction securityScanAction = SecurityScanAction.this;
                    securityScanAction.message = securityScanAction.context.getResources().getString(R.string.network_status_scan_failed);
                }
            });
        }

        @Override
        public String[] getSteps() {
            return new String[]{this.context.getString(R.string.network_status_security_app_scan_step1)};
        }

        @Override
        protected OptimizeAction.SwitchableAction createTask() {
            return new SecurityOptimizeAction(this.context, this.info, this.message, getScanScore(), this.response);
        }
    }

    public static class SecurityOptimizeAction extends SwitchableBaseAction {
        private final int optCount;
        private SecurityStatusResponse response;

        public SecurityOptimizeAction(Context context, BaseAction.ActionInfo actionInfo, String message, int optCount, SecurityStatusResponse securityStatusResponse) {
            super(context, actionInfo);
            this.optCount = optCount;
            this.message = message;
            this.response = securityStatusResponse;
        }

        @Override
        public String[] getSteps() {
            return new String[0];
        }

        @Override
        public void start() {
            super.start();
            DeviceApi.setSecurityStatus(this.response.wifiBlock, this.response.antiHijack, this.response.urlFirewall, this.response.virusFirewall, this.response.privateFirewall, 1, new ApiRequest.Callback2<SecurityStatusResponse>() {
                @Override
                public void onSuccess(SecurityStatusResponse securityStatusResponse) {
                    SecurityOptimizeAction.this.onSuccess(null);
                }

                @Override
                public void onFailure(RouterError routerError) {
                    SecurityOptimizeAction securityOptimizeAction = SecurityOptimizeAction.this;
                    securityOptimizeAction.message = securityOptimizeAction.context.getResources().getString(R.string.network_status_opting_failed);
                    SecurityOptimizeAction.this.onFail(new Exception(routerError.toString()));
                }
            });
        }

        @Override
        public int getOptimizeScore() {
            return this.optCount;
        }

        @Override
        public float getDuration() {
            return (float) TimeUnit.SECONDS.toMillis(2);
        }
    }
}
