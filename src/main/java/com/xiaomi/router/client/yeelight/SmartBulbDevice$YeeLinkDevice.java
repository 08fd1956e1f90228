package com.xiaomi.router.client.yeelight;

/**
 * The bulb's current mac, display name, color channels and brightness, which the shown code keeps
 * between 0 and 100.
 */
@SuppressWarnings("unused")
public class SmartBulbDevice$YeeLinkDevice {
    public String mac;
    public String name;

    public int red;
    public int green;
    public int blue;
    public int bright;
}
