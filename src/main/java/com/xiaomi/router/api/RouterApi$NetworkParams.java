package com.xiaomi.router.api;

/**
 * Plain string holder; the values are not validated or parsed here.
 */
public class RouterApi$NetworkParams {

    public String ip;

    public String netmask;

    public String gateway;
}
