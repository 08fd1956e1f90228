package com.xiaomi.router.common.application;

/**
 * Fields are public and mutable, and are stored exactly as given without checks.
 */
public class RouterEvent$LocalAccessUpdate {
    public boolean enabled;
    public String address;
    public String token;

    public RouterEvent$LocalAccessUpdate(boolean enabled, String address, String token) {
        this.enabled = enabled;
        this.address = address;
        this.token = token;
    }
}
