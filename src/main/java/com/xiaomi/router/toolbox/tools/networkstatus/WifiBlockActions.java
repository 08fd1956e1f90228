/*
 * Builds a two-step check and fix for the router's WiFi block setting. WifiBlockScanAction works
 * out whether the setting is off. It uses the SecurityStatusResponse it was given, or asks the
 * router when that object is null or already shows wifiBlock as 1, and sets scanNeeded when the
 * setting is off. createTask then hands the same status object to an EnableWifiBlockAction. That
 * action turns the setting on and writes wifiBlock = 1 back into the shared object, so later
 * readers see the new state. Both actions report a duration of two seconds.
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
import com.xiaomi.router.toolbox.tools.networkoptimize.action.BaseAction;
import com.xiaomi.router.toolbox.tools.networkoptimize.action.OptimizeAction;
import com.xiaomi.router.toolbox.tools.networkoptimize.action.ScanAction;
import com.xiaomi.router.toolbox.tools.networkoptimize.action.SwitchableBaseAction;

import java.util.concurrent.TimeUnit;

public class WifiBlockActions {
    /**
     * Supplies the title, description and icon for the scan, and createTask passes the same info
     * object on to the fix action.
     */
    static BaseAction.ActionInfo buildItem(Context context) {
        BaseAction.ActionInfo info = new BaseAction.ActionInfo();
        info.title = context.getString(R.string.network_status_wifi_block_title);
        info.description = context.getString(R.string.network_status_wifi_block_desc);
        info.iconRes = R.drawable.network_status_wifi_block_icon;
        return info;
    }

    public static class EnableWifiBlockAction extends SwitchableBaseAction {
        private final int mode;
        /**
         * This is the same instance the creating scan holds, so the update made on success is
         * visible to that scan and to anything else sharing the object.
         */
        private SecurityStatusResponse securityStatus;

        /**
         * The mode is handed back unchanged by getOptimizeScore(); the message is what the scan step
         * left behind.
         */
        public EnableWifiBlockAction(Context context, BaseAction.ActionInfo info, String message, int mode, SecurityStatusResponse securityStatus) {
            super(context, info);
            this.mode = mode;
            this.message = message;
            this.securityStatus = securityStatus;
        }

        @Override
        public float getDuration() {
            // Converts two seconds to 2000 milliseconds and widens the result to float.
            return TimeUnit.SECONDS.toMillis(2);
        }

        @Override
        public String[] getSteps() {
            // The fix has no step labels, only the single router call in start().
            return new String[0];
        }

        @Override
        public void start() {
            super.start();
            // On success the shared status is updated before success is reported, with a null
            // result. On failure, message is replaced with the failure text before onFail runs.
            DeviceApi.setWifiBlock(true, new ApiRequest.Callback2<EmptyDef>() {
                @Override
                public void onSuccess(EmptyDef result) {
                    // With wifiBlock now 1, a later scan using this object skips the early
                    // shortcut and queries the router for the live state.
                    securityStatus.wifiBlock = 1;
                    EnableWifiBlockAction.this.onSuccess((Object) null);
                }

                @Override
                public void onFailure(RouterError error) {
                    message = context.getResources().getString(R.string.network_status_opting_failed);
                    EnableWifiBlockAction.this.onFail(new Exception(error.toString()));
                }
            });
        }

        @Override
        public int getOptimizeScore() {
            // The score is whatever mode was passed in, which createTask takes from
            // getScanScore().
            return mode;
        }
    }

    public static class WifiBlockScanAction extends ScanAction implements OptimizeAction {
        private SecurityStatusResponse securityStatus;
        private int scanType;

        public WifiBlockScanAction(Context context, SecurityStatusResponse securityStatus) {
            super(context, buildItem(context));
            this.securityStatus = securityStatus;
        }

        @Override
        public float getDuration() {
            return TimeUnit.SECONDS.toMillis(2);
        }

        @Override
        public String[] getSteps() {
            // One step label, matching the single check done in start().
            return new String[]{this.context.getString(R.string.network_status_wifi_block_scan_step1)};
        }

        @Override
        public void start() {
            super.start();
            // If the status is known and wifiBlock is not 1 (for example 0), the item is flagged
            // at once with no network call. If the status is null or shows 1, the router is asked.
            if (securityStatus != null
                    && securityStatus.wifiBlock != 1) {
                scanNeeded = true;
                message = "";
                onSuccess(message);
            } else {
                DeviceApi.getWifiBlockStatus(new ApiRequest.Callback2<BlockSecurityStatus>() {
                    @Override
                    public void onSuccess(BlockSecurityStatus result) {
                        if (result != null) {
                            // Only an explicit open == false flags the item. A null result or open
                            // == true leaves scanNeeded as it was and still reports success.
                            if (!result.open) {
                                scanNeeded = true;
                            }
                        }
                        message = "";
                        WifiBlockScanAction.this.onSuccess(message);
                    }

                    @Override
                    public void onFailure(RouterError error) {
                        // A failed query reports failure with a null exception and leaves the
                        // scan-failed text in message.
                        WifiBlockScanAction.this.onFail((Exception) null);
                        message = context.getResources().getString(R.string.network_status_scan_failed);
                    }
                });
            }
        }

        @Override
        protected SwitchableAction createTask() {
            // The task shares this scan's status object and takes the message and getScanScore()
            // value current at the time it is created.
            return new EnableWifiBlockAction(context, info, message, getScanScore(), securityStatus);
        }
    }
}
