/*
 * Wraps the Android Wi-Fi and connectivity services. It reads the live connection (SSID, BSSID,
 * RSSI, band, local IP and gateway), builds and saves WifiConfiguration entries from a scan
 * capability string, and connects or disables networks by calling hidden platform methods through
 * reflection. Capability strings pass through getSecurityTypes into addNetwork, and SSIDs pass
 * through stripQuotes wherever saved and live names are compared. The one piece of shared state is
 * a static NetworkCallback: bindToWifiNetwork creates it on its first call and
 * unbindFromWifiNetwork unregisters it, so the two are meant to be called in pairs. Most lookups
 * return null, -1 or Integer.MAX_VALUE when the service or connection info is missing.
 */
package com.xiaomi.router.common.util;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.Formatter;

import com.xiaomi.router.account.bind.ScanMiwifiManager;
import com.xiaomi.router.common.api.RouterConstants;
import com.xiaomi.router.common.application.XMRouterApplication;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nullable;

public class WifiUtil {

    /**
     * Tokens that getSecurityTypes searches for, case-insensitively, in a capability string and
     * joins into its result. NONE is the result when no token is found.
     */
    public static final String SECURITY_WPA = "WPA";
    public static final String SECURITY_WPA2 = "WPA2";
    public static final String SECURITY_WEP = "WEP";
    public static final String SECURITY_EAP = "EAP";
    public static final String SECURITY_NONE = "NONE";

    /**
     * Preference key that getMacAddress reads from the "WiFiUtil" store as its last fallback
     * before the placeholder address.
     */
    public static final String KEY_MAC_ADDRESS = "MAC_ADDRESS";

    /**
     * Created lazily and then reused, so unbindFromWifiNetwork unregisters the same object that
     * bindToWifiNetwork registered. It is never set back to null.
     */
    private static ConnectivityManager.NetworkCallback networkCallback;

    /**
     * Throws NullPointerException if the Wi-Fi service is absent, unlike most lookups here, which
     * check for null.
     */
    public static boolean isWifiEnabled2(Context context) {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wm.isWifiEnabled();
    }

    public static boolean enableWifi(Context context) {
        WifiManager wifiMgr = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifiMgr.setWifiEnabled(true);
    }

    public static boolean isWifiConnected(Context context) {
        return isWifiNetworkConnected(context);
    }

