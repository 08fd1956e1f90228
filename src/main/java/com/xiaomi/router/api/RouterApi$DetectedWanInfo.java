package com.xiaomi.router.api;

/**
 * WAN settings detected by the router: a type code, the IP address and the gateway.
 */
public class RouterApi$DetectedWanInfo {
    public int type;
    public String ip;
    public String gateway;
}
