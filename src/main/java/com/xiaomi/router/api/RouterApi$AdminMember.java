package com.xiaomi.router.api;

/**
 * Plain holder for one member; fields start at zero or null.
 */
public class RouterApi$AdminMember {
    public long userId;
    public long joinTime;
    public String nickname;
    public String avatarUrl;
}
