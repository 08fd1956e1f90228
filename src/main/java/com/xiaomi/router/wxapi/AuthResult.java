/*
 * Holds the outcome of an authorization attempt: failure() leaves ok false with code and state
 * null, while success() sets ok true and stores both strings.
 */
package com.xiaomi.router.wxapi;

public class AuthResult {
    static AuthResult failure() {
        AuthResult result = new AuthResult();
        result.ok = false;
        return result;
    }

    static AuthResult success(String code, String state) {
        AuthResult result = new AuthResult();
        result.ok = true;
        result.code = code;
        result.state = state;
        return result;
    }

    public boolean ok;
    public String code;
    public String state;
}
