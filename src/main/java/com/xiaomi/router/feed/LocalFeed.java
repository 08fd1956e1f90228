/*
 * A device-generated feed entry whose type fixes its icon, title resource and whether it can be
 * dismissed. It can also carry an optional id, to tell several feeds of one type apart, and free
 * payload arguments. Equality and hashing use only type and id, which FeedManager's contains and
 * remove calls depend on.
 */
package com.xiaomi.router.feed;

import com.xiaomi.router.R;

public class LocalFeed {
    // 枚举顺序决定本地 feed 的排序
    public static enum LocalFeedType {
        // 未绑定的路由器的Wifi连接
        TYPE_NO_BIND_ROUTER_CONNECTED,
        TYPE_HAVE_ROUTER_INVITATION,
        TYPE_WIFI_ACCESS_FEATURE_ADDED,
        TYPE_SYBEDOR_SYNC_GUIDE,
        TYPE_NETWORK_REQUEST_TIMEOUT
    }

    /**
     * Each listed constant sets all four fields; only the timeout type uses the system-update icon
     * and cannot be dismissed. The id stays 0 with this constructor.
     */
    public LocalFeed(LocalFeedType type) {
        this.type = type;
        switch (type) {
            case TYPE_NO_BIND_ROUTER_CONNECTED:
                iconRes = R.drawable.msg_normal;
                titleRes = R.string.feed_router_not_activated;
                payloadArgs = null;
                dismissable = true;
                break;
            case TYPE_HAVE_ROUTER_INVITATION:
                iconRes = R.drawable.msg_normal;
                titleRes = R.string.feed_active_router_by_invitation;
                payloadArgs = null;
                dismissable = true;
                break;
            case TYPE_SYBEDOR_SYNC_GUIDE:
                iconRes = R.drawable.msg_normal;
                titleRes = R.string.feed_guide_sybedor;
                payloadArgs = null;
                dismissable = true;
                break;
            case TYPE_WIFI_ACCESS_FEATURE_ADDED:
                iconRes = R.drawable.msg_normal;
                titleRes = R.string.feed_wifi_access_feature_shortcut;
                payloadArgs = null;
                dismissable = true;
                break;
            case TYPE_NETWORK_REQUEST_TIMEOUT:
                iconRes = R.drawable.msg_systemupdate;
                titleRes = R.string.dialog_device_timeout_message;
                payloadArgs = null;
                dismissable = false;
                break;
            default:
                iconRes = R.drawable.msg_systemupdate;
                titleRes = -1;
                payloadArgs = null;
                dismissable = false;
                break;
        }
    }

    /**
     * Adding an id lets several feeds of one type coexist in a list, since equals compares both
     * type and id.
     */
    public LocalFeed(LocalFeedType type, long id) {
        this(type);
        this.id = id;
    }

    public LocalFeedType getType() {
        return this.type;
    }

    public long getId() {
        return this.id;
    }

    public int getTitleRes() {
        return titleRes;
    }

    /**
     * Stores the varargs array as given; a call with no arguments stores an empty array, not null.
     */
    public void setPayloadArgs(Object... args) {
        this.payloadArgs = args;
    }

    public Object[] getPayloadArgs() {
        return this.payloadArgs;
    }

    public boolean isDismissable() {
        return dismissable;
    }

    /**
     * Two feeds of the same type built with the single-argument constructor are equal, because
     * both ids are 0.
     */
    @Override
    public boolean equals(Object another) {
        if (this == another) {
            return true;
        }
        if (!(another instanceof LocalFeed)) {
            return false;
        }
        LocalFeed anotherFeed = (LocalFeed) another;
        return this.type == anotherFeed.getType() && this.id == anotherFeed.getId();
    }

    @Override
    public int hashCode() {
        // The id is folded as Long.hashCode does, XORing its high and low 32 bits; e.g. id 1 gives
        // 31 * typeHash + 1.
        int result = type == null ? 0 : type.hashCode();
        return 31 * result + (int) (id ^ (id >>> 32));
    }

    protected LocalFeedType type;
    protected long id;
    protected int iconRes;
    protected int titleRes;
    protected Object[] payloadArgs;
    protected boolean dismissable;
}
