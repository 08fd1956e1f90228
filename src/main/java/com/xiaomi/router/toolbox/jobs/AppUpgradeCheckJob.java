/*
 * Checks with the server whether a newer build of this app should be installed, and reports the
 * answer on the default EventBus as an UpgradeEvent. execute sends the installed version code, a
 * debug flag, the router name and the device locale. Each of its three outcomes (success, request
 * failure, local exception) resets the shared HTTP client, posts exactly one UpgradeEvent and
 * clears the checking flag. Subscribers therefore get one event per execute call.
 */
package com.xiaomi.router.toolbox.jobs;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.RouterListener;
import com.xiaomi.router.common.api.RouterManager;
import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.common.api.request.GenericRequest;
import com.xiaomi.router.common.api.util.api.RouterApi3;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.debug.DebugFlags;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.util.job.BaseJob;
import com.xiaomi.router.module.backuppic.helpers.BackupLogger;

import java.util.concurrent.TimeUnit;

public class AppUpgradeCheckJob extends BaseJob {

    /**
     * Set at the start of execute and cleared on each completion path, so isProcessing stays true
     * while a reply is still pending.
     */
    private boolean checking;
    private Context context;
    /**
     * Keeps the data from the last successful reply, even when that reply says no upgrade is
     * needed.
     */
    private SystemResponseData.GrayUpgradeData upgradeData;

    public AppUpgradeCheckJob(Context context) {
        this.context = context;
        this.checking = false;
    }

    @Override
    public boolean isProcessing() {
        return checking;
    }

    @Override
    public void execute() {
        checking = true;

        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            RouterListener.AuthInfo res = RouterBridge.getInstance().getAuthInfo();
            // Without auth info the router name becomes an empty string, and the check is still
            // sent.
            String model = res == null ? "" : res.getRouterName();
            String locale = context.getResources().getConfiguration().locale.toString();
            // The version code is sent as a decimal string, so versionCode 123 goes out as "123";
            // 5 is passed as the timeout argument.
            RouterApi3.grayUpgradeAppWithTimeout(5, String.valueOf(info.versionCode), DebugFlags.getFlag(context), model, locale, new GenericRequest.Callback2<SystemResponseData.GrayUpgradeResponse>() {
                @Override
                public void onSuccess(SystemResponseData.GrayUpgradeResponse response) {
                    resetHttpClient();
                    upgradeData = response.data;
                    // The event carries data only when needUpgrade is true. Otherwise it carries
                    // null, so a null upgradeData with no error means nothing to install.
                    if (upgradeData.needUpgrade) {
                        org.greenrobot.eventbus.EventBus.getDefault().post(new UpgradeEvent(upgradeData));
                    } else {
                        org.greenrobot.eventbus.EventBus.getDefault().post(new UpgradeEvent(null));
                    }
                    checking = false;
                }

                @Override
                public void onFailure(RouterError error) {
                    BackupLogger.logError("splash check update error: " + error.getCode() + " " + error.getErrorInfo());
                    resetHttpClient();
                    // Only this path attaches the RouterError, which lets subscribers tell a
                    // failed check from a check that found no upgrade.
                    org.greenrobot.eventbus.EventBus.getDefault().post(new UpgradeEvent(null, error));
                    checking = false;
                }
            });
        } catch (Exception e) {
            // Covers failures before or while issuing the request, such as the package lookup. It
            // still posts a null event and clears checking, so the job never stays in processing.
            resetHttpClient();
            org.greenrobot.eventbus.EventBus.getDefault().post(new UpgradeEvent(null));
            RouterLog.error9(e);
            checking = false;
        }
    }

    /**
     * Sets connect, read and write timeouts to 30 seconds on the shared client builder, then
     * rebuilds the client, so later requests made through RouterManager use these values.
     */
    private void resetHttpClient() {
        RouterManager.getInstance(context).getClientBuilder().connectTimeout(30, TimeUnit.SECONDS);
        RouterManager.getInstance(context).getClientBuilder().readTimeout(30, TimeUnit.SECONDS);
        RouterManager.getInstance(context).getClientBuilder().writeTimeout(30, TimeUnit.SECONDS);

        RouterManager.getInstance(context).rebuildHttpClient();
    }

    @Override
    public void cancel() {

    }

    @Override
    public String getTag() {
        return "app_upgrade";
    }

    @Override
    public boolean isIgnoreCancel() {
        return true;
    }

    /**
     * Comes in three shapes: data with no error (upgrade needed), null with no error (no upgrade,
     * or a local exception), and null with an error (the request failed).
     */
    public static class UpgradeEvent {
        private SystemResponseData.GrayUpgradeData upgradeData;
        private RouterError error;

        public UpgradeEvent(SystemResponseData.GrayUpgradeData upgradeData) {
            this.upgradeData = upgradeData;
        }

        public UpgradeEvent(SystemResponseData.GrayUpgradeData upgradeData, RouterError error) {
            this.upgradeData = upgradeData;
            this.error = error;
        }

        public SystemResponseData.GrayUpgradeData getUpgradeData() {
            return upgradeData;
        }

        public RouterError getError() {
            return error;
        }
    }
}
