/*
 * Switches the app's selected router to the one whose Wi-Fi the phone is connected to, at most
 * once every four hours. autoSwitchRouter asks findMatchingRouter for a candidate. That method
 * compares the current Wi-Fi BSSID with each known router's 2.4G and 5G BSSIDs and with its cached
 * topology nodes. When a different router matches, the switch time is recorded, a toast is shown
 * and MainActivity is started with the router id. The static lastAutoSwitchMillis is shared by all
 * three methods.
 */
package com.xiaomi.router.module.routerstore;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.xiaomi.router.R;
import com.xiaomi.router.common.api.model.CoreResponseData.RouterInfo;
import com.xiaomi.router.common.application.RouterBridge;
import com.xiaomi.router.common.application.XMRouterApplication;
import com.xiaomi.router.common.util.PreferenceUtil;
import com.xiaomi.router.main.MainActivity;
import com.xiaomi.router.module.topology.TopologyCache;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class RouterAutoSwitcher {
    /**
     * Writes the time to preferences as well as memory, so the four-hour cooldown survives a
     * process restart.
     */
    public static void recordAutoSwitch() {
        lastAutoSwitchMillis = System.currentTimeMillis();
        PreferenceUtil.putLong(XMRouterApplication.appContext,
                "pref_last_auto_switch_router_ts", lastAutoSwitchMillis);
    }

    /**
     * Loaded once when the class is first used; a stored 0 means no earlier switch, so the
     * cooldown check passes at once.
     */
    private static long lastAutoSwitchMillis = PreferenceUtil.getLong(
            XMRouterApplication.appContext, "pref_last_auto_switch_router_ts", 0);

    public static void autoSwitchRouter(Context context) {
        if (XMRouterApplication.initialized) {
            RouterInfo routerInfo = findMatchingRouter(context);
            if (routerInfo != null) {
                RouterInfo lastRouter = RouterBridge.getInstance().getCurrentRouter();
                // No switch happens when no router is selected yet, or when the match is the
                // selected router (ids compared ignoring case).
                if ((lastRouter != null) && !(lastRouter.routerPrivateId.equalsIgnoreCase(routerInfo.routerPrivateId))) {
                    // Recorded before the activity starts, so findMatchingRouter returns null for
                    // the next four hours.
                    recordAutoSwitch();
                    Toast.makeText(
                            context,
                            context.getString(R.string.auto_switch_prompt,
                                    routerInfo.routerName), Toast.LENGTH_SHORT)
                            .show();
                    Intent intent = new Intent(context, MainActivity.class);
                    intent.putExtra("key_intent_action", 1);
                    intent.putExtra("key_router_id", routerInfo.routerId);
                    context.startActivity(intent);
                }
            }
        }
    }

    public static RouterInfo findMatchingRouter(Context context) {
        long autoSwitchInterval = System.currentTimeMillis()
                - lastAutoSwitchMillis;

        // toHours truncates: 3h59m since the last switch gives 3 and returns null, while 4h00m
        // gives 4 and the search goes on.
        if (TimeUnit.MILLISECONDS.toHours(autoSwitchInterval) < 4) {
            return null;
        }
        List<RouterInfo> list = RouterBridge.getInstance().getRouterList();
        if (list == null || list.isEmpty()) {
            return null;
        }

        final ConnectivityManager conManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo networkInfo = conManager.getActiveNetworkInfo();
        // Only a connected Wi-Fi network has a BSSID to match; mobile data or no connection ends
        // in null.
        if (networkInfo != null && networkInfo.isConnected()
                && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            String bssid = wifiManager.getConnectionInfo().getBSSID();
            if (!TextUtils.isEmpty(bssid)) {
                // Already on the selected router's network, so there is nothing to switch to.
                if (matchesBssid(RouterBridge.getInstance().getCurrentRouter(), bssid)) {
                    return null;
                }
                List<RouterInfo> allRouters = RouterBridge.getInstance().getRouterList();
                if (allRouters != null) {
                    // The first router in list order that matches wins.
                    for (RouterInfo routerInfo : allRouters) {
                        if (matchesBssid(routerInfo, bssid))
                            return routerInfo;
                    }
                }
            }
        }
        return null;
    }

    /**
     * A null router never matches. bssid must be non-null because equalsIgnoreCase is called on
     * it, which the caller's isEmpty check ensures.
     */
    private static boolean matchesBssid(RouterInfo routerInfo, String bssid) {
        return routerInfo != null &&
                (bssid.equalsIgnoreCase(routerInfo.bssid24G)
                || bssid.equalsIgnoreCase(routerInfo.bssid5G)
                || TopologyCache.getInstance().matchesNode(routerInfo, bssid));
    }
}
