/*
 * Entry points into the router bootstrap flow. One records the given config and opens the
 * place-selection screen directly; the other reacts to an external config intent by probing the
 * current Wi-Fi gateway asynchronously. Both paths write into static fields of BootstrapConstants
 * through saveBootstrapConfig, so later screens read that shared state.
 */
package com.xiaomi.router.account.bootstrap;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.xiaomi.router.common.api.util.api.SystemApi;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.common.util.SsidHelper;
import com.xiaomi.router.common.util.WifiUtil;

public class BootstrapStartEntry {

    public static void startBootstrap(Activity activity, int bootstrapFrom, boolean supportDualMode,
                                      String deviceName, String ssid, String routerPrivateId) {
        // Config is written before the activity starts so the opened screen can read it.
        saveBootstrapConfig(bootstrapFrom, supportDualMode, deviceName, ssid, routerPrivateId);


        Intent i = new Intent(activity, SelectPlaceActivity.class);

        // A source of 3 resets application and router state, blocks going back and replaces the
        // caller; every other source opens the screen for a result with request code 302, so the
        // caller gets control back.
        if (3 == bootstrapFrom) {
            XMRouterApplication.resetState();
            RouterBridge.getInstance().resetRouter();
            i.putExtra("key_no_back", true);
            activity.startActivity(i);
            activity.finish();
        } else {
            activity.startActivityForResult(i, 302);

        }
    }

    public static void handleConfigIntent(Intent intent) {
        MyLog.d("Bootstrap: receive XIAOMI_ROUTER_CONFIG action from miui");

        // Gives up below API 11; FLAG_ACTIVITY_CLEAR_TASK, used when relaunching, exists only from
        // that level.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            MyLog.logFormat("Bootstrap: SDK VERSION is {}", Build.VERSION.SDK_INT);
            return;
        }

        // These guards keep a second bootstrap from starting while one is running or while the app
        // waits for a Wi-Fi connection.
        if (BootstrapConstants.bootstrapRunning) {
            MyLog.d("Bootstrap: app is running bootstrap");
            return;
        }

        if (XMRouterApplication.waitingForWifi) {
            MyLog.d("Bootstrap: app is waiting specified wifi connected");
            return;
        }

        String gateway = WifiUtil.getGatewayAddress(XMRouterApplication.appContext);
        if (!TextUtils.isEmpty(gateway)) {
            MyLog.d("Bootstrap: check miwifi init info");
            // The reply arrives later; whether to relaunch is decided in BootstrapStartEntry$1.
            SystemApi.fetchInitInfoLocal(gateway, new BootstrapStartEntry$1(gateway));
        } else {
            MyLog.d("Bootstrap: wifi gateway is empty");
        }
    }

    /**
     * The last argument is stored in routerSsid after SsidHelper.normalize.
     */
    static void saveBootstrapConfig(int bootstrapFrom, boolean supportDualMode,
                                    String deviceName, String ssid, String hardwareVersion) {
        // The fields are static, so each call overwrites values left by the previous flow.
        BootstrapConstants.bootstrapFrom = bootstrapFrom;
        BootstrapConstants.supportDualMode = supportDualMode;
        BootstrapConstants.deviceName = deviceName;
        BootstrapConstants.ssid = ssid;
        BootstrapConstants.routerSsid = SsidHelper.normalizeSsid(hardwareVersion);
    }
}
