package com.xiaomi.router.api;

/**
 * Plain holder; createTime and expireTime are longs with no unit fixed here.
 */
public class RouterApi$AdminInvitation {
    public long createTime;
    public long expireTime;
    public long inviterId;
    public String inviteCode;
    public String inviteeName;
    public String inviterName;
    public String status;
}
