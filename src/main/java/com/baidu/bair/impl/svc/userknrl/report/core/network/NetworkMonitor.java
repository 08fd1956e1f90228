/*
 * Tracks whether the device has a connected wifi-class or mobile link, and which mobile generation
 * it is on, by listening for connectivity-change broadcasts through one shared receiver instance.
 * register subscribes to the broadcast and also takes an initial reading, so the getters report
 * real state before the first broadcast arrives. Each later broadcast refreshes the same two
 * pieces of state, then wakes any threads waiting on the ReportDispatcher lock so they can
 * re-check connectivity. The getters and the connectivity refresh synchronize on this instance.
 */
package com.baidu.bair.impl.svc.userknrl.report.core.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.telephony.TelephonyManager;

import com.baidu.bair.impl.svc.userknrl.report.core.dispatch.ReportDispatcher;

public class NetworkMonitor extends BroadcastReceiver {

    /**
     * Created eagerly at class load, so getInstance needs no locking and every caller registers
     * and reads the same receiver.
     */
    private static NetworkMonitor instance = new NetworkMonitor();

    private NetworkMonitor() {
    }

    public static NetworkMonitor getInstance() {
        return instance;
    }

    // 0 = unknown, 1 = wifi, 2 = 2G, 3 = 3G, 4 = 4G
    private int networkType = 0;

    // [0]: wifi/wimax/ethernet, [1]: mobile
    private boolean[] connectivityFlags = new boolean[2];

    /**
     * Because the receiver is registered before the first reading, a change that lands between the
     * two still produces a broadcast and a refresh.
     */
    public void register(Context ctx) {
        ctx.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        updateConnectivity(ctx);
        updateNetworkType(ctx);
    }

    public void unregister(Context ctx) {
        // The context must be one that registered this receiver; Android throws
        // IllegalArgumentException for a receiver that is not registered.
        ctx.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context ctx, Intent intent) {
        // Only connectivity-change intents are handled, matching the filter set up in register.
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            updateConnectivity(ctx);
            updateNetworkType(ctx);

            // Wake threads waiting on the dispatcher lock.
            synchronized (ReportDispatcher.getInstance().getLock()) {
                ReportDispatcher.getInstance().getLock().notifyAll();
            }
        }
    }

    /**
     * Both flags are cleared and then rebuilt from scratch, so a link that dropped since the last
     * refresh reads false. Holding the instance lock keeps the getters from seeing the cleared but
     * not yet refilled state.
     */
    private synchronized void updateConnectivity(Context ctx) {
        connectivityFlags[0] = false;
        connectivityFlags[1] = false;

        ConnectivityManager cm = (ConnectivityManager)ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] netInfos = cm.getAllNetworkInfo();
            for (int i = 0; i < netInfos.length; ++i) {
                // Network types not listed here, such as Bluetooth, set neither flag; several
                // connected entries of one kind still give a single true.
                switch (netInfos[i].getType()) {
                case ConnectivityManager.TYPE_MOBILE:
                case ConnectivityManager.TYPE_MOBILE_DUN:
                case ConnectivityManager.TYPE_MOBILE_HIPRI:
                case ConnectivityManager.TYPE_MOBILE_MMS:
                case ConnectivityManager.TYPE_MOBILE_SUPL:
                    if (State.CONNECTED == netInfos[i].getState()) {
                        connectivityFlags[1] = true;
                    }
                    break;

                case ConnectivityManager.TYPE_WIFI:
                case ConnectivityManager.TYPE_WIMAX:
                case ConnectivityManager.TYPE_ETHERNET:
                    if (State.CONNECTED == netInfos[i].getState()) {
                        connectivityFlags[0] = true;
                    }
                    break;
                }
            }
        }
    }

    /**
     * Wifi is checked first and wins, giving 1 even when mobile is also up. Otherwise a connected
     * mobile link is graded by radio technology, for example NETWORK_TYPE_HSPA gives 3 and
     * NETWORK_TYPE_LTE gives 4.
     */
    private void updateNetworkType(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager)ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (info != null) {
                State state = info.getState();
                if (State.CONNECTED == state) {
                    networkType = 1;
                    return;
                }
            }

            info = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (info != null) {
                State state = info.getState();
                if (State.CONNECTED == state) {
                    TelephonyManager tm = (TelephonyManager)ctx.getSystemService(Context.TELEPHONY_SERVICE);
                    if (tm != null) {
                        switch (tm.getNetworkType()) {
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_EDGE:
                        case TelephonyManager.NETWORK_TYPE_GPRS:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                            networkType = 2;
                            break;

                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_EVDO_A:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                            networkType = 3;
                            break;

                        case TelephonyManager.NETWORK_TYPE_LTE:
                            networkType = 4;
                            break;

                        // Any radio technology not listed above reports as unknown (0).
                        default:
                            networkType = 0;
                            break;
                        }
                    }
                }
            }
        }
    }

    public synchronized boolean isConnected() {
        // True when either a wifi-class or a mobile link was connected at the last refresh.
        return connectivityFlags[0] || connectivityFlags[1];
    }

    public synchronized boolean isWifiConnected() {
        return connectivityFlags[0];
    }

    public synchronized boolean isMobileConnected() {
        return connectivityFlags[1];
    }

    public synchronized int getNetworkType() {
        return networkType;
    }

}
