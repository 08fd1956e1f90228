/*
 * Starts the router bootstrap flow, either from a system config broadcast or directly from a
 * caller activity. onMiuiConfigReceived passes a chain of guards (platform version, a bootstrap or
 * migration already running, debug mode, no Wi-Fi gateway), then asks the gateway for its init
 * info without authentication. Only an uninitialized router that reports a name leads to its
 * details being stored in BootstrapConstants and the app being relaunched with start_bootstrap
 * set. startBootstrap stores the same details and opens the WAN-mode check screen for a result;
 * both paths write the router fields through saveRouterInfo.
 */
package com.xiaomi.router.account.bootstrap;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.xiaomi.router.account.migrate.MigrateHelper;
import com.xiaomi.router.common.api.RouterError;
import com.xiaomi.router.common.api.model.SystemResponseData;
import com.xiaomi.router.common.api.request.ApiRequest;
import com.xiaomi.router.common.api.util.api.RouterApi3;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.log.RouterLog;
import com.xiaomi.router.common.util.DisplayUtil;
import com.xiaomi.router.common.util.SsidHelper;
import com.xiaomi.router.common.util.WifiUtil;

public class BootstrapLauncher {

    /**
     * Each early return only logs and leaves BootstrapConstants untouched; nothing is stored until
     * the router's init info has been fetched and accepted.
     */
    static void onMiuiConfigReceived(final Intent intent) {
        RouterLog.info("Bootstrap: receive XIAOMI_ROUTER_CONFIG action from miui");
        // Below Honeycomb (API 11) the request is dropped.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            RouterLog.infoFormat("Bootstrap: SDK VERSION is {}", Build.VERSION.SDK_INT);
            return;
        }

        // 软件正在初始化引导，或者正在迁移设置，不接受miui的引导请求
        if (BootstrapConstants.isBootstrapRunning || MigrateHelper.migrateEnabled) {
            RouterLog.info("Bootstrap: app is running bootstrap or migrate");
            return;
        }

        //app is waiting specified wifi
        if (XMRouterApplication.debugMode) {
            RouterLog.info("Bootstrap: app is waiting specified wifi connected");
            return;
        }

        // 检查是否有未初始化的机器，如果有，开启软件引导
        final String gatewayIp = WifiUtil.getGatewayIp(XMRouterApplication.sContext);

        // TextUtils.isEmpty treats both null and an empty string as missing, so either result ends
        // the check.
        if (TextUtils.isEmpty(gatewayIp)) {
            RouterLog.info("Bootstrap: wifi gateway is empty");
            return;
        }

        RouterLog.info("Bootstrap: check miwifi init info");
        // The request is asynchronous: this method returns at once and the outcome arrives in the
        // callback, which reuses the final gatewayIp.
        RouterApi3.getInitInfoNoAuth(gatewayIp, new ApiRequest.Callback2<SystemResponseData.RouterInitInfo>() {
            @SuppressLint("NewApi")
            @Override
            public void onSuccess(SystemResponseData.RouterInitInfo routerInitInfo) {
                // Bootstrap runs only when init is 0 and routerName is non-empty; for example,
                // init 0 with an empty routerName is logged as initialized or old ROM and nothing
                // else happens.
                if (routerInitInfo.init == 0 && !TextUtils.isEmpty(routerInitInfo.routerName)) {
                    RouterLog.info("Bootstrap: start to bootstrap");
                    // Result code 0 and flag false are stored together with the router details, so
                    // they are already set when the app is relaunched below.
                    prepareBootstrap(0, false, gatewayIp, routerInitInfo);
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("start_bootstrap", true);
                    DisplayUtil.launch(XMRouterApplication.sContext, null, bundle);
                } else {
                    RouterLog.info("Bootstrap: current miwifi is initialized or old rom");
                }
            }

            @Override
            public void onFailure(RouterError error) {
                RouterLog.info("Bootstrap: current wifi is not miwifi");
            }
        });
    }

    /**
     * routerInitInfo must be non-null, since saveRouterInfo reads its fields; the WAN-mode
     * screen's result returns to the caller's onActivityResult with REQUEST_CHECK_WAN_MODE.
     */
    public static void startBootstrap(Activity activity, String gatewayIp, SystemResponseData.RouterInitInfo routerInitInfo) {
        saveRouterInfo(gatewayIp, routerInitInfo);
        activity.startActivityForResult(new Intent(activity, CheckWanModeActivity.class), BootstrapConstants.REQUEST_CHECK_WAN_MODE);
    }

    /**
     * Overwrites any earlier pending values; nothing here resets pendingResultCode back to
     * RESULT_UNKNOWN.
     */
    public static void setPendingResult(int resultCode, boolean masterReplyBridge) {
        BootstrapConstants.pendingResultCode = resultCode;
        BootstrapConstants.pendingResultFlag = masterReplyBridge;
    }

    private static void prepareBootstrap(int resultCode, boolean masterReplyBridge, String gatewayIp, SystemResponseData.RouterInitInfo routerInitInfo) {
        setPendingResult(resultCode, masterReplyBridge);
        saveRouterInfo(gatewayIp, routerInitInfo);
    }

    /**
     * routerIp comes from the gateway argument rather than the init info.
     */
    private static void saveRouterInfo(String gatewayIp, SystemResponseData.RouterInitInfo routerInitInfo) {
        BootstrapConstants.routerIp = gatewayIp;
        BootstrapConstants.routerHardware = routerInitInfo.hardware;
        BootstrapConstants.routerCountryCode = routerInitInfo.countryCode;
        BootstrapConstants.routerName = SsidHelper.normalizeSsid(routerInitInfo.routerName);
    }
}
