/*
 * Runs a Wi-Fi block security check for the network status tool as a scan action that may hand off
 * to a follow-up action that turns the feature on. The scan first looks at a
 * SecurityStatusResponse passed in by the caller. If that response is usable it decides right
 * away. Otherwise it asks the router through DeviceApi.fetchArnStatus. When optimization is
 * needed, createOptimizeTask hands the same response object to the open action. That action calls
 * setArnSwitch(true) and, on success, writes 1 into the shared wifiBlock field.
 */
package com.xiaomi.router.toolbox.tools.networkstatus;

import android.content.Context;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.device.BlockSecurityStatus;
import com.xiaomi.router.common.api.model.device.EmptyDef;
import com.xiaomi.router.common.api.model.security.SecurityStatusResponse;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.DeviceApi;
import com.xiaomi.router.toolbox.tools.networkoptimize.action.Action;
import com.xiaomi.router.toolbox.tools.networkoptimize.action.BaseAction;
import com.xiaomi.router.toolbox.tools.networkoptimize.action.DirectOptimizeAction;
import com.xiaomi.router.toolbox.tools.networkoptimize.action.ScanBaseAction;

import java.util.concurrent.TimeUnit;

/**
 * wifi block risk status
 */
public class WifiBlockStatus {

    /**
     * Both actions show the same title, description and icon, because the scan builds this config
     * and createOptimizeTask passes it on.
     */
    static BaseAction.ActionConfig createConfig(Context context) {
        BaseAction.ActionConfig config = new BaseAction.ActionConfig();
        config.title = context.getString(R.string.network_status_wifi_block_title);
        config.description = context.getString(R.string.network_status_wifi_block_desc);
        config.iconRes = R.drawable.network_status_wifi_block_icon;
        return config;
    }

    public static class WifiBlockScanAction extends ScanBaseAction implements Action {
        private SecurityStatusResponse statusResponse;

        public WifiBlockScanAction(Context context, SecurityStatusResponse statusResponse) {
            super(context, WifiBlockStatus.createConfig(context));
            this.statusResponse = statusResponse;
        }

        @Override
        public float getWeight() {
            // Weight is two seconds expressed in milliseconds, so this returns 2000.0f.
            return TimeUnit.SECONDS.toMillis(2);
        }

        @Override
        public String[] getSteps() {
            return new String[]{context.getString(R.string.network_status_wifi_block_scan_step1)};
        }

        @Override
        protected Action.OptimizeRunner createOptimizeTask() {
            // The scan's priority becomes the open action's performanceImprove, which it later
            // returns from getPriority. The response object is shared, not rebuilt, so the open
            // action's update is seen through the scan's field too.
            return new WifiBlockOpenAction(context, config, result, getPriority(), statusResponse);
        }

        @Override
        public void start() {
            super.start();
            // A null response falls through to the router query. A non-null one with wifiBlock of
            // any value other than 1 (for example 0) is flagged without a network call and
            // succeeds with an empty result.
            if (statusResponse != null && statusResponse.wifiBlock != 1) {
                needsOptimize = true;
                result = "";
                succeed(result);
                return;
            }
            // Completion is asynchronous, and succeed or fail is reported only from inside this
            // callback.
            DeviceApi.fetchArnStatus(new ApiRequest.ResponseCallback<BlockSecurityStatus>() {
                @Override
                public void onError(RouterError error) {
                    // Fails without an exception, and result then carries the scan-failed message.
                    fail(null);
                    result = context.getResources().getString(R.string.network_status_scan_failed);

                }

                @Override
                public void onResponse(BlockSecurityStatus response) {
                    // A null response, or one reporting open, leaves needsOptimize as it was. The
                    // scan still succeeds with an empty result.
                    if (response != null && !response.open) {
                        needsOptimize = true;
                    }
                    result = "";

                    succeed(result);
                }
            });
        }

        private int scanCount;

    }

    /**
     * Runs only as the optimize step created by the scan, and carries the scan's config, result
     * and priority.
     */
    public static class WifiBlockOpenAction extends DirectOptimizeAction {
        private final int performanceImprove;
        private SecurityStatusResponse statusResponse;

        public WifiBlockOpenAction(Context context, BaseAction.ActionConfig config, String result, int performanceImprove, SecurityStatusResponse statusResponse) {
            super(context, config);
            this.performanceImprove = performanceImprove;
            this.result = result;
            this.statusResponse = statusResponse;
        }

        @Override
        public int getPriority() {
            return performanceImprove;
        }

        @Override
        public float getWeight() {
            return TimeUnit.SECONDS.toMillis(2);
        }

        @Override
        public String[] getSteps() {
            //Do nothing
            return new String[0];
        }

        @Override
        public void start() {
            super.start();
            // Passing true asks the router to switch the feature on. There is no retry, so a
            // failure ends the action.
            DeviceApi.setArnSwitch(true, new ApiRequest.ResponseCallback<EmptyDef>() {
                @Override
                public void onError(RouterError error) {
                    result = context.getResources().getString(R.string.network_status_opting_failed);
                    // Sets the optimize-failed message and wraps the router error's text in an
                    // Exception.
                    fail(new Exception(error.toString()));
                }

                @Override
                public void onResponse(EmptyDef response) {
                    // Marks the shared status as 1, so a later scan built on this response queries
                    // the router instead of flagging it again.
                    if (statusResponse != null) {
                        statusResponse.wifiBlock = 1;
                    }
                    succeed(null);
                }
            });
        }
    }

}
