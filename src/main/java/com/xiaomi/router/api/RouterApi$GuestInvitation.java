package com.xiaomi.router.api;

/**
 * Guest invitation with its code, link, creation and validity times, and the guest's MAC and name.
 */
public class RouterApi$GuestInvitation {
    public String code;
    public String url;
    public long createTime;
    public long startTime;
    public long endTime;
    public String guestMac;
    public String guestName;
}
