/*
 * Switches the device's Wi-Fi to a chosen network and reports the result to a Listener.
 * connectToNetwork succeeds at once when the current SSID already matches and fails at once for
 * network id -1. Otherwise it disconnects, registers a connectivity receiver and queues handler
 * messages: 101 after 4 s enables the network and starts a 2 s poll (103), and 102 at 58 s reports
 * failure if the poll is still running. checkConnected, run by the poll and by each connectivity
 * broadcast, ends the attempt with success once the target SSID is active. The static
 * XMRouterApplication.waitingForWifi flag is raised during an attempt and cleared by message 104
 * 15 s after the attempt ends.
 */
package com.xiaomi.router.common.application;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.xiaomi.router.common.log.MyLog;
import com.xiaomi.router.common.util.WifiUtil;

public class WifiConnectExecutor {

    /**
     * onSuccess may run synchronously inside connectToNetwork or later from the handler or the
     * receiver.
     */
    public interface Listener {
        void onSuccess();

        void onFailure();
    }

    Context context;

    WifiConnectExecutor.Listener listener;

    WifiManager wifiManager;

    /**
     * networkEnabled is true while the poll runs, connecting until message 101 runs, and connected
     * once the target SSID has been seen.
     */
    boolean networkEnabled;
    boolean connecting;
    boolean connected;

    /**
     * Both the quoted and the bare form are kept, because the reported SSID is compared with each.
     */
    private String quotedSsid;
    private String targetSsid;

    /**
     * Set only on the scheduling path and passed to enableNetwork when message 101 runs.
     */
    int networkId;

    WifiConnectExecutor.InnerReceiver receiver;

    public WifiConnectExecutor(Context context, WifiConnectExecutor.Listener listener) {
        this.context = context;
        this.listener = listener;
        this.wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        this.receiver = new InnerReceiver();
    }

    public void connect(String ssid, String pwd) {
        // The id from WifiUtil.addSavedNetwork goes straight through, so -1 ends in onFailure.
        this.connectToNetwork(WifiUtil.addSavedNetwork(this.context, ssid, pwd), ssid);
    }

