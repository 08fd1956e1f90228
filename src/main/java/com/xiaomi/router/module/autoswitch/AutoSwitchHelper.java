/*
 * Switches the app to a saved router when the phone's current Wi-Fi access point belongs to that
 * router and not to the router the app is showing. autoSwitchIfNeeded runs the guards and asks
 * findMatchingRouter for a candidate. When the candidate's private id differs from the current
 * router's, it records the time, shows a toast and starts MainActivity with the target router id.
 * The time of the last switch is kept both in the static lastSwitchTime and in preferences, which
 * are loaded once when the class initialises. findMatchingRouter picks no router until four whole
 * hours have passed since that time.
 */
package com.xiaomi.router.module.autoswitch;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.xiaomi.router.R;
import com.xiaomi.router.account.bootstrap.BootstrapConstants;
import com.xiaomi.router.account.migrate.MigrateHelper;
import com.xiaomi.router.common.api.model.CoreResponseData;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.util.PreferenceUtil;
import com.xiaomi.router.main.MainActivity;
import com.xiaomi.router.module.topology.TopologyCache;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class AutoSwitchHelper {

    private static final String PREF_KEY_LAST_SWITCH = "pref_last_auto_switch_router_ts";
    /**
     * Epoch milliseconds of the last automatic switch. It is 0 when none was ever stored, which
     * makes the four-hour gate pass at once.
     */
    private static long lastSwitchTime;

    static {
        lastSwitchTime = PreferenceUtil.getLong2(XMRouterApplication.sContext, PREF_KEY_LAST_SWITCH, 0);
    }

    public static void recordSwitchTime() {
        lastSwitchTime = System.currentTimeMillis();
        // Persisting the value lets the four-hour gate survive a process restart, because the
        // static initialiser reads it back.
        PreferenceUtil.putLong2(XMRouterApplication.sContext, PREF_KEY_LAST_SWITCH, lastSwitchTime);
    }

    public static void autoSwitchIfNeeded(Context context) {
        if (!XMRouterApplication.appReady) {
            return;
        }

        if (BootstrapConstants.isBootstrapRunning || MigrateHelper.migrateEnabled) {
            return;
        }

        CoreResponseData.RouterInfo router = findMatchingRouter(context);
        if (router != null) {
            CoreResponseData.RouterInfo currentRouter = RouterBridge.getInstance().getRouterInfo();
            if (currentRouter != null) {
                // Routers are compared by private id, ignoring case. Recording the time before
                // launching means each switch starts a new four-hour quiet period.
                if (!currentRouter.routerPrivateId.equalsIgnoreCase(router.routerPrivateId)) {
                    // 1.Record the switch event
                    recordSwitchTime();
                    // 2.Send a toast to notify user
                    Toast.makeText(context, context.getString(R.string.auto_switch_prompt, router.routerName), Toast.LENGTH_SHORT).show();
                    // 3.Send an intent to switch router
                    Intent i = new Intent(context, MainActivity.class);
                    i.putExtra("key_intent_action", 1);
                    i.putExtra("key_router_id", router.routerId);
                    context.startActivity(i);
                }
            }
        }
    }


    public static CoreResponseData.RouterInfo findMatchingRouter(Context context) {
        long currentTime = System.currentTimeMillis();
        // Elapsed time since the last switch. TimeUnit truncates, so 3 h 59 min gives 3 and still
        // returns null. A clock set back before lastSwitchTime gives a negative value, which also
        // returns null.
        long twoHoursBeforeCurrentTime = currentTime - lastSwitchTime;
        if (TimeUnit.MILLISECONDS.toHours(twoHoursBeforeCurrentTime) < 4) {
            return null;
        }

        List<CoreResponseData.RouterInfo> routerInfoList = RouterBridge.getInstance().getRouterList();
        if (routerInfoList == null || routerInfoList.isEmpty()) {
            return null;
        }

        //Only switch while connected over wifi
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isConnected() || networkInfo.getType() != ConnectivityManager.TYPE_WIFI) {
            return null;
        }
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        String bssid = wifiInfo.getBSSID();
        if (TextUtils.isEmpty(bssid)) {
            return null;
        }

        //current router matches bssid
        if (matchesBssid(RouterBridge.getInstance().getRouterInfo(), bssid)) {
            return null;
        }

        for (CoreResponseData.RouterInfo router : routerInfoList) {
            if (matchesBssid(router, bssid)) {
                return router;
            }
        }

        return null;
    }

    private static boolean matchesBssid(CoreResponseData.RouterInfo router, String bssid) {
        if (router == null) {
            return false;
        }

        // The BSSID is compared, ignoring case, against the 2.4 GHz and 5 GHz values, and then the
        // topology cache decides for the router's other nodes. A null router never matches.
        return (router.bssid24G != null && router.bssid24G.equalsIgnoreCase(bssid)
                || router.bssid5G != null && router.bssid5G.equalsIgnoreCase(bssid)
                || TopologyCache.getInstance().matchesNode(router, bssid));
    }
}
