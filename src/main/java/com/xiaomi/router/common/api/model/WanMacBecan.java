/*
 * Mutable holder pairing a WAN MAC string with an integer code, accessed only through plain
 * getters and setters.
 */
package com.xiaomi.router.common.api.model;

public class WanMacBecan {

    /**
     * Stays null until setWanMac is called.
     */
    private String wanMac;
    private int code;

    public void setWanMac(String wanMac) {
        this.wanMac = wanMac;
    }

    public String getWanMac() {
        return wanMac;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

}
