/*
 * Holds the credentials and token of a single router reached by local login, and is stored as a
 * Serializable RouterAccount. setToken stamps the time each token is stored, so callers can judge
 * a token's age from getLastTimeTokenGot. switchRouter accepts any id without changing state,
 * because this account refers only to the routerId set on it.
 */
package com.xiaomi.router.account;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 本class是本地登陆方式的账户类
 *
 */
public class LocalAccount implements RouterAccount, Serializable {
    private static final long serialVersionUID = -2855712237524714152L;
    private String routerId;
    private String routerName;
    private String password;
    private String userId;
    /**
     * Wall-clock milliseconds of the last setToken or refreshLastTimeTokenGot call. clearToken
     * empties the token but leaves this value as it is.
     */
    private long lastTimeTokenGot;
    private String token;

    public void setPassword(String password) {
        this.password = password;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRouterId() {
        return routerId;
    }

    public void setRouterId(String routerId) {
        this.routerId = routerId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
        lastTimeTokenGot = System.currentTimeMillis();
    }

    public void clearToken() {
        token = "";
    }

    public long getLastTimeTokenGot() {
        return lastTimeTokenGot;
    }

    public void refreshLastTimeTokenGot() {
        lastTimeTokenGot = System.currentTimeMillis();
    }

    @Override
    public String getCurrentRouterId() {
        return routerId;
    }

    @Override
    public boolean switchRouter(String id) {
        // Ignores id and always reports success, since getCurrentRouterId returns the one stored
        // routerId.
        return true;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("Type = local, ");
        builder.append("router ID = ").append(TextUtils.isEmpty(routerId) ? "empty" : routerId).append(", ");
        builder.append("user ID = ").append(TextUtils.isEmpty(userId) ? "empty" : userId).append(", ");
        // A non-empty password always appears as six asterisks, so its value never shows in the
        // output.
        builder.append("password = ").append(TextUtils.isEmpty(password) ? "empty" : "******");
        return builder.toString();
    }

    public String getRouterName() {
        return routerName;
    }

    public void setRouterName(String routerName) {
        this.routerName = routerName;
    }
}
