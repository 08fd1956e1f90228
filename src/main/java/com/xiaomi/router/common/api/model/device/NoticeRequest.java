/*
 * Groups two request bodies. PayloadRequest carries platform, channel and version strings set at
 * construction. BadgeRequest carries a map from plugin key to a long value.
 */
package com.xiaomi.router.common.api.model.device;

import java.util.HashMap;

public class NoticeRequest {

    public static class PayloadRequest {

        public String platform;
        public String channel;
        public String version;

        public PayloadRequest(String platform, String channel, String version) {
            this.platform = platform;
            this.channel = channel;
            this.version = version;
        }
    }

    public static class BadgeRequest {

        public HashMap<String, Long> plugin;

        public HashMap<String, Long> getPlugin() {
            // Creates the map on first access, so callers can put entries straight into the
            // returned map.
            if (this.plugin == null) {
                this.plugin = new HashMap<>();
            }

            return this.plugin;
        }
    }
}
