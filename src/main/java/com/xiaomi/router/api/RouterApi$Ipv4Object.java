package com.xiaomi.router.api;

/**
 * IPv4 address with its mask. The fields are package-private, so only this package can read them.
 */
public class RouterApi$Ipv4Object {
    String mask;
    String address;
}
