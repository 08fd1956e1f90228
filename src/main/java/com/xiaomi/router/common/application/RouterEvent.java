/*
 * The nested classes are static, so each event is created without a RouterEvent instance; only
 * LocalAccessUpdate and RouterNameUpdate carry data, and the rest are empty markers.
 */
package com.xiaomi.router.common.application;

/**
 * The events about the account and the routers; each event type is a nested class.
 */
public class RouterEvent {
    public static class AccountExceptionHandle {
    }

    public static class AccountLogout {
    }

    public static class CurrentRouterChanged {
    }

    /**
     * Public, mutable fields set from the constructor: whether local access is enabled, plus its
     * address and token.
     */
    public static class LocalAccessUpdate {
        public boolean enabled;
        public String address;
        public String token;

        public LocalAccessUpdate(boolean enabled, String address, String token) {
            this.enabled = enabled;
            this.address = address;
            this.token = token;
        }
    }

    public static class RouterCapabilityUpdate {
    }

    public static class RouterInfoUpdate {
    }

    public static class RouterListUpdate {
    }

    /**
     * Holds the router name before and after the rename.
     */
    public static class RouterNameUpdate {
        public String oldName;
        public String newName;

        public RouterNameUpdate(String oldName, String newName) {
            this.oldName = oldName;
            this.newName = newName;
        }
    }

    public static class RouterStatusListUpdate {
    }
}
