/*
 * Carries a WeChat authorization outcome from the entry activity; both factories set success, and
 * only the success form fills code and state.
 */
package com.xiaomi.router.wxapi;

public class WxAuthResult {
    public String code;
    public String state;
    public boolean success;

    static WxAuthResult ofSuccess(String code, String state) {
        WxAuthResult result = new WxAuthResult();
        result.success = true;
        result.code = code;
        result.state = state;
        return result;
    }

    static WxAuthResult ofFailure() {
        WxAuthResult result = new WxAuthResult();
        result.success = false;
        return result;
    }
}
