/*
 * Serializable value holding a device's MAC, icon URL and display name, so a list of them can be
 * returned as an Intent extra.
 */
package com.xiaomi.router.toolbox.tools.accesscontrol.v2;

import java.io.Serializable;

public class BlockDeviceInfo implements Serializable {

    private static final long serialVersionUID = 4498450903114612144L;

    public String mac;

    public String iconUrl;

    public String name;

    public BlockDeviceInfo(String mac, String iconUrl, String name) {
        this.mac = mac;
        this.iconUrl = iconUrl;
        this.name = name;
    }
}
