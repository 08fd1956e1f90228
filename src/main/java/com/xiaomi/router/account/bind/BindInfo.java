package com.xiaomi.router.account.bind;

import java.util.List;

/**
 * State of the router or mesh node being bound, shared by the bind screens and the mesh setup
 * steps. There is one current instance: create() starts a new bind and drops the previous state,
 * getInstance() reads the current one (a new empty one when none was started).
 */
public class BindInfo {
    private static BindInfo instance;

    /** Wi-Fi name and password of the router being joined. */
    public String ssid;
    public String password;
    /** Bluetooth address and name of the device found by the scan. */
    public String macAddress;
    public String deviceName;
    public String romVersion;
    /** Router shown on the add-mesh screen. */
    public String routerName;
    public String bluetoothMac;
    public String routerModel;
    /** Model code of the main router; "00" has no static IP setup. */
    public String model;
    /** Place of the node, as picked and as shown. */
    public String location;
    public String locale;
    /** Address of the node that gets the mesh config. */
    public String mac;
    /** Family of the node; "00" is the default family. */
    public String familyId;
    /** WAN type code; "00" offers no manual setup. */
    public String wanType;
    /** Addresses of the devices of this router, matched against the scan results. */
    public List<String> deviceMacs;

    public static synchronized BindInfo getInstance() {
        if (instance == null) {
            instance = new BindInfo();
        }
        return instance;
    }

    public static synchronized BindInfo create() {
        instance = new BindInfo();
        return instance;
    }
}
