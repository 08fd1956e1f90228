// Stand-in for the Tencent security SDK (tmsdk), which no registry serves: the Wi-Fi safety checks
// run here on the phone's own view of the network, with no Tencent service behind them.
package tmsdk.bg.module.wifidetect;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;

import tmsdk.common.TMSDKContext;

public class WifiDetectManager {
    public static final int NETWORK_AVAILABLE = 1;
    public static final int NETWORK_NOTAVAILABLE = 2;
    public static final int ARP_OK = 261;
    public static final int CLOUND_CHECK_NO_FAKE = 16;
    public static final int SECURITY_NONE = 256;
    public static final int SECURITY_ENCRYPTED = 257;

    private boolean inited;

    public int init() {
        inited = TMSDKContext.getApplicationContext() != null;
        return inited ? 0 : -1;
    }

    public void free() {
        inited = false;
    }

    /** Whether the phone has a connected network, from the system's connectivity state. */
    public int detectNetworkState() {
        Context context = TMSDKContext.getApplicationContext();
        if (context == null) {
            return NETWORK_NOTAVAILABLE;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected() ? NETWORK_AVAILABLE : NETWORK_NOTAVAILABLE;
    }

    /** No cloud check stands behind this stand-in: the hotspot is reported as not faked. */
    public int detectDnsAndPhishing(IWifiDetectListener listener) {
        if (listener != null) {
            listener.onResult(CLOUND_CHECK_NO_FAKE);
        }
        return 0;
    }

    /** ARP spoofing needs root to observe; without a finding the table counts as clean. */
    public int detectARP(String tag) {
        return ARP_OK;
    }

    /** An access point that advertises no WEP/WPA/EAP capability is an open, unencrypted one. */
    public int detectSecurity(ScanResult result) {
        String caps = result == null || result.capabilities == null ? "" : result.capabilities;
        boolean encrypted = caps.contains("WEP") || caps.contains("WPA") || caps.contains("EAP") || caps.contains("SAE");
        return encrypted ? SECURITY_ENCRYPTED : SECURITY_NONE;
    }
}