    public void connectToNetwork(int netId, String ssid) {
        String cSsid = WifiUtil.getCurrentSsid(this.context);
        // ssid must be non-null. A match reports success without registering the receiver or
        // queuing any message.
        if(ssid.equals(cSsid)) {
            if(this.listener != null) {
                this.listener.onSuccess();
            }

        } else {
            this.networkId = netId;
            if(this.networkId == -1) {
                if(this.listener != null) {
                    this.listener.onFailure();
                }

            } else {
                MyLog.d("WifiConnectExecutor: set waiting flag true");
                XMRouterApplication.waitingForWifi = true;
                // The receiver is unregistered by stop, by message 102 or by a successful
                // checkConnected, each guarded by the phase flag it then clears.
                this.context.registerReceiver(this.receiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
                this.connecting = true;
                this.networkEnabled = false;
                this.connected = false;
                // The current network is dropped first; the target is enabled 4 s later by message
                // 101.
                this.wifiManager.disconnect();
                // Both delays count from this call, so the timeout falls 54 s after the network is
                // enabled.
                this.handler.sendEmptyMessageDelayed(101, 4000L);
                this.handler.sendEmptyMessageDelayed(102, 58000L);
                this.quotedSsid = "\"" + ssid + "\"";
                this.targetSsid = ssid;
            }
        }
    }

    /**
     * Cancels whichever phase is active. In the connecting phase the pending 102 is removed as
     * well.
     */
    public void stop() {
        if(this.networkEnabled) {
            this.handler.removeMessages(103);
            this.handler.removeMessages(102);
            this.context.unregisterReceiver(this.receiver);
            this.networkEnabled = false;
        } else if(this.connecting) {
            this.handler.removeMessages(101);
            this.handler.removeMessages(102);
            this.context.unregisterReceiver(this.receiver);
            this.connecting = false;
        }

        // Runs whether or not a phase was active, so stopping an idle executor still queues the
        // flag reset while the flag is set.
        this.scheduleWaitingReset();
    }

    /**
     * Message 104 clears the shared waiting flag 15 s later; nothing is queued if the flag is
     * already clear.
     */
    final void scheduleWaitingReset() {
        if(XMRouterApplication.waitingForWifi) {
            this.handler.sendEmptyMessageDelayed(104, 15000L);
        }

    }

    /**
     * Returns false before message 101 has run, so broadcasts caused by the initial disconnect
     * cannot end the attempt early.
     */
    final boolean checkConnected() {
        if(!this.networkEnabled) {
            return false;
        } else {
            ConnectivityManager cManager = (ConnectivityManager)this.context.getSystemService("connectivity");
            NetworkInfo networkInfo = cManager.getActiveNetworkInfo();
            if(networkInfo != null) {
                // Type 1 is ConnectivityManager.TYPE_WIFI.
                boolean isWifi = networkInfo.getType() == 1;
                boolean isConnected = networkInfo.getState() == NetworkInfo.State.CONNECTED;
                boolean isTargetNetwork = false;
                if(isWifi && isConnected && !TextUtils.isEmpty(this.targetSsid)) {
                    WifiInfo wifiInfo = this.wifiManager.getConnectionInfo();
                    if(wifiInfo != null) {
                        String cSsid = wifiInfo.getSSID();
                        if(!TextUtils.isEmpty(cSsid)) {
                            // The reported SSID may or may not be wrapped in quotes.
                            isTargetNetwork = cSsid.equals(this.quotedSsid) || cSsid.equals(this.targetSsid);
                        }
                    }
                }

                if(isTargetNetwork) {
                    // networkEnabled is cleared first, so a later 102, stop or broadcast finds the
                    // attempt already finished.
                    this.networkEnabled = false;
                    this.connected = true;
                    this.handler.removeMessages(103);
                    this.handler.removeMessages(102);
                    this.context.unregisterReceiver(this.receiver);
                    if(this.listener != null) {
                        this.listener.onSuccess();
                    }

                    this.scheduleWaitingReset();
                    return true;
                }
            }

            return false;
        }
    }

    /**
     * A Handler built without a looper uses the looper of the thread that creates this executor,
     * and all messages run there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what) {
                case 101:
                    WifiConnectExecutor.this.connecting = false;
                    if(!WifiConnectExecutor.this.connected) {
                        if(!XMRouterApplication.waitingForWifi) {
                            MyLog.d("WifiConnectExecutor: set waiting flag true");
                            XMRouterApplication.waitingForWifi = true;
                        }

                        WifiConnectExecutor.this.networkEnabled = true;
                        // The true argument asks the system to connect to this network.
                        WifiConnectExecutor.this.wifiManager.enableNetwork(WifiConnectExecutor.this.networkId, true);
                        WifiConnectExecutor.this.handler.sendEmptyMessageDelayed(103, 2000L);
                    }
                    break;
                case 102:
                    // Acts only while the poll runs; after a success this message does nothing.
                    if(WifiConnectExecutor.this.networkEnabled) {
                        WifiConnectExecutor.this.handler.removeMessages(103);
                        WifiConnectExecutor.this.context.unregisterReceiver(WifiConnectExecutor.this.receiver);
                        WifiConnectExecutor.this.networkEnabled = false;
                        if(WifiConnectExecutor.this.listener != null) {
                            WifiConnectExecutor.this.listener.onFailure();
                        }

                        WifiConnectExecutor.this.scheduleWaitingReset();
                    }
                    break;
                case 103:
                    // The poll requeues itself every 2 s until the target is seen or stop or
                    // message 102 removes it.
                    if(!WifiConnectExecutor.this.connected && !WifiConnectExecutor.this.checkConnected()) {
                        WifiConnectExecutor.this.handler.sendEmptyMessageDelayed(103, 2000L);
                    }
                    break;
                case 104:
                    // Clears the flag set by connectToNetwork or message 101 so the rest of the
                    // application stops waiting for Wi-Fi.
                    if(XMRouterApplication.waitingForWifi) {
                        MyLog.d("WifiConnectExecutor: set waiting flag false");
                        XMRouterApplication.waitingForWifi = false;
                    }
                default:
                    break;
            }
        }
    };

    class InnerReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            WifiConnectExecutor.this.checkConnected();
        }
    }

}
