/*
 * Plain holder pairing a host with a token, both public and mutable.
 */
package com.xiaomi.router.common.api;

public class LocalAccessInfo {

    public String host;
    public String token;
}
