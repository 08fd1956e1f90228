package com.xiaomi.router.api;

/**
 * Holds a single web token string with no expiry kept alongside it.
 */
public class RouterApi$SybedorWebToken {
    public String token;
}