    /**
     * Counts only the active network, so Wi-Fi that is up while another network is the default
     * returns false.
     */
    public static boolean isWifiNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm == null ? null : cm.getActiveNetworkInfo();
        return ni != null && ni.isConnected() && ni.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * On API 21 and later the SSID check only counts when the device has exactly two networks, or
     * exactly one network that is the connected Wi-Fi. Before API 21 only the SSID prefix is
     * checked.
     */
    public static boolean isOnSharedWifi(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // The SSID is unquoted before the prefix test. A null manager or connection info gives
        // null, and isSharedWifiSsid then rejects it.
        String soleSsid = (wifiManager == null || wifiManager.getConnectionInfo() == null) ? null : WifiUtil.stripQuotes(wifiManager.getConnectionInfo().getSSID());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network[] networks = cm != null ? cm.getAllNetworks() : new Network[0];
            return networks != null && (networks.length == 2 || (networks.length == 1 && isWifiNetworkConnected(context))) && isSharedWifiSsid(soleSsid);
        } else {
            return isSharedWifiSsid(soleSsid);
        }
    }

    public static boolean isSharedWifiSsid(String ssid) {
        // Trims the SSID before testing it against the three fixed prefixes, so leading spaces
        // still match.
        return !TextUtils.isEmpty(ssid) && (ssid.trim().startsWith("小米共享")
                || ssid.trim().startsWith("Redmi共享") || ssid.trim().startsWith("红米共享"));
    }

    /**
     * The capability comes from ScanMiwifiManager by SSID. If it is null or has no known token,
     * addNetwork treats a password as WPA/WPA2.
     */
    public static int addSavedNetwork(Context context, String ssid, String password) {
        String capability = ScanMiwifiManager.getInstance().getCapabilities(ssid);
        return addNetwork(context, ssid, password, capability);
    }

    /**
     * Returns the new network id, or -1 if the service is missing or the platform rejects the
     * config. Example: capability "[WPA2-PSK-CCMP][ESS]" with password "secret12" gives security
     * "WPA/WPA2", because "WPA2" also contains "WPA". Only RSN and CCMP are then set, and the
     * passphrase is stored quoted.
     */
    public static int addNetwork(Context context, String ssid, String password, String capability) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        String security = getSecurityTypes(capability);
        // With no recognised token, a network that has a password is configured as WPA/WPA2 PSK
        // rather than left unset.
        if (security.equals(SECURITY_NONE)) {
            security = "WPA/WPA2";
        }

        WifiConfiguration conf = new WifiConfiguration();
        // WifiConfiguration expects an ASCII SSID wrapped in double quotes.
        conf.SSID = "\"" + ssid + "\"";

        // only WEP and WPA/WPA2 PSK are configured here, IEEE8021X is not supported
        if (TextUtils.isEmpty(password)) {
            // Open network
            conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            // An empty password always gives an open config, whatever the capability says. Every
            // protocol and cipher is allowed so the config does not restrict the AP's settings.
            conf.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
            conf.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
            conf.allowedAuthAlgorithms.clear();
            conf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
            conf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
            conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
            conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
            conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
            conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
        } else {
            // CCMP is always allowed for a secured network. TKIP and the protocol bits are added
            // only when the scan capability names them.
            conf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
            if (!TextUtils.isEmpty(capability)) {
                if (capability.contains("TKIP")) {
                    conf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
                }
                // "WPA-" does not match "WPA2-", so a WPA2-only capability sets RSN and not WPA.
                if (capability.contains("WPA-")) {
                    conf.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
                }
                if (capability.contains("WPA2-")) {
                    conf.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
                }
            } else {
                // With no capability string both protocols are allowed.
                conf.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
                conf.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
            }

            // A joined type such as "WPA/WPA2/EAP" matches neither branch, so only the ciphers and
            // protocols above end up in the config.
            if ("WPA/WPA2".equals(security) || SECURITY_WPA.equals(security)) {
                conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK); // WPA-PSK
                conf.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
                conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
                conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
                conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
                conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);

                // Quoting marks the key as an ASCII passphrase.
                conf.preSharedKey = "\"" + password + "\"";
            } else if (SECURITY_WEP.equals(security)) {
                conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                conf.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
                conf.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
                conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
                conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
                // Hex keys are stored unquoted and any other key as a quoted ASCII string. For
                // example "0123456789" stays raw, while "hello" becomes "\"hello\"".
                if (isHexWepKey(password)) {
                    conf.wepKeys[0] = password;
                } else {
                    conf.wepKeys[0] = "\"" + password + "\"";
                }
                conf.wepTxKeyIndex = 0;
            }
        }

        conf.status = WifiConfiguration.Status.ENABLED;
        // saveConfiguration runs only after a successful add, so a rejected config never triggers
        // a save.
        int nid = wifiManager == null ? -1 : wifiManager.addNetwork(conf);
        if (nid != -1) {
            wifiManager.saveConfiguration();
        }
        return nid;
    }

    /**
     * Accepts only the hex lengths 10, 26 or 58 made of hex digits in either case. "ABCDEF0123"
     * passes, and "abcdefghij" fails at 'g'.
     */
    public static boolean isHexWepKey(String wepKey) {
        if (wepKey == null) {
            return false;
        }

        final int len = wepKey.length();

        // hex key lengths of WEP-40, WEP-104 and WEP-232
        if (len != 10 && len != 26 && len != 58) {
            return false;
        }

        for (int i = 0; i < len; i++) {
            final char c = wepKey.charAt(i);
            if (!(c >= '0' && c <= '9' || c >= 'A' && c <= 'F' || c >= 'a'
                    && c <= 'f')) {
                return false;
            }
        }

        return true;
    }

    /**
     * Calls the hidden WifiManager.connect(int, ActionListener) with a null listener.
     * getDeclaredMethod searches only the runtime class of wifiMgr. Any failure is printed and
     * swallowed, so the caller gets no signal.
     */
    public static void connectNetwork(WifiManager wifiMgr, int networkId) {
        if (wifiMgr == null) {
            return;
        }
        try {
            Method m_connect = wifiMgr.getClass().getDeclaredMethod("connect", int.class, Class.forName("android.net.wifi.WifiManager$ActionListener"));
            if (m_connect != null) {
                m_connect.setAccessible(true);
                m_connect.invoke(wifiMgr, networkId, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same hidden connect call, but with a dynamic proxy standing in for the listener interface.
     * The handler returns null for every callback, so the connect result is discarded. A null
     * wifiMgr fails inside the inner try and is only printed.
     */
    public static void connectNetworkWithListener(WifiManager wifiMgr, final int networkId) {
        try {
            Class ActionListener = Class.forName("android.net.wifi.WifiManager$ActionListener");

            InvocationHandler handler = new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                    method.getName().equals("onSuccess");
                    return null;
                }
            };

            Object mActionListener = Proxy.newProxyInstance(ActionListener.getClassLoader(), new Class[]{ActionListener}, handler);

            try {
                Method m_connect = wifiMgr.getClass().getDeclaredMethod("connect", int.class, ActionListener);
                if (m_connect != null) {
                    m_connect.setAccessible(true);
                    m_connect.invoke(wifiMgr, networkId, mActionListener);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false when the service, the current connection or the saved list is missing.
     * Otherwise it disables the current network id using a creator uid parsed from the text form
     * of the matching saved config.
     */
    public static boolean disableCurrentNetwork(Context context) {
        WifiManager wifiMgr = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo ci = wifiMgr == null ? null : wifiMgr.getConnectionInfo();
        List<WifiConfiguration> confs = wifiMgr == null ? null : wifiMgr.getConfiguredNetworks();
        if (confs != null && !confs.isEmpty() && ci != null) {
            int nid = ci.getNetworkId();
            // getSSID returns the quoted form and saved SSIDs are quoted too, so the raw equals
            // below compares like with like.
            String ssid = ci.getSSID();

            String conf_cuid = null;
            // Default uid used when no matching config yields a number.
            int cuid = 1000;
            int begin, end;
            for (WifiConfiguration w : confs) {
                String str = w.toString();

                begin = str.indexOf("cuid=");
                end = str.indexOf("cname=");

                if (w.SSID.equals(ssid)
                        && begin > -1
                        && end > -1) {
                    try {
                        // Takes the text after "cuid=" and drops the one separator before
                        // "cname=". From "cuid=1000 cname=x" it takes "1000".
                        conf_cuid = str.substring(begin + 5, end - 1);
                        if (!TextUtils.isEmpty(conf_cuid)) {
                            cuid = Integer.valueOf(conf_cuid);
                            // The first matching config with a parsable uid wins. A non-numeric
                            // value is printed and the search goes on to the next config.
                            break;
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }

            return disableNetworkById(nid, cuid);
        }
        return false;
    }

    /**
     * Calls WifiConfigManager.disableNetwork(networkId, uid) through reflection.
     */
    private static boolean disableNetworkById(int nid, int cuid) {
        try {
            Class WifiConfigManager = Class.forName("com.android.server.wifi.WifiConfigManager");
            Method disableNetwork= WifiConfigManager.getDeclaredMethod("disableNetwork", int.class, int.class);
            if (disableNetwork != null) {
                disableNetwork.setAccessible(true);
                return (Boolean) disableNetwork.invoke(WifiConfigManager, nid, cuid);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Searches from the end of the list, so when SSIDs repeat the last entry wins. Both sides are
     * unquoted, so "Home" matches a saved "\"Home\"".
     */
    public static WifiConfiguration findConfigBySsid(String ssid, @Nullable List<WifiConfiguration> confs) {
        if (TextUtils.isEmpty(ssid) || confs == null) {
            return null;
        }

        WifiConfiguration config;
        for (int i = confs.size() - 1; i >= 0; i--) {
            config = confs.get(i);
            if (config.SSID == null) {
                continue;
            }
            // compare without surrounding quotes
            if (stripQuotes(ssid).equals(stripQuotes(config.SSID))) {
                return config;
            }
        }
        return null;
    }

    /**
     * Returns -1 when there is no Wi-Fi service or connection info.
     */
    public static int getCurrentNetworkId(Context context) {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wm == null ? null : wm.getConnectionInfo();
        return info != null ? info.getNetworkId() : -1;
    }

    /**
     * Same reverse search and quote-insensitive comparison as findConfigBySsid, but over the
     * system's saved list, returning the network id. Gives -1 for no service, an empty list or no
     * match.
     */
    public static int getNetworkIdBySsid(Context context, String ssid) {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        List<WifiConfiguration> confs = wm == null ? null : wm.getConfiguredNetworks();
        if (confs == null || confs.isEmpty()) {
            return -1;
        }

        WifiConfiguration config;
        for (int i = confs.size() - 1; i >= 0; i--) {
            config = confs.get(i);
            if (config.SSID == null) {
                continue;
            }
            if (stripQuotes(config.SSID).equals(stripQuotes(ssid))) {
                return config.networkId;
            }
        }
        return -1;
    }

    /**
     * @param context the context for the method to get wifi service
     * @return if null, either wifi is invalid or it's not connected/connecting
     */
    public static String getCurrentSsid(Context context) {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wm == null ? null : wm.getConnectionInfo();
        if (info == null) return null;
        String ssid = info.getSSID();
        if (ssid == null) return null;
        return stripQuotes(ssid);
    }

    /**
     * Null or empty input gives "". Quotes are removed only when both ends are quoted and the
     * string has at least three characters, so "\"a\"" becomes "a" while "\"\"" is returned
     * unchanged.
     */
    public static String stripQuotes(String ssid) {
        if (TextUtils.isEmpty(ssid)) return "";
        if (ssid.length() >= 3 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    /** The phone's current Wi-Fi connection, or null without a Wi-Fi service. */
    public static WifiInfo getWifiInfo(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifiManager == null ? null : wifiManager.getConnectionInfo();
    }

    public static String getCurrentBssid(Context context) {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wm == null ? null : wm.getConnectionInfo();
        return info != null ? info.getBSSID() : null;
    }

    public static int getCurrentRssi(Context context) {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wm == null ? null : wm.getConnectionInfo();
        // Integer.MAX_VALUE is the "no connection info" result, far above any real dBm value, so
        // callers must test for it before using the number as a signal strength.
        return info != null ? info.getRssi() : Integer.MAX_VALUE;
    }

    public static int getSignalLevel(int rssi) {
        // Maps RSSI onto 5 buckets, giving a level from 0 to 4.
        return WifiManager.calculateSignalLevel(rssi, 5);
    }

    public static List<ScanResult> getScanResults(Context context) {
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // Returns null when Wi-Fi is off, the service is missing or the call throws, so
            // callers must handle null as well as an empty list.
            return wm != null && wm.isWifiEnabled() ? wm.getScanResults() : null;
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isFiveGhzResult(ScanResult result) {
        // Inclusive 5170–5825 MHz. This is narrower than the exclusive 4900–5900 test in
        // isConnectedToFiveGhz and isFiveGhzFrequency, so 4920 counts there but not here.
        return result.frequency >= 5170 && result.frequency <= 5825;
    }

    public static boolean isConnectedToFiveGhz(Context context) {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wm == null ? null : wm.getConnectionInfo();
        if (info == null) {
            return false;
        }
        int fre = 0;
        // Only above API 21 is WifiInfo.getFrequency used. On older versions the frequency comes
        // from the first scan result whose SSID matches.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            fre = info.getFrequency();
        } else {
            String ssid = info.getSSID();
            if (ssid != null && ssid.length() > 2) {
                // Removes the first and last characters on the assumption that the SSID is quoted.
                ssid = ssid.substring(1, ssid.length() - 1);
                List<ScanResult> list = wm.getScanResults();
                for (ScanResult ret : list) {
                    if (ret.SSID.equals(ssid)) {
                        fre = ret.frequency;
                        break;
                    }
                }
            }
        }

        // fre stays 0 when no scan result matches, which gives false.
        return fre > 4900 && fre < 5900;
    }

    /**
     * Carries one of three codes that match the values getSecurityType returns: 0 open, 1 PSK, 2
     * EAP. Only the int constructor is public, so callers always supply the type.
     */
    public static class SecurityType {
        public static final int OPEN = 0;
        public static final int PSK = 1;
        public static final int EAP = 2;

        private int securityType = OPEN;

        private SecurityType() {}

        public SecurityType(int type) {
            securityType = type;
        }

        public int getSecurityType() {
            return securityType;
        }
    }

    public static boolean isEapSecurity(String capability) {
        return capability != null && capability.toUpperCase().contains(SECURITY_EAP);
    }

    /**
     * Each token is tested as a case-insensitive substring, in the fixed order WPA, WPA2, WEP,
     * EAP. "[WPA2-PSK-CCMP]" yields "WPA/WPA2", "[WEP]" yields "WEP", and "[ESS]" or null yields
     * "NONE".
     */
    public static String getSecurityTypes(String capability) {
        List<String> securityList = new ArrayList<String>();

        if (capability != null) {
            if (capability.toUpperCase().contains(SECURITY_WPA)) {
                securityList.add(SECURITY_WPA);
            }
            if (capability.toUpperCase().contains(SECURITY_WPA2)) {
                securityList.add(SECURITY_WPA2);
            }
            if (capability.toUpperCase().contains(SECURITY_WEP)) {
                securityList.add(SECURITY_WEP);
            }
            if (capability.toUpperCase().contains(SECURITY_EAP)) {
                securityList.add(SECURITY_EAP);
            }
        }

        if (securityList.isEmpty()) {
            securityList.add(SECURITY_NONE);
        }

        return StringUtils.join(securityList, "/");
    }

    public static boolean isSecured(String securityType) {
        // Null or empty counts as unsecured, and so does "none" in any case. "WEP" and "WPA/WPA2"
        // count as secured.
        return !TextUtils.isEmpty(securityType) && !SECURITY_NONE.equalsIgnoreCase(securityType);
    }

    /**
     * The router's address on Wi-Fi: the setting router.host (RouterConstants) before the Wi-Fi
     * gateway, as LoginManager and LocalRouterApi take it. Ping and iperf take the gateway's own
     * address (WifiUtils.getGatewayIp).
     */
    public static String getGatewayIp(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm == null ? null : cm.getActiveNetworkInfo();
        // Requires Wi-Fi to be the active network type, without checking that it is connected.
        boolean wifiConnected = ni != null && ni.getType() == ConnectivityManager.TYPE_WIFI;
        if (!wifiConnected) {
            return null;
        }
        // A configured address override takes precedence over the DHCP gateway.
        if (RouterConstants.getRouterAddressOverride() != null) {
            return RouterConstants.getRouterAddressOverride();
        }

        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        DhcpInfo di = wm == null ? null : wm.getDhcpInfo();
        return di == null ? null : Formatter.formatIpAddress(di.gateway);
    }

    public static String getLocalIpAddress(Context context) {
        // A null context falls back to the application-wide context.
        if (context == null) {
            context = XMRouterApplication.sContext;
        }

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm == null ? null : cm.getActiveNetworkInfo();
        boolean wifiConnected = ni != null && ni.getType() == ConnectivityManager.TYPE_WIFI;
        if (!wifiConnected) {
            return null;
        }

        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wi = wm == null ? null : wm.getConnectionInfo();
        // Uses the same Wi-Fi-only gate as getGatewayIp, then formats the phone's own address the
        // same way.
        return wi == null ? null : Formatter.formatIpAddress(wi.getIpAddress());
    }

    public static void openWifiSettings(Context context) {
        // Prefers an explicit component for the settings screen and falls back to the plain action
        // intent when none resolves.
        Intent intent = resolveSettingsIntent(context, Settings.ACTION_WIFI_SETTINGS);
        if (intent == null) {
            intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        }

        context.startActivity(intent);
    }

    private static Intent resolveSettingsIntent(Context context, String action) {
        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent(action);
        List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intent, 0);
        if (CollectionUtils.isEmpty(resolveInfos)) {
            return null;
        }

        // Uses the first activity the package manager returns, built into a fresh intent with that
        // component set.
        ResolveInfo serviceInfo = resolveInfos.get(0);
        String packageName = serviceInfo.activityInfo.packageName;
        String className = serviceInfo.activityInfo.name;
        ComponentName component = new ComponentName(packageName, className);
        intent = new Intent(action);
        intent.setComponent(component);
        return intent;
    }

    /**
     * 0: open, 1: passwd protected, 2: eap
     */
    public static int getSecurityType(WifiManager wifiManager) {
        try {
            if (wifiManager == null) {
                wifiManager = (WifiManager) XMRouterApplication.sContext.getSystemService(Context.WIFI_SERVICE);
            }
            if (wifiManager == null) {
                return 1;
            }
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            List<WifiConfiguration> configuredNetworks = wifiManager.getConfiguredNetworks();
            String ssid = wifiInfo.getSSID();
            // An SSID of two characters or fewer, such as a bare pair of quotes, is treated as
            // unknown.
            if (ssid == null || ssid.length() <= 2) {
                return 1;
            }
            if (ssid.startsWith("\"") && ssid.endsWith("\"")) {
                ssid = ssid.substring(1, ssid.length() - 1);
            }
            if (configuredNetworks == null || configuredNetworks.size() <= 0) {
                return 1;
            }
            for (WifiConfiguration config : configuredNetworks) {
                // Only the saved config whose status is CURRENT is checked, and its SSID is
                // compared ignoring case. The key-management bits are tested in order NONE,
                // WPA_PSK, then EAP/802.1X.
                if (config != null && config.status == WifiConfiguration.Status.CURRENT) {
                    String configSsid = null;
                    if (!TextUtils.isEmpty(config.SSID)) {
                        configSsid = config.SSID;
                        if (config.SSID.startsWith("\"") && config.SSID.endsWith("\"")) {
                            configSsid = config.SSID.substring(1, config.SSID.length() - 1);
                        }
                    }
                    if (ssid.equalsIgnoreCase(configSsid)) {
                        if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE)) {
                            //不需要验证即可以连接的网络，具体包括wep和开放式网络
                            return 0;
                        }
                        if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK)) {
                            //WPA/WPA2个人网络，需要输入密码
                            return 1;
                        }
                        if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_EAP)
                                || config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.IEEE8021X)) {
                            //企业网络（EAP/IEEE 802.1X）
                            return 2;
                        }
                    }
                }
            }
        } catch (Exception e) {
            return 1;
        }
        return 1;
    }

    public static boolean isSameString(String s1, String s2) {
        // Null first argument gives false, so two nulls are not equal.
        return s1 != null && s1.equals(s2);
    }

    public static boolean isSameStringIgnoreCase(String s1, String s2) {
        return s1 != null && s1.equalsIgnoreCase(s2);
    }

    /**
     * True when ssid equals any of the three candidates ignoring case. A null ssid never matches.
     */
    public static boolean isSsidMatch(String ssid, String tssid, String tssid2, String tssid5g) {
        if (isSameStringIgnoreCase(ssid, tssid) || isSameStringIgnoreCase(ssid, tssid2)
                || isSameStringIgnoreCase(ssid, tssid5g)) {
            return true;
        }
        return false;
    }


    /**
     * Order of sources: the helper's address, then the wlan0 interface, then the stored
     * preference. The fixed placeholder "02:00:00:00:00:00" counts as no address at each step and
     * is the final result when every source fails.
     */
    public static String getMacAddress(Context context) {
        String macAddressOld = MacAddressHelper.getMacAddress(context);
        if (!"02:00:00:00:00:00".equals(macAddressOld)) {
            return macAddressOld;
        }


        PreferencesStore store = new PreferencesStore(context, "WiFiUtil");
        // getWlan0MacAddress is evaluated again for each test and for the return, so the
        // interfaces are enumerated up to three times.
        if (!TextUtils.isEmpty(getWlan0MacAddress()) && !"02:00:00:00:00:00".equals(getWlan0MacAddress())) {
            return getWlan0MacAddress();
        }

        if (!TextUtils.isEmpty(store.getString4(KEY_MAC_ADDRESS))) {
            return store.getString4(KEY_MAC_ADDRESS);
        }

        return "02:00:00:00:00:00";
    }

    /**
     * Returns "" when wlan0 has no hardware address. Returns the placeholder when there is no
     * wlan0 or the enumeration throws.
     */
    public static String getWlan0MacAddress() {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                if (!intf.getName().equalsIgnoreCase("wlan0")) continue;

                byte[] mac = intf.getHardwareAddress();
                if (mac == null) return "";

                StringBuilder buf = new StringBuilder();
                // %02X prints each byte as two unsigned uppercase hex digits, so bytes 0x0A and
                // 0xAB give "0A:AB:". The trailing colon is then removed.
                for (byte aMac : mac) buf.append(String.format("%02X:", aMac));
                if (buf.length() > 0) buf.deleteCharAt(buf.length() - 1);
                return buf.toString();
            }
        } catch (Exception ignored) {
        }
        return "02:00:00:00:00:00";
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void bindToWifiNetwork() {
        final ConnectivityManager connectivityManager = (ConnectivityManager) XMRouterApplication.sContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (networkCallback == null) {
            networkCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // API 23 and later use the instance method. Older versions use the static
                        // call that it replaced.
                        connectivityManager.bindProcessToNetwork(network);
                    } else {
                        ConnectivityManager.setProcessDefaultNetwork(network);
                    }
                }

                @Override
                public void onLost(Network network) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        connectivityManager.bindProcessToNetwork(null);
                    } else {
                        ConnectivityManager.setProcessDefaultNetwork(null);
                    }
                }
            };
        }
        NetworkRequest.Builder builder = new NetworkRequest.Builder()
                .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        try {
            // Any exception from the request is printed and swallowed, which leaves the process
            // unbound.
            connectivityManager.requestNetwork(builder.build(), networkCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void unbindFromWifiNetwork() {
        // Clears the binding before unregistering the callback, so no traffic stays pinned to
        // Wi-Fi after this returns.
        ConnectivityManager connectivityManager = (ConnectivityManager) XMRouterApplication.sContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                connectivityManager.bindProcessToNetwork(null);
            } else {
                ConnectivityManager.setProcessDefaultNetwork(null);
            }
            if (networkCallback != null) {
                // The field keeps its object, so a later bindToWifiNetwork registers the same
                // callback again.
                connectivityManager.unregisterNetworkCallback(networkCallback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Exclusive 4900–5900 MHz, the same range as the final test in isConnectedToFiveGhz.
     */
    public static boolean isFiveGhzFrequency(int frequency) {
        return frequency > 4900 && frequency < 5900;
    }

    /**
     * This method and those below are one-line aliases that delegate to the methods above and add
     * no checks of their own.
     */
    public static boolean isWifiEnabled(Context context) {
        return isWifiEnabled2(context);
    }

    public static boolean isConnectedToWifi(Context context) {
        return isWifiNetworkConnected(context);
    }

    public static int findNetworkId(Context context, String ssid) {
        return getNetworkIdBySsid(context, ssid);
    }

    public static String getConnectedSsid(Context context) {
        return getCurrentSsid(context);
    }

    public static String getWifiName(Context context) {
        return getCurrentSsid(context);
    }

    public static String getBssid(Context context) {
        return getCurrentBssid(context);
    }

    public static int getRssi(Context context) {
        return getCurrentRssi(context);
    }

    public static String getGatewayAddress(Context context) {
        return getGatewayIp(context);
    }

    /** The router is the Wi-Fi's gateway. */
    public static String getRouterHost(Context context) {
        return getGatewayIp(context);
    }

    public static String normalizeSsid(String ssid) {
        return stripQuotes(ssid);
    }

    public static String stripSsidQuotes(String ssid) {
        return stripQuotes(ssid);
    }

    public static boolean isEncrypted(String securityType) {
        return isSecured(securityType);
    }

    /**
     * Returns the "/"-joined token list, or "NONE" when no token is found.
     */
    public static String parseEncryption(String capability) {
        return getSecurityTypes(capability);
    }
}
