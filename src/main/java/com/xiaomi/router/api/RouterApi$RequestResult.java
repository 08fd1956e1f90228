package com.xiaomi.router.api;

/**
 * Pairs a numeric code with a message; both fields stay public and mutable.
 */
public class RouterApi$RequestResult {

    public int code;

    public String message;

    public RouterApi$RequestResult(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
