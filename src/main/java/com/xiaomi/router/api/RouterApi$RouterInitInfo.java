package com.xiaomi.router.api;

import java.util.HashMap;

public class RouterApi$RouterInitInfo {

    public String ip;

    public String mac;

    public boolean force;

    public String token;

    public int connectType;

    public int deviceType;

    /**
     * Starts as an empty map; the two defaults below apply unless a caller overwrites them.
     */
    public HashMap<String, String> extras = new HashMap<String, String>();

    public String countryCode = "CN";

    public String language = "zh_cn";
}
