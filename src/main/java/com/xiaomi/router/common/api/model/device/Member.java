/*
 * Plain value holder for one member's display name, origin name, MAC and icon address, all set
 * through the constructor.
 */
package com.xiaomi.router.common.api.model.device;

public class Member {
    public String name;
    public String originName;
    public String mac;
    public String iconUrl;

    public Member(String name, String originName, String mac, String iconUrl) {
        this.name = name;
        this.originName = originName;
        this.mac = mac;
        this.iconUrl = iconUrl;
    }
}
