/*
 * Mutable holder that LoginManager fills from a login response's code and five string fields.
 */
package com.xiaomi.smarthome.login;

public class LoginResult {
    public int code;
    public String location;
    public String captchaUrl;
    public String callback;
    public String qs;
    public String sign;
}
