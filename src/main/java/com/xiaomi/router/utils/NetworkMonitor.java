/*
 * Singleton broadcast receiver that turns connectivity broadcasts into callbacks on registered
 * OnNetworkChange listeners. register must be called with a Context before events arrive, and
 * unregister reaches that context only through a weak reference. onReceive classifies the active
 * network as connected, connecting or disconnected and notifies every listener with its type, or
 * -1 when there is none. The static helpers query ConnectivityManager directly and need no
 * registration.
 */
package com.xiaomi.router.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.xiaomi.router.common.log.MyLog;

import java.lang.ref.WeakReference;
import java.util.concurrent.CopyOnWriteArraySet;

public class NetworkMonitor extends BroadcastReceiver {


    /**
     * With a plain registerReceiver call, these callbacks run on the main thread.
     */
    public interface OnNetworkChange {
        void onConnecting(int type);

        void onConnected(int type);

        void onDisconnected(int type);
    }

    private static final NetworkMonitor instance = new NetworkMonitor();

    /**
     * Held weakly so the static singleton does not keep the registering context alive.
     */
    private WeakReference<Context> contextRef;

    /**
     * Copy-on-write set: listeners may be added or removed from other threads or inside a callback
     * while onReceive iterates over a snapshot; adding the same listener twice keeps one entry.
     */
    private CopyOnWriteArraySet<OnNetworkChange> listeners = new CopyOnWriteArraySet<NetworkMonitor.OnNetworkChange>();

    private NetworkMonitor() {
    }

    public static NetworkMonitor getInstance() {
        return instance;
    }

    public void addListener(OnNetworkChange listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void removeListener(OnNetworkChange listener) {
        listeners.remove(listener);
    }

    /**
     * Starts receiving connectivity broadcasts on context, which is kept weakly for unregister.
     */
    public void register(Context context) {
        contextRef = new WeakReference<Context>(context);
        // Calling register again replaces contextRef, so unregister reaches only the latest
        // context.
        context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Reads the active network of the registered context again and logs it. Listeners are not
     * told, since callers run inside a listener.
     */
    public void refreshNetworkState() {
        // Returns silently before register or once the context has been collected.
        Context context = contextRef == null ? null : contextRef.get();
        if (context == null) {
            return;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        MyLog.debug("NetworkMonitor.refreshNetworkState, type " + (info == null ? -1 : info.getType()));
    }

    public void unregister() {
        Context context = null;
        // Does nothing before register or once the weakly held context is gone.
        if (contextRef != null && (context = contextRef.get()) != null) {
            context.unregisterReceiver(this);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // With no listeners the broadcast is only logged and the network state is not read.
        if (listeners.isEmpty()) {
            MyLog.debug("NetworkMonitor.onReceive, mListener is empty");
        } else {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = mConnectivityManager.getActiveNetworkInfo();
                // No active network: every listener gets onDisconnected with type -1.
                if (info == null) {
                    MyLog.debug("NetworkMonitor.onReceive, disconnected");
                    for (OnNetworkChange onNetworkChange : listeners) {
                        onNetworkChange.onDisconnected(-1);
                    }
                } else {
                    int netType = info.getType();

                    // isConnected is tested first because it implies isConnectedOrConnecting, so
                    // the next branch means connecting but not yet connected.
                    if (info.isConnected()) {
                        MyLog.debug("NetworkMonitor.onReceive, connected, type = %d", netType);
                        for (OnNetworkChange onNetworkChange : listeners) {
                            onNetworkChange.onConnected(netType);
                        }
                    } else if (info.isConnectedOrConnecting()) {
                        MyLog.debug("NetworkMonitor.onReceive, connecting, type = %d", netType);
                        for (OnNetworkChange onNetworkChange : listeners) {
                            onNetworkChange.onConnecting(netType);
                        }
                    } else {
                        // An active network that is neither connected nor connecting passes its
                        // own type to onDisconnected.
                        MyLog.debug("NetworkMonitor.onReceive, disconnected, type = %d", netType);
                        for (OnNetworkChange onNetworkChange : listeners) {
                            onNetworkChange.onDisconnected(netType);
                        }
                    }
                }
            }
        }
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // Checks only the type, so a Wi-Fi network that is still connecting also gives true.
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Any active network counts, including one still connecting.
        return null != manager.getActiveNetworkInfo();
    }

}
